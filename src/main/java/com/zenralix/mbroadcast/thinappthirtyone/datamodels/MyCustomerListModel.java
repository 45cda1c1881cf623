/*
 * Holds one appointment record as plain, mutable values: a single constructor fills most fields at
 * once, and getter and setter pairs then read or replace each field with no checks or conversion.
 * Every field except appointment_id is a String, so amounts, durations, statuses, dates and times
 * are kept as text, and callers must parse them before doing arithmetic or ordering. A few fields
 * are not constructor parameters and stay null until their setters run. Serializable lets an
 * instance be written, with all its fields, through Java object serialization.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes the stream version from the class
 * structure; adding, removing or retyping a field changes that value, and forms serialized earlier
 * will then not read back.
 */
public class MyCustomerListModel implements Serializable {
    /**
     * pay and show_fees have no constructor parameter, so they read null until setPay or
     * setShow_fees is called.
     */
    private String pay,show_fees;

    public String getShow_fees() {
        return show_fees;
    }

    public void setShow_fees(String show_fees) {
        this.show_fees = show_fees;
    }

    /**
     * mobile is not set by the constructor either, so getMobile returns null until setMobile runs.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    private String mobile;

    private String payment_via;

    private  String status;
    /**
     * service_id and queue_number, like payment_via above, receive no constructor value and stay
     * null until their own setters are called.
     */
    private  String service_id;
    private String service_name;
    private String staff_name;
    private String service_amount;
    private String customer_name;
    private String queue_number;
    /**
     * appointment_datetime and appointment_time are separate fields filled from separate
     * constructor arguments; nothing derives one from the other or keeps them in agreement.
     */
    private String appointment_datetime;

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    /**
     * Unlike the other fields this one is public, so code can assign it directly without
     * setAppointment_time; both routes write the same field.
     */
    public String appointment_time;
    private String designation;
    private String payment_status;

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    /**
     * The only numeric field; it is set from the first constructor argument and is never null.
     */
    private int appointment_id;
    private String cancel;
    private String address;
    private String doctor_image;
    private String service_duration;
    private String address_id;
    private String doctor_id;
    private String reschedule;


    /**
     * The parameter order differs from the field order, for example customer_name comes before
     * appointment_datetime and service_amount, and sixteen of the parameters are Strings, so two
     * swapped arguments still compile and quietly land in the wrong fields. With no no-argument
     * constructor, every caller must supply all seventeen values in this order.
     */
    public MyCustomerListModel(int appointment_id,
      String service_name,
      String staff_name,
      String customer_name,
      String appointment_datetime,
      String service_amount,
      String status,
      String appointment_time,
      String designation,
                               String payment_status,
      String cancel,
                               String reschedule,
                               String address,
                               String doctor_image,
                               String service_duration,
                               String address_id,
                               String doctor_id){
        // Each argument is stored as given, with no trimming, defaulting or null check, so a null
        // argument leaves that field null.
        this.appointment_id = appointment_id;
        this.service_name = service_name;
        this.staff_name = staff_name;
        this.service_amount = service_amount;
        this.customer_name = customer_name;
        this.appointment_datetime = appointment_datetime;
        this.status = status;
        this.appointment_time = appointment_time;

        this.designation = designation;
        this.payment_status = payment_status;
        this.cancel = cancel;
        this.reschedule = reschedule;
        this.address = address;
        this.doctor_image = doctor_image;
        this.service_duration = service_duration;
        this.address_id = address_id;
        this.doctor_id = doctor_id;
    }

    public int getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(int appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getAppointment_datetime() {
        return appointment_datetime;
    }

    public void setAppointment_datetime(String appointment_datetime) {
        this.appointment_datetime = appointment_datetime;
    }

    public String getService_amount() {
        return service_amount;
    }

    public void setService_amount(String service_amount) {
        this.service_amount = service_amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getReschedule() {
        return reschedule;
    }

    public void setReschedule(String reschedule) {
        this.reschedule = reschedule;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getDoctor_image() {
        return doctor_image;
    }

    public void setDoctor_image(String doctor_image) {
        this.doctor_image = doctor_image;
    }

    public String getService_duration() {
        return service_duration;
    }

    public void setService_duration(String service_duration) {
        this.service_duration = service_duration;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public void setQueue_number(String queue_number) {
        this.queue_number = queue_number;
    }

    public String getPayment_via() {
        return payment_via;
    }

    public void setPayment_via(String payment_via) {
        this.payment_via = payment_via;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}
