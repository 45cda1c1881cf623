/*
 * Holder for a list of WeightListModel entries, read and replaced through one getter and setter
 * pair.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.WeightListModel;

import java.util.ArrayList;

public class ResponseWeight {
    /**
     * Null until setList runs; getList hands back this same reference.
     */
    ArrayList<WeightListModel> list;

    public ArrayList<WeightListModel> getList() {
        return list;
    }

    public void setList(ArrayList<WeightListModel> list) {
        this.list = list;
    }
}
