/*
 * Holds an ArrayList of SmartpenStatsModel under list; getList returns the stored list itself, or
 * null until set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseSmartpenStats {
    ArrayList<SmartpenStatsModel> list;

    public ArrayList<SmartpenStatsModel> getList() {
        return list;
    }

    public void setList(ArrayList<SmartpenStatsModel> list) {
        this.list = list;
    }
}
