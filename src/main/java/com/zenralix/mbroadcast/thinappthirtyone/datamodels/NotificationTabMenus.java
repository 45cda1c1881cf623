package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * Describes one tab using an int id, an int tabResId and a String tabname, all package-private and
 * changed through setters; both ints default to 0 until they are set.
 */
public class NotificationTabMenus {
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    int id;

    public int getTabResId() {
        return tabResId;
    }

    public void setTabResId(int tabResId) {
        this.tabResId = tabResId;
    }

    public String getTabname() {
        return tabname;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }

    int tabResId;
    String tabname;
}
