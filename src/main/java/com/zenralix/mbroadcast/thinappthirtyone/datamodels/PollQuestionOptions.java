/*
 * Wraps a list of PollQuestionData; the getter returns the stored list itself, null until
 * setOption. ArrayList and PollQuestionData are both Serializable.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class PollQuestionOptions implements Serializable {
    ArrayList<PollQuestionData> option;

    public ArrayList<PollQuestionData> getOption() {
        return option;
    }

    public void setOption(ArrayList<PollQuestionData> option) {
        this.option = option;
    }


}
