/*
 * Targets the add_telemedicine_languages endpoint, sending the common fields plus entries added
 * through addData.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMDAddTelemedicineLanguage extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);

    }
    @Override
    public String getCmd() {
        return "add_telemedicine_languages";
    }
}
