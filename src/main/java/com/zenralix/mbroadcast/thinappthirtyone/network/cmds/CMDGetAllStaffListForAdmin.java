/*
 * Targets the get_all_staff_list_for_admin endpoint, sending the common fields plus entries added
 * through addData.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMDGetAllStaffListForAdmin extends AbstractCmd{

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_all_staff_list_for_admin";
    }
}
