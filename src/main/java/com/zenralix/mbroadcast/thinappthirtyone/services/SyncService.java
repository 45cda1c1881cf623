/*
 * Builds a get-channel-messages request and receives web-service results through WSEventListener.
 * getMessageList fills the command with the channel id and name, the last id as a string, a fixed
 * app key, the stored mobile number and is_admin 0. It then runs a WSInteraction with
 * MessageListParser as the parser and this service as the listener. onWSResultEvent sends
 * successful responses for two action names to setMessageListData and logs the message of failed
 * ones.
 */
package com.zenralix.mbroadcast.thinappthirtyone.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.MessageListParser;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDGetChannelMessages;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;

public class SyncService extends IntentService implements WSEventListener {

    private long channel_id;
    private String channel_name;

    public SyncService() {
        super(SyncService.class.getSimpleName());
    }

    private void getMessageList(long lastId, Long channel_id, String channel_name) {

            String mob_no = AppPreferences.getInstance(this).getMobileNo();
            // With no stored mobile number, no request is made and onWSResultEvent is never called
            // for this attempt.
            if (mob_no != null) {
                Cmd cmd = new CMDGetChannelMessages();
                cmd.addData("channel_id", channel_id);
                cmd.addData("channel_name", channel_name);
                // The last id is sent as text, so 42 becomes "42", while channel_id and is_admin
                // keep their numeric types.
                cmd.addData("last_id", lastId + "");
                cmd.addData("app_key", "MBROADCAST");
                cmd.addData("mobile", "" + mob_no);
                cmd.addData("is_admin",  0);
                // Passing this as the listener is what routes the result back to onWSResultEvent.
                WSInteraction wsi = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), MessageListParser.class, this);
                wsi.execute();
            }

    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public void onWSResultEvent(NetworkResponse res) {

        if (res.isSuccess()) {
            // Both action names share one handler, so a response from an add-message call and one
            // from a list fetch are treated alike.
            if (res.action.equals("add_message_revised")) {
                setMessageListData(res);
            } else if (res.action.equals("get_channel_messages_list")) {
                setMessageListData(res);
            }
        } else
            Log.v(getString(R.string.app_name) + this.getClass().getSimpleName(), res.getMessage());
    }

    private void setMessageListData(NetworkResponse res) {


    }

    /*
     * create message to be sent to handler back
     */
    private Message createResponseMessage(NetworkResponse res) {
        // Packs the response into a Bundle under the key "Serializable" for delivery to a Handler.
        Message msg = new Message();

        // add the NetworkResponse data
        Bundle data = new Bundle();
        data.putSerializable("Serializable", res);
        msg.setData(data);

        return msg;
    }

}
