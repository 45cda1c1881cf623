/*
 * Holds one private list of ChildrenListModel entries. getChild_list returns the stored list
 * itself rather than a copy.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseChildrenList {

    private ArrayList<ChildrenListModel> child_list;

    public ArrayList<ChildrenListModel> getChild_list() {
        return child_list;
    }

    public void setChild_list(ArrayList<ChildrenListModel> child_list) {
        this.child_list = child_list;
    }
}
