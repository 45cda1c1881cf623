package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Renames a folder and sets its description.
 */
public class CMDRenameFolder extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "rename_folder";
    }
}
