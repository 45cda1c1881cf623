/*
 * Holds an ArrayList of DoctorAssignModel, a type from the clipboard package, under list; the
 * getter returns the stored list, or null.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import com.zenralix.mbroadcast.thinappthirtyone.clipboard.DoctorAssignModel;

import java.util.ArrayList;

public class ResponsePenDocList {

    ArrayList<DoctorAssignModel> list;

    public ArrayList<DoctorAssignModel> getList() {
        return list;
    }

    public void setList(ArrayList<DoctorAssignModel> list) {
        this.list = list;
    }
}
