/*
 * Holds a private ArrayList of ServiceListMenuCAtegoryListModel under category_list; the setter
 * stores the given list by reference and the getter returns it, or null before any set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseServiceList {

    private ArrayList<ServiceListMenuCAtegoryListModel> category_list;

    public ArrayList<ServiceListMenuCAtegoryListModel> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(ArrayList<ServiceListMenuCAtegoryListModel> category_list) {
        this.category_list = category_list;
    }
}
