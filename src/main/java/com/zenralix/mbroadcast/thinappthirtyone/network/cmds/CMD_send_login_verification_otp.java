package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Asks for an OTP that allows logging one device (login_stats_id) out.
 */
public class CMD_send_login_verification_otp extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "send_login_verification_otp";
    }
}
