package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

/**
 * A private group (channel) a document can be shared in.
 */
public class DocumentPrivateGroupModel implements Serializable {
    private String channel_name;

    public String getChannel_name() {
        return channel_name;
    }
}
