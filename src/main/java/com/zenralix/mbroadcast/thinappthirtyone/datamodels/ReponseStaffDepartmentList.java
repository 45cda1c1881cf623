/*
 * Wraps one private DepartmentListModel list, shared by reference through getList and setList and
 * null until set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ReponseStaffDepartmentList {
    private ArrayList<DepartmentListModel> list;

    public ArrayList<DepartmentListModel> getList() {
        return list;
    }

    public void setList(ArrayList<DepartmentListModel> list) {
        this.list = list;
    }
}
