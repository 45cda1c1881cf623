/*
 * Holds an ArrayList of Poll_List under poll_list and implements Serializable.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class Response_Poll_list implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Serializing this object also writes this list, which fails if any element is not
     * serializable.
     */
    ArrayList<Poll_List> poll_list;

    public ArrayList<Poll_List> getPoll_list() {
        return poll_list;
    }

    public void setPoll_list(ArrayList<Poll_List> poll_list) {
        this.poll_list = poll_list;
    }
}
