/*
 * Holds one stored chat message as mutable properties, read and written through getter and setter
 * pairs that store and return values unchanged. id is an int defaulting to 0 and date_time is a
 * boxed Long, while every other property, the status fields and isOpen included, is a String that
 * starts null. Instances are built with the implicit no-argument constructor and then filled by
 * setters, and Serializable allows Java object serialization of all fields.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

public class OfflineMessageModel implements Serializable {

    private  int id;




    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }


    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    private String patient_id;
    private String doctor_id;
    private String isOpen;

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    private String  firebase_key;

    public String getFirebase_key() {
        return firebase_key;
    }

    public void setFirebase_key(String firebase_key) {
        this.firebase_key = firebase_key;
    }

    public String getMsg_from_status() {
        return msg_from_status;
    }

    public void setMsg_from_status(String msg_from_status) {
        this.msg_from_status = msg_from_status;
    }

    /**
     * msg_from_status and msgToStatus are separate fields whose accessors follow different naming
     * styles, getMsg_from_status and getMsgToStatus, so each must be called by its exact name.
     */
    private String msg_from_status;

    public String getMsgToStatus() {
        return msgToStatus;
    }

    public void setMsgToStatus(String msgToStatus) {
        this.msgToStatus = msgToStatus;
    }

    private String msgToStatus;

    public String getUnique_msg_id() {
        return unique_msg_id;
    }

    public void setUnique_msg_id(String unique_msg_id) {
        this.unique_msg_id = unique_msg_id;
    }

    private String unique_msg_id;

    public String getMessage_status() {
        return message_status;
    }

    public void setMessage_status(String message_status) {
        this.message_status = message_status;
    }

    private  String message_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChat_reference() {
        return chat_reference;
    }

    public void setChat_reference(String chat_reference) {
        this.chat_reference = chat_reference;
    }

    public String getMessage_string() {
        return message_string;
    }

    public void setMessage_string(String message_string) {
        this.message_string = message_string;
    }

    /**
     * Returns the boxed Long, which is null when it was never set; assigning that to a primitive
     * long unboxes it and throws NullPointerException.
     */
    public Long getDate_time() {
        return date_time;
    }

    public void setDate_time(Long date_time) {
        this.date_time = date_time;
    }

    private  String chat_reference;
    private   String  message_string;
    private  Long date_time;
}
