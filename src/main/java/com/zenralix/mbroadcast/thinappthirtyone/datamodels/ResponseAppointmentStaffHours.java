/*
 * Holds one list of AppointmentStaffHoursModel entries. The accessor pair stores and returns the
 * same reference without copying or checking it.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentStaffHours {

    ArrayList<AppointmentStaffHoursModel> hours_list;

    public ArrayList<AppointmentStaffHoursModel> getHours_list() {
        return hours_list;
    }

    public void setHours_list(ArrayList<AppointmentStaffHoursModel> hours_list) {
        this.hours_list = hours_list;
    }
}
