/*
 * Request command named get_child_timeline; addData passes each key and value unchanged to
 * AbstractCmd.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class Cmd_get_child_timeline extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_child_timeline";
    }
}
