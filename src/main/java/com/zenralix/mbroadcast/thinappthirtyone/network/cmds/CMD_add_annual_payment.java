package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Reports a payment for the annual subscription.
 */
public class CMD_add_annual_payment extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "add_annual_payment";
    }
}
