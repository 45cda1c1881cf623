package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Reports a payment for app features (feature_id "id1,id2,").
 */
public class CMD_buy_app_feature extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "buy_app_feature";
    }
}
