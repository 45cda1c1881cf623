package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Adds a file to a drive folder.
 */
public class CMD_Add_file extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "add_file";
    }
}
