/*
 * Groups one conversation view: an is_typing string, the other party as a ToUserListModel, and the
 * list of MessageSubList messages, each with a getter and setter. Unlike MessageSubList it is not
 * Serializable, and the message list is stored and returned by reference, null until set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class MessageListModel {
    private String is_typing;
    private ToUserListModel toUserList;
    private ArrayList<MessageSubList> messageList;

    public String getIs_typing() {
        return is_typing;
    }

    public void setIs_typing(String is_typing) {
        this.is_typing = is_typing;
    }

    public ToUserListModel getToUserList() {
        return toUserList;
    }

    public void setToUserList(ToUserListModel toUserList) {
        this.toUserList = toUserList;
    }

    public ArrayList<MessageSubList> getMessageList() {
        return messageList;
    }

    public void setMessageList(ArrayList<MessageSubList> messageList) {
        this.messageList = messageList;
    }
}
