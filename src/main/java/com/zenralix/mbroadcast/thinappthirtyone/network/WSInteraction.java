package com.zenralix.mbroadcast.thinappthirtyone.network;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;

/**
 * Sends one server command in the background and hands the answer to the listener on the main
 * thread. The command is posted as JSON to the base address followed by the command name.
 */
public class WSInteraction extends AsyncTask<Void, Void, NetworkResponse> {

    private String method;
    private String jsonData;
    private String cmd;
    private Class<?> parseClass;
    private WSEventListener listener;

    /**
     * A new task is made on each call, since an AsyncTask can be executed only once.
     */
    public static WSInteraction getInstance(String method, String jsonData, String cmd, Class<?> parseClass, WSEventListener listener) {
        WSInteraction interaction = new WSInteraction();
        interaction.method = method;
        interaction.jsonData = jsonData;
        interaction.cmd = cmd;
        interaction.parseClass = parseClass;
        interaction.listener = listener;
        return interaction;
    }

    /**
     * Blocking form: posts the command and returns the answer, never null. The reply's data is
     * parsed into parseClass when one is given, whatever the status.
     */
    public static NetworkResponse sendApiRequest(String method, String jsonData, String cmd, Class<?> parseClass) {
        NetworkResponse resp = NetworkMgr.httpPost(NetworkMgr.getBaseUrl() + cmd, jsonData);
        resp.action = cmd == null ? "" : cmd;
        String dataStr = resp.getJsonDataString();
        if (parseClass != null && dataStr != null) {
            try {
                resp.data = new Gson().fromJson(dataStr, parseClass);
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), null);
            }
        }
        return resp;
    }

    @Override
    protected NetworkResponse doInBackground(Void... voids) {
        return sendApiRequest(method, jsonData, cmd, parseClass);
    }

    @Override
    protected void onPostExecute(NetworkResponse response) {
        super.onPostExecute(response);
        listener.onWSResultEvent(response);
    }
}
