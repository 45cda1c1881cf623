/*
 * Holds an ArrayList of StaffListModel under staff_list; the getter returns that same list object,
 * so edits through it persist.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseStaffList {
    ArrayList<StaffListModel> staff_list;

    public ArrayList<StaffListModel> getStaff_list() {
        return staff_list;
    }

    public void setStaff_list(ArrayList<StaffListModel> staff_list) {
        this.staff_list = staff_list;
    }
}
