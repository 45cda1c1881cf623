/*
 * Targets the delete_message_revised endpoint, sending the common fields plus entries added
 * through addData.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMDDelete_Message extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);

    }

    @Override
    public String getCmd() {
        return "delete_message_revised";
    }
}
