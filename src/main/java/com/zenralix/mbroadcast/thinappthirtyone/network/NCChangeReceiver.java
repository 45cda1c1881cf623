/*
 * Reacts to connectivity changes by recording online state and, when the device is online,
 * resending SMS entries stored as JSON under STATE_LIST in the MyPrefs preferences. onReceive
 * loads the preferences into a field that getCompaniesList, setList and set all depend on, so
 * those return null or do nothing before the first online broadcast. A static flag lets only one
 * background resend run at a time. The send posts the list through WSInteraction, then rewrites
 * the stored list via mergeStoredList so entries saved during the send are kept.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Response_offline_list;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.SmsHolderModel;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDivr_response;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.services.SendOfflineMessagesService;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NCChangeReceiver extends BroadcastReceiver {

    SharedPreferences sharedpreferences;

    // Set while a resend of the stored SMS entries is running, shared by all receiver instances.
    private static final AtomicBoolean RESENDING = new AtomicBoolean(false);

    public NCChangeReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        String action = intent.getAction();
        // Only connectivity broadcasts are handled; any other action is ignored.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (Util.isDeviceOnline(context)) {
                AppGlobals.isOnline = true;
                SendOfflineMessagesService.addOfflineMessages(context);
                sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                // compareAndSet succeeds for just one caller, so a second broadcast arriving
                // mid-resend skips loading and sending the list.
                final boolean acquired = RESENDING.compareAndSet(false, true);
                final List<SmsHolderModel> list = acquired ? getCompaniesList("STATE_LIST") : null;
                if (list != null) {
                    // Resend the stored offline SMS entries in the background
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                book_appopintment_via_sms("", "", context, list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                RESENDING.set(false);
                            }
                        }
                    }).start();


                } else if (acquired) {
                    // The flag must be cleared when it was taken but there is nothing to send, or
                    // later broadcasts would never resend.
                    RESENDING.set(false);
                }
                // INTERNET_BACK_ONLINE is broadcast on every online event, whether or not a resend
                // started.
                context.sendBroadcast(new Intent("INTERNET_BACK_ONLINE"));
            } else {
                AppGlobals.isOnline = false;
            }
        }
    }

    /**
     * Returns null when the preferences field is not yet set or the key is absent, since Gson
     * parses a null string to null.
     */
    public List<SmsHolderModel> getCompaniesList(String key) {

        if (sharedpreferences != null) {

            Gson gson = new Gson();
            String json = sharedpreferences.getString(key, null);
            Type type = new TypeToken<List<SmsHolderModel>>() {
            }.getType();
            List<SmsHolderModel> companiesList = gson.fromJson(json, type);
            return companiesList;

        }
        return null;

    }

    /**
     * message and sender_last8 come in empty from onReceive; the whole list travels as
     * pretty-printed JSON in sms_arr.
     */
    private void book_appopintment_via_sms(String message, String sender_last8, Context context, List<SmsHolderModel> list) {

        String sms_arr = new GsonBuilder().setPrettyPrinting().create().toJson(list);
        Cmd cmd = new CMDivr_response();
        cmd.addData("to", AppPreferences.getInstance(context).getMobileNo());
        cmd.addData("from", sender_last8);
        cmd.addData("input", message);
        cmd.addData("sms_arr", sms_arr);

        NetworkResponse resp = WSInteraction.sendApiRequest("post", cmd.getJsonData(),
                cmd.getCmd(), Response_offline_list.class);

        // On success the server's not_added entries are kept for a later retry; if it reports
        // none, the sent entries are simply removed.
        if (resp.isSuccess()) {

            List<SmsHolderModel> not_added_list = new ArrayList<>();
            Response_offline_list response_offline_list = (Response_offline_list) resp.data;
            if (response_offline_list.getNot_added() != null) {
                for (SmsHolderModel smsHolderModel : response_offline_list.getNot_added()) {
                    not_added_list.add(smsHolderModel);
                }
                setList("STATE_LIST", mergeStoredList(list, not_added_list));
            } else {
                setList("STATE_LIST", mergeStoredList(list, null));
            }

        } else {
            // On failure with no parsed data the stored list is left untouched, so every entry is
            // retried on the next online event.
            List<SmsHolderModel> not_added_list = new ArrayList<>();
            Response_offline_list response_offline_list = (Response_offline_list) resp.data;
            if (response_offline_list != null) {

                if (response_offline_list.getNot_added() != null) {
                    for (SmsHolderModel smsHolderModel : response_offline_list.getNot_added()) {
                        not_added_list.add(smsHolderModel);
                    }
                    setList("STATE_LIST", mergeStoredList(list, not_added_list));
                } else {
                    setList("STATE_LIST", mergeStoredList(list, null));
                }
            }
        }
    }

    // Drops the sent entries from the currently stored list, keeps entries stored meanwhile, and
    // adds the ones not added; returns null when nothing remains and no not-added list came.
    private List<SmsHolderModel> mergeStoredList(List<SmsHolderModel> sent, List<SmsHolderModel> notAdded) {
        Gson gson = new Gson();
        List<String> sentJson = new ArrayList<>();
        for (SmsHolderModel model : sent) {
            sentJson.add(gson.toJson(model));
        }
        List<SmsHolderModel> result = new ArrayList<>();
        List<SmsHolderModel> current = getCompaniesList("STATE_LIST");
        if (current != null) {
            for (SmsHolderModel model : current) {
                // Entries match by their Gson JSON, and remove drops one copy per sent entry:
                // sending [A, B] while storage holds [A, B, C] and the server returns not-added
                // [B] gives [C, B].
                if (!sentJson.remove(gson.toJson(model))) {
                    result.add(model);
                }
            }
        }
        if (notAdded != null) {
            result.addAll(notAdded);
        }
        // A null return is stored as the JSON text null, which getCompaniesList reads back as
        // null, so no resend starts until new entries are saved.
        return result.isEmpty() && notAdded == null ? null : result;
    }

    public <T> void setList(String key, List<T> list) {

        Gson gson = new Gson();
        String json = gson.toJson(list);

        set(key, json);
    }

    public void set(String key, String value) {

        if (sharedpreferences != null) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(key, value);
            // commit writes synchronously on the calling thread, here the resend thread, before
            // the flag is released.
            editor.commit();
        }
    }

}
