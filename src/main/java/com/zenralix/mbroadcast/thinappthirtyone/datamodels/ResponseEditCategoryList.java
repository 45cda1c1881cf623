/*
 * Holds one list of EditCategoryServiceListModel entries in service_list. Setting a new list
 * replaces the old reference rather than merging the entries.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseEditCategoryList {

    ArrayList<EditCategoryServiceListModel> service_list;

    public ArrayList<EditCategoryServiceListModel> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<EditCategoryServiceListModel> service_list) {
        this.service_list = service_list;
    }
}
