/*
 * Holds one poll question's values as mutable properties, with getter and setter pairs that store
 * and return values unchanged. Four fields are ints (id, action_type_id, participates_count,
 * response_count) and default to 0; the other eight are Strings that start null, so values such as
 * end_time or poll_duration must be parsed by callers before any arithmetic. All fields are
 * package-private, so classes in this package may also assign them directly, and Serializable
 * covers all of them.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

public class PollFactory implements Serializable {

     int id,action_type_id;
     String question_text;

    public String getLeft_time_int() {
        return left_time_int;
    }

    public void setLeft_time_int(String left_time_int) {
        this.left_time_int = left_time_int;
    }

    public String getLeft_time_string() {
        return left_time_string;
    }

    public void setLeft_time_string(String left_time_string) {
        this.left_time_string = left_time_string;
    }

    /**
     * left_time_int is a String just like left_time_string; the two are set independently, and
     * nothing keeps them consistent.
     */
    String left_time_int,left_time_string;

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    String action_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion_text() {
        return question_text;
    }

    public void setQuestion_text(String question_text) {
        this.question_text = question_text;
    }

    public int getAction_type_id() {
        return action_type_id;
    }

    public void setAction_type_id(int action_type_id) {
        this.action_type_id = action_type_id;
    }

    public String getPoll_publish() {
        return poll_publish;
    }

    public void setPoll_publish(String poll_publish) {
        this.poll_publish = poll_publish;
    }

    public String getShare_on_mbroadcast() {
        return share_on_mbroadcast;
    }

    public void setShare_on_mbroadcast(String share_on_mbroadcast) {
        this.share_on_mbroadcast = share_on_mbroadcast;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPoll_duration() {
        return poll_duration;
    }

    public void setPoll_duration(String poll_duration) {
        this.poll_duration = poll_duration;
    }

    public int getParticipates_count() {
        return participates_count;
    }

    public void setParticipates_count(int participates_count) {
        this.participates_count = participates_count;
    }

    public int getResponse_count() {
        return response_count;
    }

    public void setResponse_count(int response_count) {
        this.response_count = response_count;
    }

    String poll_publish;
    String share_on_mbroadcast;
    String end_time,poll_duration;
    /**
     * Both counts default to 0, so an unset count reads the same as a real zero.
     */
    int participates_count;
    int response_count;



}
