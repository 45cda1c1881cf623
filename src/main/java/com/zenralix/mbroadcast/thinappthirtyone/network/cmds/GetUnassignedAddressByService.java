/*
 * Request command named get_unassigned_address_list_by_service; addData hands each key and value
 * unchanged to the AbstractCmd parent.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class GetUnassignedAddressByService extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_unassigned_address_list_by_service";
    }
}
