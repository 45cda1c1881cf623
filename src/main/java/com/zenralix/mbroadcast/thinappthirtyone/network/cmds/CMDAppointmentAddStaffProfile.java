/*
 * Targets the appointment_add_staff_profile endpoint, sending the common fields plus entries added
 * through addData.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMDAppointmentAddStaffProfile extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {

        return "appointment_add_staff_profile";
    }
}
