package com.zenralix.mbroadcast.thinappthirtyone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.ChatServer;
import server.S3Server;

/**
 * Runs the tests against the API, S3 and chat (socket.io) stand-ins, with the app's addresses pointed at them before
 * the first AppGlobals starts (its onCreate already sends a request). Each test begins with a
 * store that holds only the app.
 */
public abstract class AppTestBase {

    protected static ApiServer api;
    protected static S3Server s3;
    protected static ChatServer chat;

    @BeforeClass
    public static void startServer() throws Exception {
        api = ApiServer.startForApp();
        s3 = S3Server.startForApp();
        chat = ChatServer.startForApp();
        seedApp();
    }

    @After
    public void clearServer() {
        api.getStore().clear();
        chat.clear();
        seedApp();
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
        s3.stop();
        chat.stop();
    }

    private static void seedApp() {
        api.seed("apps", "{\"thin_app_id\":\"26\",\"app_status\":\"ACTIVE\",\"version_name\":\"1.0\"}");
    }

    /**
     * Lets background requests finish and their answers reach the main thread, until the
     * condition holds (or 20 s pass, for a slow machine).
     */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Signs a user in as FragVerifyCode does after a matching code.
     */
    protected static void signIn(String mobile, String name, int roleId) {
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setUserId("1");
        preferences.setRoleId(roleId);
        preferences.setMobileNo(mobile);
        preferences.setUserName(name);
        preferences.setVerified(true);
    }

    /**
     * Puts the phone on or off the network and tells the app, as Android does.
     */
    protected static void setOnline(boolean online) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).peekNextStartedActivity();
    }
}
