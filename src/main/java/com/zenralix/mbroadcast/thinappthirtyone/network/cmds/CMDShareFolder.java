package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Shares a file or a folder with the given mobiles; callers test the action add_share.
 */
public class CMDShareFolder extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "add_share";
    }
}
