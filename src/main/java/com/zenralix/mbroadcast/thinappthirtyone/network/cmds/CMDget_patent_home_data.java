package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Sends the request under the command name "get_telemedicine_setting_user".
 */
public class CMDget_patent_home_data extends AbstractCmd {

    @Override
    public String getCmd() {
        return "get_telemedicine_setting_user";
    }
}
