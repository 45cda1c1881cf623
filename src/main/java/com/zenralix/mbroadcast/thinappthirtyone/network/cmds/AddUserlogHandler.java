/*
 * Posts an add_user_log request carrying the device's ANDROID_ID in the background and delivers
 * the outcome to a listener on the main thread. getInstance sets the context and listener;
 * execute() runs doInBackground, which sends the command's JSON to the base URL plus the command
 * name and parses any JSON reply into a UserDetail; onPostExecute then passes the response on.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.UserDetail;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkMgr;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

public class AddUserlogHandler extends AsyncTask<Void, Void, NetworkResponse> {

    private Context context;
    private GoogleCloudMessaging gcm;
    private String nName, mNumber;
    private WSEventListener appVersionListener;

    public static AddUserlogHandler getInstance(Context context,
                                                WSEventListener appVersionListener) {
        AddUserlogHandler getcall = new AddUserlogHandler();
        getcall.appVersionListener = appVersionListener;
        getcall.context = context;
        return getcall;
    }

    @Override
    protected NetworkResponse doInBackground(Void... arg0) {

        NetworkResponse response = null;
        try {
            //---get the package info---
            PackageInfo pi = null;
            try {
                pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String versionName =  pi .versionName;

            Cmd cmd = new AddUserLog();
            cmd.addData("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            // The URL is the base URL with "add_user_log" appended; the body holds the common
            // fields plus device_id.
            response = NetworkMgr.httpPost(NetworkMgr.getBaseUrl() + cmd.getCmd(), cmd.getJsonData());

            String jsonStr = response.getJsonDataString();
            // data is set only when the response has a JSON string; otherwise the response is
            // passed on with its data untouched.
            if (jsonStr != null) {
                response.data = Util.getJsonToClassObject(jsonStr, UserDetail.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception yields a fresh NetworkResponse, so the listener still gets a non-null
            // result.
            response = new NetworkResponse();
        }
        return response;
    }

    @Override
    protected void onPostExecute(NetworkResponse response) {
        super.onPostExecute(response);
        appVersionListener.onWSResultEvent(response);

    }
}
