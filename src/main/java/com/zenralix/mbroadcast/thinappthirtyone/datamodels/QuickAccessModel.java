package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * One quick access entry of the tab screen: its name, type and whether it is selected ("YES"/"NO").
 */
public class QuickAccessModel {
    private String name;
    private String type;
    private String selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
