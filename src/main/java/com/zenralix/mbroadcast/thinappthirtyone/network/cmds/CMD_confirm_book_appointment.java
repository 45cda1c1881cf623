package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Endpoint name add_new_appointment.
 */
public class CMD_confirm_book_appointment extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "add_new_appointment";
    }
}
