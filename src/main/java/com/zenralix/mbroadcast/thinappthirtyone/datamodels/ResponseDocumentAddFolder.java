/*
 * Holds a single DocumentModel in a field named data_list, even though the field is not a list.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseDocumentAddFolder {

    DocumentModel data_list;

    public DocumentModel getData_list() {
        return data_list;
    }

    public void setData_list(DocumentModel data_list) {
        this.data_list = data_list;
    }
}
