package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.SignUpActivity;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDConstants;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDSignUp;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDVerifyOtp;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import org.json.JSONObject;

/**
 * Second sign-up step. On opening it sends the name and the full mobile number (dial code in
 * front) from FragSignUp with the signup command, which has the server text a one-time code to
 * that number. The code typed here goes back with verify_otp; when it matches, the user is saved
 * as signed in and verified, and the launcher starts again, so the splash routes the verified
 * user as it does at every start.
 */
public class FragVerifyCode extends Fragment implements View.OnClickListener, WSEventListener {

    private View view;
    private TextView txtOtpSentTo, btn_verify;
    private EditText et_otp;
    private String mobile, name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.verify_code_layout, container, false);
        txtOtpSentTo = (TextView) view.findViewById(R.id.txtOtpSentTo);
        et_otp = (EditText) view.findViewById(R.id.et_otp);
        btn_verify = (TextView) view.findViewById(R.id.btn_verify);
        btn_verify.setOnClickListener(this);
        try {
            mobile = (String) getArguments().getSerializable("Serializable");
            name = (String) getArguments().getSerializable("NAME");
            txtOtpSentTo.setText(getString(R.string.otp_sent_to, mobile));
            signUp();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
        return view;
    }

    /**
     * Asks the server to register the user and send the code.
     */
    private void signUp() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDSignUp();
        cmd.addData("mobile", mobile);
        cmd.addData("name", name);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, FragVerifyCode.this).execute();
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == btn_verify.getId()) {
                String otp = et_otp.getText().toString().trim();
                if (otp.length() == 0) {
                    et_otp.setError(getString(R.string.enter_otp));
                } else {
                    verifyOtp(otp);
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }

    private void verifyOtp(String otp) {
        Util.hideKeyBordOnStartup(getActivity());
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDVerifyOtp();
        cmd.addData("mobile", mobile);
        cmd.addData("otp", otp);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, FragVerifyCode.this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        try {
            if (!response.isSuccess()) {
                Util.showCenteredToast(getActivity(), response.getMessage());
            } else if (response.action.equals(CMDConstants.CMD_SIGNUP)) {
                Util.showCenteredToast(getActivity(), response.getMessage());
            } else if (response.action.equals("verify_otp")) {
                JSONObject data = new JSONObject(response.respStr).getJSONObject("data");
                AppPreferences preferences = AppPreferences.getInstance(getActivity());
                preferences.setUserId(data.getString("user_id"));
                preferences.setRoleId(data.getInt("role_id"));
                preferences.setMobileNo(mobile);
                preferences.setUserName(name);
                preferences.setVerified(true);

                Intent intent = new Intent(getActivity(), SignUpActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
        }
    }
}
