/*
 * Targets the contact_us endpoint, sending the common fields plus entries added through addData.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMDContactusSetting extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {

        return "contact_us";
    }
}
