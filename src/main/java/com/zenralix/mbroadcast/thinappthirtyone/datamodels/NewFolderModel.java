/*
 * Holds one folder record as independent, mutable properties, each read and written through its
 * own getter and setter pair with no validation. Every field is a String, folder_id and the counts
 * included, and each stays null after the implicit no-argument constructor until its setter runs.
 * Most fields are package-private, so other classes in this package can also read or assign them
 * directly without the accessors; drive_share_id, allow_add_file, is_instruction_bucket, showcheck
 * and is_child are the five private ones.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * This class does not implement Serializable, so writing an instance through an ObjectOutputStream
 * throws NotSerializableException.
 */
public class NewFolderModel {
    /**
     * folder_id is kept as a String, so numeric comparisons against int ids need an explicit
     * parse.
     */
    String folder_id;
    String folder_name;
    String patient_name;
    private String drive_share_id;
    String patient_mobile;
    String share_count;
    String total_file_count;
    String created;

    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    String is_owner;
    String uhid;

    public String getAllow_add_file() {
        return allow_add_file;
    }

    public void setAllow_add_file(String allow_add_file) {
        this.allow_add_file = allow_add_file;
    }

    private String allow_add_file;

    public String getIs_instruction_bucket() {
        return is_instruction_bucket;
    }

    public void setIs_instruction_bucket(String is_instruction_bucket) {
        this.is_instruction_bucket = is_instruction_bucket;
    }

    private  String is_instruction_bucket;


    public String getFolder_static_path() {
        return folder_static_path;
    }

    public void setFolder_static_path(String folder_static_path) {
        this.folder_static_path = folder_static_path;
    }

    /**
     * folder_static_path and folder_path are separate fields with separate setters; neither is
     * derived from the other.
     */
    String folder_static_path;
    String folder_path;

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    String  is_selected;

    public String getShowcheck() {
        return showcheck;
    }

    public void setShowcheck(String showcheck) {
        this.showcheck = showcheck;
    }

    private  String showcheck;

    public String getFolder_path() {
        return folder_path;
    }

    public void setFolder_path(String folder_path) {
        this.folder_path = folder_path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    String description;

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUhid() {
        return uhid;
    }

    public void setUhid(String uhid) {
        this.uhid = uhid;
    }

    /**
     * share_folder is package-private and declared apart from its accessors, getShare_folder and
     * setShare_folder further down.
     */
    String share_folder;

    public String getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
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

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getTotal_file_count() {
        return total_file_count;
    }

    public void setTotal_file_count(String total_file_count) {
        this.total_file_count = total_file_count;
    }

    public String getShare_folder() {
        return share_folder;
    }

    public void setShare_folder(String share_folder) {
        this.share_folder = share_folder;
    }

    public String getDrive_share_id() {
        return drive_share_id;
    }

    public void setDrive_share_id(String drive_share_id) {
        this.drive_share_id = drive_share_id;
    }

    public String getIs_child() {
        return is_child;
    }

    public void setIs_child(String is_child) {
        this.is_child = is_child;
    }

    private  String is_child;
}
