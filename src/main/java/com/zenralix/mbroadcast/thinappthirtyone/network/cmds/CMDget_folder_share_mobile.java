package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * The mobiles a folder is shared with.
 */
public class CMDget_folder_share_mobile extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_folder_share_mobile";
    }
}
