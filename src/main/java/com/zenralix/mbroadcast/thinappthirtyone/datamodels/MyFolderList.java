/*
 * Carries one folder entry as independent, mutable properties, each reached through its own getter
 * and setter pair with no validation and no logic linking one field to another. Only id and
 * user_id are ints; every other property, including the counts and the fields named is_owner,
 * is_child and is_folder_shared, is a String that stays null until set, so callers must parse or
 * compare the text themselves. Instances come from the implicit no-argument constructor and are
 * then filled by setters, and Serializable allows Java object serialization of all fields.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the set or types of fields changes the computed
 * stream version, and data serialized earlier will not read back.
 */
public class MyFolderList implements Serializable {


    /**
     * id and user_id share one declaration and default to 0, so an id that was never set cannot be
     * told apart from a real 0.
     */
    private  int id,user_id;
    private  String folder_name;
    private  String folder_path;
    private String allow_add_file;
    private String is_instruction_bucket;
    private String total_shared;
    private String is_folder_shared;
    private String description;

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public String getShowcheck() {
        return showcheck;
    }

    public void setShowcheck(String showcheck) {
        this.showcheck = showcheck;
    }

    /**
     * showcheck and is_selected are declared after their accessors; nothing in this class assigns
     * them except their setters, so both start null.
     */
    private  String showcheck;
    private  String is_selected;

    public String getTotal_memo_count() {
        return total_memo_count;
    }

    public void setTotal_memo_count(String total_memo_count) {
        this.total_memo_count = total_memo_count;
    }

    public String getTotal_file_count() {
        return total_file_count;
    }

    public void setTotal_file_count(String total_file_count) {
        this.total_file_count = total_file_count;
    }

    /**
     * The counts are Strings, so numeric sorting or totals need parsing first, and
     * Integer.parseInt throws NumberFormatException on a null or non-numeric value.
     */
    private String total_memo_count;
    private String total_file_count;
    private String created;

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getChild_mobile() {
        return child_mobile;
    }

    public void setChild_mobile(String child_mobile) {
        this.child_mobile = child_mobile;
    }

    public String getIs_child() {
        return is_child;
    }

    public void setIs_child(String is_child) {
        this.is_child = is_child;
    }

    /**
     * is_child, child_mobile, child_name and child_number are four separate fields, each with its
     * own setter; setting one does not clear or update the others.
     */
    private String is_child;

    private String child_mobile;
    private String child_name;

    public String getChild_number() {
        return child_number;
    }

    public void setChild_number(String child_number) {
        this.child_number = child_number;
    }

    private String child_number;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    private String username;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    private String mobile;

    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    private String is_owner;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIs_folder_shared() {
        return is_folder_shared;
    }

    public void setIs_folder_shared(String is_folder_shared) {
        this.is_folder_shared = is_folder_shared;
    }

    public String getTotal_shared() {
        return total_shared;
    }

    public void setTotal_shared(String total_shared) {
        this.total_shared = total_shared;
    }

    public String getIs_instruction_bucket() {
        return is_instruction_bucket;
    }

    public void setIs_instruction_bucket(String is_instruction_bucket) {
        this.is_instruction_bucket = is_instruction_bucket;
    }

    public String getAllow_add_file() {
        return allow_add_file;
    }

    public void setAllow_add_file(String allow_add_file) {
        this.allow_add_file = allow_add_file;
    }

    public String getFolder_path() {
        return folder_path;
    }

    public void setFolder_path(String folder_path) {
        this.folder_path = folder_path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }
}
