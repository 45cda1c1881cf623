/*
 * Request command named change_order_redeem_status; addData hands every key and value unchanged to
 * the AbstractCmd parent.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class ChangeOrderRedeemStatus extends AbstractCmd {
    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "change_order_redeem_status";
    }
}
