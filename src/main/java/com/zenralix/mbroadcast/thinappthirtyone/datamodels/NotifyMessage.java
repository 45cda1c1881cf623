package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * Only public fields, no accessors: the Long ids start null, and the int counts start at 0.
 */
public class NotifyMessage {
    public Long channel_id;
    public String channel_name;
    public String type,thumb_url;
    public String message;
    public Long msg_id;
    public int channel_count,unread_count;


}
