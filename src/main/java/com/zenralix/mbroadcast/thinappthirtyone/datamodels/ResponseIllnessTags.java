/*
 * Holds one package-private list of IllnessTagsModel entries, exposed through getList and setList.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseIllnessTags {
    ArrayList<IllnessTagsModel> list;

    public ArrayList<IllnessTagsModel> getList() {
        return list;
    }

    public void setList(ArrayList<IllnessTagsModel> list) {
        this.list = list;
    }
}
