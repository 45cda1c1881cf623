package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * A phone contact: name, number, whether it is selected and whether chat is shown for it.
 */
public class Contact {
    private String name;
    private String contact;
    private boolean selected;
    private String is_show_chat;
    private String firebase_token;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getIs_show_chat() {
        return is_show_chat;
    }

    public void setIs_show_chat(String is_show_chat) {
        this.is_show_chat = is_show_chat;
    }

    public String getFirebase_token() {
        return firebase_token;
    }
}
