/*
 * Holder for a list of SupportHistoryModel entries, kept under app_list and reached through one
 * getter and setter.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.SupportHistoryModel;

import java.util.ArrayList;

public class ResponseSupportList {
    /**
     * Null until set; the getter returns this same reference, not a copy.
     */
    ArrayList<SupportHistoryModel> app_list;

    public ArrayList<SupportHistoryModel> getApp_list() {
        return app_list;
    }

    public void setApp_list(ArrayList<SupportHistoryModel> app_list) {
        this.app_list = app_list;
    }
}
