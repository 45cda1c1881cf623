/*
 * Wraps one list of AppEnabledFunctionalityModel entries behind a getter and setter. The field
 * stays null until setFeatures is called.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseAppEnabledFunctionalityModel {

    ArrayList<AppEnabledFunctionalityModel> features;

    public ArrayList<AppEnabledFunctionalityModel> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<AppEnabledFunctionalityModel> features) {
        this.features = features;
    }
}
