/*
 * Holder for a list of PostVisitModel entries, kept under appointment_list and reached through one
 * getter and setter.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.PostVisitModel;

import java.util.ArrayList;

public class ResponsePostVisitPatient {
    /**
     * Null until set; the getter returns this same reference, so caller changes are shared.
     */
    ArrayList<PostVisitModel> appointment_list;

    public ArrayList<PostVisitModel> getAppointment_list() {
        return appointment_list;
    }

    public void setAppointment_list(ArrayList<PostVisitModel> appointment_list) {
        this.appointment_list = appointment_list;
    }
}
