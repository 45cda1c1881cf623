package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Lets those a folder is shared with add files to it (status YES/NO).
 */
public class CMDadd_file_to_folder_permission extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "add_file_to_folder_permission";
    }
}
