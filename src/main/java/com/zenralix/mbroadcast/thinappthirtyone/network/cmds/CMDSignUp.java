package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Registers a name and mobile number and asks the server to send a one-time code to that number.
 */
public class CMDSignUp extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return CMDConstants.CMD_SIGNUP;
    }
}
