/*
 * Carries one ArrayList of LabPharmacyListModel; getList hands back that same list object, so
 * edits through it change this holder.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseLabPharmacyListModel {
    ArrayList<LabPharmacyListModel> list;

    public ArrayList<LabPharmacyListModel> getList() {
        return list;
    }

    public void setList(ArrayList<LabPharmacyListModel> list) {
        this.list = list;
    }
}
