package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

/**
 * A folder someone has shared with the user (item of DocumentModel.ShareFolderList).
 */
public class ShareFolderList implements Serializable {
    private int id;
    private int drive_share_id;
    private String folder_name;
    private String folder_path;
    private String total_file_count;
    private String total_memo_count;
    private String username;
    private String share_from_mobile;
    private String share_time;

    public int getId() {
        return id;
    }

    public int getDrive_share_id() {
        return drive_share_id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public String getFolder_path() {
        return folder_path;
    }

    public String getTotal_file_count() {
        return total_file_count;
    }

    public String getTotal_memo_count() {
        return total_memo_count;
    }

    public String getUsername() {
        return username;
    }

    public String getShare_from_mobile() {
        return share_from_mobile;
    }

    public String getShare_time() {
        return share_time;
    }
}
