/*
 * Holder for a list of IllnessTagsModel entries, read and replaced through one getter and setter
 * pair.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.IllnessTagsModel;

import java.util.ArrayList;

public class ResponseIllnessTags {

    /**
     * Null until setList runs; getList returns this same reference.
     */
    ArrayList<IllnessTagsModel> list;

    public ArrayList<IllnessTagsModel> getList() {
        return list;
    }

    public void setList(ArrayList<IllnessTagsModel> list) {
        this.list = list;
    }
}
