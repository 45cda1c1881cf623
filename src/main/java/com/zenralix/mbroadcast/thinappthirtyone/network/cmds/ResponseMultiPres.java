/*
 * Holder for a list of MultiPresModel entries, read and replaced through one getter and setter
 * pair.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.MultiPresModel;

import java.util.ArrayList;

public class ResponseMultiPres {
    /**
     * Null until setList runs; getList returns this same reference.
     */
    ArrayList<MultiPresModel> list;

    public ArrayList<MultiPresModel> getList() {
        return list;
    }

    public void setList(ArrayList<MultiPresModel> list) {
        this.list = list;
    }
}
