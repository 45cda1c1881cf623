/*
 * Holds one list of ChatUserListModel entries. user_list stays null until setUser_list is called.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseChatUserList {

    ArrayList<ChatUserListModel> user_list;

    public ArrayList<ChatUserListModel> getUser_list() {
        return user_list;
    }

    public void setUser_list(ArrayList<ChatUserListModel> user_list) {
        this.user_list = user_list;
    }
}
