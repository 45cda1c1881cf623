/*
 * Holds one list of HospitalBranchmodel entries. getList returns null until setList has stored
 * one.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseHospitalBranch {

    ArrayList<HospitalBranchmodel> list;

    public ArrayList<HospitalBranchmodel> getList() {
        return list;
    }

    public void setList(ArrayList<HospitalBranchmodel> list) {
        this.list = list;
    }
}
