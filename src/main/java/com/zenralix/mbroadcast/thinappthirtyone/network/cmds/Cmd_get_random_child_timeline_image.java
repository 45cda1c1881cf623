/*
 * Request command whose getCmd returns get_random_child_timline_image; addData forwards each pair
 * to AbstractCmd unchanged.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class Cmd_get_random_child_timeline_image extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_random_child_timline_image";
    }
}
