package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.ChatUserListADapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ChatUserListModel;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The list of the user's chats (no extras), opened from the contacts tab on the user's own
 * number. The chats come from the chat server's list (the same one the chats page reads); each
 * row shows the last stored message and the unread count (ChatUserListADapter).
 */
public class ChatUserListActivity extends BaseActivity {

    private ListView lvChatUsers;
    private TextView txtNoChats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_user_list_activity);
        lvChatUsers = (ListView) findViewById(R.id.lvChatUsers);
        txtNoChats = (TextView) findViewById(R.id.txtNoChats);
        final String mobile = AppPreferences.getInstance(this).getMobileNo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ChatUserListModel> list = loadChats(mobile);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lvChatUsers.setAdapter(new ChatUserListADapter(ChatUserListActivity.this, list));
                        txtNoChats.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    private ArrayList<ChatUserListModel> loadChats(String mobile) {
        try {
            URL url = new URL(System.getProperty("chat.api.url", "http://chat-server.example:3000") + "/api/get_chat_list");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            String form = "mobile=" + URLEncoder.encode(mobile, "UTF-8") + "&thin_app_id=26&module_type=CHAT";
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            if (reply.getInt("status") == 1) {
                ArrayList<ChatUserListModel> list = new Gson().fromJson(reply.getString("data"), new TypeToken<ArrayList<ChatUserListModel>>() {
                }.getType());
                return list;
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), ChatUserListActivity.this);
        }
        return new ArrayList<ChatUserListModel>();
    }
}
