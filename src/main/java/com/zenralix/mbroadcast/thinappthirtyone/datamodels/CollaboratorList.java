package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * One collaborator of a channel, an item of CollaboratorResponse.collaborator: its id, mobile,
 * status ("Active" once accepted) and role ("USER" or "ADMIN").
 */
public class CollaboratorList {
    private String col_id;
    private String col_mobile;
    private String col_status;
    private String col_role;

    public String getCol_id() {
        return col_id;
    }

    public String getCol_mobile() {
        return col_mobile;
    }

    public String getCol_status() {
        return col_status;
    }

    public String getCol_role() {
        return col_role;
    }
}
