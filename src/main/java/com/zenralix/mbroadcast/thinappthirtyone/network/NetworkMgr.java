package com.zenralix.mbroadcast.thinappthirtyone.network;

import android.util.Log;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Posts JSON to the server and reads the reply. Blocking: call it off the main thread.
 */
public class NetworkMgr {

    /**
     * Setting that holds the server's base address; every command name is appended to it.
     */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    private static final String DEFAULT_BASE_URL = "https://service.example/doctor/services/";

    private static final int TIMEOUT_MS = 30000;

    /**
     * The base address, ending in "/", from the JVM property api.base.url.
     */
    public static String getBaseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base;
    }

    public static NetworkResponse httpPost(String url, String jsonBody) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] body = (jsonBody == null ? "" : jsonBody).getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String reply = in == null ? "" : readAll(in);
            NetworkResponse resp = NetworkResponse.fromBody(reply);
            if (code >= 400 && reply.length() == 0) {
                return NetworkResponse.failure(NetworkConstants.NET_RESP_FAILURE);
            }
            return resp;
        } catch (MalformedURLException e) {
            return NetworkResponse.failure(NetworkConstants.INVALID_URL);
        } catch (SocketTimeoutException e) {
            return NetworkResponse.failure(NetworkConstants.NET_REQ_TIMEOUT);
        } catch (FileNotFoundException e) {
            return NetworkResponse.failure(NetworkConstants.FILE_NOT_FOUND);
        } catch (OutOfMemoryError e) {
            return NetworkResponse.failure(NetworkConstants.OUT_OF_MEMORY_ERROR);
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), null);
            return NetworkResponse.failure(NetworkConstants.NET_EXCEPTION);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
