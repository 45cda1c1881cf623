package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

/**
 * Parse class of staff_list: data.staff.
 */
public class StaffListResponse {
    private ArrayList<StaffList> staff;

    public ArrayList<StaffList> getStaff() {
        return staff == null ? new ArrayList<StaffList>() : staff;
    }
}
