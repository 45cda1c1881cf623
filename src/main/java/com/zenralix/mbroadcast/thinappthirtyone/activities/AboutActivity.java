/*
 * Shows a contact page for the app. On creation it first asks for permission to write contacts,
 * then sends a get_contact_us_detail request while a progress dialog is showing. The reply comes
 * back to onWSResultEvent, which closes the dialog, reads the email, mobile, address and WhatsApp
 * number from the "data" object and passes them to set_data. set_data fills the four text views.
 * It may save the mobile number as a contact. It also attaches click handlers that dial, open
 * WhatsApp through api.whatsapp.com, or start an email chooser. Permission answers return to
 * onRequestPermissionsResult under request code 1.
 */
package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Contacts;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDget_contact_us_detail;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements View.OnClickListener, WSEventListener {

    private ImageButton imgBtnProfileBack;
    private TextView email, address, phone, whatsapp;
    /**
     * Sent with the contacts request in getPermissionToWriteContact and matched in
     * onRequestPermissionsResult, so both places must use this same constant.
     */
    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 1;
    ArrayList<ContentProviderOperation> ops = new ArrayList<>();
    private ImageView imgwhats, imgcall, imgmail;

    Button url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutactivity);


        address = (TextView) findViewById(R.id.address);
        phone = (TextView) findViewById(R.id.phone);
        whatsapp = (TextView) findViewById(R.id.whatsapp);
        imgBtnProfileBack = (ImageButton) findViewById(R.id.imgBtnProfileBack);
        email = (TextView) findViewById(R.id.email);

        imgmail = (ImageView) findViewById(R.id.imgmail);
        imgcall = (ImageView) findViewById(R.id.imgcall);
        imgwhats = (ImageView) findViewById(R.id.imgwhats);


        imgBtnProfileBack.setOnClickListener(this);

        // The network request does not wait for the permission answer; it is sent right away
        // whether or not permission is granted.
        getPermissionToWriteContact();
        get_contact_us_data();

    }

    /**
     * Builds an ACTION_VIEW link with the number inserted as given and an empty text parameter.
     * Any exception from startActivity, such as no app handling the link, is printed and
     * swallowed, so a failure leaves the screen unchanged.
     */
    public void openWhatsApp(String mobileNumer) {
        try {

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            String url = "http://api.whatsapp.com/send?phone=" + mobileNumer + "&text=";
            sendIntent.setData(Uri.parse(url));
            startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress dialog opened here is closed in onWSResultEvent, which WSInteraction calls back
     * on because this activity is passed as the listener.
     */
    public void get_contact_us_data() {
        Util.showProDialog(this);
        Cmd cmd = new CMDget_contact_us_detail();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this)
                .execute();
    }

    private void setActionBar() {
        // The span runs from 0 to the full length, so the whole "About" title uses that typeface
        // family.
        SpannableString s = new SpannableString("About");
        s.setSpan(new TypefaceSpan("Roboto-Medium.ttf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(s);
    }

    @Override
    public void onClick(View view) {
        // Only the back image button is registered with this listener; every other view gets its
        // own anonymous listener in set_data.
        if (view.getId() == R.id.imgBtnProfileBack) {
            onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes without calling super, so the toolbar home button and the image button both end
     * here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onWSResultEvent(NetworkResponse rslt) {

        try {

            Util.dimissProDialog();
            // Replies that failed or belong to another command fall through with only the dialog
            // dismissed.
            if (rslt.isSuccess() && rslt.action.equals("get_contact_us_detail")) {
                JSONObject obj = null;
                try {
                    // The JSON keys do not match the local names: sc_addr holds "mobile" and
                    // sc_website holds "whats_app_number". getString throws if any of the four
                    // keys is missing, so set_data runs only when all of them are present.
                    obj = new JSONObject(rslt.respStr);
                    String sc_email = obj.getJSONObject("data").getString("email");
                    String sc_addr = obj.getJSONObject("data").getString("mobile");
                    String sc_street_addr = obj.getJSONObject("data").getString("address");
                    String sc_website = obj.getJSONObject("data").getString("whats_app_number");
                    // The argument order matches set_data's parameters: email, street address,
                    // mobile, WhatsApp.
                    set_data(
                            sc_email,
                            sc_street_addr,
                            sc_addr,
                            sc_website
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),this);
                }
            }
        } catch (Exception e) {
            // Also covers failures outside the JSON block, for example a null action. The dialog
            // is dismissed again in case the first call did not complete.
            AppGlobals.logger.error(Log.getStackTraceString(e),this);
            e.printStackTrace();
            Util.dimissProDialog();
        }

    }

    private void set_data(final String company_email, String address1, final String mobile_no, final String whatsapp_no) {

        // Each label is a resource string, a space, then the value. For example, a call_us string
        // "Call us:" with mobile "12345" shows "Call us: 12345".
        address.setText(getResources().getString(R.string.address) + " " + address1);
        phone.setText(getResources().getString(R.string.call_us) + " " + mobile_no);
        email.setText(getResources().getString(R.string.email_us) + " " + company_email);
        whatsapp.setText(getResources().getString(R.string.whatsapp_us) + " " + whatsapp_no);

        // The contact is inserted only when the mobile number has text, and only once.
        if (Util.isNotEmptyString(mobile_no) && !isContactSaved(getResources().getString(R.string.mengage_support), mobile_no)) {
            addContact(getResources().getString(R.string.mengage_support), mobile_no);
        }
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.call(AboutActivity.this, mobile_no);
            }
        });

        imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.call(AboutActivity.this, mobile_no);
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the WhatsApp number has text. It then checks that the WhatsApp
                // package is installed before opening the link, and shows a toast if it is not.
                if (Util.isNotEmptyString(whatsapp_no)) {

                    if (appInstalledOrNot("com.whatsapp")) {
                        openWhatsApp(whatsapp_no);
                    } else {
                        Toast.makeText(AboutActivity.this, "Whats app not install on your phone", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        imgwhats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isNotEmptyString(whatsapp_no)) {

                    if (appInstalledOrNot("com.whatsapp")) {
                        openWhatsApp(whatsapp_no);
                    } else {
                        Toast.makeText(AboutActivity.this, "Whats app not install on your phone", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject and body are left empty, and the chooser lets the user pick a mail app.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + company_email));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                AboutActivity.this.startActivity(Intent.createChooser(emailIntent, "Chooser Title"));
            }
        });

        imgmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + company_email));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                AboutActivity.this.startActivity(Intent.createChooser(emailIntent, "Chooser Title"));
            }
        });

    }

    /**
     * Takes a package name. getPackageInfo throws NameNotFoundException when the package is
     * absent, and that exception is what turns into false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * requestPermissions is an API 23 method, hence the annotation. If WRITE_CONTACTS is already
     * granted, this goes straight to getAppVersionAfterPermission, which is the same step a later
     * grant triggers.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getPermissionToWriteContact() {
        if (ContextCompat.checkSelfPermission(AboutActivity.this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
            requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS},
                    READ_CONTACTS_PERMISSIONS_REQUEST);
        } else {
            getAppVersionAfterPermission();
        }


    }

    /**
     * A grant leads to the same call as the already-granted path. A denial on API 23+ where the
     * rationale check returns false, meaning "don't ask again", goes to OpenPermissionScreen. Any
     * other denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_CONTACTS_PERMISSIONS_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    getAppVersionAfterPermission();
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                            OpenPermissionScreen();
                        }

                    }
                }
                return;
            }

            default:
                // Request codes other than 1 are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private boolean isContactSaved(String name, String phone) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(Contacts.People.CONTENT_URI, null,
                    Contacts.People.NAME + "=? AND " + Contacts.People.NUMBER + "=?", new String[]{name, phone}, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), this);
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Uses the older Contacts.People provider in two steps. The first insert creates a person with
     * the label and name, and its returned URI is extended with the phones directory. The second
     * insert then adds a mobile-type number. Any exception from either step is logged and printed,
     * never rethrown.
     */
    private void addContact(String name, String phone) {
        try {
            // Creates a new contact
            ContentValues contentvalues = new ContentValues();
            contentvalues.put(Contacts.People.NUMBER, phone);
            contentvalues.put(Contacts.People.TYPE, Contacts.People.Phones.TYPE_CUSTOM);
            contentvalues.put(Contacts.People.LABEL, name);
            contentvalues.put(Contacts.People.NAME, name);

            Uri uri = getContentResolver().insert(Contacts.People.CONTENT_URI, contentvalues);

            Uri phonesUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
            // Cleared so that the second insert carries only the phone columns and not the person
            // fields.
            contentvalues.clear();
            contentvalues.put(Contacts.Phones.TYPE, Contacts.People.Phones.TYPE_MOBILE);
            contentvalues.put(Contacts.Phones.NUMBER, phone);

            Uri u = getContentResolver().insert(phonesUri, contentvalues);
            // Prints "null" when the phone insert returned no URI.
            Log.d("CONTACT", "" + u);

        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e),this);
            e.printStackTrace();
        }
    }
}
