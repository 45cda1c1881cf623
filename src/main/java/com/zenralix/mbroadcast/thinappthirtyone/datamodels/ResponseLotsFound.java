/*
 * Holds an ArrayList of LostFoundModel under lose_found; the getter returns the stored list
 * itself, or null before any set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseLotsFound {
    public ArrayList<LostFoundModel> getLose_found() {
        return lose_found;
    }

    public void setLose_found(ArrayList<LostFoundModel> lose_found) {
        this.lose_found = lose_found;
    }

    ArrayList<LostFoundModel> lose_found;
}
