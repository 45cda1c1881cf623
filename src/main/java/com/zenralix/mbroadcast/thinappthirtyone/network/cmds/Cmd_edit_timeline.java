/*
 * Request command named edit_timeline; addData forwards each key and value to AbstractCmd without
 * changes.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class Cmd_edit_timeline extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "edit_timeline";
    }
}
