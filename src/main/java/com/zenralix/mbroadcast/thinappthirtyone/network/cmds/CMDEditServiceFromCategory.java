/*
 * Targets the edit_service_from_category endpoint, sending the common fields plus entries added
 * through addData.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMDEditServiceFromCategory extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);

    }

    @Override
    public String getCmd() {
        return "edit_service_from_category";
    }
}
