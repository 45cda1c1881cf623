/*
 * Holder for a list of LocalPrescriptionModel entries, read and replaced through one getter and
 * setter pair.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.LocalPrescriptionModel;

import java.util.ArrayList;

public class ResponseRecordings {
    /**
     * Null until setList runs; getList hands back this same reference, not a copy.
     */
    ArrayList<LocalPrescriptionModel> list;

    public ArrayList<LocalPrescriptionModel> getList() {
        return list;
    }

    public void setList(ArrayList<LocalPrescriptionModel> list) {
        this.list = list;
    }
}
