package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * A recent patient of the quick-appointment board (the reply's customer_list).
 */
public class RecentCustomerModel {

    private String customer_id;
    private String customer_name;
    private String customer_profile;
    private String customer_gender;
    private String customer_mobile;
    private String user_type;

    public RecentCustomerModel(String customer_id, String customer_name, String customer_profile, String customer_gender,
                               String customer_mobile, String user_type) {
        this.customer_id = customer_id;
        this.customer_name = customer_name;
        this.customer_profile = customer_profile;
        this.customer_gender = customer_gender;
        this.customer_mobile = customer_mobile;
        this.user_type = user_type;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_profile() {
        return customer_profile;
    }

    public void setCustomer_profile(String customer_profile) {
        this.customer_profile = customer_profile;
    }

    public String getCustomer_gender() {
        return customer_gender;
    }

    public void setCustomer_gender(String customer_gender) {
        this.customer_gender = customer_gender;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
