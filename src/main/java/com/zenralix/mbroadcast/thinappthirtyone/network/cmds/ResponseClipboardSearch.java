/*
 * Holder for a list of MainSearchModel results, read and replaced through one getter and setter
 * pair.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.MainSearchModel;

import java.util.ArrayList;

public class ResponseClipboardSearch {
    /**
     * Null until setList runs; getList returns this same reference.
     */
    ArrayList<MainSearchModel> list;

    public ArrayList<MainSearchModel> getList() {
        return list;
    }

    public void setList(ArrayList<MainSearchModel> list) {
        this.list = list;
    }
}
