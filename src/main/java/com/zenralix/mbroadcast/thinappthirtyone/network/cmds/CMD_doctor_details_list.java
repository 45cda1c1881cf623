package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Endpoint name load_quick_appointment.
 */
public class CMD_doctor_details_list extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "load_quick_appointment";
    }
}
