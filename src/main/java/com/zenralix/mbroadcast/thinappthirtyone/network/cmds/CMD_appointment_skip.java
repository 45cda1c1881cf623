package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Marks an appointment as skipped.
 */
public class CMD_appointment_skip extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "appointment_skip";
    }
}
