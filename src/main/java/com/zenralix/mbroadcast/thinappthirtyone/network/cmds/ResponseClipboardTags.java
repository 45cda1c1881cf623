/*
 * Holder for a list of ClipboardTagsModel entries, kept under tag_list with one getter and setter.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ClipboardTagsModel;

import java.util.ArrayList;

public class ResponseClipboardTags {
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    ArrayList<ClipboardTagsModel> tag_list;

    public ArrayList<ClipboardTagsModel> getTag_list() {
        return tag_list;
    }

    public void setTag_list(ArrayList<ClipboardTagsModel> tag_list) {
        this.tag_list = tag_list;
    }
}
