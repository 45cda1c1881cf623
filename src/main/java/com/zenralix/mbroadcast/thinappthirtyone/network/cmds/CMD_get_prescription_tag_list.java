package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Asks for the prescription tags for a request and gender.
 */
public class CMD_get_prescription_tag_list extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_prescription_tag_list";
    }
}
