package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Endpoint name update_appointment_payment_status.
 */
public class CMDUpdateAppointmentPaymentStatus extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "update_appointment_payment_status";
    }
}
