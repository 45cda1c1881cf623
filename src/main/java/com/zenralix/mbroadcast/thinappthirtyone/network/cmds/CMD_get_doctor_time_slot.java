package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Endpoint name get_doctor_time_slot.
 */
public class CMD_get_doctor_time_slot extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_doctor_time_slot";
    }
}
