package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

/**
 * A file someone has shared with the user (item of DocumentModel.ShareFileList).
 */
public class ShareFileList implements Serializable {
    private int id;
    private int drive_share_id;
    private String file_name;
    private String file_type;
    private String file_path;
    private String download_key;
    private String file_size;
    private String caption;
    private String created;
    private String username;
    private String share_from_mobile;
    private String share_time;

    public int getId() {
        return id;
    }

    public int getDrive_share_id() {
        return drive_share_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getDownload_key() {
        return download_key;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getCaption() {
        return caption;
    }

    public String getCreated() {
        return created;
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
