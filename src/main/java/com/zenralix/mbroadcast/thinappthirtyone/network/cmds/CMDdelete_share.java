package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Removes a share.
 */
public class CMDdelete_share extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "delete_share";
    }
}
