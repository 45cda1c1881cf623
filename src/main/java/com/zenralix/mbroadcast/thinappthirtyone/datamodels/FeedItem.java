package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * One item of the quick-appointment board: a doctor, an address, a time slot or a day, filled from
 * the load_quick_appointment and get_doctor_time_slot replies. Every field is text.
 */
public class FeedItem {

    private String doctor_id;
    private String doctor_name;
    private String profile_photo;
    private String service_amount;
    private String show_fees;
    private String service_duration;
    private String service_name;
    private String year;
    private String month;
    private String education;
    private String service_validity_time;
    private String address_id;
    private String address;
    private String place;
    private String from_time;
    private String to_time;
    private String slot;
    private String status;
    private String set_selected_slot;
    private String queue_number;
    private String custom_slot;
    private String show_appointment_time;
    private String show_appointment_token;
    private String date;
    private String selected_date;
    private String is_date_blocked;

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public String getService_amount() {
        return service_amount;
    }

    public void setService_amount(String service_amount) {
        this.service_amount = service_amount;
    }

    public String getShow_fees() {
        return show_fees;
    }

    public void setShow_fees(String show_fees) {
        this.show_fees = show_fees;
    }

    public String getService_duration() {
        return service_duration;
    }

    public void setService_duration(String service_duration) {
        this.service_duration = service_duration;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getService_validity_time() {
        return service_validity_time;
    }

    public void setService_validity_time(String service_validity_time) {
        this.service_validity_time = service_validity_time;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getFrom_time() {
        return from_time;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSet_selected_slot() {
        return set_selected_slot;
    }

    public void setSet_selected_slot(String set_selected_slot) {
        this.set_selected_slot = set_selected_slot;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public void setQueue_number(String queue_number) {
        this.queue_number = queue_number;
    }

    public String getCustom_slot() {
        return custom_slot;
    }

    public void setCustom_slot(String custom_slot) {
        this.custom_slot = custom_slot;
    }

    public String getShow_appointment_time() {
        return show_appointment_time;
    }

    public void setShow_appointment_time(String show_appointment_time) {
        this.show_appointment_time = show_appointment_time;
    }

    public String getShow_appointment_token() {
        return show_appointment_token;
    }

    public void setShow_appointment_token(String show_appointment_token) {
        this.show_appointment_token = show_appointment_token;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSelected_date() {
        return selected_date;
    }

    public void setSelected_date(String selected_date) {
        this.selected_date = selected_date;
    }

    public String getIs_date_blocked() {
        return is_date_blocked;
    }

    public void setIs_date_blocked(String is_date_blocked) {
        this.is_date_blocked = is_date_blocked;
    }
}
