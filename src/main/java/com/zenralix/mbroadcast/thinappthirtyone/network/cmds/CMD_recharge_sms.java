package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Reports a payment for an SMS or cloud-storage recharge.
 */
public class CMD_recharge_sms extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "recharge_sms";
    }
}
