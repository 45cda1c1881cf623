/*
 * Request command named get_timeline_children_list; addData passes every key and value unchanged
 * to the AbstractCmd parent.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class Cmd_get_timeline_children_list extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_timeline_children_list";
    }
}
