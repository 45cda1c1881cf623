package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * One feature the app can buy, an item of ResponseAppFeature.list; the fields carry the JSON keys.
 */
public class AppFeatureModel {
    private int id;
    private String price;

    public int getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }
}
