/*
 * Targets the add_sell endpoint with the common fields and any caller-added entries.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMDADDSELL extends AbstractCmd{

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "add_sell";
    }
}
