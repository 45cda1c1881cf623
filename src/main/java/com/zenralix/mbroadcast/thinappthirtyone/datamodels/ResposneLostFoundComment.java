/*
 * Holds an ArrayList of LostFoundComment under comments; getComments returns that same list, so
 * edits through it change this holder.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResposneLostFoundComment {

    ArrayList<LostFoundComment> comments;

    public ArrayList<LostFoundComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<LostFoundComment> comments) {
        this.comments = comments;
    }
}
