/*
 * Holds a private ArrayList of StaffAddressListModel, reached only through getList and setList; it
 * is null before setList runs.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseStaffAddressList {
    private ArrayList<StaffAddressListModel> list;

    public ArrayList<StaffAddressListModel> getList() {
        return list;
    }

    public void setList(ArrayList<StaffAddressListModel> list) {
        this.list = list;
    }
}
