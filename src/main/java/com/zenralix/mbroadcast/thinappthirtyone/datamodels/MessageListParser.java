/*
 * Holds a list of ChannelMessage objects in the field message, reached through getMessages and
 * setMessages.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageListParser implements Serializable {
    /**
     * Fixing the version at 1 keeps serialized instances readable after compatible edits; changing
     * it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private ArrayList<ChannelMessage> message;

    public ArrayList<ChannelMessage> getMessages() {
        return message;
    }

    public void setMessages(ArrayList<ChannelMessage> message) {
        this.message = message;
    }

}
