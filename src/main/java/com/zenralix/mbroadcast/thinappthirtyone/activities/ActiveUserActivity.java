/*
 * Lists the devices logged in to the account and lets the user log one out after confirming an
 * OTP. On creation it requests the list using this device's ANDROID_ID. The reply is turned into
 * ActiveUser rows bound through ActiveUserAdapter, which receives this activity so it can call
 * send_login_verification_otp and logout_from_device. All three requests share onWSResultEvent,
 * which branches on rslt.action. The OTP and logout branches use activeUserAdapter, so the list
 * must have loaded before those replies arrive.
 */
package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.ActiveUserAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ActiveUser;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_get_login_device_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_logout_from_device;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_send_login_verification_otp;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveUserActivity extends BaseActivity implements WSEventListener {
    ImageView back;
    RecyclerView active_user_recycle;
    /**
     * Rebuilt from scratch on each successful list reply; stays null until the first one.
     */
    ArrayList<ActiveUser> activeUserArrayList;
    ActiveUserAdapter activeUserAdapter;
    /**
     * Row index stored by logout_from_device and read when the logout reply arrives. Starting a
     * second logout before the first reply overwrites it.
     */
    int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_user_layout);
        back = findViewById(R.id.back);
        active_user_recycle = findViewById(R.id.active_user_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        active_user_recycle.setLayoutManager(linearLayoutManager);
        get_login_device_list();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void get_login_device_list() {
        Util.showProDialog(this);
        // ANDROID_ID is sent as device_id to identify this device in the list request.
        String deviceId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Cmd cmd = new CMD_get_login_device_list();
        cmd.addData("device_id", deviceId);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this)
                .execute();
    }

    public void send_login_verification_otp(String login_stats_id) {
        Util.showProDialog(this);

        Cmd cmd = new CMD_send_login_verification_otp();
        cmd.addData("login_stats_id", login_stats_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this)
                .execute();
    }

    public void logout_from_device(String login_stats_id, String otp,int position) {
        Util.showProDialog(this);
        // Saved here because the reply carries no row index; the logout branch of onWSResultEvent
        // needs it to update the right row.
        this.position=position;

        Cmd cmd = new CMD_logout_from_device();
        cmd.addData("login_stats_id", login_stats_id);
        cmd.addData("otp", otp);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this)
                .execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse rslt) {
        // Dismissed once before branching, for every action including ones none of the branches
        // match.
        Util.dimissProDialog();
        if (rslt.action.equals("get_login_device_list")) {
            try {
                JSONObject response = new JSONObject(rslt.respStr);
                // status arrives as a string and is parsed. "1" takes the success path and any
                // other number shows the server message. A non-numeric value throws, is caught
                // below, and shows nothing.
                int status = Integer.parseInt(response.getString("status"));
                String message = response.getString("message");
                if (status == 1) {
                    JSONArray userListArray = response.getJSONObject("data").getJSONArray("list");

                    activeUserArrayList = new ArrayList<>();
                    // optString returns "" for missing keys, so incomplete entries still produce
                    // rows. Note the mapping: device_id goes to the user id, email to the name,
                    // and modal_name to the model.
                    for (int i = 0; i < userListArray.length(); i++) {

                        JSONObject jsonObject = userListArray.getJSONObject(i);
                        ActiveUser activeUser = new ActiveUser();
                        activeUser.setLogin_stats_id(jsonObject.optString("login_stats_id"));
                        activeUser.setActive_user_id(jsonObject.optString("device_id"));
                        activeUser.setActive_user_name(jsonObject.optString("email"));
                        activeUser.setActive_user_mobile(jsonObject.optString("mobile"));
                        activeUser.setMobile_brand(jsonObject.optString("brand_name"));
                        activeUser.setMobile_emei(jsonObject.optString("imei"));
                        activeUser.setMobile_model(jsonObject.optString("modal_name"));
                        activeUser.setIs_active(jsonObject.optString("status"));
                        activeUser.setLogin_datetime(jsonObject.optString("login_datetime"));
                        activeUserArrayList.add(activeUser);
                    }
                    // Passing this lets the adapter start the OTP and logout requests on this
                    // activity.
                    activeUserAdapter = new ActiveUserAdapter(getApplicationContext(), activeUserArrayList,this);
                    active_user_recycle.setAdapter(activeUserAdapter);
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (rslt.action.equals("send_login_verification_otp")) {
            try {
                JSONObject response = new JSONObject(rslt.respStr);
                int status = Integer.parseInt(response.getString("status"));
                String message = response.getString("message");
                if (status == 1) {
                    // Reaching this line requires the adapter created by an earlier list reply.
                    activeUserAdapter.generateOTP();
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (rslt.action.equals("logout_from_device")) {
            try {
                JSONObject response = new JSONObject(rslt.respStr);
                int status = Integer.parseInt(response.getString("status"));
                String message = response.getString("message");
                if (status == 1) {
                    // Updates the stored row in place and refreshes only that item instead of
                    // reloading the list; the dialog is held by the adapter.
                    activeUserAdapter.dialog.dismiss();
                    activeUserAdapter.feedItemList.get(position).setIs_active("INACTIVE");
                    activeUserAdapter.notifyItemChanged(position);
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
