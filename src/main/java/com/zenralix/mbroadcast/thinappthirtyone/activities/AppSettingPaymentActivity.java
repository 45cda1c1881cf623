/*
 * Runs the checkout screen for one purchase described by intent extras: an SMS or storage
 * recharge, a renewal, a feature purchase, a wallet top-up, a post-visit chat fee, or a "PAY"
 * payment that the wallet balance can partly cover. For "PAY" it first fetches the wallet balance,
 * and the wallet checkbox recomputes the payable amount and the remaining balance. The pay button
 * starts the Instamojo checkout, and its listener saves a pending record in the "payment"
 * preferences before reporting the outcome to the server with the command that matches
 * recharge_for. Every server reply comes back through onWSResultEvent, which clears the pending
 * record on success and closes the screen for every action except the balance fetch.
 */
package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.AppFeatureModel;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_add_annual_payment;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_add_user_payment;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_buy_app_feature;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_recharge_sms;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_start_post_visit_chat;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_wallet_get_amount;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDadd_user_payment_to_wallet;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WSEventListener because each WSInteraction started here passes this activity as its
 * callback, so all replies meet in onWSResultEvent.
 */
public class AppSettingPaymentActivity extends BaseActivity implements WSEventListener {
    /**
     * Name of the preferences file that the gateway success listener fills with a pending record
     * and that onWSResultEvent blanks again.
     */
    public static final String PAYMENT = "payment";
    /**
     * amount is the price still to pay after any wallet deduction, old_amount is the price from
     * the intent, and total_price mirrors amount and is the value sent to the gateway.
     */
    float amount, old_amount, total_price;
    CardView llwallet;
    String recharge_for, remark, intentName, intentEmail;
    /**
     * Set on each pay click as old_balance minus balance, so it is 0 unless the wallet checkbox
     * has reduced balance.
     */
    float wallet_usage;
    InstapayListener listener;
    String from = "DEFAULT";
    int total_sms;
    String total_storage;
    /**
     * Live wallet balance after the checkbox deduction; old_balance keeps the value returned by
     * wallet_get_amount so unchecking can restore it.
     */
    float balance = 0;
    float old_balance;
    CheckBox radioWallet;
    TextView total_Amount,walletbalance;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting_payment);

        // The intent must carry "total_sms" and "price" as numeric strings and a non-null
        // "recharge_for", otherwise parsing or the equalsIgnoreCase calls below throw.
        total_sms = Integer.parseInt(getIntent().getStringExtra("total_sms"));
        total_storage = getIntent().getStringExtra("total_storage");
        amount = Float.parseFloat(getIntent().getStringExtra("price"));
        recharge_for = getIntent().getStringExtra("recharge_for");
        remark = getIntent().getStringExtra("remark");
        intentName = getIntent().getStringExtra("name");
        intentEmail = getIntent().getStringExtra("email");

        total_price = amount;
        old_amount = amount;
        if (getIntent().hasExtra("FROM")) {
            from = getIntent().getStringExtra("FROM");
        }
        CardView button = findViewById(R.id.btn_pay);
        total_Amount = findViewById(R.id.totalAmount);
        walletbalance = findViewById(R.id.walletbalance);
        llwallet = findViewById(R.id.llwallet);
        radioWallet = findViewById(R.id.radioWallet);

        // Only "PAY" fetches the balance; the wallet card stays hidden until the balance reply
        // shows it.
        if (recharge_for.equalsIgnoreCase("PAY")) {
            llwallet.setVisibility(View.GONE);
            wallet_get_amount();
        } else {
            llwallet.setVisibility(View.GONE);
        }

        total_Amount.setText(amount + "/-");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (recharge_for.equalsIgnoreCase("PAY")) {

                        // Example: balance 20 and price 25 with the checkbox on leave balance 5,
                        // so wallet_usage is 20 - 5 = 15.
                        wallet_usage = (old_balance - balance);
                        // A positive remainder goes through the gateway; a remainder of 0 with
                        // some wallet balance is recorded directly as a wallet payment without
                        // opening the gateway.
                        if (total_price > 0) {
                            callInstamojoPay(intentEmail, AppPreferences.getInstance(AppSettingPaymentActivity.this).getMobileNo(),
                                    "" + total_price, "TEST", intentName);

                        } else if (old_balance > 0 && total_price == 0) {
                            // "wallet" is passed as the transaction id; with amount 0,
                            // add_user_payment reports total_price equal to the wallet share, e.g.
                            // 0 + 40 = 40.
                            add_user_payment("SUCCESS", "wallet", String.valueOf(wallet_usage));
                        }
                    } else {
                        // Non-"PAY" purchases always charge the full total_price, using the stored
                        // user name as buyer.
                        callInstamojoPay("billing@payments.example", AppPreferences.getInstance(AppSettingPaymentActivity.this).getMobileNo(),
                                "" + total_price, "TEST", AppPreferences.getInstance(AppSettingPaymentActivity.this).getUserName());
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), AppSettingPaymentActivity.this);
                    e.printStackTrace();
                }

            }
        });


        radioWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    try {
                        float total_amount, temp;
                        // Each check starts again from old_amount, and unchecking first restores
                        // balance, so repeated toggling does not deduct twice.
                        total_amount = old_amount;
                        if (total_amount > balance) {
                            // a remainder below 10 is topped up to 10 and the surplus stays in the wallet
                            if (((total_amount) - balance) > 0 && ((total_amount) - balance) < 10) {

                                // Example: price 25, balance 20: remainder 5, so the payable
                                // becomes 10 - 5 + 5 = 10 and balance becomes 0 + (10 - 5) = 5.
                                temp = ((total_amount - balance));
                                balance = 0;

                                total_amount = 10 - temp;
                                total_amount += temp;
                                balance += (10 - temp);
                            } else {
                                // Remainder of 10 or more: e.g. price 100, balance 30 gives
                                // payable 70 and balance 0.
                                total_amount -= balance;
                                balance = 0;
                            }

                        } else if (total_amount <= balance) {
                            // Wallet covers everything: price 40, balance 50 leaves balance 10 and
                            // payable 0, which the pay button then handles without the gateway.
                            balance -= total_amount;
                            total_amount = 0;
                        }
                        total_Amount.setText("" + total_amount);
                        walletbalance.setText("" + balance);
                        amount = total_amount;
                        total_price = amount;

                    } catch (Exception e) {


                        AppGlobals.logger.error("" + Log.getStackTraceString(e), AppSettingPaymentActivity.this);
                        e.printStackTrace();
                    }
                } else {

                    // Unchecking puts back the intent price and the fetched balance.
                    total_Amount.setText("" + old_amount);
                    walletbalance.setText("" + old_balance);
                    amount = old_amount;
                    total_price = amount;
                    balance = old_balance;

                }
            }
        });

    }

    /**
     * Shows a progress dialog and asks the server for the wallet balance; the reply arrives as
     * action "wallet_get_amount" in onWSResultEvent.
     */
    public void wallet_get_amount() {
        Util.showProDialog(AppSettingPaymentActivity.this);
        Cmd cmd = new CMD_wallet_get_amount();
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Builds the gateway callback; callInstamojoPay calls this just before starting the payment,
     * so listener is always set when the gateway uses it.
     */
    private void initListener() {
        listener = new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                String pass = response;

                String transaction_id = "";
                // The transaction id is taken from the last colon-separated segment of the
                // response, as the text after its "="; a segment without "=" makes tidss[1] throw.
                String[] words = pass.split("\\:");

                transaction_id = words[words.length - 1];
                String[] tidss = transaction_id.split("=");
                transaction_id = tidss[1];
                String tid = transaction_id;
                // Persisted with commit before the server call, so a record marked pending = "yes"
                // survives if the report never completes; onWSResultEvent resets it on a
                // successful reply.
                SharedPreferences.Editor editor = getSharedPreferences(PAYMENT, MODE_PRIVATE).edit();
                editor.putString("pending", "yes");
                editor.putString("amount", String.valueOf(amount));
                editor.putString("recharge_for", recharge_for);
                editor.putString("transaction_id", tid);
                editor.putString("remark", remark);
                editor.putString("total_sms", String.valueOf(total_sms));
                editor.putString("total_storage", String.valueOf(total_storage));
                editor.putString("wallet_deduct", String.valueOf(wallet_usage));
                editor.commit();
                // The same recharge_for values as in callInstamojoPay pick the server command;
                // anything unmatched, such as "SMS" or "CLOUD", goes to recharge_sms.
                if (recharge_for.equalsIgnoreCase("RENEW")) {
                    add_annual_payment("SUCCESS", tid);
                } else if (recharge_for.equalsIgnoreCase("PAY")) {
                    add_user_payment("SUCCESS", tid, String.valueOf(wallet_usage));
                } else if (recharge_for.equalsIgnoreCase("feature")) {
                    buy_app_feature("SUCCESS", tid);
                } else if (recharge_for.equalsIgnoreCase("WALLET")) {
                    add_wallet("SUCCESS", tid);
                } else if (recharge_for.equalsIgnoreCase("postvisit")) {
                    start_post_visit_chat(tid);
                } else {
                    recharge_sms("SUCCESS", tid);

                }
                // The activity finishes right after the request is started, while its result still
                // arrives through onWSResultEvent.
                finish();
            }

            @Override
            public void onFailure(int code, String reason) {
                // Failures are reported with id "FAILED"; "postvisit" sends no report and only
                // shows the toast.
                if (recharge_for.equalsIgnoreCase("RENEW")) {
                    add_annual_payment("FAILURE", "FAILED");
                } else if (recharge_for.equalsIgnoreCase("PAY")) {
                    add_user_payment("FAILURE", "FAILED", "0");
                } else if (recharge_for.equalsIgnoreCase("feature")) {
                    buy_app_feature("FAILURE", "FAILED");
                } else if (recharge_for.equalsIgnoreCase("WALLET")) {
                    add_wallet("FAILURE", "FAILED");
                } else if (recharge_for.equalsIgnoreCase("postvisit")) {

                } else {
                    recharge_sms("FAILURE", "FAILED");
                }
                Toast.makeText(getApplicationContext(), "Payment Failure", Toast.LENGTH_SHORT).show();
                finish();
            }
        };
    }

    /**
     * Reports an SMS or storage recharge; amount is the already-reduced price.
     */
    public void recharge_sms(String transaction_status, String transaction_id) {
        Util.showProDialog(getApplicationContext());
        Cmd cmd = new CMD_recharge_sms();
        cmd.addData("total_price", amount);
        cmd.addData("transaction_status", transaction_status);

        // Only one quantity is sent as non-zero: total_sms for "SMS", total_storage for any other
        // value.
        if (recharge_for.equalsIgnoreCase("SMS")) {
            cmd.addData("total_sms", total_sms);
            cmd.addData("total_storage", 0);
        } else {
            cmd.addData("total_storage", total_storage);
            cmd.addData("total_sms", 0);
        }
        cmd.addData("support_admin_id", 0);
        cmd.addData("recharge_by", "APP_ADMIN");
        cmd.addData("recharge_for", recharge_for);
        cmd.addData("transaction_id", transaction_id);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }


    /**
     * Records a "PAY" payment; the wallet argument is the wallet share as a string and must parse
     * as a float.
     */
    public void add_user_payment(String transaction_status, String transaction_id, String wallet) {
        Util.showProDialog(getApplicationContext());
        Cmd cmd = new CMD_add_user_payment();
        AppGlobals.razerpaySmsBack = 4;
        cmd.addData("transaction_status", transaction_status);
        // The reported total adds the wallet share back to the charged amount, e.g. 10 charged
        // plus 15 from the wallet gives 25, the original price.
        float total = amount + Float.parseFloat(wallet);
        cmd.addData("total_price", total);
        cmd.addData("transaction_id", transaction_id);
        cmd.addData("remark", remark);
        cmd.addData("payment_type", "RAZORPAY");
        cmd.addData("wallet_deduct", wallet);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Reports a renewal payment with the charged amount.
     */
    public void add_annual_payment(String transaction_status, String transaction_id) {
        Util.showProDialog(getApplicationContext());
        Cmd cmd = new CMD_add_annual_payment();
        cmd.addData("total_price", amount);
        cmd.addData("payment_by", "APP_ADMIN");
        cmd.addData("transaction_id", transaction_id);
        cmd.addData("transaction_status", transaction_status);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * The appointment id is taken from the remark extra.
     */
    public void start_post_visit_chat(String tid) {
        Util.showProDialog(getApplicationContext());
        Cmd cmd = new CMD_start_post_visit_chat();
        cmd.addData("fees", amount);
        cmd.addData("appointment_id", remark);
        cmd.addData("transaction_id", tid);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }


    /**
     * Reports a feature purchase for the ids currently held in AppGlobals.
     */
    public void buy_app_feature(String status, String tid) {
        Util.showProDialog(getApplicationContext());
        ArrayList<AppFeatureModel> feature_id_list = new ArrayList<>();
        String feature_array = "";
        feature_id_list = AppGlobals.getFeature_id_list();
        // Ids are joined with a trailing comma, e.g. ids 3 and 7 give "3,7,"; an empty list gives
        // "".
        for (int i = 0; i < feature_id_list.size(); i++) {
            feature_array = feature_array + feature_id_list.get(i).getId() + ",";
        }
        // The id string is already built, so clearing the global list here does not change what is
        // sent.
        AppGlobals.feature_id_list.clear();

        Cmd cmd = new CMD_buy_app_feature();
        cmd.addData("price", amount);
        cmd.addData("remark", "");
        cmd.addData("transaction_id", tid);
        cmd.addData("feature_id", feature_array);
        cmd.addData("payment_status", status);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Reports a wallet top-up of the charged amount.
     */
    public void add_wallet(String status, String tid) {
        Util.showProDialog(getApplicationContext());
        Cmd cmd = new CMDadd_user_payment_to_wallet();
        cmd.addData("price", amount);
        cmd.addData("remark", "");
        cmd.addData("transaction_id", tid);
        cmd.addData("payment_status", status);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse result) {
        // Both progress dialog helpers are dismissed because the requests may have shown either
        // one.
        Util.dimissProDialog();
        Util.dimissProDialog1();
        // Any successful reply, including the balance fetch, blanks the pending record written by
        // the success listener.
        if (result.isSuccess()) {
            SharedPreferences.Editor editor = getSharedPreferences(PAYMENT, MODE_PRIVATE).edit();
            editor.putString("pending", "no");
            editor.putString("amount", "");
            editor.putString("recharge_for", "");
            editor.putString("transaction_id", "");
            editor.putString("remark", "");
            editor.putString("total_sms", "");
            editor.putString("total_storage", "");
            editor.putString("wallet_deduct", "");
            editor.commit();
        }
        // Actions are matched on the server's action name, which differs from the command class
        // names, e.g. "add_user_payment_to_wallet".
        if (result.action.equals("recharge_sms")) {
            Toast.makeText(this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        } else if (result.action.equals("add_annual_payment")) {
            Toast.makeText(this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        } else if (result.action.equals("start_post_visit_chat")) {
            Toast.makeText(this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        } else if (result.action.equals("add_user_payment_to_wallet")) {
            finish();
        } else if (result.action.equals("buy_app_feature")) {
            Toast.makeText(this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        } else if (result.action.equals("wallet_get_amount")) {
            try {
                // The balance is read from the "data" field as a string and parsed; a parse error
                // is caught and leaves the previous balance and hidden card.
                JSONObject response = new JSONObject(result.respStr);
                String wallet_balance = response.getString("data");
                balance = Float.parseFloat(wallet_balance);
                old_balance = balance;

                walletbalance.setText(balance + "");

                // The wallet card is shown only for a positive balance.
                if (balance > 0) {
                    llwallet.setVisibility(View.VISIBLE);
                } else {
                    llwallet.setVisibility(View.INVISIBLE);
                }
                AppGlobals.wallet_balance = wallet_balance;
            } catch (Exception e) {
            }
        } else {
            // Other actions, including the reply to add_user_payment, show the server message and
            // close the screen.
            Toast.makeText(this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Back asks for confirmation; only "Yes" finishes the activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to cancel payment ?");
        builder.setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                                finish();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The gateway charges the total_price field, not the amount argument, and the phone sent is
     * derived from stored preferences.
     */
    private void callInstamojoPay(String email, String phone, String amount, String environment, String buyerName) {

        // Stores a numeric code for the purchase kind in AppGlobals before the gateway opens: 1
        // SMS, 2 CLOUD, 3 RENEW, 5 feature, 8 WALLET, 7 postvisit, 4 otherwise.
        if (recharge_for.equalsIgnoreCase("SMS")) {
            AppGlobals.razerpaySmsBack = 1;
        } else if (recharge_for.equalsIgnoreCase("CLOUD")) {
            AppGlobals.razerpaySmsBack = 2;
        } else if (recharge_for.equalsIgnoreCase("RENEW")) {
            AppGlobals.razerpaySmsBack = 3;
        } else if (recharge_for.equalsIgnoreCase("feature")) {
            AppGlobals.razerpaySmsBack = 5;
        } else if (recharge_for.equalsIgnoreCase("WALLET")) {
            AppGlobals.razerpaySmsBack = 8;
        } else if (recharge_for.equalsIgnoreCase("postvisit")) {
            AppGlobals.razerpaySmsBack = 7;
        } else {
            AppGlobals.razerpaySmsBack = 4;
        }

        InstamojoPay instamojoPay = new InstamojoPay();
        // A new receiver is registered for the gateway's broadcast on every call.
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        registerReceiver(instamojoPay, filter);
        JSONObject pay = new JSONObject();
        String mob = AppPreferences.getInstance(this).getMobileNo();
        String prefix = "+91";
        // A 13-character number has "+91" removed, leaving 10 digits; any other length is replaced
        // by a fixed number.
        if (mob.length() == 13) {
            mob = mob.replace(prefix, "");
        } else {
            mob = "9999999999";
        }

        try {
            pay.put("email", email);
            pay.put("phone", mob);
            String user_id = AppPreferences.getInstance(AppSettingPaymentActivity.this).getUserId();
            // The purpose string joins a fixed tag for the purchase kind with the user id.
            if (recharge_for.equalsIgnoreCase("SMS")) {
                pay.put("purpose", "26XXXsmsbuyXXX" + user_id);
            } else if (recharge_for.equalsIgnoreCase("CLOUD")) {
                pay.put("purpose", "26XXXCloudXXX" + user_id);
            } else if (recharge_for.equalsIgnoreCase("RENEW")) {
                pay.put("purpose", "26XXXSubscriptionXXX" + user_id);
            } else if (recharge_for.equalsIgnoreCase("feature")) {
                pay.put("purpose", "26XXXFeatureXXX" + user_id);
            } else if (recharge_for.equalsIgnoreCase("WALLET")) {
                pay.put("purpose", "26XXXWalletXXX" + user_id);
            } else if (recharge_for.equalsIgnoreCase("postvisit")) {
                pay.put("purpose", "26XXXPostvisitXXX" + user_id);
            } else {
                // For "PAY" the purpose has fields separated by "*", so asterisks are stripped
                // from the remark to keep that separation intact.
                pay.put("purpose", "26*payDoc*" + user_id + "*" + remark.replace("*", ""));
            }
            // A JSONException leaves pay partly filled, and the gateway is still started with it.
            pay.put("amount", total_price);
            pay.put("name", buyerName);
            pay.put("env", "prod");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener must be built before start, since it is passed to the gateway here.
        initListener();
        instamojoPay.start(this, pay, listener);
    }
}
