/*
 * Collects payment for a quick appointment and can draw on the user's wallet first. onCreate reads
 * the price and appointment id from the launching intent, shows the cached wallet balance and asks
 * the server for a fresh one. The wallet checkbox then splits the price into a wallet part and an
 * online part. The pay button either starts an Instamojo checkout for the online part or, when the
 * wallet covers everything, reports success directly. Each outcome is posted through
 * update_quik_appointment, and onWSResultEvent routes the server's replies for payment status,
 * cancellation and wallet balance.
 */
package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.Appointment.New_Quick_Appointment_Activity;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDUpdateAppointmentPaymentStatus;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_cancel_appointment;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_wallet_get_amount;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.rengwuxian.materialedittext.MaterialEditText;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Razorpay results arrive through the PaymentResultWithDataListener callbacks and server replies
 * through onWSResultEvent; the Instamojo callbacks are held separately in the listener field.
 */
public class Quick_Payment_Activity extends BaseActivity implements PaymentResultWithDataListener, WSEventListener {
    MaterialEditText editextname;
    MaterialEditText editextemail;
    InstapayListener listener;
    /**
     * Amount still payable online as shown on screen; the wallet checkbox lowers it from
     * old_amount.
     */
    float amount;
    TextView walletbalance;
    RelativeLayout llwallet;
    CheckBox radioWallet;
    ScrollView scroll;
    /**
     * Price from the intent, kept unchanged so that unchecking the wallet can restore it.
     */
    float old_amount;
    /**
     * Wallet balance before any deduction; it is reset whenever a fresh balance arrives from the
     * server.
     */
    float old_balance;
    /**
     * Wallet balance left after the current deduction, as shown in walletbalance.
     */
    float balance = 0;
    /**
     * Wallet amount used, computed on each pay click as old_balance minus balance.
     */
    float wallet_usage;
    String appointment_id;
    /**
     * Amount actually charged online; the pay button branches on whether it is above zero.
     */
    float total_price;
    String patient_list;
    String appointment_user_role;
    TextView total_Amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.apyment_activity);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The role later decides whether the screen just closes or opens an appointment screen; a
        // missing key yields null.
        appointment_user_role = prefs.getString("appointment_user_role", null);

        Intent intent = getIntent();
        appointment_id = intent.getStringExtra("appointment_id");
        patient_list = intent.getStringExtra("patient_list");
        String upay = intent.getStringExtra("price");
        // The price extra must be present and numeric, or parseFloat throws and onCreate fails.
        amount = Float.parseFloat(upay);
        old_amount = amount;
        total_price = amount;
        editextname = (MaterialEditText) findViewById(R.id.name);
        editextemail = (MaterialEditText) findViewById(R.id.email);
        Button btnPay = (Button) findViewById(R.id.btn_pay);
        total_Amount = (TextView) findViewById(R.id.totalAmount);
        walletbalance = (TextView) findViewById(R.id.walletbalance);
        llwallet = (RelativeLayout) this.findViewById(R.id.llwallet);
        radioWallet = (CheckBox) this.findViewById(R.id.radioWallet);
        scroll = (ScrollView) findViewById(R.id.scroll);
        total_Amount.setText(String.valueOf(amount) + "/-");

        // The wallet request is asynchronous, so the lines below use the cached global balance;
        // onWSResultEvent later overwrites balance and old_balance with the server value.
        wallet_get_amount();
        balance = Float.parseFloat(AppGlobals.wallet_balance);

        // INVISIBLE hides the wallet row when there is nothing to spend but keeps its space in the
        // layout.
        if (balance > 0) {
            llwallet.setVisibility(View.VISIBLE);
        } else {
            llwallet.setVisibility(View.INVISIBLE);
        }
        old_balance = balance;

        walletbalance.setText("" + balance);
        radioWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {


                    // When the wallet is smaller than the price, the wallet is drained, unless
                    // that would leave less than 10 to pay online.
                    if (old_amount > balance) {
                        // keep at least 10 payable online; the rest stays in the wallet
                        if ((old_amount - balance) > 0 && (old_amount - balance) < 10) {
                            // Example: price 105 and balance 100 leave a shortfall of 5, so
                            // minimumwallet is 5, amount becomes 10 and 5 stays in the wallet,
                            // using 95 of it.
                            float minimumwallet = 10 - (old_amount - balance);
                            Float currentamount = old_amount - balance;

                            amount = currentamount + minimumwallet;
                            balance = 0;
                            balance = balance + minimumwallet;

                            total_Amount.setText("" + amount);
                            walletbalance.setText("" + balance);
                        } else {
                            // Example: price 150 and balance 100 give amount 50 and an empty
                            // wallet.
                            amount = old_amount - balance;
                            balance = 0;

                            total_Amount.setText("" + amount);
                            walletbalance.setText("" + balance);
                        }

                    } else if (old_amount <= balance) {
                        // The wallet covers the whole price: price 80 with balance 100 leaves 20
                        // in the wallet and nothing to pay online.
                        balance = balance - old_amount;
                        amount = 0;

                        total_Amount.setText("" + amount);
                        walletbalance.setText("" + balance);

                    }

                    // total_price, not amount, is what the pay button and the gateways use.
                    total_price = amount;


                } else {
                    // Unchecking restores both figures from the saved originals, so checking and
                    // unchecking repeatedly never compounds deductions.
                    amount = old_amount;
                    balance = old_balance;
                    total_Amount.setText("" + amount);

                    walletbalance.setText("" + balance);
                    total_price = amount;


                }
            }
        });


        btnPay.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                try {

                    // Computed here from the current split, so it reflects the checkbox state at
                    // the moment of paying; for example, old_balance 100 and balance 5 give 95.
                    wallet_usage = old_balance - balance;

                    if (total_price > 0) {
                        // When no email is typed, a single space is used, and that value is what
                        // isValidEmail checks.
                        String email = " ";
                        if (editextemail.getText().length() > 0) {
                            email = editextemail.getText().toString();
                        }
                        if (DoctorPaymentActivity.isValidEmail(email)) {

                            if (editextname.getText().length() > 0) {
                                // callInstamojoPay builds its request from total_price and the
                                // stored mobile number rather than from these arguments.
                                callInstamojoPay(email, AppPreferences.getInstance(Quick_Payment_Activity.this).getMobileNo(), "" + total_price, "TEST", editextname.getText().toString());

                            } else {
                                Util.showSnackBar(v, "Enter valid name");
                            }
                        } else {
                            Util.showSnackBar(v, "Enter valid email");
                        }

                    }


                    //wallet
                    else if ((old_balance > 0 && total_price == 0)) {


                        // Wallet-only payment: no gateway is opened, and the word wallet goes to
                        // the server as the transaction id along with the wallet usage. When
                        // total_price is 0 and old_balance is not positive, the click does
                        // nothing.
                        String strMsg = "wallet";
                        update_quik_appointment("SUCCESS", strMsg, String.valueOf(wallet_usage));

                    }


                } catch (Exception ex) {

                    ex.printStackTrace();
                    AppGlobals.logger.error(android.util.Log.getStackTraceString(ex), getApplicationContext());
                }
            }

        });
    }

    /**
     * Shows a progress dialog and starts the balance request; the dialog is dismissed and the
     * value applied when onWSResultEvent receives the wallet_get_amount action.
     */
    public void wallet_get_amount() {
        try {
            Util.showProDialog(Quick_Payment_Activity.this);

            Cmd saveCmd = new CMD_wallet_get_amount();
            WSInteraction.getInstance("post", saveCmd.getJsonData(), saveCmd.getCmd(), null, this).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppGlobals.logger.error(android.util.Log.getStackTraceString(ex), getApplicationContext());
        }
    }

    /**
     * Starts an Instamojo checkout for total_price; the result comes back through the listener
     * built by initListener.
     */
    private void callInstamojoPay(String buyerMail, String phone, String amount, String purpose, String buyerName) {//Instamojo
        final Activity activity = this;
        // instamojoPay is registered as a broadcast receiver for this action before start, so the
        // payment events it listens for are delivered to it.
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        InstamojoPay instamojoPay = new InstamojoPay();
// Register intent filter to listen instamojo payment events
        this.registerReceiver(instamojoPay, filter);
        JSONObject pay = new JSONObject();
        JSONObject pay1 = new JSONObject();
        String rawNumber = AppPreferences.getInstance(this).getMobileNo();
        // A 13-character stored number has its +91 prefix removed, leaving the rest; any other
        // length sends the fixed number below instead.
        if (rawNumber.length() == 13)
            phone = rawNumber.replace("+91", "");
        else
            phone = "9000000000";
        try {
            pay.put("email", buyerMail);
            pay.put("phone", phone);
            pay1.accumulate("thin_app_id", 26);
            pay1.accumulate("purpose", getString(R.string.app_name) + " Appointment");
            pay1.toString();
            // The purpose sent to the gateway ends with the appointment id, placed after a fixed
            // prefix.
            String puproseAppId = "26XXXappointmentXXX" + appointment_id;
            pay.put("purpose", puproseAppId);
            pay.put("amount", total_price);
            pay.put("name", buyerName);
            pay.put("env", "prod");
        } catch (JSONException e) {
            AppGlobals.logger.error(android.util.Log.getStackTraceString(e), getApplicationContext());
            e.printStackTrace();
        }

        // listener must be built before start, which receives it.
        initListener();
        instamojoPay.start(activity, pay, listener);
    }

    /**
     * Builds the Instamojo callbacks; both report to the server and close the screen without
     * waiting for the reply.
     */
    private void initListener() {
        listener = new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                String strreponse_id = response;
                // The transaction id is the text after the first = in the third colon-separated
                // part; for a response x:y:k=ID the id is ID, and a response with fewer parts
                // throws here.
                String[] splitArr = strreponse_id.split("\\:");

                String[] splitArr1 = splitArr[2].split("\\=");

                strreponse_id = splitArr1[1];

                update_quik_appointment("SUCCESS", strreponse_id, String.valueOf(wallet_usage));


                finish();
            }

            @Override
            public void onFailure(int responseCode, String reason) {
                String strMsg = "" + reason;

                // A failure reports a wallet deduction of 0 and sends the gateway's reason as the
                // transaction id.
                update_quik_appointment("FAILURE", strMsg, "0");
                Toast.makeText(getApplicationContext(), "Payment Failure", Toast.LENGTH_SHORT).show();

                finish();
            }
        };
    }


    /**
     * Opens a Razorpay checkout for total_price with the user's stored mobile number prefilled;
     * success and failure arrive in onPaymentSuccess and onPaymentError.
     */
    public void startPayment() {
        final Activity activity = this;

        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Sample Clinic Services");
            options.put("description", "Payment from " + getString(R.string.app_name) + " for the appointment");
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
            options.put("currency", "INR");
            options.put("amount", total_price);
            JSONObject preFill = new JSONObject();
            preFill.put("contact", AppPreferences.getInstance(Quick_Payment_Activity.this).getMobileNo());
            preFill.put("mobile", AppPreferences.getInstance(Quick_Payment_Activity.this).getMobileNo());
            options.put("prefill", preFill);
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * On Razorpay success, the payment id becomes the transaction id and is sent with the wallet
     * usage from the last pay click.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        update_quik_appointment("SUCCESS", razorpayPaymentID, String.valueOf(wallet_usage));
        finish();
    }

    /**
     * A Razorpay failure is handled like an Instamojo one: the response becomes the transaction id
     * and no wallet deduction is reported.
     */
    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        String strMsg = response;

        update_quik_appointment("FAILURE", strMsg, "0");
        Toast.makeText(getApplicationContext(), "Payment Failure", Toast.LENGTH_SHORT).show();

        finish();
    }

    /**
     * Posts the payment outcome for appointment_id; patient_list from the launching intent goes
     * along as payment_by_activity, and the reply is handled under the
     * update_appointment_payment_status action.
     */
    public void update_quik_appointment(String status, String strMsg, String wallet_usage) {
        Util.showProDialog(getApplicationContext());
        Cmd saveCmd = new CMDUpdateAppointmentPaymentStatus();
        saveCmd.addData("appointment_id", appointment_id);
        saveCmd.addData("status", status);
        saveCmd.addData("transaction_id", strMsg);
        saveCmd.addData("wallet_deduct", wallet_usage);
        saveCmd.addData("payment_by_activity", patient_list);
        WSInteraction.getInstance("post", saveCmd.getJsonData(), saveCmd.getCmd(), null, Quick_Payment_Activity.this).execute();
    }


    /**
     * Dispatches on response.action; the progress dialog is dismissed first for every action.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.action.equals("update_appointment_payment_status")) {
            try {
                JSONObject respObj = new JSONObject(response.respStr);
                // status arrives as a string and is parsed; a non-numeric value throws into the
                // catch, which only logs it.
                int status = Integer.parseInt(respObj.getString("status"));
                String message = respObj.getString("message");
                // Both status outcomes act alike: ADMIN and STAFF users just close the screen with
                // the server message, and other users close it and are sent to an appointment
                // screen.
                if (status == 1) {
                    if (appointment_user_role.equals("ADMIN") || appointment_user_role.equals("STAFF")) {
                        finish();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        finish();
                        // The advance_quick_appointment flag picks which appointment screen opens;
                        // both get appointment_id 0 and the quick_payment notification marker.
                        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                            Intent i = new Intent(getApplicationContext(), New_Quick_Appointment_Activity.class);
                            i.putExtra("appointment_id", "0");
                            i.putExtra("update_notification", "quick_payment");
                            startActivity(i);
                        } else {
                            Intent i = new Intent(getApplicationContext(), Appointment_activity.class);
                            i.putExtra("appointment_id", "0");
                            i.putExtra("update_notification", "quick_payment");
                            startActivity(i);

                        }


                    }

                } else {
                    if (appointment_user_role.equals("ADMIN") || appointment_user_role.equals("STAFF")) {
                        finish();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        finish();
                        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                            Intent i = new Intent(getApplicationContext(), New_Quick_Appointment_Activity.class);
                            i.putExtra("appointment_id", "0");
                            i.putExtra("update_notification", "quick_payment");
                            startActivity(i);
                        } else {
                            Intent i = new Intent(getApplicationContext(), Appointment_activity.class);
                            i.putExtra("appointment_id", "0");
                            i.putExtra("update_notification", "quick_payment");
                            startActivity(i);
                        }


                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(android.util.Log.getStackTraceString(e), getApplicationContext());
            }
        } else if (response.action.equals("cancel_appointment")) {
            try {
                JSONObject respObj = new JSONObject(response.respStr);
                int status = Integer.parseInt(respObj.getString("status"));
                String message = respObj.getString("message");
                // Only a successful cancel closes the screen and sets the staff tab counter to 1;
                // otherwise the message is shown and the user stays on the screen.
                if (status == 1) {
                    finish();
                    AppGlobals.stafftabCount5 = 1;
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppGlobals.logger.error(android.util.Log.getStackTraceString(ex), getApplicationContext());
            }
        } else if (response.action.equals("wallet_get_amount")) {
            // Both progress dialog variants are dismissed here.
            Util.dimissProDialog();
            Util.dimissProDialog1();
            try {
                JSONObject respObj = new JSONObject(response.respStr);
                String data = respObj.getString("data");
                // The server balance replaces both balance and old_balance and is cached in
                // AppGlobals, where onCreate reads it next time.
                balance = Float.parseFloat(data);
                old_balance = balance;
                walletbalance.setText("" + balance);
                if (balance > 0) {
                    llwallet.setVisibility(View.VISIBLE);
                } else {
                    llwallet.setVisibility(View.INVISIBLE);
                }
                AppGlobals.wallet_balance = data;
            } catch (Exception ex) {


                AppGlobals.logger.error(android.util.Log.getStackTraceString(ex), getApplicationContext());
            }

        } else if (response.action.equals("update_appointment_payment_status")) {

        }
    }

    @Override
    public void onBackPressed() {
        try {
            // patient_list decides what back means: when it equals patient_list ignoring case, Yes
            // just closes the screen; otherwise Yes cancels the appointment on the server.
            if (patient_list.equalsIgnoreCase("patient_list")) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Quick_Payment_Activity.this);
                builder1.setTitle("Do you want to cancel payment ?");
                // The dialog cannot be cancelled, so only Yes or No dismisses it.
                builder1.setCancelable(false);

                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();

                            }
                        });

                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            } else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Quick_Payment_Activity.this);
                builder1.setTitle("Do you want to cancel appointment ?");
                builder1.setCancelable(false);

                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String strappointment_id = appointment_id;

                                // The dialog is not closed here; the screen finishes only when the
                                // server confirms the cancel.
                                cancel_book_appointment(strappointment_id);


                            }
                        });

                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppGlobals.logger.error(android.util.Log.getStackTraceString(ex), getApplicationContext());
        }
    }

    /**
     * Posts the cancel request; the reply is handled under the cancel_appointment action.
     */
    private void cancel_book_appointment(String strappointment_id) {
        Util.showProDialog(getApplicationContext());

        Cmd saveCmd = new CMD_cancel_appointment();
        saveCmd.addData("appointment_id", strappointment_id);
        WSInteraction.getInstance("post", saveCmd.getJsonData(), saveCmd.getCmd(), null, Quick_Payment_Activity.this).execute();
    }

}
