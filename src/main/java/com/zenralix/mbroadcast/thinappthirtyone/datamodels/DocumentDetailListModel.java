package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * One file or memo of a folder, an item of ResponseDocumentList.list; the fields carry the JSON
 * keys. is_selected, toggle, copy_mode and dwonloading hold the state of the list row.
 */
public class DocumentDetailListModel {
    private int id;
    private int user_id;
    private String file_name;
    private String file_path;
    private String file_type;
    private String file_size;
    private String file_caption;
    private String caption;
    private String created;
    private String download_key;
    private String listing_type;
    private String memo_text;
    private String memo_label;
    private String name;
    private String is_owner;
    private String is_selected;
    private int toggle;
    private boolean copy_mode;
    private boolean dwonloading;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getFile_caption() {
        return file_caption;
    }

    public String getCaption() {
        return caption;
    }

    public String getCreated() {
        return created;
    }

    public String getDownload_key() {
        return download_key;
    }

    public String getListing_type() {
        return listing_type;
    }

    public String getMemo_text() {
        return memo_text;
    }

    public String getMemo_label() {
        return memo_label;
    }

    public String getName() {
        return name;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public int getToggle() {
        return toggle;
    }

    public void setToggle(int toggle) {
        this.toggle = toggle;
    }

    public void setCopy_mode(boolean copy_mode) {
        this.copy_mode = copy_mode;
    }

    public boolean isCopy_mode() {
        return copy_mode;
    }

    public boolean isDwonloading() {
        return dwonloading;
    }

    public void setDwonloading(boolean dwonloading) {
        this.dwonloading = dwonloading;
    }
}
