package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * A mobile subscribed to the default channel, an item of
 * ResponseDefaultChannelSubscriberList.mobile_list.
 */
public class DefaultChannelSubscriber {
    private String mobile;
    private String show_chat_icon;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShow_chat_icon() {
        return show_chat_icon;
    }
}
