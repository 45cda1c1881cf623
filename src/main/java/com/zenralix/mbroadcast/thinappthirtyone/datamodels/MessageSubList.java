/*
 * Represents one chat message with a getter and setter for each field: sender and receiver
 * mobiles, text, type, an optional MediaFile, read flag, date, several ids, and a local _selected
 * flag. It is Serializable, so every field, including _selected, is written with it.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

public class MessageSubList implements Serializable{
    /**
     * Most fields are package-private, so code in this package can set them without the setters;
     * only from_username and _selected are private.
     */
    String _id;
    int thinapp_id;
    String from_mobile,type;
    String to_mobile,chat_id,unique_id;
    String message;
    MediaFile file;
    /**
     * is_read is a String rather than a boolean, so readers must compare its text; it is null
     * until set.
     */
    String is_read;

    public String getFrom_username() {
        return from_username;
    }

    public void setFrom_username(String from_username) {
        this.from_username = from_username;
    }

    private String from_username;
    String __v,date,post_visit_id;

    public String getPost_visit_id() {
        return post_visit_id;
    }

    public void setPost_visit_id(String post_visit_id) {
        this.post_visit_id = post_visit_id;
    }

    /**
     * Defaults to false and is filled from no other field here; only set_selected changes it and
     * is_selected reads it.
     */
    private boolean _selected;

    public boolean is_selected() {
        return _selected;
    }

    public void set_selected(boolean _selected) {
        this._selected = _selected;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }



    public MediaFile getFile() {
        return file;
    }

    public void setFile(MediaFile file) {
        this.file = file;
    }
    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }



    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getThinapp_id() {
        return thinapp_id;
    }

    public void setThinapp_id(int thinapp_id) {
        this.thinapp_id = thinapp_id;
    }

    public String getFrom_mobile() {
        return from_mobile;
    }

    public void setFrom_mobile(String from_mobile) {
        this.from_mobile = from_mobile;
    }

    public String getTo_mobile() {
        return to_mobile;
    }

    public void setTo_mobile(String to_mobile) {
        this.to_mobile = to_mobile;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String get__v() {
        return __v;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
