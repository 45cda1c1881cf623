/*
 * Wraps a Subscriber list; getSubscriber_list returns the stored list itself, so edits made
 * through it change this object, and it is null until set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ReponseSubscriber {

    public ArrayList<Subscriber> getSubscriber_list() {
        return subscriber_list;
    }

    public void setSubscriber_list(ArrayList<Subscriber> subscriber_list) {
        this.subscriber_list = subscriber_list;
    }

    ArrayList<Subscriber> subscriber_list;
}
