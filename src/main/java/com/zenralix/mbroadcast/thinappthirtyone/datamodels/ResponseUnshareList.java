/*
 * Holds an ArrayList of UnshareListModel under list; the getter returns the stored list itself,
 * and null until set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseUnshareList {

    ArrayList<UnshareListModel> list;

    public ArrayList<UnshareListModel> getList() {
        return list;
    }

    public void setList(ArrayList<UnshareListModel> list) {
        this.list = list;
    }
}
