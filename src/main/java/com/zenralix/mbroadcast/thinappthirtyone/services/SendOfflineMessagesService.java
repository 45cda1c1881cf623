/*
 * addOfflineMessages(Context) sets the shared static Firebase root reference and queues an intent
 * whose ACTION extra is ADD_CHANNEL. onHandleIntent, on the IntentService worker thread, sends
 * that value to the private overload, which reads undelivered LOCAL records from the
 * OfflineMessages store while AppGlobals.isOnline is set. Each record's stored JSON is turned back
 * into a ChatModel and pushed under its chat reference. When Firebase reports success, the
 * callback marks the local record TRUE/SERVER, rewrites its stored JSON, writes the updated model
 * to the pushed node and emits it on the socket. mFirebaseDatabaseReference is assigned only by
 * the static starter, so handling depends on that call having happened first.
 */
package com.zenralix.mbroadcast.thinappthirtyone.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.database.OfflineMessages;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Channel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.OfflineMessageModel;
import com.zenralix.mbroadcast.thinappthirtyone.firebasechat.firebaseandroid.model.ChatModel;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Worker that pushes chat messages stored locally as undelivered to Firebase and the chat server,
 * one intent at a time on a background thread.
 */
public class SendOfflineMessagesService extends IntentService  {

    public static final String ACTION = "action";

    /**
     * onHandleIntent acts only on ADD_CHANNEL; any other value, including this one, does nothing.
     */
    public static final int GET_CHANNEL_SUBSCRIBERS = 4;
    public static final int ADD_CHANNEL = 1;


    private int action;
    /**
     * Static and shared by every intent; it is set on the caller's thread and later read on the
     * worker thread.
     */
    public static  DatabaseReference mFirebaseDatabaseReference;


    public Context context;


    public SendOfflineMessagesService() {

        super(ChannelService.class.getSimpleName());

    }

    /*
     * add offline messages .
     * send to server if network connection is availbale
     */
    public static void addOfflineMessages(Context context) {
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        Intent intent = new Intent(context, SendOfflineMessagesService.class);
        intent.putExtra(ACTION, ADD_CHANNEL);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // getInt returns 0 when the key is absent, which matches no action. A missing extras
            // bundle throws a NullPointerException, which the catch below only logs.
            action = (Integer) intent.getExtras().getInt(ACTION);


            if (action == ADD_CHANNEL) {
                addOfflineMessages(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * send pending offline messages
     */
    private void addOfflineMessages(Intent intent) {
        try {
            send_offline_message_to_firebase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * get failed chat send records from sqlite database and push them to firebase
     */
    private void send_offline_message_to_firebase() {
        // When offline, nothing is read or changed, so the records stay LOCAL and a later call
        // picks them up again.
        if (AppGlobals.isOnline) {
            ArrayList<OfflineMessageModel> offline_array_list = new ArrayList<OfflineMessageModel>();
            // The store's result replaces the empty list created on the line above, so a null
            // result skips the loop entirely.
            offline_array_list = OfflineMessages.getInstance(getApplicationContext()).get_undelievered_message_list("", "LOCAL");
            if (offline_array_list != null) {
                for (final OfflineMessageModel offline_message : offline_array_list) {
                    final ChatModel model = (ChatModel) Util.getJsonToClassObject(offline_message.getMessage_string(), ChatModel.class);

                    // Records whose message text is empty are never pushed, and their status stays
                    // unchanged in the store.
                    if (Util.isNotEmptyString(model.getMessage())) {
                        // push() creates a new child key on each attempt, so resending a record
                        // that was already delivered produces a second node.
                        mFirebaseDatabaseReference.child(offline_message.getChat_reference()).push().setValue(model, new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                if (databaseError == null) {
                                    // The model is changed before it is serialised, so the JSON
                                    // stored locally and the JSON emitted on the socket both carry
                                    // the SERVER/TRUE status.
                                    model.setMessage_status("SERVER");
                                    model.setMsg_from_status("TRUE");
                                    JSONObject message_string_json = Util.getClassObjectToJson(model);
                                    String message_string = message_string_json.toString();
                                    // All three updates are keyed on the message's unique id,
                                    // which ties the Firebase result back to the local row.
                                    OfflineMessages.getInstance(getApplicationContext()).updatemsgfromStatus("TRUE", model.getUnique_msg_id());
                                    OfflineMessages.getInstance(getApplicationContext()).updatemsgStatus("SERVER", model.getUnique_msg_id());
                                    OfflineMessages.getInstance(getApplicationContext()).updateChatSendStatus(message_string, model.getUnique_msg_id());

                                    // databaseReference is the node just pushed; rewriting it
                                    // stores the model with its updated status fields.
                                    databaseReference.setValue(model);
                                    // The chat server passes it on to the receiver.
                                    AppGlobals.getInstance().getSocket().emit("send_message", message_string_json);

                                }

                            }
                        });

                    }

                }
            }

        }

    }

    private void updateChannelRecord(Channel channel) {

    }

    /*
     * create message to be sent to handler back
     */
    private Message createResponseMessage(NetworkResponse res) {
        // Wraps the response in a Bundle under the key "Serializable" for a Handler on the
        // receiving side.
        Message msg = new Message();

        // add the NetworkResponse data
        Bundle data = new Bundle();
        data.putSerializable("Serializable", res);
        msg.setData(data);

        return msg;
    }

}
