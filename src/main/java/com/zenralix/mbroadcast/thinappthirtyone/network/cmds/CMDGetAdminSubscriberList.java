/*
 * Targets the get_admin_subscriber_list endpoint, sending the common fields plus entries added
 * through addData.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMDGetAdminSubscriberList extends AbstractCmd{
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_admin_subscriber_list";
    }
}
