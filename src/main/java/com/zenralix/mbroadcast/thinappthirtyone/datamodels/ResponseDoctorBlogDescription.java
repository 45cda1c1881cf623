/*
 * Holds a single private ChannelMessage, set through setMessage and read through getMessage.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseDoctorBlogDescription {

    private ChannelMessage message;

    public ChannelMessage getMessage() {
        return message;
    }

    public void setMessage(ChannelMessage message) {
        this.message = message;
    }
}
