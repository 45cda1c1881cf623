package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Sends the request under the command name "lab_get_patient_upload_record_list".
 */
public class CMDlab_get_patient_upload_record_list extends AbstractCmd {

    @Override
    public String getCmd() {
        return "lab_get_patient_upload_record_list";
    }
}
