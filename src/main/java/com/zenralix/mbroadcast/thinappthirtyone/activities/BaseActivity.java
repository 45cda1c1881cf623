/*
 * Base screen for the app's other activities. It reports the user Online or Offline over the
 * shared socket as screens resume and pause, and applies the saved language on each resume. It
 * then walks a chain of runtime permission requests that ends in a server version check. At each
 * step the permission is either already granted, so the next step runs at once, or requested, and
 * the reply arrives in onRequestPermissionsResult, which resumes the chain. The version reply sets
 * global flags and decides whether the update or maintenance dialog is shown.
 */
package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.network.AppVersionCheckHandler;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.AddUserlogHandler;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import io.socket.client.Socket;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult; each
     * step of the chain has its own code so a reply can resume the right next step.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 333;
    private final int READ_PHONE_STATE_PERMISSION = 596;
    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 1;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 23;
    private static final int MY_PERMISSIONS_REQUEST_Access_Fine_Location = 565;
    private static final int MY_PERMISSIONS_REQUEST_Access_Coarese_Location = 454;
    private final int STORAGE_PERMISSION_RC = 112;
    private final int RECIEVE_SMS_PERMISSION = 3;

    /**
     * Update dialog built by showInputDialog, kept so a later reply with status 1 can dismiss it.
     */
    Dialog dialog;
    /**
     * Maintenance dialog from showMaintenanceDialog, dismissed when a later reply says maintenance
     * is off.
     */
    Dialog dialog1;
    /**
     * Socket taken from the Application object, so every activity extending this class emits on
     * the same connection.
     */
    Socket mSocket;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mSocket = ((AppGlobals) getApplication()).getSocket();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks a pending pause. A resume in any activity within the next 5000 ms clears this
        // flag, so moving between screens does not report Offline. Example: screen A pauses at
        // t=0, screen B resumes at t=1 s and sets onPause false, so A's task at t=5 s skips the
        // emit.
        AppGlobals.onPause = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppGlobals.onPause == true) {
                    // Resetting onResume lets the next onResume send Online again.
                    AppGlobals.onResume = false;
                    AppGlobals.onPause = false;
                    JSONObject obj = new JSONObject();
                    try {

                        obj.put("mobile", AppPreferences.getInstance(getApplicationContext()).getMobileNo());
                        obj.put("thin_app_id", 26);
                        obj.put("username", AppPreferences.getInstance(getApplicationContext()).getUserName());
                        obj.put("online_status", "Offline");

                    } catch (JSONException ex) {
                        ex.printStackTrace();

                    }

                    // Sent even when a put threw; the object then holds only the fields set before
                    // the exception.
                    mSocket.emit("change_online_status", obj);
                }
            }
        }, 5000);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // add_user_log stays true until a logging request succeeds, so each resume tries again.
        if (AppGlobals.add_user_log) {

            addUserLog();
        }



        // Cancels any Offline report still waiting from a recent onPause.
        AppGlobals.onPause = false;
        // onResume is true while the app is already reported Online, so resuming another screen
        // sends no second Online event.
        if (!AppGlobals.onResume) {

            JSONObject obj = new JSONObject();
            try {

                obj.put("mobile", AppPreferences.getInstance(getApplicationContext()).getMobileNo());
                obj.put("thin_app_id", 26);
                obj.put("username", AppPreferences.getInstance(getApplicationContext()).getUserName());
                obj.put("online_status", "Online");
                AppGlobals.onResume = true;

            } catch (JSONException ex) {
                ex.printStackTrace();

            }


            mSocket.emit("change_online_status", obj);
        }
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String session = prefs.getString("LANGUAGE", "");
        // This branch handles a stored language that has text; otherwise English is applied and
        // saved. A stored value other than HINDI or ENGLISH changes nothing.
        if (Util.isNotEmptyString(session)) {
            if (session.equalsIgnoreCase("HINDI")) {
                AppGlobals.getInstance().updateLocale("hi", this);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("LANGUAGE", "HINDI");
                editor.commit();
                AppGlobals.setLocale("hi", this);
            } else if (session.equalsIgnoreCase("ENGLISH")) {
                AppGlobals.getInstance().updateLocale("en", this);
                AppGlobals.setLocale("en", this);


                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("LANGUAGE", "ENGLISH");
                editor.commit();

            }
        } else {
            AppGlobals.getInstance().updateLocale("en", this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("LANGUAGE", "ENGLISH");
            editor.commit();
            AppGlobals.setLocale("en", this);
        }

        // The global becomes null when the key was never saved.
        AppGlobals.advance_quick_appointment = prefs.getString("NEW_QUICK_APPOINTMENT", null);
        // Runs on every resume, so the permission chain and the version check repeat each time a
        // screen returns to the front.
        getAppVersion();
    }

    /**
     * Starts the permission chain only when is_permission_allow is set. The order is storage,
     * camera, fine location, contacts, then getAppVersionAfterPermission.
     */
    public void getAppVersion() {
        if (AppGlobals.is_permission_allow) {
            getpermissionforStorage();
        }


    }

    /**
     * Asks the server for version state. A successful reply must carry data.status plus top-level
     * maintenance_message, is_support_user and active_login; if any is missing the JSONException
     * is printed and nothing else happens. Failed responses are ignored.
     */
    public void getAppVersionAfterPermission() {
        AppVersionCheckHandler versionCheckHandler = AppVersionCheckHandler.getInstance(this, new WSEventListener() {
            @Override
            public void onWSResultEvent(NetworkResponse response) {
                if (response.isSuccess()) {

                    try {
                        JSONObject resp = new JSONObject(response.respStr);
                        JSONObject data_object = resp.getJSONObject("data");
                        int status = data_object.getInt("status");
                        String message = null;
                        message = resp.getString("maintenance_message");
                        String is_support_user = resp.getString("is_support_user");
                        String active_login = resp.getString("active_login");


                        // Marks data as found once the user is verified; unverified users leave
                        // the flag unchanged.
                        if (!AppPreferences.getInstance(getApplicationContext()).isDataFound()) {
                            if (AppPreferences.getInstance(getApplicationContext())
                                    .isVerified()) {

                                AppPreferences.getInstance(getApplicationContext())
                                        .SetisDataFound(1);
                            }
                        }

                        // For a verified user, an INACTIVE login wipes the app's data on API 19
                        // and above, which also ends the app process; below 19 nothing happens.
                        // Unverified users go on to the dialog handling.
                        if (active_login.equalsIgnoreCase("INACTIVE")) {


                            if (AppPreferences.getInstance(getApplicationContext())
                                    .isVerified()) {

                                if (Build.VERSION.SDK_INT >= 19) {
                                    ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
                                }
                            } else {
                                is_show_data(status, message, is_support_user, resp);

                            }
                        } else {
                            is_show_data(status, message, is_support_user, resp);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        versionCheckHandler.execute();

    }

    /**
     * Shows a non-cancelable update dialog whose button opens this package's Play Store page. The
     * click does not dismiss it, so it stays until is_show_data sees status 1.
     */
    public void showInputDialog() {
        dialog = new Dialog(BaseActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.updatedialog);
        dialog.setCancelable(false);
        TextView txtCCNext = (TextView) dialog.findViewById(R.id.txtCCNext);
        txtCCNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://play.google.com/store/apps/details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);

            }
        });
        dialog.show();
        // The window size is applied after show so the dialog spans the full width.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Replaces any showing maintenance dialog with a new one holding the server message. The
     * action button is hidden and the dialog can't be cancelled, so only a reply with
     * is_maintenance NO removes it.
     */
    public void showMaintenanceDialog(String message) {
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
            dialog1 = null;
        }
        dialog1 = new Dialog(BaseActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.updatedialog);
        TextView mesage = (TextView) dialog1.findViewById(R.id.message);
        mesage.setText(message);
        dialog1.setCancelable(false);
        TextView txtCCNext = (TextView) dialog1.findViewById(R.id.txtCCNext);
        txtCCNext.setVisibility(View.GONE);

        dialog1.show();
        Window window = dialog1.getWindow();
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sends the user log request; only a successful reply clears add_user_log.
     */
    public void addUserLog() {
        AddUserlogHandler addUserlogHandler = AddUserlogHandler.getInstance(this, new WSEventListener() {
            @Override
            public void onWSResultEvent(NetworkResponse response) {
                if (response.isSuccess()) {

                    AppGlobals.add_user_log = false;
                }
            }
        });
        addUserlogHandler.execute();
    }


    /**
     * Applies the version reply in order: support chat visibility, chat reference, then the
     * maintenance and update dialogs. The global open flags keep each dialog from being built
     * again on later resumes.
     */
    public void is_show_data(int status, String message, String is_support_user, JSONObject jsonObject) {

        if (is_support_user != null && is_support_user.length() > 0 && !is_support_user.equalsIgnoreCase("")) {

            AppGlobals.is_support_user = is_support_user;
            // Role id 5 gets chat support even when the server says the user is not a support
            // user.
            if (is_support_user.equalsIgnoreCase("YES") || AppPreferences.getInstance(this).getRoleId() == 5) {
                DrawerActivity.showChatSupport("YES");

            } else {
                DrawerActivity.showChatSupport("NO");
            }

        }

        try {
            // A reply without chat_reference throws here, which also skips the maintenance and
            // update handling below.
            String chatRefId = jsonObject.getString("chat_reference");
            if (chatRefId != null && chatRefId.length() > 0 && !chatRefId.equalsIgnoreCase("")) {

                AppGlobals.chat_reference = chatRefId;

            }

            String checkMaintainance = jsonObject.getString("is_maintenance");
            if (checkMaintainance.equalsIgnoreCase("NO")) {
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
                AppGlobals.isMaintenanceDialogOpen = false;
                // status 1 means no update dialog is needed. Example: two replies with status 0
                // show the update dialog once, because the second sees isUpdateDialogOpen already
                // true.
                if (status == 1) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AppGlobals.isUpdateDialogOpen = false;
                } else if (!AppGlobals.isUpdateDialogOpen) {
                    AppGlobals.isUpdateDialogOpen = true;
                    showInputDialog();
                }
            } else {
                // Any is_maintenance value other than NO (case ignored) counts as maintenance. The
                // update flag is reset, so a later non-maintenance reply with status other than 1
                // can show the update dialog again.
                if (!AppGlobals.isMaintenanceDialogOpen) {
                    AppGlobals.isMaintenanceDialogOpen = true;
                    showMaintenanceDialog(message);
                    AppGlobals.isUpdateDialogOpen = false;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    /**
     * Returns the name of the first Google account on the device. Returns null when there are none
     * or when reading the accounts throws, because the list is then cleared.
     */
    public String getUserEmailId() {
        List<String> GmailAccounts = null;
        try {

            Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");  //gets all Google account names from device
            GmailAccounts = new LinkedList<>();

            for (Account account : accounts) {
                GmailAccounts.add(account.name);
            }


        } catch (Exception e) {
            e.printStackTrace();
            if (GmailAccounts != null) {
                GmailAccounts.clear();
            }
        }
        if (GmailAccounts != null) {
            if (!GmailAccounts.isEmpty()) {
                if (GmailAccounts.get(0) != null) {
                    String email = GmailAccounts.get(0);
                    String[] emails = email.split("@");
                    if (emails.length > 0 && emails[0] != null) {
                        return email;
                    }

                }
            }
        }
        return null;
    }


    @SuppressLint("MissingPermission")
    private String getMyPhoneNumber() {
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getLine1Number();
    }

    /**
     * Passes the number from getMyPhoneNumber through unchanged.
     */
    private String getMy10DigitPhoneNumber() {
        String s = getMyPhoneNumber();
        return s;
    }

    /**
     * Camera step: when already granted it moves on to fine location, otherwise it requests camera
     * and waits for the reply.
     */
    @TargetApi(23)
    public void getpermissionforcamera() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA);
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            getpermissionfineLocation();
        }
    }  @TargetApi(23)
    public void getpermissionforaccesscoarselocation() {
        // Requests coarse location only when it is missing; when already granted nothing follows.
        // A granted reply continues with the contacts step.
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_COARSE_LOCATION);

            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_REQUEST_Access_Coarese_Location);
        }
    }


    /**
     * Fine location step: continues to contacts when granted, otherwise requests and waits.
     */
    @TargetApi(23)
    public void getpermissionfineLocation() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION);
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_Access_Fine_Location);
        } else {
            getPermissionToReadUserContacts();
        }
    }

    /**
     * Last permission step: once contacts are granted it runs the version check.
     */
    @TargetApi(23)
    public void getPermissionToReadUserContacts() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS);
            // The permission is NOT already granted.
            // This will show the standard permission request dialog UI
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    READ_CONTACTS_PERMISSIONS_REQUEST);
        } else {
            getAppVersionAfterPermission();
        }
    }

    /**
     * Phone state step: continues to storage when granted. Its request code has no case in
     * onRequestPermissionsResult, so that reply goes to the superclass and the chain does not
     * continue from it.
     */
    @TargetApi(23)
    public void getpermissionforPhone() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(android.Manifest.permission.READ_PHONE_STATE);
            // The permission is NOT already granted.
            // This will show the standard permission request dialog UI
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                    READ_PHONE_STATE_PERMISSION);
        } else {
            getpermissionforStorage();
        }
    }

    /**
     * First step of the chain from getAppVersion: continues to camera when granted, otherwise
     * requests storage under STORAGE_PERMISSION_RC.
     */
    @TargetApi(23)
    public void getpermissionforStorage() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The permission is NOT already granted.
            // This will show the standard permission request dialog UI
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_RC);
        } else {
            getpermissionforcamera();
        }
    }

    /**
     * Requests storage under a separate code, so a grant continues with contacts rather than
     * camera. Nothing follows when storage is already granted.
     */
    @TargetApi(23)
    public void getpermissionforWriteExternalStorage() {

        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The permission is NOT already granted.
            // This will show the standard permission request dialog UI
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Resumes the chain after each permission reply. A grant moves to the next step. A denial for
     * which the system no longer shows a rationale, because the user chose not to be asked again,
     * opens the app settings page. Any other denial stops the chain until the next resume. Replies
     * are ignored when appointment_user_role is USER.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
            if (requestCode == STORAGE_PERMISSION_RC) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getpermissionforcamera();
                } else {

                    if (Build.VERSION.SDK_INT >= 23) {
                        if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                            OpenPermissionScreen();
                        }
                    } else {
                        getpermissionforStorage();
                    }
                }
            }
            if (requestCode == READ_CONTACTS_PERMISSIONS_REQUEST) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getAppVersionAfterPermission();
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                            OpenPermissionScreen();
                        }
                    } else {
                        getPermissionToReadUserContacts();
                    }
                }
            } else if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getpermissionfineLocation();
                } else if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                    OpenPermissionScreen();
                }
            } else if (requestCode == MY_PERMISSIONS_REQUEST_Access_Fine_Location) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPermissionToReadUserContacts();
                } else if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                    OpenPermissionScreen();
                }
            } else if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPermissionToReadUserContacts();
                } else if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                    OpenPermissionScreen();
                }
            }
            else if (requestCode == MY_PERMISSIONS_REQUEST_Access_Coarese_Location) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPermissionToReadUserContacts();
                } else if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                    OpenPermissionScreen();
                }
            } else {
                // Request codes that match no case here go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Opens this package's system settings page so the user can grant permissions by hand, with a
     * short toast.
     */
    public void OpenPermissionScreen() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(i);
        Toast.makeText(getApplicationContext(), "Please provide first required permissions", Toast.LENGTH_SHORT).show();
    }
}
