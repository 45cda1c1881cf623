/*
 * Holds an ArrayList of MyFolderListModel under list; the getter returns the stored list itself,
 * and null until set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResposneMyFolderList {
    ArrayList<MyFolderListModel> list;

    public ArrayList<MyFolderListModel> getList() {
        return list;
    }

    public void setList(ArrayList<MyFolderListModel> list) {
        this.list = list;
    }
}
