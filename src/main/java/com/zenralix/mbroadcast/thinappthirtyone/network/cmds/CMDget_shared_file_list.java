package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * The files others have shared with the user.
 */
public class CMDget_shared_file_list extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_shared_file_list";
    }
}
