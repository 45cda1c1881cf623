/*
 * Holder for a list of ClipboardPreviewModel entries, read and replaced through one getter and
 * setter pair.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ClipboardPreviewModel;

import java.util.ArrayList;

public class ResponsePatientHistory {
    /**
     * Null until setList runs; getList hands back this same reference, not a copy.
     */
    ArrayList<ClipboardPreviewModel> list;

    public ArrayList<ClipboardPreviewModel> getList() {
        return list;
    }

    public void setList(ArrayList<ClipboardPreviewModel> list) {
        this.list = list;
    }
}
