/*
 * Bundles a document listing: an id and name plus four lists (channel groups, own folders, shared
 * folders, shared files). Each list has a getter and setter that pass the same list reference in
 * and out, with no copying or null checks.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class DocumentModel implements Serializable {
    private int id;
    private String name;
    /**
     * These list fields are package-private, so code in this package can reach them without the
     * setters, and each stays null until set. The field names repeat their element type names,
     * which Java allows because type names and variable names are kept apart, so
     * ArrayList<MyFolderList> in the signatures below still means the type.
     */
    ArrayList<DocumentPrivateGroupModel> ChannelList;
   ArrayList<MyFolderList> MyFolderList;
    ArrayList<ShareFolderList> ShareFolderList;
    ArrayList<ShareFileList> ShareFileList;

    public int getId() {
        return id;
    }

    public ArrayList<DocumentPrivateGroupModel> getChannelList() {
        return ChannelList;
    }

    public void setChannelList(ArrayList<DocumentPrivateGroupModel> channelList) {
        ChannelList = channelList;
    }

    public ArrayList<MyFolderList> getMyFolderList() {
        return MyFolderList;
    }

    public void setMyFolderList(ArrayList<MyFolderList> myFolderList) {
        MyFolderList = myFolderList;
    }

    public ArrayList<ShareFolderList> getShareFolderList() {
        return ShareFolderList;
    }

    public void setShareFolderList(ArrayList<ShareFolderList> shareFolderList) {
        ShareFolderList = shareFolderList;
    }

    public ArrayList<ShareFileList> getShareFileList() {
        return ShareFileList;
    }

    public void setShareFileList(ArrayList<ShareFileList> shareFileList) {
        ShareFileList = shareFileList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
