package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Logs one device (login_stats_id) out, with the OTP sent for it.
 */
public class CMD_logout_from_device extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "logout_from_device";
    }
}
