package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

/**
 * A channel with its subscribers; it travels in a Bundle as a Serializable.
 */
public class Channel implements Serializable {
    private String subscriber_str;
    private String added_on;
    private int pending_status;
    private String modified;

    public String getSubscriber_str() {
        return subscriber_str;
    }

    public void setSubscriber_str(String subscriber_str) {
        this.subscriber_str = subscriber_str;
    }

    public String getAdded_on() {
        return added_on;
    }

    public void setAdded_on(String added_on) {
        this.added_on = added_on;
    }

    public int getPending_status() {
        return pending_status;
    }

    public void setPending_status(int pending_status) {
        this.pending_status = pending_status;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
