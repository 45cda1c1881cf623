/*
 * Holds an ArrayList of ServiceCategoryListModel in category_list; callers get back the very list
 * that was set, or null if none was.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseServiceCategory {
    ArrayList<ServiceCategoryListModel> category_list;

    public ArrayList<ServiceCategoryListModel> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(ArrayList<ServiceCategoryListModel> category_list) {
        this.category_list = category_list;
    }
}
