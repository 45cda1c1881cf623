/*
 * Targets the appointment_get_staff_schedule endpoint, sending the common fields plus entries
 * added through addData.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMDAppointmentGetStaffSchedule extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "appointment_get_staff_schedule";
    }
}
