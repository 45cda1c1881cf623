package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Sends an IVR input (and pending SMS) to the server.
 */
public class CMDivr_response extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "ivr_response";
    }
}
