package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * A dashboard banner: its position ("0".."4"), image path and link.
 */
public class BannerData {
    private String index_number;
    private String path;
    private String url;

    public String getIndex_number() {
        return index_number;
    }

    public void setIndex_number(String index_number) {
        this.index_number = index_number;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
