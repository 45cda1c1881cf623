/*
 * Targets the add_appointment_category endpoint with the common fields and any caller-added
 * entries.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMDAddCategory extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "add_appointment_category";
    }
}
