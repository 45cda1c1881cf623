/*
 * Holds one list of AppointmentStaffListModel entries. setStaff_list stores the caller's list
 * itself, so later changes to that list show through getStaff_list.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentStaff {

    ArrayList<AppointmentStaffListModel> staff_list;

    public ArrayList<AppointmentStaffListModel> getStaff_list() {
        return staff_list;
    }

    public void setStaff_list(ArrayList<AppointmentStaffListModel> staff_list) {
        this.staff_list = staff_list;
    }
}
