/*
 * Holds an ArrayList of SmsHolderModel under not_added; the getter returns the stored list by
 * reference, or null before any set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class Response_offline_list {
    ArrayList<SmsHolderModel> not_added;

    public ArrayList<SmsHolderModel> getNot_added() {
        return not_added;
    }

    public void setNot_added(ArrayList<SmsHolderModel> not_added) {
        this.not_added = not_added;
    }
}
