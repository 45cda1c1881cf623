/*
 * Holds an ArrayList of CmsListModel under user_list; the setter stores the caller's list itself
 * rather than a copy.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResposneCmsViewList {

    ArrayList<CmsListModel> user_list;

    public ArrayList<CmsListModel> getUser_list() {
        return user_list;
    }

    public void setUser_list(ArrayList<CmsListModel> user_list) {
        this.user_list = user_list;
    }
}
