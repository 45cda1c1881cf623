package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Asks for the app's contact details: address, phone, e-mail and WhatsApp number.
 */
public class CMDget_contact_us_detail extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_contact_us_detail";
    }
}
