/*
 * Request command whose getCmd returns get_appointment_reminder; addData forwards each key and
 * value unchanged to AbstractCmd.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class GET_APPOINTMENT_FOLLOUPS extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_appointment_reminder";
    }
}
