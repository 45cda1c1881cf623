package com.zenralix.mbroadcast.thinappthirtyone;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.ble.support.Fitpolo;
import com.crashlytics.android.Crashlytics;
import com.epson.epos2.printer.Printer;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zenralix.mbroadcast.thinappthirtyone.activities.VaccinationActivity;
import com.zenralix.mbroadcast.thinappthirtyone.chatheader.SubActionButton;
import com.zenralix.mbroadcast.thinappthirtyone.clipboard.BarCodeReadEvent;
import com.zenralix.mbroadcast.thinappthirtyone.clipboard.ClipboardActivity;
import com.zenralix.mbroadcast.thinappthirtyone.clipboard.InkDeviceSerializer;
import com.zenralix.mbroadcast.thinappthirtyone.clipboard.LiveModeActivity;
import com.zenralix.mbroadcast.thinappthirtyone.database.ChatDao;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.AppFeatureModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ClipboardPatientModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DasboardGridModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.SubscriberModelDropdown;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Ugee_CoordinatesModel;
import com.zenralix.mbroadcast.thinappthirtyone.firebase.Message;
import com.zenralix.mbroadcast.thinappthirtyone.logger.MengageLogger;
import com.zenralix.mbroadcast.thinappthirtyone.network.NCChangeReceiver;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.AddUserLog;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.printer.ObservableSingleton;
import com.zenralix.mbroadcast.thinappthirtyone.speech.SpeechDataModel;
import com.zenralix.mbroadcast.thinappthirtyone.speech.SpeechDelegate;
import com.zenralix.mbroadcast.thinappthirtyone.tabmodule.TabActivity;
import com.zenralix.mbroadcast.thinappthirtyone.tabmodule.TabDataModal;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.FontTypeface;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.TextDrawable;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.smart.pen.core.PenApplication;
import com.smart.pen.core.model.Coordinates;
import com.smart.pen.core.services.PenService;
import com.smart.pen.core.services.SmartPenService;
import com.smart.pen.core.services.UsbPenService;
import com.wacom.bootstrap.lib.InvalidLicenseException;
import com.wacom.cdl.InkDevice;
import com.wacom.cdl.InkDeviceFactory;
import com.wacom.cdl.InkDeviceInfo;
import com.wacom.cdl.callbacks.AlertsCallback;
import com.wacom.cdl.callbacks.EventCallback;
import com.wacom.cdl.deviceservices.DeviceServiceType;
import com.wacom.cdl.deviceservices.EventDeviceService;
import com.wacom.cdl.enums.InkDeviceAlert;
import com.wacom.cdl.enums.InkDeviceEvent;
import com.wacom.cdl.enums.UserAction;
import com.wacom.cdlcore.RawPoint;
import com.wacom.ink.path.PathChunk;

import io.fabric.sdk.android.Fabric;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppGlobals extends Application implements WSEventListener {
    public static AppGlobals Instance;
    public static NotificationManager notificationManager;
    public static boolean offline_files_selected;
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }
    public static String wallet_balance = "0";
    public static TabActivity tabActivity;
    public static MengageLogger logger;
    public static volatile Handler applicationHandler;
    public static Typeface fontTypeface;
    public static DatabaseReference mFirebaseDatabaseReference;
    public static Context appContext;
    public static InkDeviceInfo saved_info;
    public static Context currentActivityContext;
    public static NotificationCompat.Builder mBuilder;
    public static boolean isOnline;
    public static boolean isUpdateDialogOpen = false;
    public static boolean isMaintenanceDialogOpen = false;
    public static int tabnumber;
    public static int Patient_list_tab;
    public static int childrenTabCount;
    public static Resources resources;
    public static boolean isOnApp;
	/*
	 * The GCM registration ID used to identify the device and send messages to
	 * one user.
	 */
    public static String gcmRegId;
    public static String email_id;
    public static View tabVaccination;
    public static String is_user_active;
    private static ImageLoader imageLoader;
    public static ArrayList<SpeechDataModel> main_speech_command_list;
    public static String current_token_message;
    public static JSONArray custom_icons;
    public static String custom_icons_url;
    public static boolean is_Device_Connected = false;
    public static boolean is_pres_uploading = false;
    public static String is_support_user = "";
    public static String is_doctor = "";
    public static boolean forgetDialogueDisplayed;
    public static boolean is_reschedule = false;
    public static int questTabCount = 0;
    public static int totalNotificationCount = 0;
    public static int totalChatNotificationCount;
    public static int dashBoardQuestTabCount = 0;
    public static int dashBoardNotificationTabCount = 0;
    public static int dashboardCount = 0;
    public static int dashboardBackCount = 0;
    public static VaccinationActivity vaccinationActivity;
    public static int vaccinationtabcount;
    public static int documentapicount;
    public static String documentmobileintent = "";
    public static int documenttabcount;
    public static ArrayList<SubscriberModelDropdown> subscriberListGlobal;
    public static ClipboardPatientModel clipGlobalmodel;
    public static String twitter_usename = "";
    public static String drawer_linkedin = "";
    public static String drawer_website = "";
    public static String drawer_facebook = "";
    public static String drawer_pinterest = "";
    public static String drawer_instagram = "";
    public static String drawer_twitter = "";
    public static String drawer_youtube = "";
    public static int device_count = 0;
    public static int shareDialogVisible = 0;
    public static String device_mobile;
    public static String tab_user_type;
    public static String tab_presc_action;
    public static File tab_pres_file;
    public static boolean is_template_manual_selected = false;
    public static boolean offline_trigger = false;
    public static boolean flag_clip_uploads = false;
    private static TextDrawable.IBuilder mDrawableBuilder;
    public static String tab_presc_editable;
    public static int voice_template_position;
    public static String tab_presc_header;
    public static int stafftabCount, stafftabCount2, stafftabCount3, stafftabCount4, stafftabCount5, stafftabCount6, stafftabCount7, stafftabCount8, stafftabCount9;
    public static Bitmap backup_bitmap;
    public static List<RelativeLayout> preview_clipboard_list = new ArrayList<RelativeLayout>();
    public static List<Bitmap> preview_clipboard_bitmap = new ArrayList<Bitmap>();
    public static String retrieve_pen_data = "";
    public static int firbasechattabcount;
    public static int totalSupportNotificationCount;
    public static String chatText;
    public static Long total_unreadcount;
    public static String graphChildId = "";
    public static String pre_header_path = "";
    public static int telemedicine_doctor_id = 0;
    public static String pre_footer_path = "";
    public static String pre_sideimg_path = "";
    public static Boolean enableGraph = false;
    public static int visiblegraphs = 0;
    public static int visibleopenpresc = 0;
    public static boolean is_selected = false;
    public static int contestCount = 0;
    public static String current_post_visit_id = "";
    public static int totalPostVisitCount;
    public static int conferenceOnline = 0;
    public static int close_presription_screen = 0;
    public static int notify_data = 0;
    public static int notify_add_data = -1;
    public static int notify_delete_data = -1;
    public static int close_data_dialog = 0;
    public static boolean show_patient_dialog = false;
    public static String template_name = "";
    public static boolean call_api = false;
    public static String chat_ref = "DEFAULT";
    public static boolean clipboard_written = false;
    public static boolean is_service_stop = false;
    public static String advance_quick_appointment = "";
    public static String quick_appointment = "";
    public static int staff_id = 0;
    public static ArrayList<String> copied_files = new ArrayList<>();
    public static boolean copy_flag = false;
    public static int cut_from = 0;
    public static int folder_id;
    public static int folder_back = 0;
    public static int folder_back_pos = 0;
    public static String is_parent = "";
    public static int d_width = 0;
    public static String clip_flag = "online";
    public static int live_flag = 0;
    public static int close_flag = 0;
    public static boolean setMatrix = true;
    public static String permission_for = "";
    public static Printer miniPrinter = null;
    public static boolean mini_printable = false;
    private String LOGGER_TAG = AppGlobals.class.getSimpleName();
    public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    public static int GENERAL_TRACKER = 0;
    private static final String TAG = PenApplication.class.getSimpleName();
    private PenService mPenService;
    private Intent mPenServiceIntent;
    private ServiceConnection mPenServiceConnection;
    public boolean isBindPenService = false;
    public static int razerpaySmsBack = 0;
    public static boolean unsaved = true;
    public static boolean from_notify_telemedicine = false;
    public static ArrayList<RawPoint[]> saved_strokes2 = new ArrayList<>();
    public static ArrayList<PathChunk> path_start = new ArrayList<PathChunk>();
    public static ArrayList<PathChunk> path_move = new ArrayList<PathChunk>();
    public static ArrayList<PathChunk> path_end = new ArrayList<PathChunk>();
    public static ArrayList<AppFeatureModel> feature_id_list = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> mPrinterList = null;
    public static String chatid = "";
    public static String chat_reference = "";
    public static boolean is_contest = false;
    public static JSONObject prescription_doctor_data;
    public static int child_id;
    public static String fragment_from;
    public static String edt_token = "";
    public static boolean clipboard_gps_flag = false;
    public static boolean pre_saving = false;
    public static float resolution_width = 1;
    public static float resolution_height = 1;
    public static int pres_edit_mode = 0;
    public static String clipboard_permission = "";
    public static String pname = "";
    public static String child_open = "";
    public static int scrollposition = 0;
    public static int child_openposition = 0;
    public static String hospital_doctor_id = "";
    public static String hospital_doctor_number = "";
    public static String App_category = "";
    public static String lab_role = "";
    public static String lab_user_id = "";
    public static String appointment_user_role = "";
    public static String doctor_id = "";
    public static String SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR = "";
    public static String SHOW_RECEPTIONIST_TO_MANAGE_ADDRESS = "";
    public static String SHOW_RECEPTIONIST_TO_MANAGE_DEPARTMENT = "";
    public static int appoint_hide_tab = 0;
    public static boolean for_hospital = false;
    public static String printer_network_type = "Global Network";
    public static String appointment_id = "0";
    public static String saved_pre = "";
    public static ArrayList<ArrayList<Coordinates>> offline_smartPen_xy_cord_main = new ArrayList<ArrayList<Coordinates>>();
    public static ArrayList<TabDataModal> standard_prescription_data;
    public static ArrayList<String> offline_smartPen_prescription_path = new ArrayList<String>();
    public static ArrayList<String> offline_smartPen_prescription_path_selected = new ArrayList<String>();
    public static boolean add_user_log = true;
    public static String appointment_setting_for = "OLD";
    public static float speech_pres_title_font_size = 15f;
    public static float speech_pres_sub_item_font_size = 12f;
    public static boolean is_appointment_search = false;
    ArrayList<Integer> calledPages = new ArrayList<Integer>();
    public static String setting_id = "0";

    //clipboard drawing arrayList
    public static ArrayList<Ugee_CoordinatesModel> ugee_xy_cord_list = new ArrayList<>();
    public static ArrayList<String> selected_list = new ArrayList<>();
    public static ArrayList<Coordinates> live_smartPen_xy_cord = new ArrayList<>();
    public static ArrayList<ArrayList<Coordinates>> offline_smartPen_xy_cord_draw_path = new ArrayList<>();
    //clipboard integers
    public static int total_page_number = 0;
    public static int complete_page = 0;
    //clipboard booleans
    public static boolean already_generate = false;
    public static boolean is_device_disconnected = false;
    public static boolean is_permission_allow = false;
    public static boolean connect_flag = false;
    //clipboard int variables
    public static int select_limit = 20;
    public static int retrieve_count = 0;
    public static int clip_battery = 0;
    public static int gps_smartpen_flag = 0;
    public static int retrieve_current_count = 0;
    //arrayList
    public static ArrayList<Message> msg_list = new ArrayList<>();
    public static ArrayList<Message> overlay_msg_list = new ArrayList<>();
    public static ArrayList<SubActionButton> overlay_subActionButton = new ArrayList<>();

    //tab speech variable
    public static SpeechDelegate speechDelegate = null;

    //encryption string
    public static String GAPI_ENCRYPT = "";

    public static boolean onPause = false;
    public static boolean onResume = false;
    private NCChangeReceiver ncChangeReceiver;
    public static ArrayList<DasboardGridModel> gridList = null;
    public static ArrayList<HashMap<String, String>> smartPenList = new ArrayList<>();
    public static int CanvasClipflag = 0;
    private Socket mSocket;

    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    public static ArrayList<AppFeatureModel> getFeature_id_list() {
        return feature_id_list;
    }

    public static void setFeature_id_list(ArrayList<AppFeatureModel> feature_id_list) {
        AppGlobals.feature_id_list = feature_id_list;
    }


    public static List<RelativeLayout> getPreview_clipboard_list() {
        return preview_clipboard_list;
    }

    public static void setPreview_clipboard_list(List<RelativeLayout> preview_clipboard_list) {
        AppGlobals.preview_clipboard_list = preview_clipboard_list;
    }

    public static ClipboardPatientModel getClipGlobalmodel() {
        return clipGlobalmodel;
    }

    public static void setClipGlobalmodel(ClipboardPatientModel clipGlobalmodel) {
        AppGlobals.clipGlobalmodel = clipGlobalmodel;
    }

    public static ArrayList<SubscriberModelDropdown> getSubscriberListGlobal() {
        return subscriberListGlobal;
    }

    public static void setSubscriberListGlobal(ArrayList<SubscriberModelDropdown> subscriberListGlobal) {
        AppGlobals.subscriberListGlobal = subscriberListGlobal;
    }

    public static int clip_backpressed = 0;
    public static int filtercategory = 0;

    public Socket getSocket() {
        return mSocket;
    }

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("mobile", AppPreferences.getInstance(AppGlobals.appContext)
                        .getMobileNo());
                obj.put("thin_app_id", 26);
                obj.put("username", AppPreferences.getInstance(AppGlobals.appContext)
                        .getUserName());

            } catch (JSONException e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), AppGlobals.appContext);
            }
            mSocket.emit("join", obj);

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        Fitpolo.init(this);
        appContext = getApplicationContext();
        Instance = this;
        setupFirebase();
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        if (logger == null) {
            logger = new MengageLogger(LOGGER_TAG);
        } else {
            logger = logger;
        }
        Util.getAppDirectory("root",
                appContext);
        FontTypeface.loadAppFonts(getApplicationContext());
        ncChangeReceiver = new NCChangeReceiver();
        registerReceiver(ncChangeReceiver,
                new IntentFilter(
                        ConnectivityManager.CONNECTIVITY_ACTION));

        if (Util.isDeviceOnline(getApplicationContext())) {
            isOnline = true;
        } else {
            isOnline = false;
        }

        gcmRegId = AppPreferences.getInstance(appContext)
                .getGcmRegisteredId();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(appContext));

        try {


            mSocket = IO.socket(System.getProperty("chat.url", "http://chat.example:3000"));
            try {
                mSocket.on(Socket.EVENT_CONNECT, onConnect);
                mSocket.connect();
                totalNotificationCount = ChatDao.getInstance(this).getTotalCount();


            } catch (Exception ex) {


                logger.error(Log.getStackTraceString(ex), appContext);


            }


        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }

        Fabric.with(this, new Crashlytics());

        initSingleton();
        get_detail();


    }


    public void updateLocale(String language, Activity activity) {
        Configuration config = getResources().getConfiguration();
        Locale locale = new Locale(language);
        config.locale = locale;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        resources = new Resources(getAssets(), displayMetrics, config);
    }

    private void initSingleton() {
        ObservableSingleton.initInstance();
    }


    private void setupFirebase() {
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }

    public static AppGlobals getInstance() {
        return Instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(appContext));
        }
        return imageLoader;
    }

    public void get_detail() {
        Cmd addUserLog = new AddUserLog();

        WSInteraction lWSInteraction = WSInteraction.getInstance("post",
                addUserLog.getJsonData(), addUserLog.getCmd(), null, this);
        lWSInteraction.execute();
    }


    public static String change_to_hindi(int id, Activity activity) {
        try {
            if (resources != null) {
                return resources.getString(id);
            } else {
                SharedPreferences editor = appContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                String languageToLoad = editor.getString("LANGUAGE", "");
                if (Util.isNotEmptyString(languageToLoad)) {
                    if (languageToLoad.equalsIgnoreCase("HINDI")) {
                        AppGlobals.getInstance().updateLocale("hi", activity);

                    } else if (languageToLoad.equalsIgnoreCase("ENGLISH")) {
                        AppGlobals.getInstance().updateLocale("en", activity);
                    }

                } else {
                    AppGlobals.getInstance().updateLocale("en", activity);
                    SharedPreferences.Editor editors = editor.edit();
                    editors.putString("LANGUAGE", "");
                    editors.commit();

                }

                return (resources != null ? resources : appContext.getResources()).getString(id);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";

    }

    public static TextDrawable getRoundedTextDrawable(String text) {
        if (mDrawableBuilder == null) {
            mDrawableBuilder = TextDrawable.builder().round();
        }
        if (text != null && !text.equals("")
                && Character.isLetter(text.toUpperCase().charAt(0))) {
            return mDrawableBuilder
                    .build(String.valueOf(text.toUpperCase().charAt(0)), Util.getTextColorCode(text));
        } else {
            return mDrawableBuilder.build("M", Util.getTextColorCode("Mbroadcast"));
        }
    }

    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = null;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

    // Clipboard Globals

    private InkDevice inkDevice;

    public InkDevice getInkDevice() {
        return inkDevice;
    }

    private AlertDialog alertDialog;

    public InkDevice createInkDeviceClient(InkDeviceInfo deviceInfo)
            throws InvalidLicenseException {

        inkDevice = InkDeviceFactory.createClient(this,
                deviceInfo);

        return inkDevice;
    }

    public void switchActivityContext(Context context) {

        currentActivityContext = context;
        alertDialog = new AlertDialog.Builder(currentActivityContext).create();

    }

    public void subscribeForAlerts(Context context) {

        currentActivityContext = context;

        inkDevice
                .subscribe(new AlertsCallback() {
                    public void onAlert(InkDeviceAlert alert) {

                        if (alert == InkDeviceAlert.DEVICE_TRYING_TO_CONNECT_TO_ANOTHER_APPLICATION) {

                            new AlertDialog.Builder(currentActivityContext)
                                    .setTitle("Pairing Requested")
                                    .setMessage(
                                            "Your device is trying to pair with another application. Do you want to allow it?")
                                    .setPositiveButton(android.R.string.yes,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    inkDevice.dispose();
                                                    new InkDeviceSerializer(
                                                            getApplicationInfo().dataDir)
                                                            .forgetInkDevice();
                                                    forgetDialogueDisplayed = false;
                                                    Intent i = new Intent(
                                                            currentActivityContext,
                                                            ClipboardActivity.class);
                                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    currentActivityContext
                                                            .startActivity(i);
                                                }
                                            })
                                    .setNegativeButton(android.R.string.no,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    forgetDialogueDisplayed = false;
                                                    alertDialog
                                                            .setMessage("Please tap the button to confirm the connection.");
                                                }
                                            })
                                    .setIcon(
                                            android.R.drawable.ic_dialog_alert)
                                    .show();

                            forgetDialogueDisplayed = true;

                        }

                    }

                });

    }

    public boolean subscribeForEvents(Context context) {

        alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle("Please Wait...");
        alertDialog.setCancelable(false);

        if (inkDevice.getAvailableDeviceServices().contains(
                DeviceServiceType.EVENT_DEVICE_SERVICE)) {

            ((EventDeviceService) inkDevice
                    .getDeviceService(DeviceServiceType.EVENT_DEVICE_SERVICE))
                    .subscribe(new EventCallback() {
                        public void onEvent(InkDeviceEvent event, Object data) {

                            String text = "Event: " + event;

                            if (event == InkDeviceEvent.BATTERY_LEVEL_EVENT) {
                                Integer intEventData = (Integer) data;
                                text += " = " + intEventData;
                                clip_battery = intEventData;
                                // notify once for every 5% step of the battery level
                                if (intEventData % 5 == 0) {
                                    if (!calledPages.contains(intEventData)) {
                                        calledPages.add(intEventData);
                                        Util.CreateDeviceStatusNotification("Clipboard Device (PHU-111)", data + "%");
                                    }
                                }
                            } else if (event == InkDeviceEvent.IS_CHARGING_EVENT) {
                                Boolean boolEventData = (Boolean) data;
                                text += " = " + boolEventData;
                            } else if (event == InkDeviceEvent.CONNECTION_CONFIRMATION_TIMEOUT) {

                                alertDialog.dismiss();
                            } else if (event == InkDeviceEvent.BUTTON_PRESSED_EVENT) {
                                try {
                                    if (LiveModeActivity.instance != null)
                                        LiveModeActivity.instance.setImage();
                                } catch (Exception ex) {

                                }

                            } else if (event == InkDeviceEvent.BARCODE_SCAN_RECORD) {
                                byte[] barcode_data = (byte[]) data;
                                String barcode = new String(barcode_data);

                                if (!barcode.equalsIgnoreCase("")) {
                                    if (LiveModeActivity.instance != null) {
                                        LiveModeActivity.instance.get_patient_detail_via_barcode(barcode);

                                    }

                                }


                            }

                        }

                        public void onBarCodeReadEvent(BarCodeReadEvent event) {
                            String barCode = event.getBarCode();
                            if (barCode.isEmpty()) {
                                return;
                            }

                        }

                        public void onUserActionExpected(UserAction action) {

                            if (forgetDialogueDisplayed) {
                                return;
                            }

                            switch (action) {
                                case TAP_BUTTON_TO_CONFIRM_CONNECTION:
                                    if (ClipboardActivity.instance != null) {
                                        ClipboardActivity.instance.ConnectDevice();
                                    }
                                    break;
                                case TAP_BUTTON_TO_RESTORE_CONNECTION:
                                    try {
                                        alertDialog
                                                .setMessage("Please make sure clipboard device is turned on.");
                                        alertDialog
                                                .setButton(
                                                        AlertDialog.BUTTON_POSITIVE,
                                                        "Exit",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                if (LiveModeActivity.instance != null) {
                                                                    LiveModeActivity.instance.clipboard_not_available(true);
                                                                }
                                                            }
                                                        });
                                        alertDialog.show();
                                    } catch (Exception ex) {
                                    }
                                    break;
                                case HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE:
                                    try {
                                        alertDialog

                                                .setMessage("Please hold the button for 6 seconds.");
                                        alertDialog.show();
                                    } catch (Exception ex) {
                                    }
                                    break;
                                default:
                                    alertDialog.setMessage("Unknown.");
                                    alertDialog.show();
                            }

                        }

                        public void onUserActionCompleted(UserAction action,
                                                          boolean status) {
                            switch (action) {
                                case TAP_BUTTON_TO_CONFIRM_CONNECTION:
                                    if (ClipboardActivity.instance != null) {
                                        ClipboardActivity.instance.MoveToLiveMode();
                                    }
                                    break;
                                default:
                                    alertDialog.setMessage("Unknown.");
                                    alertDialog.show();
                            }

                            alertDialog.dismiss();
                        }

                    });

            return true;

        } else {

            return false;

        }

    }


    public static String getVersionName() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo.versionName;
    }

    public static void setLocale(String lang, Context context) {
        Locale myLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }


    public PenService getPenService() {
        return mPenService;
    }


    public Intent getPenServiceIntent(String cls_name) {
        if (mPenServiceIntent == null || !mPenServiceIntent.getComponent().getClassName().equals(cls_name)) {
            mPenServiceIntent = null;
            if ("com.smart.pen.core.services.SmartPenService".equals(cls_name)) {
                mPenServiceIntent = new Intent(this, SmartPenService.class);
            } else if ("com.smart.pen.core.services.UsbPenService".equals(cls_name)) {
                mPenServiceIntent = new Intent(this, UsbPenService.class);
            }
        }
        return mPenServiceIntent;
    }


    private ServiceConnection getPenServiceConnection() {
        if (mPenServiceConnection == null) {
            mPenServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    PenService.LocalBinder binder = (PenService.LocalBinder) service;
                    mPenService = binder.getService();
                    Log.v(TAG, "onServiceConnected:" + mPenService.getSvrTag());
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.v(TAG, "onServiceDisconnected");
                    mPenService = null;
                    mPenServiceConnection = null;
                }
            };
        }
        return mPenServiceConnection;
    }


    protected void startPenService(String name) {
        Log.v(TAG, "startPenService name:" + name);
        try {
            startService(getPenServiceIntent(name));
        } catch (Exception exption) {
        }
    }

    public void bindPenService(String name) {
        if (getPenServiceIntent(name) == null) return;
        if (!isServiceRunning(name)) {
            isBindPenService = false;
            startPenService(name);
        }
        if (!isBindPenService) {
            mPenService = null;
            isBindPenService = bindService(getPenServiceIntent(name), getPenServiceConnection(), BIND_AUTO_CREATE);
            Log.v(TAG, "bindService " + name);
        }
    }

    private boolean isServiceRunning(String name) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().compareTo(name) == 0) {
                return true;
            }
        }
        return false;

    }


    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {

    }

}
