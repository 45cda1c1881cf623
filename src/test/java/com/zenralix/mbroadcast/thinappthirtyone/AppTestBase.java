package com.zenralix.mbroadcast.thinappthirtyone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import io.socket.client.Manager;
import io.socket.client.Socket;

import server.ApiServer;
import server.ChatServer;
import server.S3Server;

import static org.junit.Assert.assertTrue;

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
    public void clearServer() throws InterruptedException {
        // Requests a test leaves running answer within it, so that no reply lands in the next test.
        for (int round = 0; round < 5; round++) {
            CountDownLatch sent = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
            assertTrue(sent.await(20, TimeUnit.SECONDS));
            if (ShadowLooper.shadowMainLooper().isIdle()) {
                break;
            }
            ShadowLooper.idleMainLooper();
        }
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
     * Closes the app's chat connection and opens it again, then waits for the new connection's
     * join. The client drops a reconnect made while its last connection is still closing, so the
     * connection is let open and then closed first.
     */
    protected static void rejoinChat() throws InterruptedException {
        Socket socket = AppGlobals.getInstance().getSocket();
        assertTrue(waitFor(socket::connected));
        AtomicBoolean closed = new AtomicBoolean();
        socket.io().once(Manager.EVENT_CLOSE, args -> closed.set(true));
        socket.disconnect();
        assertTrue(waitFor(closed::get));
        int joins = chat.received("join").size();
        socket.connect();
        assertTrue(waitFor(() -> chat.received("join").size() > joins));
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
