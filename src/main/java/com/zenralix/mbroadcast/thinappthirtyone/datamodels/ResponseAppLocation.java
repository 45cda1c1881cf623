/*
 * Holds one list of AppLocationModel entries. The accessors are named getGet_app_locations and
 * setGet_app_locations, although the field itself is named locations.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseAppLocation {

    ArrayList<AppLocationModel> locations;

    public ArrayList<AppLocationModel> getGet_app_locations() {
        return locations;
    }

    public void setGet_app_locations(ArrayList<AppLocationModel> locations) {
        this.locations = locations;
    }
}
