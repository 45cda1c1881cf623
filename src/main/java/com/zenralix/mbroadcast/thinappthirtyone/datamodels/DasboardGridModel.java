package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * One tile of the dashboard grid: a drawable id or an icon path, its text and its target link.
 */
public class DasboardGridModel {
    private int resId;
    private String text;
    private String icon_path;
    private String target_link;

    public DasboardGridModel(int resId, String text) {
        this.resId = resId;
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public String getTarget_link() {
        return target_link;
    }

    public void setTarget_link(String target_link) {
        this.target_link = target_link;
    }
}
