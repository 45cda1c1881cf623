package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

/**
 * One file of a lab record (item of LabPrescriptionModel.file_list), shown in the image slider.
 */
public class FileListModel implements Serializable {

    private String file_path;

    public String getFile_path() {
        return file_path;
    }
}
