/*
 * Holds one private list of DoctorListModel entries, reachable only through getList and setList.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseDoctorList {

    private ArrayList<DoctorListModel> list;

    public ArrayList<DoctorListModel> getList() {
        return list;
    }

    public void setList(ArrayList<DoctorListModel> list) {
        this.list = list;
    }
}
