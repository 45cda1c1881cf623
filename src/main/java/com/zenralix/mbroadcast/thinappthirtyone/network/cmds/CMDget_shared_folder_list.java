package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * The folders others have shared with the user.
 */
public class CMDget_shared_folder_list extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_shared_folder_list";
    }
}
