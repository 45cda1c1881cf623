/*
 * Wraps a list of EventPostModel entries in the package-private event_post_list field. The setter
 * keeps the caller's list without copying, and the field is null until set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class EventPostResponse {
    ArrayList<EventPostModel> event_post_list;

    public ArrayList<EventPostModel> getEvent_post_list() {
        return event_post_list;
    }

    public void setEvent_post_list(ArrayList<EventPostModel> event_post_list) {
        this.event_post_list = event_post_list;
    }
}
