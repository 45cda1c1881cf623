/*
 * Request command named get_public_child_timeline_list; addData hands each key and value unchanged
 * to AbstractCmd.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class Cmd_get_public_child_timeline_list extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_public_child_timeline_list";
    }
}
