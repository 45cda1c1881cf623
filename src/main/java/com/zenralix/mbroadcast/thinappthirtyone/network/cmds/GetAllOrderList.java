/*
 * Request command named get_all_order_list; addData passes each key and value unchanged to
 * AbstractCmd.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class GetAllOrderList extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_all_order_list";
    }
}
