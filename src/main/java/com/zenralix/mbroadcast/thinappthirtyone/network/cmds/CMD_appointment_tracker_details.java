package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Asks for the appointment tracker list; the splash screen tests the action
 * appointment_tracker_detail.
 */
public class CMD_appointment_tracker_details extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "appointment_tracker_detail";
    }
}
