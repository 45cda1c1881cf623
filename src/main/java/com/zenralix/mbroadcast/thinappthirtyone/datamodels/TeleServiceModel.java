package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * One telemedicine service (chat, audio, video or email) of one tier (General or Emergency): its
 * price, description and the wallet balance a patient needs to book it.
 */
public class TeleServiceModel {

    private int id, price, telemedicine_availability_id;
    private String validity, attention_type, telemedicine_service_type, payment_type, validity_type;
    private String description, response_time_type, response_time, is_running, end_time;
    private String has_data, display_price, user_should_have_balance;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public int getTelemedicine_availability_id() {
        return telemedicine_availability_id;
    }

    public void setTelemedicine_availability_id(int telemedicine_availability_id) {
        this.telemedicine_availability_id = telemedicine_availability_id;
    }

    public void setAttention_type(String attention_type) {
        this.attention_type = attention_type;
    }

    public void setTelemedicine_service_type(String telemedicine_service_type) {
        this.telemedicine_service_type = telemedicine_service_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setValidity_type(String validity_type) {
        this.validity_type = validity_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResponse_time_type(String response_time_type) {
        this.response_time_type = response_time_type;
    }

    public void setResponse_time(String response_time) {
        this.response_time = response_time;
    }

    public void setIs_running(String is_running) {
        this.is_running = is_running;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getHas_data() {
        return has_data;
    }

    public void setHas_data(String has_data) {
        this.has_data = has_data;
    }

    public String getDisplay_price() {
        return display_price;
    }

    public void setDisplay_price(String display_price) {
        this.display_price = display_price;
    }

    public String getUser_should_have_balance() {
        return user_should_have_balance;
    }

    public void setUser_should_have_balance(String user_should_have_balance) {
        this.user_should_have_balance = user_should_have_balance;
    }
}
