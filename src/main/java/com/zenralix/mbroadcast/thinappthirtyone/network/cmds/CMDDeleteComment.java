/*
 * Targets the delete_quest_reply endpoint, sending the common fields plus entries added through
 * addData.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMDDeleteComment extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {

        return "delete_quest_reply";
    }
}
