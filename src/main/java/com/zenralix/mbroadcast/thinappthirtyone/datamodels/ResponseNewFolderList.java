/*
 * Holds an ArrayList of NewFolderModel in folder_list; setFolder_list keeps the passed list by
 * reference, so later changes to that list show here.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseNewFolderList {
    ArrayList<NewFolderModel> folder_list;

    public ArrayList<NewFolderModel> getFolder_list() {
        return folder_list;
    }

    public void setFolder_list(ArrayList<NewFolderModel> folder_list) {
        this.folder_list = folder_list;
    }
}
