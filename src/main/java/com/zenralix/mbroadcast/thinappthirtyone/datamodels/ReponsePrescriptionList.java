/*
 * Wraps one LabPrescriptionModel list; getList returns the stored reference, which is null until
 * setList runs.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ReponsePrescriptionList {

    public ArrayList<LabPrescriptionModel> getList() {
        return list;
    }

    public void setList(ArrayList<LabPrescriptionModel> list) {
        this.list = list;
    }

    ArrayList<LabPrescriptionModel> list;
}
