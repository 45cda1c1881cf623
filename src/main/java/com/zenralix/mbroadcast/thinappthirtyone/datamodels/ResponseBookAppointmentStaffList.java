/*
 * Holds one list of BookAppointmentStaffListModel entries. getStaff_list returns exactly what
 * setStaff_list last stored, or null if it has never been called.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseBookAppointmentStaffList {

    ArrayList<BookAppointmentStaffListModel> staff_list;

    public ArrayList<BookAppointmentStaffListModel> getStaff_list() {
        return staff_list;
    }

    public void setStaff_list(ArrayList<BookAppointmentStaffListModel> staff_list) {
        this.staff_list = staff_list;
    }
}
