package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Checks the one-time code sent by the signup command; a match signs the user in.
 */
public class CMDVerifyOtp extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "verify_otp";
    }
}
