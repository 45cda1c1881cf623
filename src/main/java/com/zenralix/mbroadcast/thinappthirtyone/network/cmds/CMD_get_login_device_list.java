package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Asks for the devices logged in to the user's account.
 */
public class CMD_get_login_device_list extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_login_device_list";
    }
}
