package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Asks for the features the app can buy.
 */
public class CMD_get_app_features_list extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_app_features_list";
    }
}
