/*
 * Static helpers shared by the whole app: progress dialogs and toasts, keyboard and form checks,
 * fragment switching, image loading, network state, S3 transfers, app folders and PDFs, device
 * contacts, sharing and calling, Gson conversions, the stores of the tablet prescription module
 * and the clipboard device dialogs and notifications.
 */
package com.zenralix.mbroadcast.thinappthirtyone.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.clipboard.ClipboardActivity;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Contact;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.tabmodule.TabDataModal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    /**
     * The shared progress dialog of showProDialog. It stays null until the first show.
     */
    public static ProgressDialog progressDialog;
    /**
     * A dialog of showProDialog that was still showing when the next one replaced it;
     * dimissProDialog1 closes it.
     */
    public static ProgressDialog progressDialog1;
    /**
     * The second, independent progress dialog (showProDialog2 / dimissProDialog2).
     */
    public static ProgressDialog progressDialog2;
    /**
     * The "Device Connection" dialog shown while the clipboard device reconnects.
     */
    public static ProgressDialog reconnectionDialog;
    private static Toast centeredToast;

    /**
     * Shared preferences file that holds the offline stores (prescription records, drafts,
     * category keywords and the lists saved under a key).
     */
    public static final String OFFLINE_PREFS = "offline_data";
    private static final String KEY_TAB_PRESCRIPTION_FILE = "tab_prescription_file";
    private static final String KEY_TAB_SAVE_PRESCRIPTION = "tab_save_prescription_offline_data";
    private static final String KEY_TAB_CATEGORY_KEYWORDS = "tab_category_keywords_";
    private static final int DEVICE_STATUS_NOTIFICATION_ID = 4780;
    private static final String DEVICE_STATUS_CHANNEL_ID = "device_status";

    /**
     * Avatar colours picked by getTextColorCode.
     */
    private static final int[] TEXT_COLORS = {
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
            0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65,
            0xFFD4E157, 0xFFFFD54F, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE};

    /**
     * Gson for every conversion here. org.json values inside a model (TabDataModal's tags_list and
     * arrayList) are written as the JSON they hold and read back as org.json objects.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(JSONArray.class, new TypeAdapter<JSONArray>() {
                @Override
                public void write(JsonWriter out, JSONArray value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.jsonValue(value.toString());
                    }
                }

                @Override
                public JSONArray read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    try {
                        return new JSONArray(new JsonParser().parse(in).toString());
                    } catch (JSONException e) {
                        throw new IOException(e);
                    }
                }
            })
            .registerTypeAdapter(JSONObject.class, new TypeAdapter<JSONObject>() {
                @Override
                public void write(JsonWriter out, JSONObject value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.jsonValue(value.toString());
                    }
                }

                @Override
                public JSONObject read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    try {
                        return new JSONObject(new JsonParser().parse(in).toString());
                    } catch (JSONException e) {
                        throw new IOException(e);
                    }
                }
            })
            .create();
    private static final Type TAB_LIST_TYPE = new TypeToken<ArrayList<TabDataModal>>() {
    }.getType();

    // ------------------------------------------------------------------ progress dialogs, toasts

    /**
     * Shows a non-cancelable "Please wait..." dialog in progressDialog. A dialog that is still
     * showing is kept in progressDialog1 so that it can still be closed.
     */
    public static void showProDialog(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog1 = progressDialog;
            }
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    public static void dimissProDialog() {
        dismiss(progressDialog);
    }

    public static void dimissProDialog1() {
        dismiss(progressDialog1);
    }

    /**
     * Shows the second progress dialog, independent of showProDialog's.
     */
    public static void showProDialog2(Context context) {
        try {
            progressDialog2 = new ProgressDialog(context);
            progressDialog2.setMessage("Please wait...");
            progressDialog2.setCancelable(false);
            progressDialog2.show();
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    public static void dimissProDialog2() {
        dismiss(progressDialog2);
    }

    private static void dismiss(ProgressDialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), AppGlobals.appContext);
        }
    }

    /**
     * Shows a short toast in the middle of the screen; cancelCenteredToast takes it away.
     */
    public static void showCenteredToast(Context context, String message) {
        cancelCenteredToast();
        centeredToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        centeredToast.setGravity(Gravity.CENTER, 0, 0);
        centeredToast.show();
    }

    public static void cancelCenteredToast() {
        if (centeredToast != null) {
            centeredToast.cancel();
            centeredToast = null;
        }
    }

    public static void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    // ------------------------------------------------------------------ strings, keyboard, forms

    /**
     * Answers true when the string has text: not null, not blank and not the text "null" (what
     * JSON nulls read as).
     */
    public static boolean isNotEmptyString(String value) {
        return value != null && value.trim().length() > 0 && !value.trim().equalsIgnoreCase("null");
    }

    /**
     * Hides the soft keyboard of the activity behind the context, and keeps it hidden when the
     * window next gets focus.
     */
    public static void hideKeyBordOnStartup(Context context) {
        try {
            Activity activity = getActivity(context);
            if (activity == null) {
                return;
            }
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            View focused = activity.getCurrentFocus();
            if (focused == null) {
                focused = activity.getWindow().getDecorView();
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    /**
     * True when the keyboard covers more than 15% of the activity's window height.
     */
    public static boolean isKeyboardVisible(Activity activity) {
        View root = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight();
        int keypadHeight = height - visible.bottom;
        return keypadHeight > height * 0.15;
    }

    /**
     * Returns true when the field is INVALID (empty); the message is then set as its error.
     */
    public static boolean eTextValidation(Context context, EditText editText, String message) {
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(message);
            editText.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Keeps only the digits: "+91 (987) 654-3210" gives "919876543210".
     */
    public static String getOnlyDigits(String value) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(value);
        return matcher.replaceAll("");
    }

    // ------------------------------------------------------------------ screens, fragments, views

    /**
     * Shows the fragment in the container in place of what is there, optionally on the back stack.
     */
    public static void loadFragment(FragmentActivity activity, int containerId, Fragment fragment, boolean addToBackStack) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes the fragment and goes back one step on the back stack.
     */
    public static void unloadFragment(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Paints the status bar in the theme's colorPrimaryDark (Lollipop and later).
     */
    public static void statusBarColorChange(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue value = new TypedValue();
            if (activity.getTheme().resolveAttribute(R.attr.colorPrimaryDark, value, true)) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(value.data);
            }
        }
    }

    /**
     * Wraps the view in a grey ripple, the same ripple FragSignUp puts on its button.
     */
    public static void applyRippleEffect(View view) {
        try {
            MaterialRippleLayout.on(view)
                    .rippleAlpha(0.2f)
                    .rippleColor(0xFF585858)
                    .rippleHover(true)
                    .rippleOverlay(true)
                    .create();
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), view.getContext());
        }
    }

    /**
     * Loads the image at url into the view through the shared image loader, cached in memory and
     * on disk. The placeholder shows while loading, for an empty url and when loading fails.
     */
    public static void loadImage(ImageView imageView, String url, int placeholderRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        AppGlobals.getImageLoader().displayImage(url, imageView, options);
    }

    /**
     * Shows the image at url full screen in a dialog; a tap on it closes the dialog. tag and the
     * last argument (always null) are not used.
     */
    public static void showFullImage(String url, ImageView imageView, Context context, String tag, Object extra) {
        try {
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ImageView full = new ImageView(context);
            full.setScaleType(ImageView.ScaleType.FIT_CENTER);
            loadImage(full, url, R.drawable.splash_bg);
            full.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(full);
            dialog.show();
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    /**
     * A stable colour for a text, so the same name always gets the same avatar colour.
     */
    public static int getTextColorCode(String text) {
        if (text == null) {
            return TEXT_COLORS[0];
        }
        return TEXT_COLORS[(text.hashCode() & 0x7FFFFFFF) % TEXT_COLORS.length];
    }

    // ------------------------------------------------------------------ clipboard device, notifications

    /**
     * Shows (show = true) or closes (show = false) the dialog that tells the user the clipboard
     * device is being reconnected.
     */
    public static void ReconnectionDialog(Activity activity, boolean show, String title, String message) {
        try {
            if (reconnectionDialog != null && reconnectionDialog.isShowing()) {
                reconnectionDialog.dismiss();
            }
            if (show) {
                reconnectionDialog = new ProgressDialog(activity);
                reconnectionDialog.setTitle(title);
                reconnectionDialog.setMessage(message);
                reconnectionDialog.setCancelable(true);
                reconnectionDialog.show();
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), activity);
        }
    }

    /**
     * No paired clipboard device: opens ClipboardActivity to pair one, for the given folder and
     * patient (all "" when started from the splash screen). The extras are "folder_id",
     * "folder_name", "patient_name" and "patient_mobile".
     */
    public static void deviceReconnection(String folderId, String folderName, String patientName, String patientMobile, Context context) {
        Intent intent = new Intent(context, ClipboardActivity.class);
        intent.putExtra("folder_id", folderId);
        intent.putExtra("folder_name", folderName);
        intent.putExtra("patient_name", patientName);
        intent.putExtra("patient_mobile", patientMobile);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Posts (or replaces) the one clipboard device status notification, e.g. the battery level.
     */
    public static void CreateDeviceStatusNotification(String title, String text) {
        Context context = AppGlobals.appContext;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(DEVICE_STATUS_CHANNEL_ID, "Device Status", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEVICE_STATUS_CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        manager.notify(DEVICE_STATUS_NOTIFICATION_ID, builder.build());
    }

    // ------------------------------------------------------------------ network, storage, files

    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A TransferUtility for the S3 uploads and downloads. The endpoint is the system property
     * "s3.endpoint" (path-style buckets) when set, otherwise Amazon's own.
     */
    public static TransferUtility getTransferUtility(Context context) {
        AmazonS3Client s3 = new AmazonS3Client(new AnonymousAWSCredentials());
        String endpoint = System.getProperty("s3.endpoint");
        if (endpoint != null && endpoint.length() > 0) {
            s3.setEndpoint(endpoint);
            s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        return new TransferUtility(s3, context.getApplicationContext());
    }

    /**
     * Makes (if missing) and returns the app's folder on external storage,
     * "mBroadcast/&lt;app name&gt;"; for any name other than "root", that folder's sub-folder of
     * that name.
     */
    public static File getAppDirectory(String name, Context context) {
        File directory = new File(Environment.getExternalStorageDirectory().toString() + File.separator
                + "mBroadcast/" + context.getResources().getString(R.string.app_name));
        if (!"root".equalsIgnoreCase(name)) {
            directory = new File(directory, name);
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * Writes the images at the given paths, one per page at its own size, into
     * &lt;external storage&gt;/dir/name.pdf. Paths that do not decode are skipped.
     */
    public static File createPdf(ArrayList<String> imagePaths, Context context, String dir, String name) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File pdfFile = new File(folder, name + ".pdf");
        PdfDocument document = new PdfDocument();
        try {
            int pageNumber = 1;
            for (String path : imagePaths) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    continue;
                }
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), pageNumber++).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                page.getCanvas().drawBitmap(bitmap, 0, 0, null);
                document.finishPage(page);
                bitmap.recycle();
            }
            FileOutputStream out = new FileOutputStream(pdfFile);
            document.writeTo(out);
            out.close();
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        } finally {
            document.close();
        }
        return pdfFile;
    }

    // ------------------------------------------------------------------ contacts, calling, sharing

    /**
     * Every phone number in the device's contacts as a Contact (name, number), in name order.
     * With a search text, only contacts whose name contains it.
     */
    public static ArrayList<Contact> getAllContacts(ContentResolver resolver, String searchText) {
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        String selection = null;
        String[] selectionArgs = null;
        if (searchText != null) {
            selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?";
            selectionArgs = new String[]{"%" + searchText + "%"};
        }
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                selection, selectionArgs, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Contact contact = new Contact();
                    contact.setName(cursor.getString(0));
                    contact.setContact(cursor.getString(1));
                    contacts.add(contact);
                }
            } finally {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * The contact picked from the phone list (a Phone row uri) as a Subscriber: its name and its
     * number's last 10 digits. The mobile stays null when the row has no number.
     */
    public static Subscriber getSelectedContact(Context context, Uri uri) {
        Subscriber subscriber = new Subscriber();
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    subscriber.setName(cursor.getString(0));
                    String number = cursor.getString(1);
                    if (number != null) {
                        String digits = getOnlyDigits(number);
                        if (digits.length() >= 10) {
                            digits = digits.substring(digits.length() - 10);
                        }
                        subscriber.setMobile(digits);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return subscriber;
    }

    /**
     * Places a phone call to the number.
     */
    public static void call(Context context, String mobile) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    /**
     * Offers the text to the apps that can share plain text.
     */
    public static void shareDocumaent(Context context, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(share, "Share via");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static ArrayList<Map<String, String>> convert_string_to_list_contacts(String text, Context context) {
        ArrayList<Map<String, String>> list = gson.fromJson(text, new TypeToken<ArrayList<Map<String, String>>>() {
        }.getType());
        return list != null ? list : new ArrayList<Map<String, String>>();
    }

    public static String convert_list_to_string_contacts(ArrayList<Map<String, String>> list, Context context) {
        return gson.toJson(list, new TypeToken<ArrayList<Map<String, String>>>() {
        }.getType());
    }

    // ------------------------------------------------------------------ JSON

    /**
     * Parses the JSON text into an object of the class (fields map by name).
     */
    public static Object getJsonToClassObject(String json, Class<?> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * The object's fields as a JSONObject, or null if that fails.
     */
    public static JSONObject getClassObjectToJson(Object object) {
        try {
            return new JSONObject(gson.toJson(object));
        } catch (JSONException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), AppGlobals.appContext);
            return null;
        }
    }

    /**
     * The list stored under the key (see set_list_to_string), or null if none was stored.
     */
    public static <T> T get_string_to_list(String key, Type type, Context context) {
        String json = context.getSharedPreferences(OFFLINE_PREFS, Context.MODE_PRIVATE).getString(key, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    public static void set_list_to_string(String key, Object list, Type type, Context context) {
        context.getSharedPreferences(OFFLINE_PREFS, Context.MODE_PRIVATE).edit()
                .putString(key, gson.toJson(list, type)).commit();
    }

    // ------------------------------------------------------------------ dates

    /**
     * The current time as SQLite's text form, "yyyy-MM-dd HH:mm:ss".
     */
    public static String currentDateForSqlite() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /**
     * The booking date as the server takes it ("yyyy-MM-dd") from either form the quick-appointment
     * board holds: a day of the reply's day_list ("18##Fri##Dec##2026": day, weekday, month,
     * year) or a tapped day ("18-Dec-2026"). Any other text is returned as it is.
     */
    public static String set_appointment_date(String date) {
        try {
            String[] parts = date.contains("##") ? date.split("##") : date.split("-");
            String day = parts[0];
            String month = parts[parts.length - 2];
            String year = parts[parts.length - 1];
            Date parsed = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH).parse(day + "-" + month + "-" + year);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(parsed);
        } catch (Exception e) {
            return date;
        }
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    // ------------------------------------------------------------------ tablet prescription stores

    /**
     * The stored offline prescription records (one per folder, holding the files still to
     * upload), or null when none were ever stored.
     */
    public static ArrayList<TabDataModal> get_tab_prescription_file(Context context) {
        return readTabList(KEY_TAB_PRESCRIPTION_FILE, context);
    }

    public static void tab_prescription_file(ArrayList<TabDataModal> list, Context context) {
        writeTabList(KEY_TAB_PRESCRIPTION_FILE, list, context);
    }

    /**
     * The stored prescription drafts, or null when none were ever stored.
     */
    public static ArrayList<TabDataModal> get_tab_save_prescription_offline_data(Context context) {
        return readTabList(KEY_TAB_SAVE_PRESCRIPTION, context);
    }

    public static void tab_save_prescription_offline_data(ArrayList<TabDataModal> list, Context context) {
        writeTabList(KEY_TAB_SAVE_PRESCRIPTION, list, context);
    }

    /**
     * Adds the keywords not stored yet to the category's stored keyword list.
     */
    public static void tab_category_add_keywords(ArrayList<String> keywords, Context context, String categoryId) {
        ArrayList<String> stored = tab_get_category_key_list(categoryId, context);
        for (String keyword : keywords) {
            if (!stored.contains(keyword)) {
                stored.add(keyword);
            }
        }
        context.getSharedPreferences(OFFLINE_PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_TAB_CATEGORY_KEYWORDS + categoryId, gson.toJson(stored)).commit();
    }

    /**
     * The keywords stored for the category (empty if none).
     */
    public static ArrayList<String> tab_get_category_key_list(String categoryId, Context context) {
        String json = context.getSharedPreferences(OFFLINE_PREFS, Context.MODE_PRIVATE)
                .getString(KEY_TAB_CATEGORY_KEYWORDS + categoryId, null);
        ArrayList<String> list = null;
        if (json != null) {
            list = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        return list != null ? list : new ArrayList<String>();
    }

    public static int tab_category_key_count(String categoryId, Context context) {
        return tab_get_category_key_list(categoryId, context).size();
    }

    /**
     * The list as JSON text (an array of its items' fields).
     */
    public static String convert_list_to_string(ArrayList<TabDataModal> list, Context context) {
        return gson.toJson(list, TAB_LIST_TYPE);
    }

    /**
     * The list back from convert_list_to_string's text; empty when the text holds none.
     */
    public static ArrayList<TabDataModal> convert_string_to_list(String text, Context context) {
        ArrayList<TabDataModal> list = null;
        try {
            list = gson.fromJson(text, TAB_LIST_TYPE);
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
        return list != null ? list : new ArrayList<TabDataModal>();
    }

    private static ArrayList<TabDataModal> readTabList(String key, Context context) {
        String json = context.getSharedPreferences(OFFLINE_PREFS, Context.MODE_PRIVATE).getString(key, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, TAB_LIST_TYPE);
    }

    private static void writeTabList(String key, ArrayList<TabDataModal> list, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(OFFLINE_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(key, gson.toJson(list, TAB_LIST_TYPE));
        editor.commit();
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The activity behind a context (unwrapping ContextWrappers), or null.
     */
    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ------------------------------------------------------------------ chat and push

    /**
     * Minutes an incoming video call stays answerable after its call time.
     */
    public static final int VIDEO_CALL_RING_MINUTES = 2;
    public static final int FEED_NOTIFICATION_ID = 26;
    private static final String FEED_CHANNEL_ID = "feed";

    /**
     * The call time plus VIDEO_CALL_RING_MINUTES, in the given format.
     */
    public static String addNMinutesToTime(Calendar calendar, SimpleDateFormat format) {
        Calendar end = (Calendar) calendar.clone();
        end.add(Calendar.MINUTE, VIDEO_CALL_RING_MINUTES);
        return format.format(end.getTime());
    }

    /**
     * Shows the notification feed: one notification lists every message of the list (the caller
     * has added the new one); a tap opens the app.
     */
    public static void generateNotification(Context context, com.zenralix.mbroadcast.thinappthirtyone.firebase.Message msg,
                                            ArrayList<com.zenralix.mbroadcast.thinappthirtyone.firebase.Message> list) {
        try {
            AppGlobals.msg_list.add(msg);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(FEED_CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_HIGH));
            }
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            for (com.zenralix.mbroadcast.thinappthirtyone.firebase.Message m : list) {
                style.addLine(m.getMessage());
            }
            Intent open = new Intent(context, com.zenralix.mbroadcast.thinappthirtyone.activities.SignUpActivity.class);
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            android.app.PendingIntent pending = android.app.PendingIntent.getActivity(context, 0, open,
                    android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, FEED_CHANNEL_ID)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(msg.getTitle())
                    .setContentText(msg.getMessage())
                    .setNumber(list.size())
                    .setStyle(style)
                    .setContentIntent(pending)
                    .setAutoCancel(true);
            manager.notify(FEED_NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
        }
    }

    /**
     * Keeps the unread count for the launcher badge and announces it to launchers that show one.
     */
    public static void setBadge(Context context, int count) {
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putInt("BADGE_COUNT", count).apply();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", com.zenralix.mbroadcast.thinappthirtyone.activities.SignUpActivity.class.getName());
        context.sendBroadcast(intent);
    }

    /**
     * Keeps one chat message in the local offline store (OfflineMessages).
     */
    public static void add_message_to_db(Context context, long dateTime,
                                         com.zenralix.mbroadcast.thinappthirtyone.firebasechat.firebaseandroid.model.ChatModel model,
                                         String chatRef, String uniqueMsgId, String msgFromStatus, String msgToStatus,
                                         String messageStatus, String firebaseKey, String isOpen, String doctorId, String patientId) {
        com.zenralix.mbroadcast.thinappthirtyone.database.OfflineMessages.getInstance(context).addMessage(chatRef, new Gson().toJson(model), dateTime, messageStatus,
                uniqueMsgId, msgFromStatus, msgToStatus, firebaseKey, isOpen, doctorId, patientId);
    }
}
