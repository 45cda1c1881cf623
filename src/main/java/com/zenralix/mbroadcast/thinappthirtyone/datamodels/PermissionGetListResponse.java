/*
 * Wraps a features list; the getter and setter pass the same ArrayList reference without copying,
 * so changes made through either are shared.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class PermissionGetListResponse {
    ArrayList<PermissionGetlistModel> features;

    public ArrayList<PermissionGetlistModel> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<PermissionGetlistModel> features) {
        this.features = features;
    }
}
