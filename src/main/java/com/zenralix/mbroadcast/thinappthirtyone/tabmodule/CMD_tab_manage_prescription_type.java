/*
 * Supplies the command name "tab_manage_prescription_type" from getCmd and hands each addData key
 * and value unchanged to AbstractCmd's own addData.
 */
package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.AbstractCmd;

public class CMD_tab_manage_prescription_type extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "tab_manage_prescription_type";
    }

}
