package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Closes a booked appointment; callers test the action close_appointment.
 */
public class CMD_closed_book_appointment extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "close_appointment";
    }
}
