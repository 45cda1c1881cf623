package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Asks for the status of the app.
 */
public class CMDGetAppStatus extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_app_status";
    }
}
