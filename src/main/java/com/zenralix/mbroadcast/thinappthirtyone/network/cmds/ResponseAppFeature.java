/*
 * Holder for a list of AppFeatureModel entries, read and replaced through one getter and setter
 * pair.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.AppFeatureModel;

import java.util.ArrayList;

public class ResponseAppFeature {
    /**
     * Null until setList runs; getList hands back this same reference.
     */
    ArrayList<AppFeatureModel> list;

    public ArrayList<AppFeatureModel> getList() {
        return list;
    }

    public void setList(ArrayList<AppFeatureModel> list) {
        this.list = list;
    }
}
