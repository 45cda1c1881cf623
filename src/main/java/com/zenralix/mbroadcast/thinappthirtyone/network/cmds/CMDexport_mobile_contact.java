package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Exports the chosen mobile contacts as subscribers.
 */
public class CMDexport_mobile_contact extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "export_mobile_contact";
    }
}
