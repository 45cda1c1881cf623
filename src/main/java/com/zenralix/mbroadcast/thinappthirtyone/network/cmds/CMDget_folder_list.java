package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * The user's own folders and the folders shared with the user.
 */
public class CMDget_folder_list extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_folder_list";
    }
}
