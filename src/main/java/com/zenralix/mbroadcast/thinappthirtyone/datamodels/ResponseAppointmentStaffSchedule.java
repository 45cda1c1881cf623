/*
 * Holds a list of AppointmentStaffScheduleModel entries under schedule_detail. Despite the
 * singular name it is a list, and it stays null until setSchedule_detail stores one.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentStaffSchedule {

    ArrayList<AppointmentStaffScheduleModel> schedule_detail;

    public ArrayList<AppointmentStaffScheduleModel> getSchedule_detail() {
        return schedule_detail;
    }

    public void setSchedule_detail(ArrayList<AppointmentStaffScheduleModel> schedule_detail) {
        this.schedule_detail = schedule_detail;
    }
}
