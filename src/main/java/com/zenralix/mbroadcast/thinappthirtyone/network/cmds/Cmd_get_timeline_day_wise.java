/*
 * Request command whose getCmd returns get_timeline_list_day_wise; addData forwards each key and
 * value unchanged to AbstractCmd.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class Cmd_get_timeline_day_wise extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_timeline_list_day_wise";
    }
}
