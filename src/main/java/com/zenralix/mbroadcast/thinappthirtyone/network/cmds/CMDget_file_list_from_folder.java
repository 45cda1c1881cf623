package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Asks for the files of a drive folder.
 */
public class CMDget_file_list_from_folder extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_file_list_from_folder";
    }
}
