/*
 * Request command named add_doctor_refferals; addData hands each key and value unchanged to the
 * AbstractCmd parent.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class Cmd_add_doctor_refferals extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "add_doctor_refferals";
    }
}
