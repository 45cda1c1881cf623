/*
 * Targets the add_lose_found_comment endpoint, sending the common fields plus entries added
 * through addData.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMDAddLostFoundComment extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "add_lose_found_comment";
    }
}
