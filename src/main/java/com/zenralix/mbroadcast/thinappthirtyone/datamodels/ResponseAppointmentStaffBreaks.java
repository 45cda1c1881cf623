/*
 * Holds one list of AppointmentStaffBreaks entries. getBreak_list returns null until setBreak_list
 * has been called.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentStaffBreaks {

    ArrayList<AppointmentStaffBreaks> break_list;

    public ArrayList<AppointmentStaffBreaks> getBreak_list() {
        return break_list;
    }

    public void setBreak_list(ArrayList<AppointmentStaffBreaks> break_list) {
        this.break_list = break_list;
    }
}
