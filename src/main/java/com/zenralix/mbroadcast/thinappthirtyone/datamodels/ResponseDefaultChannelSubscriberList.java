/*
 * Holds one list of DefaultChannelSubscriber entries named mobile_list. getMobile_list returns
 * null until setMobile_list stores a list.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseDefaultChannelSubscriberList {

    ArrayList<DefaultChannelSubscriber> mobile_list;

    public ArrayList<DefaultChannelSubscriber> getMobile_list() {
        return mobile_list;
    }

    public void setMobile_list(ArrayList<DefaultChannelSubscriber> mobile_list) {
        this.mobile_list = mobile_list;
    }
}
