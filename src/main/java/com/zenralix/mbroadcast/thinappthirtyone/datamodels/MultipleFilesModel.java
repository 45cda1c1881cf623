/*
 * Describes one file entry: names, type, size, folder details, remote and local paths, inline file
 * data and a prescription id, plus a public sdcardPath and selection and download flags. Each
 * field has a plain getter and setter. Because the class is Serializable, the flags and paths are
 * written along with the rest.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

public class MultipleFilesModel implements Serializable
{
    private String file_name,file_type, file_name_converted ;
    /**
     * file_size is a double that defaults to 0.0, so an unset size reads the same as an empty
     * file; the unit is not fixed here.
     */
    private double file_size;
    private String folder_type , folder_id,folder_name ,file_path ,local_path,file_data,prescription_id ;
    /**
     * sdcardPath, isSeleted and isDwonloading are public, so callers can change them directly and
     * skip the setters. Both flags start as false.
     */
    public  String sdcardPath;
    public boolean isSeleted = false,isDwonloading = false ;

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getFolder_type() {
        return folder_type;
    }

    public void setFolder_type(String folder_type) {
        this.folder_type = folder_type;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_name_converted() {
        return file_name_converted;
    }

    public void setFile_name_converted(String file_name_converted) {
        this.file_name_converted = file_name_converted;
    }

    public double getFile_size() {
        return file_size;
    }

    public void setFile_size(double file_size) {
        this.file_size = file_size;
    }

    public String getSdcardPath() {
        return sdcardPath;
    }

    public void setSdcardPath(String sdcardPath) {
        this.sdcardPath = sdcardPath;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    /**
     * Named setSeleted, without the is prefix, to pair with isSeleted() in the usual boolean bean
     * style; setDwonloading pairs with isDwonloading() the same way.
     */
    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }

    public boolean isDwonloading() {
        return isDwonloading;
    }

    public void setDwonloading(boolean dwonloading) {
        isDwonloading = dwonloading;
    }

    public String getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public String getLocal_path()
    {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getFile_data() {
        return file_data;
    }

    public void setFile_data(String file_data) {
        this.file_data = file_data;
    }

    public String getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(String prescription_id) {
        this.prescription_id = prescription_id;
    }
}
