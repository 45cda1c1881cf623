package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * A staff member of the app, an item of StaffListResponse.staff.
 */
public class StaffList {
    private String mobile;
    private String name;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
