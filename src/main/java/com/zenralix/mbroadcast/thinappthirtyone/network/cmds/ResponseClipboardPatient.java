/*
 * Holder for a list of ClipboardPatientModel entries, kept under folder_list and reached through
 * one getter and setter.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ClipboardPatientModel;

import java.util.ArrayList;

public class ResponseClipboardPatient  {
    /**
     * Null until set; the getter returns the stored list itself, so changes by callers are shared.
     */
    ArrayList<ClipboardPatientModel> folder_list;

    public ArrayList<ClipboardPatientModel> getFolder_list() {
        return folder_list;
    }

    public void setFolder_list(ArrayList<ClipboardPatientModel> folder_list) {
        this.folder_list = folder_list;
    }
}
