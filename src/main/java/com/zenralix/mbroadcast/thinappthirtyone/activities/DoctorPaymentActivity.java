package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDadd_user_payment_to_wallet;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import org.json.JSONException;
import org.json.JSONObject;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

/**
 * Refills the wallet through the payment gateway. Extra FROM names the screen that sent the user
 * here ("TELEMEDICINE"); it goes with the payment as its remark. A paid amount is reported with
 * add_user_payment_to_wallet, and the screen closes so the caller reloads the balance.
 */
public class DoctorPaymentActivity extends AppCompatActivity implements WSEventListener {

    EditText edtamount, edtname, edtemail;
    String from = "";

    public static boolean isValidEmail(String target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target.trim()).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_payment_activity);
        if (getIntent().hasExtra("FROM")) {
            from = getIntent().getStringExtra("FROM");
        }
        edtamount = findViewById(R.id.edtamount);
        edtname = findViewById(R.id.edtname);
        edtemail = findViewById(R.id.edtemail);
        edtname.setText(AppPreferences.getInstance(this).getUserName());
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btnpay = findViewById(R.id.btnpay);
        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int amount = 0;
                try {
                    amount = Integer.parseInt(edtamount.getText().toString().trim());
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount <= 0) {
                    Util.showSnackBar(v, getString(R.string.enter_amount));
                } else if (!Util.isNotEmptyString(edtname.getText().toString())) {
                    Util.showSnackBar(v, "Enter valid name");
                } else if (!isValidEmail(edtemail.getText().toString())) {
                    Util.showSnackBar(v, "Enter valid email");
                } else {
                    callInstamojoPay(edtemail.getText().toString().trim(), amount, edtname.getText().toString());
                }
            }
        });
    }

    private void callInstamojoPay(String buyerMail, final int amount, String buyerName) {
        InstamojoPay instamojoPay = new InstamojoPay();
        registerReceiver(instamojoPay, new IntentFilter("ai.devsupport.instamojo"));
        JSONObject pay = new JSONObject();
        try {
            pay.put("email", buyerMail);
            pay.put("phone", AppPreferences.getInstance(this).getMobileNo());
            pay.put("purpose", "26XXXwalletXXX" + from);
            pay.put("amount", amount);
            pay.put("name", buyerName);
            pay.put("env", "prod");
        } catch (JSONException e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
        }
        instamojoPay.start(this, pay, new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                // response: status=...:orderId=...:txnId=...:paymentId=...
                String transaction_id = response.split(":")[2].split("=")[1];
                add_user_payment_to_wallet(amount, transaction_id);
            }

            @Override
            public void onFailure(int code, String reason) {
                Toast.makeText(DoctorPaymentActivity.this, getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void add_user_payment_to_wallet(int amount, String transaction_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMDadd_user_payment_to_wallet();
        cmd.addData("price", amount);
        cmd.addData("remark", from);
        cmd.addData("transaction_id", transaction_id);
        cmd.addData("payment_status", "SUCCESS");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.isSuccess()) {
            Toast.makeText(this, getString(R.string.wallet_refilled), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
