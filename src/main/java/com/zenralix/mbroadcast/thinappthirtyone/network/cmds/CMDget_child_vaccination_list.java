package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Asks for the vaccination list of a child.
 */
public class CMDget_child_vaccination_list extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_child_vaccination_list";
    }
}
