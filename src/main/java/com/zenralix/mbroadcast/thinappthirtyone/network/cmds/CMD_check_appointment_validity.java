package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Endpoint name check_appointment_validity.
 */
public class CMD_check_appointment_validity extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "check_appointment_validity";
    }
}
