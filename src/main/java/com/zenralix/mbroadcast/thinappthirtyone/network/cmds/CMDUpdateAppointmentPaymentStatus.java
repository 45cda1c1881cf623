package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Reports the payment of an appointment fee.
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
