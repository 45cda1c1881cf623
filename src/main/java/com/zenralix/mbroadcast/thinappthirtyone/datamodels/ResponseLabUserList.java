/*
 * Pairs two separate lists: one of LabUserListModel under list and one of
 * LabMedicalRecordListModel under file_list.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseLabUserList {

    ArrayList<LabUserListModel> list;
    /**
     * Set apart from list; nothing here keeps the two lists the same length or in step.
     */
    ArrayList<LabMedicalRecordListModel> file_list;

    public ArrayList<LabUserListModel> getList() {
        return list;
    }

    public void setList(ArrayList<LabUserListModel> list) {
        this.list = list;
    }

    public ArrayList<LabMedicalRecordListModel> getFile_list() {
        return file_list;
    }

    public void setFile_list(ArrayList<LabMedicalRecordListModel> file_list) {
        this.file_list = file_list;
    }
}
