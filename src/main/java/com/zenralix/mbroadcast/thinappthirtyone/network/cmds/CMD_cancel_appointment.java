package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Cancels an appointment.
 */
public class CMD_cancel_appointment extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "cancel_appointment";
    }
}
