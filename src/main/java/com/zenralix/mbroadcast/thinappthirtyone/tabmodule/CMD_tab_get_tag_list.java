/*
 * Supplies the command name "tab_get_tag_list" from getCmd and hands each addData key and value
 * unchanged to AbstractCmd's addData.
 */
package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.AbstractCmd;

public class CMD_tab_get_tag_list extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "tab_get_tag_list";
    }

}
