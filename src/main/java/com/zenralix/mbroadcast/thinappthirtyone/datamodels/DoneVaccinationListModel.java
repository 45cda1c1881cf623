/*
 * Holds one vaccination record with a getter and setter per field: name, dose, dates, status and
 * remark as strings, up to three image references, an int id and an image count. It is
 * Serializable, and every field is written when an instance is serialized.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

public class DoneVaccinationListModel implements Serializable
{
    /**
     * All dates are kept as raw strings and nothing here parses or checks their format, so any
     * ordering by date needs the caller to parse vac_date or given_date first.
     */
    private String vac_dose,vac_image, vac_image_3,vac_image_2,status,given_date,vac_name,vac_date,remark;
    /**
     * Both ints default to 0 when unset. vac_image_count is stored on its own; nothing here
     * derives it from how many of vac_image, vac_image_2 and vac_image_3 are non-null, so the
     * count and the images can disagree unless the caller keeps them in step.
     */
    private int id,vac_image_count;

    public int getVac_image_count() {
        return vac_image_count;
    }

    public void setVac_image_count(int vac_image_count) {
        this.vac_image_count = vac_image_count;
    }

    public String getVac_image_2() {
        return vac_image_2;
    }

    public void setVac_image_2(String vac_image_2) {
        this.vac_image_2 = vac_image_2;
    }

    public String getVac_image_3() {
        return vac_image_3;
    }

    public void setVac_image_3(String vac_image_3) {
        this.vac_image_3 = vac_image_3;
    }

    public String getGiven_date() {
        return given_date;
    }

    public void setGiven_date(String given_date) {
        this.given_date = given_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVac_dose() {
        return vac_dose;
    }

    public void setVac_dose(String vac_dose) {
        this.vac_dose = vac_dose;
    }

    public String getVac_name() {
        return vac_name;
    }

    public void setVac_name(String vac_name) {
        this.vac_name = vac_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVac_date() {
        return vac_date;
    }

    public void setVac_date(String vac_date) {
        this.vac_date = vac_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVac_image() {
        return vac_image;
    }

    public void setVac_image(String vac_image) {
        this.vac_image = vac_image;
    }



}
