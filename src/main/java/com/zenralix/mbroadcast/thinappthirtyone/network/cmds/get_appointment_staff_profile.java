/*
 * Request command named get_appointment_staff_profile; addData passes every key and value
 * unchanged to the AbstractCmd parent.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class get_appointment_staff_profile extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_appointment_staff_profile";
    }
}
