/*
 * Holder for a list of SmsStatModel entries, read and replaced through one getter and setter pair.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.SmsStatModel;

import java.util.ArrayList;

public class ResponseSmsStats {

    /**
     * Null until setList runs; getList returns this same reference.
     */
    ArrayList<SmsStatModel> list;

    public ArrayList<SmsStatModel> getList() {
        return list;
    }

    public void setList(ArrayList<SmsStatModel> list) {
        this.list = list;
    }
}
