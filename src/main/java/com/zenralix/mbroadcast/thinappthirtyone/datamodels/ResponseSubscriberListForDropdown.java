/*
 * Holds an ArrayList of SubscriberModelDropdown under subscriber_list; the setter keeps the
 * caller's list by reference and the getter returns it, or null.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseSubscriberListForDropdown {
    ArrayList<SubscriberModelDropdown> subscriber_list;

    public ArrayList<SubscriberModelDropdown> getSubscriber_list() {
        return subscriber_list;
    }

    public void setSubscriber_list(ArrayList<SubscriberModelDropdown> subscriber_list) {
        this.subscriber_list = subscriber_list;
    }
}
