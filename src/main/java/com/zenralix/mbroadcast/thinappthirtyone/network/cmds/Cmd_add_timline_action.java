/*
 * Request command whose name is add_timeline_action; addData forwards each pair unchanged to
 * AbstractCmd.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class Cmd_add_timline_action extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "add_timeline_action";
    }
}
