/*
 * Holds one poll choice entry: three private ints (id, action_question_id, thinapp_id) that
 * default to 0, and a String choices that starts null. The accessors store and return values
 * unchanged, and Serializable covers all four fields.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

public class PollQuestionData implements Serializable {
   private  int id;
   private  int action_question_id;
   private   String choices;
   private   int thinapp_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAction_question_id() {
        return action_question_id;
    }

    public void setAction_question_id(int action_question_id) {
        this.action_question_id = action_question_id;
    }

    public String getChoices() {
        return choices;
    }

    public void setChoices(String choices) {
        this.choices = choices;
    }

    public int getThinapp_id() {
        return thinapp_id;
    }

    public void setThinapp_id(int thinapp_id) {
        this.thinapp_id = thinapp_id;
    }


}
