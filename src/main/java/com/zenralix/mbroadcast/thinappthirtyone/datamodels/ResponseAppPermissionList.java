/*
 * Groups a CloudDriveModel, an InstamojoModel, a SocialSettingModel and a list of
 * AppPermissionModel entries. Each one sits behind its own getter and setter, and setting one does
 * not check or change any of the others.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseAppPermissionList {

    /**
     * These fields are package-private, so classes in this package can read or replace them
     * without going through the accessors.
     */
    CloudDriveModel drive;
    InstamojoModel instamojo;
    SocialSettingModel social_setting;

    public CloudDriveModel getDrive() {
        return drive;
    }

    public void setDrive(CloudDriveModel drive) {
        this.drive = drive;
    }

    public InstamojoModel getInstamojo() {
        return instamojo;
    }

    public void setInstamojo(InstamojoModel instamojo) {
        this.instamojo = instamojo;
    }

    public SocialSettingModel getSocial_setting() {
        return social_setting;
    }

    public void setSocial_setting(SocialSettingModel social_setting) {
        this.social_setting = social_setting;
    }

    /**
     * Declared after the other accessors but handled the same way: it is null until
     * setPermission_list stores a list.
     */
    ArrayList<AppPermissionModel> permission_list;

    public ArrayList<AppPermissionModel> getPermission_list() {
        return permission_list;
    }

    public void setPermission_list(ArrayList<AppPermissionModel> permission_list) {
        this.permission_list = permission_list;
    }
}
