/*
 * Holder for a list of DepartmentListModel entries, read and replaced through one getter and
 * setter pair.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DepartmentListModel;

import java.util.ArrayList;

public class ReponseStaffDepartmentList {

    /**
     * Null until setList runs; getList returns this same reference, not a copy.
     */
    private ArrayList<DepartmentListModel> list;

    public ArrayList<DepartmentListModel> getList() {
        return list;
    }

    public void setList(ArrayList<DepartmentListModel> list) {
        this.list = list;
    }
}
