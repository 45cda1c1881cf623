package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.firebasechat.firebaseandroid.model.ChatModel;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import org.json.JSONObject;

import java.util.ArrayList;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * The one-to-one chat screen. Started with extras TO (the other side's number, "+91..."),
 * TO_USER (their name) and ID ("" or a name). Messages go to the chat server over the app's
 * socket (event send_message); messages of this conversation that arrive (message_received) are
 * added to the list. Each message sent or received is kept in the local table (OfflineMessages).
 */
public class MainactivityMongoChat extends BaseActivity {

    private String to;
    private String toUser;
    private ArrayList<String> messages = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private Socket socket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mongo_chat_activity);
        TextView txtChatUser = (TextView) findViewById(R.id.txtChatUser);
        TextView txtChatNumber = (TextView) findViewById(R.id.txtChatNumber);
        to = getIntent().getStringExtra("TO");
        toUser = getIntent().getStringExtra("TO_USER");
        txtChatUser.setText(toUser == null ? "" : toUser);
        txtChatNumber.setText(to);

        ListView lvMessages = (ListView) findViewById(R.id.lvMessages);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
        lvMessages.setAdapter(adapter);
        final EditText edtMessage = (EditText) findViewById(R.id.edtMessage);
        Button btnSend = (Button) findViewById(R.id.btnSend);
        socket = ((AppGlobals) getApplication()).getSocket();
        if (socket != null) {
            socket.on("message_received", messageReceived);
        }
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = edtMessage.getText().toString().trim();
                if (text.length() == 0 || socket == null) {
                    return;
                }
                try {
                    AppPreferences prefs = AppPreferences.getInstance(MainactivityMongoChat.this);
                    JSONObject data = new JSONObject();
                    data.put("from_mobile", prefs.getMobileNo());
                    data.put("from_username", prefs.getUserName());
                    data.put("to_mobile", to);
                    data.put("to_user_name", toUser == null ? "" : toUser);
                    data.put("thin_app_id", 26);
                    data.put("module_type", "CHAT");
                    data.put("message", text);
                    // Offline, the message waits in the local table as LOCAL for
                    // SendOfflineMessagesService, which sends it once the phone is online again.
                    boolean online = AppGlobals.isOnline;
                    if (online) {
                        socket.emit("send_message", data);
                    }
                    store(data, online ? "TRUE" : "FALSE", "NO", online ? "SERVER" : "LOCAL");
                    messages.add(getString(R.string.me_prefix) + text);
                    adapter.notifyDataSetChanged();
                    edtMessage.setText("");
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), MainactivityMongoChat.this);
                }
            }
        });
    }

    private Emitter.Listener messageReceived = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject data = (JSONObject) args[0];
                        if (to != null && to.equalsIgnoreCase(data.optString("from_mobile"))) {
                            messages.add(data.optString("message"));
                            adapter.notifyDataSetChanged();
                            store(data, "TRUE", "YES", "SERVER");
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), MainactivityMongoChat.this);
                    }
                }
            });
        }
    };

    /**
     * Keeps a message of this conversation in the local table, where the chat user list reads the
     * last one.
     */
    private void store(JSONObject data, String msgFromStatus, String msgToStatus, String messageStatus) {
        String chatRef = com.zenralix.mbroadcast.thinappthirtyone.firebasechat.firebaseandroid.util.Util.create_firebase_reference(
                AppPreferences.getInstance(this).getMobileNo(), to, 26);
        String uniqueMsgId = chatRef + "_" + System.nanoTime();
        ChatModel model = (ChatModel) Util.getJsonToClassObject(data.toString(), ChatModel.class);
        model.setUnique_msg_id(uniqueMsgId);
        Util.add_message_to_db(this, System.currentTimeMillis(), model, chatRef, uniqueMsgId, msgFromStatus, msgToStatus,
                messageStatus, "", "NO", "0", "0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (socket != null) {
            socket.off("message_received", messageReceived);
        }
    }
}
