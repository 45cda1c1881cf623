/*
 * Holds an ArrayList of PollFactory under poll; the getter returns the stored list itself, and
 * null until set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponsePollFactory {
    ArrayList<PollFactory> poll;

    public ArrayList<PollFactory> getPoll() {
        return poll;
    }

    public void setPoll(ArrayList<PollFactory> poll) {
        this.poll = poll;
    }
}
