/*
 * Carries two private lists: DocumentDetailListModel entries in list and DocumentPrivateGroupModel
 * entries in channel_list. Each has its own accessor pair and stays null until it is set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseDocumentList {
    private ArrayList<DocumentDetailListModel> list;

    private ArrayList<DocumentPrivateGroupModel> channel_list;

    public ArrayList<DocumentDetailListModel> getList() {
        return list;
    }

    public void setList(ArrayList<DocumentDetailListModel> list) {
        this.list = list;
    }

    public ArrayList<DocumentPrivateGroupModel> getChannel_list() {
        return channel_list;
    }

    public void setChannel_list(ArrayList<DocumentPrivateGroupModel> channel_list) {
        this.channel_list = channel_list;
    }
}
