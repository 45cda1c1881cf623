package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * A subscriber offered in the share drop-down, an item of
 * ResponseSubscriberListForDropdown.subscriber_list.
 */
public class SubscriberModelDropdown {
    private String mobile;
    private String username;

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }
}
