/*
 * Lists the user's chat conversations in a RecyclerView and keeps them current from socket events.
 * Each time onResume finds the global tab counter at 1, it resets the counter to 0 and sends a
 * background HTTP POST. The JSON reply is parsed with Gson into ChatUserListModel objects and
 * handed to setlist, which makes that list staffArraylist and wraps it in the adapter. Four socket
 * listeners are registered in onCreate and removed in onDestroy. They change the matching entries
 * of staffArraylist (read flag, online status, typing text, latest message) and notify the
 * adapter. search shows a filtered copy through a separate adapter.
 */
package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.regions.RegionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.FragmentMemberListAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ChatUserListModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.MessageSubList;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMembers extends Fragment {

    EditText edtsearch;
    ImageView search_doctor;
    View view;
    private RecyclerView lvChatList;
    private TextView txtNoCollaborator;
    private FragmentMemberListAdapter adapter;
    /**
     * setlist replaces this with the parsed list itself rather than a copy. The adapter field
     * wraps this same object, so the indices used by the socket handlers match adapter positions.
     */
    private ArrayList<ChatUserListModel> staffArraylist = new ArrayList<ChatUserListModel>();
    private ArrayList<ChatUserListModel> searchList = new ArrayList<ChatUserListModel>();
    private Handler mHandler = new Handler();
    /**
     * The socket is shared through the application object. _to keeps the mobile number from the
     * most recent online_status event.
     */
    Socket msocket;
    String _to;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentmembers, null, false);
        lvChatList = (RecyclerView) view.findViewById(R.id.lvCollaborator);
        txtNoCollaborator = (TextView) view.findViewById(R.id.txtNoCollaborator);
        RegionUtils.init();
        // Created once here and attached to the RecyclerView in setlist.
        drmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        txtNoCollaborator = (TextView) view.findViewById(R.id.txtNoCollaborator);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, while getActivity is non-null. onDestroy passes the
        // same listener instances to off, so only these handlers are removed from the shared
        // socket.
        msocket = ((AppGlobals) getActivity().getApplication()).getSocket();
        msocket.on("online_status", online_status);
        msocket.on("typing", Typing);
        msocket.on("message_received", message_received);
        msocket.on("read_chat", read_chat);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        msocket.off("online_status", online_status);
        msocket.off("typing", Typing);
        msocket.off("message_received", message_received);
        msocket.off("read_chat", read_chat);

    }

    LinearLayoutManager drmanager;
    /**
     * Handles a read receipt by chat id. It marks a chat read only when the logged-in user's
     * mobile is its from_mobile, so only chats whose last message the user sent change.
     */
    private Emitter.Listener read_chat = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            // Socket events can arrive after the fragment is detached; without an Activity there
            // is no UI thread to post to, so the event is dropped.
            if (getActivity() == null) {
                return;
            }
            // The list and adapter are changed on the UI thread, where RecyclerView requires
            // adapter notifications.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    String chat_id = "";
                    try {
                        // If chat_id is missing, the error is logged and matching continues with
                        // an empty id.
                        chat_id = data.getString("chat_id");
                    } catch (JSONException e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }

                    for (int i = 0; i < staffArraylist.size(); i++) {
                        if (chat_id.equalsIgnoreCase(staffArraylist.get(i).get_id()) && AppPreferences.getInstance(getActivity()).getMobileNo().equalsIgnoreCase(staffArraylist.get(i).getFrom_mobile())) {
                            staffArraylist.get(i).setIs_read("YES");
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            });
        }
    };
    /**
     * Copies the event's online_status onto every entry whose mobile matches the event's mobile,
     * ignoring case, and refreshes each of those rows.
     */
    private Emitter.Listener online_status = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    String _online_status;
                    try {
                        _to = data.getString("mobile");
                        for (int i = 0; i < staffArraylist.size(); i++) {
                            if (_to.equalsIgnoreCase(staffArraylist.get(i).getMobile())) {
                                _online_status = data.getString("online_status");
                                staffArraylist.get(i).setOnline_status(_online_status);
                                adapter.notifyItemChanged(i);
                            }
                        }
                    } catch (JSONException e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * Updates the conversation named by the event and moves it to the top. The chat id is read
     * through a Gson-parsed MessageSubList, while is_read, message and date are read straight from
     * the JSON. For example, with the list [A, B, C] and a message for B, diff becomes [B], the
     * list becomes [A, C], and the rebuilt list is [B, A, C].
     */
    private Emitter.Listener message_received = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];

                    Gson gson = new Gson();
                    String objectAsString = data.toString();
                    MessageSubList list = gson.fromJson(objectAsString, MessageSubList.class);

                    // Updated chats are moved to the top of the list
                    ArrayList<ChatUserListModel> diff = new ArrayList<ChatUserListModel>();
                    for (int i = 0; i < staffArraylist.size(); i++) {
                        if (list.getChat_id().equalsIgnoreCase(staffArraylist.get(i).get_id())) {
                            try {
                                staffArraylist.get(i).setIs_read(data.getString("is_read"));
                                staffArraylist.get(i).setMessage(data.getString("message"));
                                staffArraylist.get(i).setMessage_date(data.getString("date"));
                            } catch (JSONException e) {
                                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                                e.printStackTrace();
                            }
                            diff.add(staffArraylist.get(i));
                            staffArraylist.remove(i);
                        }
                    }
                    // Nothing is rebuilt or notified when no conversation matched.
                    if (diff.size() > 0) {
                        // The merge is written back into the same list object the adapter holds. A
                        // full notifyDataSetChanged is used because positions shift.
                        diff.addAll(staffArraylist);
                        staffArraylist.clear();
                        staffArraylist.addAll(diff);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };
    /**
     * Stores the event's typing value on the conversation with the matching chat id and refreshes
     * that row. An empty chat id skips the scan.
     */
    private Emitter.Listener Typing = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String _chat_id;
                    JSONObject data = (JSONObject) args[0];
                    try {
                        _chat_id = data.getString("chat_id");
                        if (!_chat_id.equals("") && _chat_id != null) {
                            for (int i = 0; i < staffArraylist.size(); i++) {
                                if (_chat_id.equalsIgnoreCase(staffArraylist.get(i).get_id())) {
                                    staffArraylist.get(i).setTyping(data.getString("typing"));
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Same filter as the full list: case-insensitive substring on mobile first, then on name, with
     * the else-if keeping each entry at most once. An empty query leaves the current view
     * unchanged.
     */
    public void search(String s) {
        try {
            int textlength = s.length();
            if (textlength > 0) {
                searchList.clear();
                for (int i = 0; i < staffArraylist.size(); i++) {
                    if (staffArraylist.get(i).getMobile() != null && staffArraylist.get(i).getMobile().toString().toLowerCase().contains(s.toLowerCase().subSequence(0, textlength))) {
                        searchList.add(staffArraylist.get(i));
                    } else if (staffArraylist.get(i).getName() != null && staffArraylist.get(i).getName().toString().toLowerCase().contains(s.toLowerCase().subSequence(0, textlength))) {
                        searchList.add(staffArraylist.get(i));
                    }
                }
                setSearchChannellist(s);
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }

    private void setSearchChannellist(String s) {

        if (searchList.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            // This adapter is not stored in the adapter field, so socket handlers keep notifying
            // the full-list adapter.
            lvChatList.setAdapter(new FragmentMemberListAdapter(getActivity(), searchList));
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any progress dialog left open before deciding whether to fetch.
        Util.dimissProDialog();
        // Fetching only when the global counter is 1, and then resetting it, stops later resumes
        // from refetching until something sets it to 1 again. 26 is sent as thin_app_id.
        if (AppGlobals.firbasechattabcount == 1) {
            sendPostRequest(AppPreferences.getInstance(getActivity()).getMobileNo(), 26);
            AppGlobals.firbasechattabcount = 0;
        }
    }

    public void setlist(ArrayList<ChatUserListModel> myList) {
        staffArraylist = myList;
        // The layout manager is set each time the data arrives; an empty list shows the
        // placeholder text instead.
        lvChatList.setLayoutManager(drmanager);
        if (staffArraylist.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            adapter = new FragmentMemberListAdapter(getActivity(), staffArraylist);
            lvChatList.setAdapter(adapter);
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows a progress dialog, then runs the POST on an AsyncTask. The id travels as a string
     * parameter, so doInBackground reads the mobile from params[0] and the id from params[1].
     */
    public void sendPostRequest(String mobile, int thin_app_id) {
        Util.showProDialog(getActivity());
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                String paramMobile = params[0];
                String paramThinappid = params[1];

                HttpClient httpClient = new DefaultHttpClient();

                // The base address comes from the system property chat.api.url, falling back to
                // the built-in default when the property is unset.
                HttpPost httpPost = new HttpPost(System.getProperty("chat.api.url", "http://chat-server.example:3000") + "/api/get_chat_list");

                BasicNameValuePair MobileBasicNameValuePair = new BasicNameValuePair("mobile", paramMobile);
                BasicNameValuePair ThinappidnameValuePair = new BasicNameValuePair("thin_app_id", paramThinappid);
                // The body is form-encoded with mobile, thin_app_id and module_type set to CHAT.
                BasicNameValuePair moduletypenameValuePair = new BasicNameValuePair("module_type", "CHAT");

                List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

                nameValuePairList.add(MobileBasicNameValuePair);
                nameValuePairList.add(ThinappidnameValuePair);
                nameValuePairList.add(moduletypenameValuePair);

                try {
                    UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);

                    httpPost.setEntity(urlEncodedFormEntity);

                    BufferedReader bufferedReader = null;
                    try {
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        InputStream inputStream = httpResponse.getEntity().getContent();
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                        bufferedReader = new BufferedReader(inputStreamReader);

                        StringBuilder stringBuilder = new StringBuilder();

                        String bufferedStrChunk = null;

                        // readLine drops line breaks, so a multi-line body is joined into one
                        // string, which JSON parsing still accepts.
                        while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                            stringBuilder.append(bufferedStrChunk);
                        }

                        return stringBuilder.toString();

                    } catch (ClientProtocolException cpe) {
                        Util.dimissProDialog();
                        AppGlobals.logger.error(Log.getStackTraceString(cpe), getActivity());
                        System.out.println("First Exception caz of HttpResponese :" + cpe);
                        cpe.printStackTrace();
                    } catch (IOException ioe) {
                        Util.dimissProDialog();
                        AppGlobals.logger.error(Log.getStackTraceString(ioe), getActivity());
                        System.out.println("Second Exception caz of HttpResponse :" + ioe);
                        ioe.printStackTrace();
                    } finally {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // A new client is made per request, so its connection manager is shut down
                        // in finally, whether reading succeeded or threw.
                        httpClient.getConnectionManager().shutdown();
                    }

                } catch (UnsupportedEncodingException uee) {
                    Util.dimissProDialog();
                    AppGlobals.logger.error(Log.getStackTraceString(uee), getActivity());
                    System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + uee);
                    uee.printStackTrace();
                }
                // Reached only after an exception; null tells onPostExecute there is nothing to
                // parse.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                JSONObject serverResp = null;
                Gson gson = new Gson();
                Util.dimissProDialog();
                // Runs on the UI thread. A null or empty result is ignored, only a status of 1
                // replaces the list, and other statuses leave the current list as it is.
                if (Util.isNotEmptyString(result)) {

                    try {
                        serverResp = new JSONObject(result);
                        if (serverResp.getInt("status") == 1) {
                            // The TypeToken gives Gson the element type that erasure would lose.
                            // Gson builds an ArrayList for a List target, which is why the
                            // assignment to ArrayList works.
                            ArrayList<ChatUserListModel> list = gson.fromJson(serverResp.getString("data"), new TypeToken<List<ChatUserListModel>>() {
                            }.getType());
                            setlist(list);
                        }
                    } catch (JSONException e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                }
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        // The id is turned into a string here because the task takes only String parameters.
        sendPostReqAsyncTask.execute(mobile, "" + thin_app_id);
    }
}
