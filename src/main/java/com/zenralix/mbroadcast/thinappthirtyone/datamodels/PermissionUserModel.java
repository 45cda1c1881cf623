/*
 * Holds one permission entry: an int permission_id defaulting to 0, plus the Strings allow and
 * label_text, which are null until set. All three are private, change only through setters with no
 * checks, and are covered by Serializable.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

public class PermissionUserModel implements Serializable {

    private int permission_id;

    public int getPermission_id() {
        return permission_id;
    }

    public void setPermission_id(int permission_id) {
        this.permission_id = permission_id;
    }

    public String getAllow() {
        return allow;
    }

    public void setAllow(String allow) {
        this.allow = allow;
    }

    public String getLabel_text() {
        return label_text;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }

    private String allow;
    private  String label_text;

}
