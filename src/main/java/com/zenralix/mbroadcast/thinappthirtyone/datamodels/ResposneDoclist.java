/*
 * Carries two private lists of the same DoclistModel type, recent_list and doctor_list, each with
 * its own getter and setter.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResposneDoclist {
    private ArrayList<DoclistModel> recent_list;

    public ArrayList<DoclistModel> getRecent_list() {
        return recent_list;
    }

    public void setRecent_list(ArrayList<DoclistModel> recent_list) {
        this.recent_list = recent_list;
    }

    /**
     * Kept apart from recent_list; setting one leaves the other unchanged, and either may be null.
     */
    private ArrayList<DoclistModel> doctor_list;

    public ArrayList<DoclistModel> getDoctor_list() {
        return doctor_list;
    }

    public void setDoctor_list(ArrayList<DoclistModel> doctor_list) {
        this.doctor_list = doctor_list;
    }
}
