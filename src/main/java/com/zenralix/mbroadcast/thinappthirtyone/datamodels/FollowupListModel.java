/*
 * Carries one follow-up reminder row: patient name, mobile, type, tag, city, age and a child's
 * date of birth, the reminder date and status, plus int id and patient_id. Each field has a getter
 * and setter. It is Serializable and holds no logic, so every value reads back exactly as last
 * set.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

public class FollowupListModel implements Serializable
{
    /**
     * Dates, age and mobile number are plain strings that nothing here parses or checks. Callers
     * must convert reminder_date or children_dob before comparing by date, and customer_age before
     * any arithmetic.
     */
    private String city,reminder_date, reminder_status,patient_name,patient_mobile,tag_name,patient_type,customer_age, children_dob;
    /**
     * Both ints default to 0 when never set, which cannot be told apart from a real id of 0.
     */
    private int id ,patient_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReminder_date() {
        return reminder_date;
    }

    public void setReminder_date(String reminder_date) {
        this.reminder_date = reminder_date;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getReminder_status() {
        return reminder_status;
    }

    public void setReminder_status(String reminder_status) {
        this.reminder_status = reminder_status;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_mobile() {
        return patient_mobile;
    }

    public void setPatient_mobile(String patient_mobile) {
        this.patient_mobile = patient_mobile;
    }
    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getPatient_type() {
        return patient_type;
    }

    public void setPatient_type(String patient_type) {
        this.patient_type = patient_type;
    }

    public int getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(int patient_id) {
        this.patient_id = patient_id;
    }

    public String getCustomer_age() {
        return customer_age;
    }

    public void setCustomer_age(String customer_age) {
        this.customer_age = customer_age;
    }

    public String getChildren_dob() {
        return children_dob;
    }

    public void setChildren_dob(String children_dob) {
        this.children_dob = children_dob;
    }
}
