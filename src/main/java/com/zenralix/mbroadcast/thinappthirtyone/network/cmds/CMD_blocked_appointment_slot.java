package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Endpoint name blocked_appointment_slot.
 */
public class CMD_blocked_appointment_slot extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "blocked_appointment_slot";
    }
}
