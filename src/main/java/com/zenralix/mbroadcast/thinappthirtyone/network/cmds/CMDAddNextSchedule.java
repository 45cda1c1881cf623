/*
 * Targets the add_child_adolescent_vaccination endpoint, sending the common fields plus entries
 * added through addData.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMDAddNextSchedule extends AbstractCmd{

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "add_child_adolescent_vaccination";
    }
}
