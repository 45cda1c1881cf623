/*
 * Runs a tablet clinic screen with two views: a dashboard listing patients or appointments beside
 * six statistic chart pages, and a detail view for one selected patient with general info, vitals,
 * folder and reminder tabs, plus dialogs for adding patients, invoices, certificates, offline
 * prescription upload and printing. Each server call is built as a Cmd and posted through
 * WSInteraction with this activity as listener. The answer arrives in onWSResultEvent, which
 * branches on the response action name and updates the shared fields and adapters. Tapping a row
 * stores selected_patient_id and selected_patient_type, which every later patient call reads, so
 * getTabGeneralInfo must have run first. Files go to S3 through one TransferUtility, whose
 * listeners then register them with the server, and printing hands a PDF to PrintUtility while
 * listening on the shared Observable.
 */
package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.print.PrintHelper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.cunoraz.gifview.library.GifView;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.Appointment.Appointment_tracker_manage_service_adapter;
import com.zenralix.mbroadcast.thinappthirtyone.Appointment.NewQuickAppointmentModel;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddMultipleSubscriberActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.BaseActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.RecyclerItemClickListener;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentDetailListModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.DocumentPrivateGroupModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.MultipleFilesModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.QuickAccessModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseDocumentList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_Add_file;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_appointment_skip;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_closed_book_appointment;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_tracker_manage_service;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDget_file_list_from_folder;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.printer.ObservableSingleton;
import com.zenralix.mbroadcast.thinappthirtyone.printer.observers.Observable;
import com.zenralix.mbroadcast.thinappthirtyone.printer.observers.Observer;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintCompleteService;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintFragmentCommunicator;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintUtility;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.WifiScanner;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.zenralix.mbroadcast.thinappthirtyone.views.PhotoViewAttacherNew;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WSEventListener for server replies, OnDateSetListener for the birth date picker in
 * the add-patient form, and Observer plus PrintCompleteService for the callbacks of the print
 * flow.
 */
public class TabActivity extends BaseActivity implements WSEventListener, DatePickerDialog.OnDateSetListener, Observer, PrintCompleteService {

    /**
     * appointment_position is the adapter row of the appointment being closed; count, page,
     * offset, toastOnce and lastitemcount drive folder paging; firstVisibleItemCount caps each
     * folder page at 20 items; multipleFIlesCount is the size of the running S3 upload batch.
     */
    int appointment_position, count, page, offset, toastOnce, lastitemcount, firstVisibleItemCount = 20, flag = 0, multipleFIlesCount = 0;
    RecyclerView quicklist, tab_patient_list, set_reminder_recycle, user_details_recycle, folderlisting, tab_vitals_list, offline_files_recycle;
    TabQuickAccessAdapter quickAdapter;
    RelativeLayout search_icon, rlbg1, rlbg2, rlbg3, patient_detail_layout, tab_dashbaord, tab_search_layout, reminder_layout, folder_list_layout, tab_modify_gender, tab_modify_name, clear_search, tags_layout;
    Dialog add_patient, gender_dialog, upload_file, service_dialog, profile_zoom, vital_graph, tab_invoice;
    LinearLayout user_vitals;
    TextView general_info_txt, vitals_txt, folder_txt, reminder_txt, no_patient_list_text, txtNosharedfiles, tab_patient_name, tab_patient_age, tab_patient_gender, no_vitals_list_text, update_vitals_info, no_reminder_list_text, uploading, progressPercent;
    TextView selectall_txt;
    EditText tab_search, dob;
    FrameLayout tab_vacc_frame;
    ListView tab_reminder_list;
    CircleImageView tab_patient_profile;
    TabUserDetailAdapter tabUserDetailAdapter;
    TabPatientListAdapter tabPatientAdapter;
    Appointment_tracker_manage_service_adapter appointment_tracker_manage_service_adapter;
    TabVitalsAdapter tabVitalsAdapter;
    TabReminderAdapter tabReminderAdapter;
    TabSetReminderAdapter tabSetReminderAdapter;
    TabUploadFilesAdapter tabUploadFilesAdapter;
    CardView general_info, vitals, folder, reminder,rlbg_selected1,rlbg_selected2,rlbg_selected3;
    RelativeLayout rlProgress;

    /**
     * documentdetaillist is the list the folder adapter shows; tempdetaillist holds only the page
     * just received, and tempdetaillist2 collects the first page and the capped later pages.
     */
    ArrayList<DocumentDetailListModel> documentdetaillist = new ArrayList<>();
    ArrayList<DocumentDetailListModel> tempdetaillist = new ArrayList<>();
    ArrayList<DocumentDetailListModel> tempdetaillist2 = new ArrayList<>();
    ArrayList<Subscriber> selectedContacts = new ArrayList<>();
    ArrayList<DocumentPrivateGroupModel> myList = new ArrayList<>();
    ArrayList<NewQuickAppointmentModel> service_list;
    /**
     * patient_list holds every row of the last list reply; patient_list_filter holds the subset
     * shown in appointment mode and is rebuilt by the three tag buttons.
     */
    List<TabDataModal> patient_list = new ArrayList<>();
    List<TabDataModal> patient_list_filter = new ArrayList<>();
    List<TabDataModal> vitals_list = new ArrayList<>();
    List<TabDataModal> reminder_list = new ArrayList<>();

    private String permission;
    ArrayList<Integer> calledPages = new ArrayList<>();
    /**
     * action_type carries the reminder operation (ADD, UPDATE or DELETE), service_action_type that
     * of tracker_manage_service (GET or ADD). request_for is the list mode sent to the
     * server, user_type is the patient type picked in the add form, and upload_invoice holds Print
     * or Save for the invoice and certificate flows.
     */
    String action_type = "ADD", service_action_type, Originalfilename, request_for = "APPOINTMENT", user_type = "CUSTOMER", selected_patient_id, selected_patient_type, patient_name, patient_dob, gender, patient_address,
            patient_mobile, parent_mobile, patient_image, patient_age, patient_gender, folder_id, last_prescription, graph_url, invoice_url, certificate_url,
            is_owner, title, height, weight, bmi, temperature, height_unit, weight_unit, bmi_unit, temperature_unit, history_url, upload_invoice, invoice_filepath, certificate_id, certificate_filepath, medical_history,
            action_for = "", app_download_states_url, appointment_stats_url, sms_stats_url, blog_states_url, refer_doctor_stats_url, medical_record_stats_url;
    /**
     * Holds "0" while a new reminder is being added and the edited or deleted reminder's id
     * otherwise; a successful reminder reply sets it back to "0".
     */
    String reminder_id = "0";
    /**
     * prescription_date decides whether the list request asks for app data and whether the reply's
     * app_data is stored; load_dashboard_graph lets only the first list reply load the six chart
     * pages; is_search records whether the search box or the tag bar is showing.
     */
    boolean prescription_date = true, load_dashboard_graph, is_search = false;

    InputMethodManager imm;
    Calendar now;

    String date_from;
    /**
     * file, fileName and filesize describe the latest upload; filesize is in megabytes, bytes
     * times 0.000001.
     */
    File file = null;
    String fileName, local_path;
    double filesize;
    ArrayList<TabDataModal> offline_files_data;
    long currentprogress;
    /**
     * resultlist holds one MultipleFilesModel per file of the batch handed to S3 and is what
     * uploadMulti reports; offline_files holds the entries picked in the upload dialog.
     */
    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();
    ArrayList<TabDataModal> offline_files = new ArrayList<>();
    ArrayList<String> invoice_path_list = new ArrayList<>();
    /**
     * successcount and failedcount count finished transfers of the current batch and are reset to
     * 0 when UploadListener sees the batch complete.
     */
    int successcount = 0, failedcount = 0, appointment_id;

    WebView sms_webview, appointment_webview, appdownload_webview, refer_webview, medical_webview, blog_webview;
    GifView sms_loader, appointment_loader, medical_loader, blog_loader, app_download_loader, refer_loader;
    MengageWebView invoice_webview, certificate_webview;
    Bitmap invoice_bitmap;
    TransferUtility transferUtility;
    TransferObserver observer;
    ProgressBar firstBar;

    /**
     * Printing collaborators: the Observable is shared process-wide, and PrintUtility works with
     * the Wi-Fi manager and scanner.
     */
    private Observable mObservable;
    private WifiManager mWifiManager;
    private WifiScanner mWifiScanner;
    private PrintUtility mPrintUtility;
    Dialog mPrintDialog;
    String token_no="";
    /**
     * Stays null unless assigned from outside; onActivityResult checks it before forwarding any
     * printer result.
     */
    public PrintFragmentCommunicator mPrintFragmentCommunicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four lists use a one-column vertical grid, which lays items out like a plain
        // vertical list.
        setContentView(R.layout.tablayout);
        quicklist = (RecyclerView) findViewById(R.id.quicklist);
        tab_patient_list = (RecyclerView) findViewById(R.id.tab_patient_list);
        set_reminder_recycle = (RecyclerView) findViewById(R.id.set_reminder_recycle);
        user_details_recycle = (RecyclerView) findViewById(R.id.user_details_recycle);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        quicklist.setLayoutManager(gridLayoutManager);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        tab_patient_list.setLayoutManager(gridLayoutManager2);

        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        set_reminder_recycle.setLayoutManager(gridLayoutManager3);

        GridLayoutManager gridLayoutManager4 = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        user_details_recycle.setLayoutManager(gridLayoutManager4);

        // Builds the fixed quick-access menu before any server reply arrives.
        setupQuickAccess();

        // One TransferUtility serves both upload paths, uploadData and beginUpload.
        this.transferUtility = Util.getTransferUtility(TabActivity.this);

        tags_layout = (RelativeLayout) findViewById(R.id.tags_layout);
        tab_search_layout = (RelativeLayout) findViewById(R.id.tab_search);
        rlbg1 = (RelativeLayout) findViewById(R.id.rlbg1);
        rlbg2 = (RelativeLayout) findViewById(R.id.rlbg2);
        rlbg3 = (RelativeLayout) findViewById(R.id.rlbg3);
        search_icon = (RelativeLayout) findViewById(R.id.search_icon);
        rlbg_selected1 = (CardView) findViewById(R.id.rlbg_selected1);
        rlbg_selected2 = (CardView) findViewById(R.id.rlbg_selected2);
        rlbg_selected3 = (CardView) findViewById(R.id.rlbg_selected3);
        search_icon_change = (ImageView) findViewById(R.id.search_icon_change);
        general_info = (CardView) findViewById(R.id.general_info);
        vitals = (CardView) findViewById(R.id.vitals);
        folder = (CardView) findViewById(R.id.folder);
        reminder = (CardView) findViewById(R.id.reminder);
        sms_webview = (WebView) findViewById(R.id.sms_webview);
        appointment_webview = (WebView) findViewById(R.id.appointment_webview);
        appdownload_webview = (WebView) findViewById(R.id.appdownload_webview);
        refer_webview = (WebView) findViewById(R.id.refer_webview);
        medical_webview = (WebView) findViewById(R.id.medical_webview);
        blog_webview = (WebView) findViewById(R.id.blog_webview);
        sms_loader = (GifView) findViewById(R.id.sms_loader);
        appointment_loader = (GifView) findViewById(R.id.appointment_loader);
        medical_loader = (GifView) findViewById(R.id.medical_loader);
        blog_loader = (GifView) findViewById(R.id.blog_loader);
        app_download_loader = (GifView) findViewById(R.id.app_download_loader);
        refer_loader = (GifView) findViewById(R.id.refer_loader);
        patient_detail_layout = (RelativeLayout) findViewById(R.id.patient_detail_layout);
        tab_dashbaord = (RelativeLayout) findViewById(R.id.tab_dashbaord);
        general_info_txt = (TextView) findViewById(R.id.general_info_txt);
        vitals_txt = (TextView) findViewById(R.id.vitals_txt);
        folder_txt = (TextView) findViewById(R.id.folder_txt);
        reminder_txt = (TextView) findViewById(R.id.reminder_txt);
        reminder_layout = (RelativeLayout) findViewById(R.id.reminder_layout);
        clear_search = (RelativeLayout) findViewById(R.id.clear_search);
        folder_list_layout = (RelativeLayout) findViewById(R.id.folder_list_layout);
        user_vitals = (LinearLayout) findViewById(R.id.user_vitals);
        txtNosharedfiles = (TextView) findViewById(R.id.txtNosharedfiles);
        no_patient_list_text = (TextView) findViewById(R.id.no_patient_list_text);
        folderlisting = (RecyclerView) findViewById(R.id.folderlisting);
        tab_modify_gender = (RelativeLayout) findViewById(R.id.tab_modify_gender);
        tab_modify_name = (RelativeLayout) findViewById(R.id.tab_modify_name);
        tab_patient_profile = (CircleImageView) findViewById(R.id.tab_patient_profile);
        tab_patient_name = (TextView) findViewById(R.id.tab_patient_name);
        tab_patient_age = (TextView) findViewById(R.id.tab_patient_age);
        tab_patient_gender = (TextView) findViewById(R.id.tab_patient_gender);
        tab_search = (EditText) findViewById(R.id.tab_search_edttext);
        no_vitals_list_text = (TextView) findViewById(R.id.no_vitals_list_text);
        tab_vitals_list = (RecyclerView) findViewById(R.id.tab_vitals_list);
        no_reminder_list_text = (TextView) findViewById(R.id.no_reminder_list_text);
        tab_reminder_list = (ListView) findViewById(R.id.tab_reminder_list);
        update_vitals_info = (TextView) findViewById(R.id.update_vitals_info);
        tab_vacc_frame = (FrameLayout) findViewById(R.id.tab_vacc_frame);
        // Sends the first list request in the default APPOINTMENT mode; getTabPatientList toggles
        // tab_search_layout, tags_layout and search_icon, so those views must be bound above this
        // call.
        getTabPatientList(request_for);

        // now seeds the year, month and day the date picker opens on in add_patient; the get call
        // leaves it unchanged.
        now = Calendar.getInstance();
        now.get(Calendar.MONTH);

        // The Observable is a singleton; this activity attaches itself only in PrintFile and
        // detaches in update, updateObserver and onBackPressed.
        mObservable = ObservableSingleton.getInstance();
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiScanner = new WifiScanner();
        // PrintUtility gets the Wi-Fi manager and scanner so it can use the scan results onResume
        // passes in.
        mPrintUtility = new PrintUtility(TabActivity.this, mWifiManager, mWifiScanner);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        folderlisting.setLayoutManager(mLayoutManager1);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end fills the vitals list from the bottom, so its last entries are in
        // view when it opens.
        mLayoutManager.setStackFromEnd(true);
        tab_vitals_list.setLayoutManager(mLayoutManager);
        // True means the next list reply also loads the dashboard charts; that reply sets it back
        // to false.
        load_dashboard_graph = true;
        general_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-fetches the selected patient instead of switching tabs locally; the reply
                // runs setupGeneralInfo, which makes general info the active tab again.
                getTabGeneralInfo(selected_patient_id, selected_patient_type);
            }
        });

        vitals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the vitals panel using vitals_list as the last general info reply
                // left it, without a new request; the card colors mark vitals as active and the
                // other three as inactive.
                try {
                    user_details_recycle.setVisibility(View.GONE);
                    user_vitals.setVisibility(View.VISIBLE);
                    folder_list_layout.setVisibility(View.GONE);
                    reminder_layout.setVisibility(View.GONE);

                    vitals.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                    vitals_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.lightgreencolor));

                    general_info.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.lightnluecolor));
                    general_info_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                    folder.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.lightnluecolor));
                    folder_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                    reminder.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.lightnluecolor));
                    reminder_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                    // A new TabVitalsAdapter is built on every visit, so values typed earlier into
                    // the vitals fields are not kept.
                    if (vitals_list.size() > 0) {
                        tab_vitals_list.setVisibility(View.VISIBLE);
                        no_vitals_list_text.setVisibility(View.GONE);
                        update_vitals_info.setVisibility(View.VISIBLE);
                        tabVitalsAdapter = new TabVitalsAdapter(getApplicationContext(), vitals_list, tab_vitals_list);
                        tab_vitals_list.setAdapter(tabVitalsAdapter);
                    } else {
                        tab_vitals_list.setVisibility(View.GONE);
                        no_vitals_list_text.setVisibility(View.VISIBLE);
                        update_vitals_info.setVisibility(View.GONE);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());
                }
            }
        });

        folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the folder panel; the colors mark folder as the active card.
                try {
                    user_details_recycle.setVisibility(View.GONE);
                    user_vitals.setVisibility(View.GONE);
                    reminder_layout.setVisibility(View.GONE);
                    folder_list_layout.setVisibility(View.VISIBLE);

                    folder.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                    folder_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.lightgreencolor));

                    vitals.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.lightnluecolor));
                    vitals_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                    general_info.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.lightnluecolor));
                    general_info_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                    reminder.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.lightnluecolor));
                    reminder_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                    // Loads the first folder page; offset 0 makes the reply reset every paging
                    // list, and folder_id comes from the last general info reply.
                    getDocumentList(0, 0);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());

                }
            }
        });

        reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows reminders from the cached reminder_list, then installs a new
                // TabSetReminderAdapter over an empty list for the add form.
                try {
                    user_details_recycle.setVisibility(View.GONE);
                    user_vitals.setVisibility(View.GONE);
                    folder_list_layout.setVisibility(View.GONE);
                    reminder_layout.setVisibility(View.VISIBLE);

                    reminder.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                    reminder_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.lightgreencolor));

                    folder.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.lightnluecolor));
                    folder_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                    vitals.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.lightnluecolor));
                    vitals_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                    general_info.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.lightnluecolor));
                    general_info_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                    if (reminder_list.size() > 0) {
                        tab_reminder_list.setVisibility(View.VISIBLE);
                        no_reminder_list_text.setVisibility(View.GONE);
                        tabReminderAdapter = new TabReminderAdapter(getApplicationContext(), reminder_list, TabActivity.this);
                        tab_reminder_list.setAdapter(tabReminderAdapter);
                    } else {
                        tab_reminder_list.setVisibility(View.GONE);
                        no_reminder_list_text.setVisibility(View.VISIBLE);
                    }
                    // The set-reminder form is rebuilt on every visit, while action_type and
                    // reminder_id keep whatever an earlier edit left.
                    tabSetReminderAdapter = new TabSetReminderAdapter(getApplicationContext(), new ArrayList<TabDataModal>(), TabActivity.this);
                    set_reminder_recycle.setAdapter(tabSetReminderAdapter);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());

                }
            }
        });

        tab_modify_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // gender_dialog opens the gender choice for "Gender" and the name editor for any
                // other value.
                gender_dialog("Gender");
            }
        });

        tab_modify_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender_dialog("Name");
            }
        });

        // A row tap selects the patient and loads its details into the detail view.
        tab_patient_list.addOnItemTouchListener(new RecyclerItemClickListener(TabActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Clears the selection flag on both adapter lists before one row is marked.
                    for (int i = 0; i < tabPatientAdapter.list().size(); i++) {
                        tabPatientAdapter.list().get(i).setItem_selected("NO");
                    }
                    for (int i = 0; i < tabPatientAdapter.list2().size(); i++) {
                        tabPatientAdapter.list2().get(i).setItem_selected("NO");
                    }
                    // In appointment mode the adapter shows patient_list_filter, so position
                    // indexes that list; in the other modes it indexes patient_list.
                    TabDataModal tapped = tabPatientAdapter.list().get(position);
                    position = (request_for.equalsIgnoreCase("APPOINTMENT") ? patient_list_filter : patient_list).indexOf(tapped);
                    if (request_for.equalsIgnoreCase("APPOINTMENT")) {
                        String label = patient_list_filter.get(position).getLabel();
                        AppGlobals.appointment_id = patient_list_filter.get(position).getAppointment_id();
                        // The label text before the first "##" is kept as token_no, which
                        // CreatePrescription passes on: a label "7##Name" gives "7", and a label
                        // without "##" gives the whole label.
                        String[] label_array = label.split("##");
                        token_no=label_array[0];
                        selected_patient_id = patient_list_filter.get(position).getPatient_id();
                        selected_patient_type = patient_list_filter.get(position).getUser_type();
                        for (int i = 0; i < patient_list_filter.size(); i++) {
                            patient_list_filter.get(i).setItem_selected("NO");
                        }
                        patient_list_filter.get(position).setItem_selected("YES");
                    } else {
                        selected_patient_id = patient_list.get(position).getPatient_id();
                        selected_patient_type = patient_list.get(position).getUser_type();
                        for (int i = 0; i < patient_list.size(); i++) {
                            patient_list.get(i).setItem_selected("NO");
                        }
                        patient_list.get(position).setItem_selected("YES");
                    }
                    // AppGlobals.tab_user_type takes the current mode for code outside this class.
                    AppGlobals.tab_user_type = request_for;
                    getTabGeneralInfo(selected_patient_id, selected_patient_type);
                    tabPatientAdapter.notifyDataSetChanged();
                    // The detail request is already sent at this point, so a non-numeric
                    // patient_id still loads the patient, leaves AppGlobals.child_id as it was and
                    // ends in the NumberFormatException catch.
                    AppGlobals.child_id = Integer.parseInt(selected_patient_id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());

                }

            }
        }));

        update_vitals_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only when a view has focus; otherwise getCurrentFocus
                // gives nothing to take a window token from.
                if (TabActivity.this.getWindow().getCurrentFocus() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            TabActivity.this.getCurrentFocus().getWindowToken(),
                            0);
                }

                // The vitals are read 400 ms after the keyboard hide request; an empty string from
                // printAllEditTextValues means no vital was entered, so only a toast is shown.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String vital_array = tabVitalsAdapter.printAllEditTextValues();
                        if (!vital_array.equalsIgnoreCase("")) {
                            tabUpdateVitalInfo(vital_array);
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.minimum_select_vital), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 400);

            }
        });

        tab_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Every edit runs the patient adapter's filter; before the first list reply the
                // adapter is null and typing does nothing.
                if (tabPatientAdapter != null) {
                    tabPatientAdapter.getFilter().filter(s);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // clear_search is visible only while the box holds text.
                if (s.length() == 0) {
                    clear_search.setVisibility(View.GONE);
                } else {
                    clear_search.setVisibility(View.VISIBLE);
                }
            }
        });

        tab_patient_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zoom dialog opens only for a non-empty image URL; patient_image is set by
                // the general info reply.
                if (!patient_image.equalsIgnoreCase("")) {
                    profile_zoom(patient_image, null, "profile");
                }
            }
        });

        clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_search.setText("");
            }
        });

        rlbg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tag one shows new appointments: only its own marker is visible.
                    rlbg_selected1.setVisibility(View.VISIBLE);
                    rlbg_selected2.setVisibility(View.GONE);
                    rlbg_selected3.setVisibility(View.GONE);
                    patient_list_filter.clear();
                    if (patient_list.size() > 0) {
                        for (int i = 0; i < patient_list.size(); i++) {
                            TabDataModal tabDataModal = new TabDataModal();
                            // Keeps copies of rows with status NEW that are not skipped, the same
                            // rule the list reply uses to fill patient_list_filter; the copies
                            // start unselected, so a tag switch drops the current highlight.
                            if (patient_list.get(i).getAppointment_status().equalsIgnoreCase("NEW") && patient_list.get(i).getIs_skip().equalsIgnoreCase("NO")) {
                                tabDataModal.setUser_type(patient_list.get(i).getUser_type());
                                tabDataModal.setPatient_id(patient_list.get(i).getPatient_id());
                                tabDataModal.setLabel(patient_list.get(i).getLabel());
                                tabDataModal.setParent_mobile(patient_list.get(i).getParent_mobile());
                                tabDataModal.setDob(patient_list.get(i).getDob());
                                tabDataModal.setPatient_name(patient_list.get(i).getPatient_name());
                                tabDataModal.setPatient_image(patient_list.get(i).getPatient_image());
                                tabDataModal.setAppointment_id(patient_list.get(i).getAppointment_id());
                                tabDataModal.setItem_selected("NO");
                                tabDataModal.setAppointment_status(patient_list.get(i).getAppointment_status());
                                tabDataModal.setIs_skip(patient_list.get(i).getIs_skip());
                                tabDataModal.setIs_payed(patient_list.get(i).getIs_payed());
                                patient_list_filter.add(tabDataModal);
                            }
                        }
                        // An empty result shows the no-new-appointment text, whether patient_list
                        // was empty or held only other statuses.
                        if (patient_list_filter.size() > 0) {
                            no_patient_list_text.setVisibility(View.GONE);
                            tab_patient_list.setVisibility(View.VISIBLE);
                            tabPatientAdapter = new TabPatientListAdapter(getApplicationContext(), patient_list_filter, request_for,TabActivity.this);
                            tab_patient_list.setAdapter(tabPatientAdapter);
                        } else {
                            no_patient_list_text.setText(getString(R.string.no_new_booked_appointment));
                            no_patient_list_text.setVisibility(View.VISIBLE);
                            tab_patient_list.setVisibility(View.GONE);
                        }
                    } else {
                        no_patient_list_text.setText(getString(R.string.no_new_booked_appointment));
                        no_patient_list_text.setVisibility(View.VISIBLE);
                        tab_patient_list.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());
                }
            }
        });

        // Tag two shows skipped appointments, built the same way as tag one.
        rlbg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    rlbg_selected2.setVisibility(View.VISIBLE);
                    rlbg_selected1.setVisibility(View.GONE);
                    rlbg_selected3.setVisibility(View.GONE);
                    patient_list_filter.clear();
                    if (patient_list.size() > 0) {
                        for (int i = 0; i < patient_list.size(); i++) {
                            TabDataModal tabDataModal = new TabDataModal();
                            // Keeps rows whose is_skip is YES, whatever their status; the skip
                            // reply sets this flag locally, so skipped rows appear here without a
                            // reload.
                            if (patient_list.get(i).getIs_skip().equalsIgnoreCase("YES")) {

                                tabDataModal.setUser_type(patient_list.get(i).getUser_type());
                                tabDataModal.setPatient_id(patient_list.get(i).getPatient_id());
                                tabDataModal.setLabel(patient_list.get(i).getLabel());
                                tabDataModal.setParent_mobile(patient_list.get(i).getParent_mobile());
                                tabDataModal.setDob(patient_list.get(i).getDob());
                                tabDataModal.setPatient_name(patient_list.get(i).getPatient_name());
                                tabDataModal.setPatient_image(patient_list.get(i).getPatient_image());
                                tabDataModal.setAppointment_id(patient_list.get(i).getAppointment_id());
                                tabDataModal.setItem_selected("NO");
                                tabDataModal.setAppointment_status(patient_list.get(i).getAppointment_status());
                                tabDataModal.setIs_skip(patient_list.get(i).getIs_skip());
                                tabDataModal.setIs_payed(patient_list.get(i).getIs_payed());
                                patient_list_filter.add(tabDataModal);
                            }
                        }
                        if (patient_list_filter.size() > 0) {
                            no_patient_list_text.setVisibility(View.GONE);
                            tab_patient_list.setVisibility(View.VISIBLE);
                            tabPatientAdapter = new TabPatientListAdapter(getApplicationContext(), patient_list_filter, request_for,TabActivity.this);
                            tab_patient_list.setAdapter(tabPatientAdapter);
                        } else {
                            no_patient_list_text.setText(getString(R.string.no_skipped_appointment));
                            no_patient_list_text.setVisibility(View.VISIBLE);
                            tab_patient_list.setVisibility(View.GONE);
                        }
                    } else {
                        no_patient_list_text.setText(getString(R.string.no_skipped_appointment));
                        no_patient_list_text.setVisibility(View.VISIBLE);
                        tab_patient_list.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());
                }

            }
        });

        // Tag three shows closed appointments.
        rlbg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    rlbg_selected3.setVisibility(View.VISIBLE);
                    rlbg_selected2.setVisibility(View.GONE);
                    rlbg_selected1.setVisibility(View.GONE);
                    patient_list_filter.clear();
                    if (patient_list.size() > 0) {
                        for (int i = 0; i < patient_list.size(); i++) {
                            TabDataModal tabDataModal = new TabDataModal();
                            // Keeps rows whose status is CLOSED; the close_appointment reply
                            // writes that status into patient_list, so a closed row shows here
                            // without a reload.
                            if (patient_list.get(i).getAppointment_status().equalsIgnoreCase("CLOSED")) {
                                tabDataModal.setUser_type(patient_list.get(i).getUser_type());
                                tabDataModal.setPatient_id(patient_list.get(i).getPatient_id());
                                tabDataModal.setLabel(patient_list.get(i).getLabel());
                                tabDataModal.setParent_mobile(patient_list.get(i).getParent_mobile());
                                tabDataModal.setDob(patient_list.get(i).getDob());
                                tabDataModal.setPatient_name(patient_list.get(i).getPatient_name());
                                tabDataModal.setPatient_image(patient_list.get(i).getPatient_image());
                                tabDataModal.setAppointment_id(patient_list.get(i).getAppointment_id());
                                tabDataModal.setItem_selected("NO");
                                tabDataModal.setAppointment_status(patient_list.get(i).getAppointment_status());
                                tabDataModal.setIs_skip(patient_list.get(i).getIs_skip());
                                tabDataModal.setIs_payed(patient_list.get(i).getIs_payed());
                                patient_list_filter.add(tabDataModal);
                            }
                        }

                        if (patient_list_filter.size() > 0) {
                            no_patient_list_text.setVisibility(View.GONE);
                            tab_patient_list.setVisibility(View.VISIBLE);
                            tabPatientAdapter = new TabPatientListAdapter(getApplicationContext(), patient_list_filter, request_for,TabActivity.this);
                            tab_patient_list.setAdapter(tabPatientAdapter);
                        } else {
                            no_patient_list_text.setText(getString(R.string.no_closed_appointment));
                            no_patient_list_text.setVisibility(View.VISIBLE);
                            tab_patient_list.setVisibility(View.GONE);
                        }
                    } else {
                        no_patient_list_text.setText(getString(R.string.no_closed_appointment));
                        no_patient_list_text.setVisibility(View.VISIBLE);
                        tab_patient_list.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());
                }
            }
        });

        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between the search box and the tag bar; the icon switches between the
                // search and close images to match is_search.
                if(is_search){
                    tab_search_layout.setVisibility(View.GONE);
                    tags_layout.setVisibility(View.VISIBLE);
                    search_icon_change.setImageResource(R.drawable.search_icon_dr);
                    is_search=false;
                }else{
                    tab_search_layout.setVisibility(View.VISIBLE);
                    tags_layout.setVisibility(View.GONE);
                    search_icon_change.setImageResource(R.drawable.crossmed);
                    is_search=true;
                }
            }
        });
        // Builds the print progress dialog once; onActivityResult and the back handling rely on
        // mPrintDialog being non-null afterwards.
        initPrintDialog();
    }

    /**
     * The icon inside search_icon that the toggle swaps.
     */
    ImageView search_icon_change;

    /**
     * Builds seven fixed quick-access entries, indexes 0 to 6, and binds them; only My Appointment
     * at index 2 starts selected, matching the APPOINTMENT mode onCreate requests first.
     */
    public void setupQuickAccess() {
        ArrayList<QuickAccessModel> quickAccessModelArrayList = new ArrayList<>();
        quickAccessModelArrayList.clear();
        // Each index picks one fixed name and type; the type strings are what
        // TabQuickAccessAdapter receives.
        for (int i = 0; i <= 6; i++) {
            QuickAccessModel quickAccessModel = new QuickAccessModel();
            if (i == 0) {
                quickAccessModel.setName("Add Patient");
                quickAccessModel.setType("Add");
                quickAccessModel.setSelected("NO");
            } else if (i == 1) {
                quickAccessModel.setName("Medical Records");
                quickAccessModel.setType("Folder");
                quickAccessModel.setSelected("NO");
            } else if (i == 2) {
                quickAccessModel.setName("My Appointment");
                quickAccessModel.setType("Appointment");
                quickAccessModel.setSelected("YES");
            } else if (i == 3) {
                quickAccessModel.setName("Children's");
                quickAccessModel.setType("Vaccination");
                quickAccessModel.setSelected("NO");
            }else if (i == 4) {
                quickAccessModel.setName("Patient's");
                quickAccessModel.setType("patient_list");
                quickAccessModel.setSelected("NO");
            }else if (i == 5) {
                quickAccessModel.setName("UploadAll Prescription");
                quickAccessModel.setType("upload");
                quickAccessModel.setSelected("NO");
            } else if (i == 6) {
                quickAccessModel.setName("Exit");
                quickAccessModel.setType("exit");
                quickAccessModel.setSelected("NO");
            }
            // Adding at index i to a list that already holds i entries appends, so entries keep
            // the order of the branches above.
            quickAccessModelArrayList.add(i, quickAccessModel);
        }
        quickAdapter = new TabQuickAccessAdapter(this, quickAccessModelArrayList);
        quicklist.setAdapter(quickAdapter);
    }

    /**
     * Binds the patient list after a list reply: appointment mode shows patient_list_filter, other
     * modes the full patient_list. The empty check looks at patient_list in every mode.
     */
    public void setupQuickAccess2() {
        try {
            if (patient_list.size() > 0) {
                no_patient_list_text.setVisibility(View.GONE);
                tab_patient_list.setVisibility(View.VISIBLE);
                // Adapters built here get the activity as context, while the tag buttons build
                // theirs with the application context.
                if (request_for.equalsIgnoreCase("APPOINTMENT")) {
                    tabPatientAdapter = new TabPatientListAdapter(TabActivity.this, patient_list_filter, request_for,TabActivity.this);
                } else {
                    tabPatientAdapter = new TabPatientListAdapter(TabActivity.this, patient_list, request_for,TabActivity.this);
                }

                tab_patient_list.setAdapter(tabPatientAdapter);
            } else {
                if (request_for.equalsIgnoreCase("APPOINTMENT")) {
                    no_patient_list_text.setText(getString(R.string.no_new_booked_appointment));
                } else {
                    no_patient_list_text.setText(getString(R.string.no_data_to_display));
                }
                no_patient_list_text.setVisibility(View.VISIBLE);
                tab_patient_list.setVisibility(View.GONE);
            }
            // Closes the second progress dialog that getTabPatientList opened, then returns to the
            // dashboard and hides the patient detail.
            Util.dimissProDialog2();
            patient_detail_layout.setVisibility(View.GONE);
            tab_dashbaord.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());

        }
    }

    /**
     * Fills the detail header and the vitals and reminder panels from the fields and lists the
     * general info reply just stored.
     */
    public void setupGeneralInfo() {
        try {
            // Runs first so general info is the active tab with a fresh adapter before the header
            // is filled.
            generalInfoTab();
            tab_patient_name.setText(patient_name);
            tab_patient_age.setText(patient_age);
            tab_patient_gender.setText(patient_gender);
            Util.loadImage(tab_patient_profile, patient_image, R.drawable.user_placeholder);
            if (vitals_list.size() > 0) {
                tab_vitals_list.setVisibility(View.VISIBLE);
                no_vitals_list_text.setVisibility(View.GONE);
                update_vitals_info.setVisibility(View.VISIBLE);
                tabVitalsAdapter = new TabVitalsAdapter(getApplicationContext(), vitals_list, tab_vitals_list);
                tab_vitals_list.setAdapter(tabVitalsAdapter);
            } else {
                tab_vitals_list.setVisibility(View.GONE);
                no_vitals_list_text.setVisibility(View.VISIBLE);
                update_vitals_info.setVisibility(View.GONE);
            }

            if (reminder_list.size() > 0) {
                tab_reminder_list.setVisibility(View.VISIBLE);
                no_reminder_list_text.setVisibility(View.GONE);
                tabReminderAdapter = new TabReminderAdapter(getApplicationContext(), reminder_list, TabActivity.this);
                tab_reminder_list.setAdapter(tabReminderAdapter);
            } else {
                tab_reminder_list.setVisibility(View.GONE);
                no_reminder_list_text.setVisibility(View.VISIBLE);
            }
            // Closes the progress dialog that getTabGeneralInfo opened.
            Util.dimissProDialog();
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());

        }
    }

    /**
     * Requests one page of the patient's folder with list_for TAB; the reply goes to the
     * get_file_list_from_folder branch of onWSResultEvent.
     */
    public void getDocumentList(int view_type, int offset) {
        Util.showProDialog(TabActivity.this);
        // The stored offset tells the reply handler whether this was the first page; offset 0 also
        // resets page.
        this.offset = offset;
        if (offset == 0) {
            page = 0;
        }
        Cmd cmd = new CMDget_file_list_from_folder();
        cmd.addData("mobile", AppPreferences.getInstance(TabActivity.this).getMobileNo());
        cmd.addData("drive_folder_id", folder_id);
        cmd.addData("category_id", 1);
        cmd.addData("offset", offset);
        cmd.addData("list_for", "TAB");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * Sets request_for before sending, so the reply and later row taps use the same mode.
     */
    public void getTabPatientList(String user_type) {
        request_for = user_type;
        // APPOINTMENT mode shows the tag bar and the search toggle; any other mode shows only the
        // search box.
        if (user_type.equalsIgnoreCase("APPOINTMENT")) {
            tab_search_layout.setVisibility(View.GONE);
            tags_layout.setVisibility(View.VISIBLE);
            search_icon.setVisibility(View.VISIBLE);

        } else {
            tab_search_layout.setVisibility(View.VISIBLE);
            tags_layout.setVisibility(View.GONE);
            search_icon.setVisibility(View.GONE);
        }
        // Uses the second progress dialog, which setupQuickAccess2 closes.
        Util.showProDialog2(this);
        Cmd cmd = new CMD_tab_get_children_list();
        cmd.addData("request_for", user_type);
        // send_app_data follows prescription_date, and the reply reads app_data only under the
        // same flag.
        if (prescription_date) {
            cmd.addData("send_app_data", "YES");
        } else {
            cmd.addData("send_app_data", "NO");
        }
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * Loads one patient's details; the reply fills the patient fields, vitals_list and
     * reminder_list, then shows the detail layout.
     */
    public void getTabGeneralInfo(String patient_id, String patient_type) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_tab_get_general_info();
        cmd.addData("patient_id", patient_id);
        cmd.addData("patient_type", patient_type);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * Sends the edits typed into the general info adapter; tabUserDetailAdapter must be the
     * adapter generalInfoTab created, with its fields already bound.
     */
    public void tabUpdateGeneralInfo() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_tab_update_general_info();
        cmd.addData("medical_history", tabUserDetailAdapter.tab_medical_history.getText().toString());
        cmd.addData("address", tabUserDetailAdapter.tab_patient_address.getText().toString());
        cmd.addData("patient_mobile", tabUserDetailAdapter.tab_patient_mobile.getText().toString());
        cmd.addData("other_mobile", tabUserDetailAdapter.tab_parent_mobile.getText().toString());
        cmd.addData("patient_type", selected_patient_type);
        cmd.addData("patient_id", selected_patient_id);
        cmd.addData("dob", tabUserDetailAdapter.tab_patient_dob.getText().toString());
        // Gender comes from patient_gender rather than a form field; a successful reply reloads
        // the patient.
        cmd.addData("gender", patient_gender);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * vital_array is the string built by TabVitalsAdapter.printAllEditTextValues, sent unchanged.
     */
    public void tabUpdateVitalInfo(String vital_array) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_tab_update_vital_info();
        cmd.addData("patient_type", selected_patient_type);
        cmd.addData("patient_id", selected_patient_id);
        cmd.addData("vital_array", vital_array);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * Name and gender always travel together; both dialog modes pass the current patient_name, and
     * the reply writes patient_name and patient_gender back into the header.
     */
    public void tabUpdatePatientGender(String name, String gender) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_tab_update_patient_gender();
        cmd.addData("patient_type", selected_patient_type);
        cmd.addData("patient_id", selected_patient_id);
        cmd.addData("patient_name", name);
        cmd.addData("gender", gender);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * One request covers add, edit and delete: action_type picks which, reminder_id is "0" for a
     * new reminder, and the reply returns the full list that replaces reminder_list.
     */
    public void tabManageReminder(String reminder_id, String message, String reminder_date) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_tab_manage_reminder();
        cmd.addData("patient_type", selected_patient_type);
        cmd.addData("patient_id", selected_patient_id);
        cmd.addData("message", message);
        cmd.addData("reminder_date", reminder_date);
        cmd.addData("reminder_id", reminder_id);
        cmd.addData("action_type", action_type);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * position is the row in the appointment adapter, removed from its data once the server
     * confirms.
     */
    public void closed_book_appointment(String appointment_id, int position) {
        this.appointment_position = position;
        Util.showProDialog(this);
        Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("appointment_user_role", "ADMIN");
        // The response class is null, so the reply is read only from its raw text.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Sends certificate_id from the certificate page alert and _finalUrl from the last completed
     * beginUpload transfer; both must be set before this call.
     */
    public void tab_update_image_certificate() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_tab_update_image_certificate();
        cmd.addData("unique_id", certificate_id);
        cmd.addData("image_url", _finalUrl);

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Every request above replies here; the branch is chosen by apiResponse.action, and each
     * branch parses respStr on its own.
     */
    @Override
    public void onWSResultEvent(NetworkResponse apiResponse) {
        Integer status;
        String message;
        int post_count = 0;
        // Folder page reply from getDocumentList or getDocumentList2.
        if (apiResponse.action.equals("get_file_list_from_folder")) {
            try {
                JSONObject jsonObject5 = new JSONObject(apiResponse.respStr);
                is_owner = jsonObject5.getString("is_owner");
                permission = jsonObject5.getString("permission");
                title = jsonObject5.getString("title");
                status = Integer.parseInt(jsonObject5.getString("status"));
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
                // If is_owner, permission, title or status is missing, status falls back to 1 and
                // the list is still handled.
                status = 1;
            }

            // A status other than 1 goes to setlist, which shows whatever documentdetaillist
            // holds, or the empty text.
            if (status == 1) {
                // A first page resets every paging list and counter; count restarts at 20, the
                // size of one page.
                if (offset == 0) {
                    documentdetaillist.clear();
                    tempdetaillist.clear();
                    tempdetaillist2.clear();
                    myList.clear();
                    calledPages.clear();
                    count = 20;
                    toastOnce = 0;
                }
                // tempdetaillist is rebuilt from this reply alone.
                tempdetaillist.clear();
                ResponseDocumentList responseObject = ((ResponseDocumentList) apiResponse.data);

                for (DocumentDetailListModel documentDetailListModel : responseObject.getList()) {
                    tempdetaillist.add(documentDetailListModel);
                }

                // On the first page tempdetaillist2 starts as a copy of it.
                if (offset == 0) {
                    tempdetaillist2.addAll(tempdetaillist);
                }

                // A later page with no items only sets toastOnce; nothing is added.
                if (offset != 0 && tempdetaillist.size() <= 0) {
                    if (offset == 0) {
                        if (toastOnce == 0) {
                            toastOnce = 1;
                            Toast.makeText(TabActivity.this, getString(R.string.empty_folder), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (toastOnce == 0) {
                            toastOnce = 1;
                        }
                    }

                } else {
                    try {
                        if (tempdetaillist.size() > 0) {
                            // At most firstVisibleItemCount items of a page are taken: 12 items
                            // are added whole, 25 are cut to the first 20. The first page goes
                            // into documentdetaillist, later pages into tempdetaillist2.
                            if (offset == 0) {
                                if (tempdetaillist.size() > 0 && tempdetaillist.size() < firstVisibleItemCount) {
                                    documentdetaillist.addAll(tempdetaillist);
                                } else {
                                    documentdetaillist.addAll(tempdetaillist.subList(0, firstVisibleItemCount));
                                }
                            } else {
                                if (tempdetaillist.size() > 0 && tempdetaillist.size() < firstVisibleItemCount) {
                                    tempdetaillist2.addAll(tempdetaillist);
                                } else {
                                    tempdetaillist2.addAll(tempdetaillist.subList(0, firstVisibleItemCount));
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());
                    }

                    // Only the first page builds a new adapter through setlist; later pages reuse
                    // it.
                    if (offset == 0) {
                        setlist();
                    }

                    // When lastitemcount is at least 10 the raw page is appended: a full page of
                    // 20 gives post_count 0 and a page of 12 gives 8; both append, raise count by
                    // 20 and notify the row at the old count. A page over 20 gives a negative
                    // post_count and appends nothing here.
                    if (lastitemcount >= 10) {
                        ArrayList<DocumentDetailListModel> templist = new ArrayList<>();
                        templist.addAll(tempdetaillist);
                        post_count = 20 - tempdetaillist.size();
                        if (post_count == 0) {
                            documentdetaillist.addAll(templist);
                            count = count + 20;
                            folderlisting.getAdapter().notifyItemChanged(count - 20, documentdetaillist);
                        } else if (post_count > 0 && post_count < 20) {
                            documentdetaillist.addAll(templist);
                            count = count + 20;
                            folderlisting.getAdapter().notifyItemChanged(count - 20, documentdetaillist);
                        }
                    }
                }
            } else {
                // Non-success replies still close the dialog through setlist.
                setlist();
            }
        } else if (apiResponse.action.equals("tab_get_children_list")) {
            try {
                JSONObject jsonObject = new JSONObject(apiResponse.respStr);
                int status1 = Integer.parseInt(jsonObject.getString("status"));
                // The six chart URLs are read before the status check, so a reply without
                // stats_url goes to the JSONException catch and leaves both lists as they were.
                sms_stats_url = jsonObject.getJSONObject("stats_url").getString("sms");
                appointment_stats_url = jsonObject.getJSONObject("stats_url").getString("appointment");
                blog_states_url = jsonObject.getJSONObject("stats_url").getString("blog");
                app_download_states_url = jsonObject.getJSONObject("stats_url").getString("app_download");
                medical_record_stats_url = jsonObject.getJSONObject("stats_url").getString("medical_record");
                refer_doctor_stats_url = jsonObject.getJSONObject("stats_url").getString("refer_doc");
                // Both lists are cleared even when the status is not 1, which then shows the empty
                // text.
                patient_list.clear();
                patient_list_filter.clear();
                if (status1 == 1) {
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject dataObject = jsonArray.getJSONObject(k);
                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setUser_type(dataObject.optString("user_type"));
                        tabDataModal.setPatient_id(dataObject.optString("patient_id"));
                        tabDataModal.setLabel(dataObject.optString("label"));
                        tabDataModal.setParent_mobile(dataObject.optString("mobile"));
                        tabDataModal.setDob(dataObject.optString("dob"));
                        tabDataModal.setPatient_name(dataObject.optString("patient_name"));
                        tabDataModal.setPatient_image(dataObject.optString("patient_image"));
                        tabDataModal.setAppointment_id(dataObject.optString("appointment_id"));
                        tabDataModal.setItem_selected("NO");
                        tabDataModal.setAppointment_status(dataObject.optString("appointment_status"));
                        tabDataModal.setIs_skip(dataObject.optString("is_skip"));
                        tabDataModal.setIs_payed(dataObject.optString("is_paid"));
                        // A row joins patient_list_filter only when its status is NEW and is_skip
                        // is NO, the same rule as tag one; the server's is_paid is stored through
                        // setIs_payed.
                        if (dataObject.optString("appointment_status").equalsIgnoreCase("NEW") && dataObject.optString("is_skip").equalsIgnoreCase("NO")) {
                            patient_list_filter.add(tabDataModal);
                        }
                        patient_list.add(tabDataModal);
                    }
                }
                if (prescription_date) {
                    // app_data must be present whenever prescription_date is true; without it the
                    // JSONException skips the chart loading.
                    AppGlobals.prescription_doctor_data = jsonObject.getJSONObject("app_data");
                }
                setupQuickAccess2();
                // Charts load once per activity instance; later list reloads keep the pages
                // already shown.
                if (load_dashboard_graph) {
                    load_dashboard_graph = false;
                    sms_webview.loadUrl(sms_stats_url);
                    appointment_webview.loadUrl(appointment_stats_url);
                    medical_webview.loadUrl(medical_record_stats_url);
                    blog_webview.loadUrl(blog_states_url);
                    appdownload_webview.loadUrl(app_download_states_url);
                    refer_webview.loadUrl(refer_doctor_stats_url);

                    setWebViewContentDashboard(sms_webview);
                    setWebViewContentDashboard(appointment_webview);
                    setWebViewContentDashboard(medical_webview);
                    setWebViewContentDashboard(blog_webview);
                    setWebViewContentDashboard(appdownload_webview);
                    setWebViewContentDashboard(refer_webview);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
                setupQuickAccess2();
            }
        } else if (apiResponse.action.equals("tab_get_general_info")) {
            try {
                JSONObject jsonObject1 = new JSONObject(apiResponse.respStr);
                int status2 = Integer.parseInt(jsonObject1.getString("status"));
                // Both lists are cleared first, so a failed reply leaves the vitals and reminder
                // panels empty when setupGeneralInfo runs.
                vitals_list.clear();
                reminder_list.clear();
                if (status2 == 1) {
                    // These fields feed the tabs, invoice, certificate, history and prescription
                    // screens; folder_id in particular gates tab_invoice and names the folder
                    // getDocumentList reads.
                    JSONObject generalInfoObject = jsonObject1.getJSONObject("data").getJSONObject("general_info");
                    patient_name = generalInfoObject.optString("name");
                    patient_dob = generalInfoObject.optString("dob");
                    patient_address = generalInfoObject.optString("address");
                    medical_history = generalInfoObject.optString("medical_history");
                    patient_mobile = generalInfoObject.optString("mobile");
                    parent_mobile = generalInfoObject.optString("parents_mobile");
                    patient_image = generalInfoObject.optString("image");
                    patient_gender = generalInfoObject.optString("gender");
                    patient_age = generalInfoObject.optString("age");
                    folder_id = generalInfoObject.optString("folder_id");
                    last_prescription = generalInfoObject.optString("last_prescription");
                    graph_url = generalInfoObject.optString("graph_url");
                    invoice_url = generalInfoObject.optString("invoice_url");
                    history_url = generalInfoObject.optString("history_url");
                    certificate_url = generalInfoObject.optString("medical_certificate_url");

                    JSONArray vitalsArray = jsonObject1.getJSONObject("data").getJSONArray("vitals");
                    for (int k = 0; k < vitalsArray.length(); k++) {
                        JSONObject dataObject = vitalsArray.getJSONObject(k);
                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setVital_name(dataObject.optString("name"));
                        tabDataModal.setVital_value(dataObject.optString("value"));
                        // vital_value_empty starts blank for every row.
                        tabDataModal.setVital_value_empty("");
                        tabDataModal.setVital_unit(dataObject.optString("unit"));
                        tabDataModal.setVital_id(dataObject.optString("vital_id"));
                        tabDataModal.setVital_icon(dataObject.optString("icon"));
                        tabDataModal.setVital_graph_url(dataObject.optString("graph_url"));
                        tabDataModal.setPatient_vital_id(dataObject.optString("patient_vital_id"));
                        vitals_list.add(tabDataModal);

                        // Height, weight, BMI and temperature are also copied into fields for
                        // CreatePrescription. org.json's optString renders a JSON null as the text
                        // "null", stored here as NA, while a missing key gives an empty string,
                        // kept as is.
                        if (dataObject.optString("name").equalsIgnoreCase("Height")) {

                            if (dataObject.optString("value").equalsIgnoreCase("null")) {
                                height = "NA";

                            } else
                                height = dataObject.optString("value");
                            height_unit = dataObject.optString("unit");
                        } else if (dataObject.optString("name").equalsIgnoreCase("Weight")) {
                            if (dataObject.optString("value").equalsIgnoreCase("null")) {
                                weight = "NA";

                            } else
                                weight = dataObject.optString("value");
                            weight_unit = dataObject.optString("unit");
                        } else if (dataObject.optString("name").equalsIgnoreCase("BMI")) {
                            if (dataObject.optString("value").equalsIgnoreCase("null")) {
                                bmi = "NA";

                            } else
                                bmi = dataObject.optString("value");
                            bmi_unit = dataObject.optString("unit");
                        } else if (dataObject.optString("name").equalsIgnoreCase("Temperature")) {
                            if (dataObject.optString("value").equalsIgnoreCase("null")) {
                                temperature = "NA";

                            } else
                                temperature = dataObject.optString("value");
                            temperature_unit = dataObject.optString("unit");
                        }
                    }

                    JSONArray remindersArray = jsonObject1.getJSONObject("data").getJSONArray("reminders");
                    for (int k = 0; k < remindersArray.length(); k++) {
                        JSONObject dataObject = remindersArray.getJSONObject(k);
                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setReminder_id(dataObject.optString("id"));
                        tabDataModal.setReminder_date(dataObject.optString("reminder_date"));
                        tabDataModal.setReminder_message(dataObject.optString("message"));
                        reminder_list.add(tabDataModal);
                    }
                    // Only a successful reply switches to the detail layout and hides the
                    // vaccination frame; setupGeneralInfo runs either way.
                    patient_detail_layout.setVisibility(View.VISIBLE);
                    tab_dashbaord.setVisibility(View.GONE);
                    tab_vacc_frame.setVisibility(View.GONE);
                }
                setupGeneralInfo();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());

            }
        } else if (apiResponse.action.equals("tab_update_general_info")) {
            try {
                Util.dimissProDialog();
                JSONObject jsonObject2 = new JSONObject(apiResponse.respStr);
                int status3 = Integer.parseInt(jsonObject2.getString("status"));
                message = jsonObject2.getString("message");
                if (status3 == 1) {
                    // A successful update reloads the patient, so the detail view shows what the
                    // server stored; the message is shown in either case.
                    getTabGeneralInfo(selected_patient_id, selected_patient_type);
                }
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());

            }
        } else if (apiResponse.action.equals("tab_update_vital_info")) {
            try {
                JSONObject jsonObject3 = new JSONObject(apiResponse.respStr);
                // The parsed status is not kept; any reply that has a message is toasted.
                Integer.parseInt(jsonObject3.getString("status"));
                message = jsonObject3.getString("message");
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());

            }
        } else if (apiResponse.action.equals("add_file")) {
            try {
                JSONObject jsonObject7 = new JSONObject(apiResponse.respStr);
                Integer.parseInt(jsonObject7.getString("status"));
                message = jsonObject7.getString("message");
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
                // Closes the invoice dialog whatever the outcome, once the reply parsed.
                tab_invoice.cancel();
                // For Print, invoice_path_list is reset to hold only the saved invoice image path,
                // written into a PDF named tab_prescription under the Tablet folder, and handed to
                // PrintFile, which reads that same path.
                if (upload_invoice.equalsIgnoreCase("Print")) {
                    Util.showProDialog(this);
                    invoice_path_list.clear();
                    invoice_path_list.add(invoice_filepath);
                    Util.createPdf(invoice_path_list, getApplicationContext(), "Tablet", "tab_prescription");
                    PrintFile();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());

            }
        } else if (apiResponse.action.equals("tab_manage_reminder")) {
            try {
                // reminder_list is cleared only when a successful reply's list is read.
                JSONObject jsonObject8 = new JSONObject(apiResponse.respStr);
                int status7 = Integer.parseInt(jsonObject8.getString("status"));
                message = jsonObject8.getString("message");
                if (status7 == 1) {
                    // Success returns the form to add mode with reminder_id "0"; the old adapter's
                    // views are reset before a new empty adapter replaces it.
                    action_type = "ADD";
                    reminder_id = "0";
                    tabSetReminderAdapter.reminder_title.setText(getString(R.string.set_new_reminder));
                    tabSetReminderAdapter.remark.setText("");
                    tabSetReminderAdapter = new TabSetReminderAdapter(getApplicationContext(), new ArrayList<TabDataModal>(), TabActivity.this);
                    set_reminder_recycle.setAdapter(tabSetReminderAdapter);
                    // The reply carries the full reminder list, which replaces the cached one.
                    JSONArray jsonArray2 = jsonObject8.getJSONObject("data").getJSONArray("list");
                    reminder_list.clear();
                    for (int k = 0; k < jsonArray2.length(); k++) {
                        JSONObject dataObject = jsonArray2.getJSONObject(k);
                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setReminder_id(dataObject.optString("id"));
                        tabDataModal.setReminder_date(dataObject.optString("reminder_date"));
                        tabDataModal.setReminder_message(dataObject.optString("message"));
                        reminder_list.add(tabDataModal);
                    }
                    if (reminder_list.size() > 0) {
                        tab_reminder_list.setVisibility(View.VISIBLE);
                        no_reminder_list_text.setVisibility(View.GONE);
                        tabReminderAdapter = new TabReminderAdapter(getApplicationContext(), reminder_list, TabActivity.this);
                        tab_reminder_list.setAdapter(tabReminderAdapter);
                    } else {
                        tab_reminder_list.setVisibility(View.GONE);
                        no_reminder_list_text.setVisibility(View.VISIBLE);
                    }

                }
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());

            }
        } else if (apiResponse.action.equals("close_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject8 = new JSONObject(apiResponse.respStr);
                int status7 = Integer.parseInt(jsonObject8.getString("status"));
                message = jsonObject8.getString("message");
                if (status7 == 1) {
                    // Marks the matching appointment in patient_list CLOSED by appointment id, so
                    // tag three lists it without a reload.
                    for (int k = 0; k < patient_list.size(); k++) {
                        if (tabPatientAdapter.data.get(tabPatientAdapter.item_position).getAppointment_id().equalsIgnoreCase(patient_list.get(k).getAppointment_id())) {
                            patient_list.get(k).setAppointment_status("CLOSED");
                        }
                    }
                    // Removes the row stored by closed_book_appointment from the adapter's own
                    // data and shows the empty text when none remain.
                    tabPatientAdapter.data.remove(appointment_position);
                    tabPatientAdapter.notifyDataSetChanged();
                    if (tabPatientAdapter.data.size() > 0) {
                        no_patient_list_text.setVisibility(View.GONE);
                        tab_patient_list.setVisibility(View.VISIBLE);
                    } else {
                        no_patient_list_text.setText(getString(R.string.no_new_booked_appointment));
                        no_patient_list_text.setVisibility(View.VISIBLE);
                        tab_patient_list.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            }
        } else if (apiResponse.action.equals("tab_update_patient_gender")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject8 = new JSONObject(apiResponse.respStr);
                int status7 = Integer.parseInt(jsonObject8.getString("status"));
                message = jsonObject8.getString("message");
                if (status7 == 1) {
                    // Success closes the dialog and shows patient_name and patient_gender, which
                    // the dialog set before sending.
                    gender_dialog.cancel();
                    tab_patient_gender.setText(patient_gender);
                    tab_patient_name.setText(patient_name);
                } else {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            }
        } else if (apiResponse.action.equals("tab_update_image_certificate")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject8 = new JSONObject(apiResponse.respStr);
                int status7 = Integer.parseInt(jsonObject8.getString("status"));
                message = jsonObject8.getString("message");
                // The certificate dialog closes only on success; the message is shown either way.
                if (status7 == 1) {
                    tab_invoice.cancel();
                }
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            }
        } else if (apiResponse.action.equals("tab_add_patient")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject8 = new JSONObject(apiResponse.respStr);
                int status7 = Integer.parseInt(jsonObject8.getString("status"));
                message = jsonObject8.getString("message");
                if (status7 == 1) {
                    // Success closes the form and resets show_patient_dialog so add_patient may
                    // show again.
                    add_patient.cancel();
                    AppGlobals.show_patient_dialog = false;
                    // tab_add_patient set request_for to the new patient's type, which is also
                    // user_type, so the list reloads whenever that type is CUSTOMER or CHILDREN.
                    if (request_for.equalsIgnoreCase("CUSTOMER") && user_type.equalsIgnoreCase("CUSTOMER")) {
                        getTabPatientList(request_for);
                    }else if (request_for.equalsIgnoreCase("CHILDREN") && user_type.equalsIgnoreCase("CHILDREN")) {
                        getTabPatientList(request_for);
                    }
                }
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            }
        } else if (apiResponse.action.equals("tab_save_offline_prescription")) {
            try {
                ArrayList<String> templist = new ArrayList<>();
                JSONObject jsonObject8 = new JSONObject(apiResponse.respStr);
                int status7 = Integer.parseInt(jsonObject8.getString("status"));
                message = jsonObject8.getString("message");
                if (status7 == 1) {
                    // success_files lists the local file paths the server accepted.
                    JSONArray array_response = jsonObject8.getJSONArray("success_files");
                    for (int k = 0; k < array_response.length(); k++) {
                        templist.add(array_response.getString(k));
                    }
                    ArrayList<TabDataModal> prescription_list = Util.get_tab_prescription_file(getApplicationContext());

                    // Each accepted path is removed from every stored prescription record's file
                    // list, and a record left with no files is dropped.
                    if (templist.size() > 0) {
                        for (int i = 0; i < templist.size(); i++) {
                            if (prescription_list.size() > 0) {
                                for (int j = 0; j < prescription_list.size(); j++) {
                                    ArrayList<String> file_list = prescription_list.get(j).getPrescription_file();
                                    for (int k = 0; k < file_list.size(); k++) {
                                        if (file_list.get(k).equalsIgnoreCase(templist.get(i))) {
                                            file_list.remove(k);
                                        }
                                    }
                                    if (file_list.size() == 0) {
                                        prescription_list.remove(j);
                                    }
                                }
                            }
                        }
                        // The accepted local files are deleted, and the pruned records are saved
                        // back through Util.
                        for (int i = 0; i < templist.size(); i++) {
                            File file = new File(templist.get(i));
                            file.delete();
                        }
                        Util.tab_prescription_file(prescription_list, getApplicationContext());
                        // If records remain, the dialog is rebuilt from storage with the selection
                        // cleared; otherwise the upload dialog closes.
                        if (Util.get_tab_prescription_file(getApplicationContext()).size() > 0) {
                            offline_files.clear();
                            tabUploadFilesAdapter = new TabUploadFilesAdapter(getApplicationContext(), Util.get_tab_prescription_file(getApplicationContext()), offline_files_recycle, this, null);
                            offline_files_recycle.setAdapter(tabUploadFilesAdapter);
                        } else {
                            upload_file.cancel();
                        }
                    }
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            }
        } else if (apiResponse.action.equals("appointment_skip")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject8 = new JSONObject(apiResponse.respStr);
                int status7 = Integer.parseInt(jsonObject8.getString("status"));
                message = jsonObject8.getString("message");
                if (status7 == 1) {
                    // On success the matching appointment in patient_list gets is_skip YES and
                    // status SKIPPED, so tag two lists it, and the row at the adapter's
                    // item_position is removed.
                    for (int k = 0; k < patient_list.size(); k++) {
                        if (tabPatientAdapter.data.get(tabPatientAdapter.item_position).getAppointment_id().equalsIgnoreCase(patient_list.get(k).getAppointment_id())) {
                            patient_list.get(k).setIs_skip("YES");
                            patient_list.get(k).setAppointment_status("SKIPPED");
                        }
                    }
                    tabPatientAdapter.data.remove(tabPatientAdapter.item_position);
                    tabPatientAdapter.notifyDataSetChanged();
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            }
        }  else if (apiResponse.action.equals("tracker_manage_service")) {

            try {
                Util.dimissProDialog();
                JSONObject jsonObject8 = new JSONObject(apiResponse.respStr);
                int status7 = Integer.parseInt(jsonObject8.getString("status"));
                message = jsonObject8.getString("message");
                if (status7 == 1) {
                    // For ADD the service dialog closes; any other action_type means the reply
                    // carries the service list, which getServiceList turns into service_list
                    // before opening the dialog.
                    if (service_action_type.equalsIgnoreCase("ADD")) {
                        service_dialog.cancel();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }else {
                        getServiceList(null, jsonObject8);
                    }
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e),getApplicationContext());
            }
        }
    }

    /**
     * Builds a new folder adapter over documentdetaillist itself, so later appends and removals
     * show through notify calls; an empty list shows the no-files text. Either way it closes the
     * dialog opened by getDocumentList.
     */
    private void setlist() {
        if (documentdetaillist.size() > 0) {
            txtNosharedfiles.setVisibility(View.GONE);
            folderlisting.setVisibility(View.VISIBLE);
            mAdapter3 = new TabFileListAdapter(TabActivity.this, documentdetaillist, flag, "DELETE", myList, "DOCUMENT",permission,this);
            folderlisting.setAdapter(mAdapter3);
        } else {
            folderlisting.setVisibility(View.GONE);
            txtNosharedfiles.setVisibility(View.VISIBLE);
        }
        Util.dimissProDialog();
    }

    /**
     * Opens the subscriber picker with request code 1245; onActivityResult hands the chosen list
     * to mAdapter3.
     */
    public void selectContact() {
        selectedContacts.clear();
        Intent intent = new Intent(TabActivity.this, AddMultipleSubscriberActivity.class);
        startActivityForResult(intent, 1245);
    }

    /**
     * Current folder adapter, set by setlist; remove and onActivityResult expect it to exist.
     */
    TabFileListAdapter mAdapter3;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked list arrives as a serializable extra named list and replaces
        // selectedContacts.
        if (requestCode == 1245 && resultCode == RESULT_OK) {
            selectedContacts.clear();
            if (data != null) {
                selectedContacts = (ArrayList<Subscriber>) data.getSerializableExtra("list");
                mAdapter3.setContactPreview(selectedContacts);
            }
        }
        // Results of the printer screens
        if (requestCode == PrintUtility.REQUEST_SELECT_PRINTER && resultCode == PrintUtility.RESULT_PRINTER_SELECTED) {
            if (mPrintFragmentCommunicator != null) {
                mPrintFragmentCommunicator.respondOnPrinterSelect();
            }
        } else if (requestCode == PrintUtility.REQUEST_PRINT && resultCode == PrintUtility.RESULT_PRINTER_SELECTED) {
            if (mPrintFragmentCommunicator != null) {
                mPrintFragmentCommunicator.respondOnPrintComplete();
            }
        } else if (requestCode == PrintUtility.REQUEST_SELECT_PRINTER && resultCode == PrintUtility.RESULT_SELECTION_CANCELLED && mPrintFragmentCommunicator != null) {
            mPrintFragmentCommunicator.respondOnPrinterSelectCancelled();
        }
        // After a printer choice or a cancel, the print dialog is shown again before PrintUtility
        // goes on printing or cancelling.
        if (requestCode == PrintUtility.REQUEST_SELECT_PRINTER && resultCode == PrintUtility.RESULT_PRINTER_SELECTED) {
            if(!mPrintDialog.isShowing()) {
                mPrintDialog.show();
            }
            mPrintUtility.getPrinterConfigAndPrint();
        } else if (requestCode == PrintUtility.REQUEST_SELECT_PRINTER && resultCode == PrintUtility.RESULT_SELECTION_CANCELLED) {
            if(!mPrintDialog.isShowing()) {
                mPrintDialog.show();
            }
            mPrintUtility.onPrintCancelled();
        }
    }

    /**
     * Removes the row at remove_id from the list the adapter shares and redraws it.
     */
    public void remove(int remove_id, int total_size) {
        documentdetaillist.remove(remove_id);
        mAdapter3.notifyDataSetChanged();
    }

    /**
     * Same folder request as getDocumentList at offset 0, but without list_for, without a progress
     * dialog and without storing offset, so the reply is handled with whatever offset
     * getDocumentList last stored.
     */
    public void getDocumentList2() {
        Cmd cmd = new CMDget_file_list_from_folder();
        cmd.addData("mobile", AppPreferences.getInstance(TabActivity.this).getMobileNo());
        cmd.addData("drive_folder_id", folder_id);
        cmd.addData("category_id", 1);
        cmd.addData("offset", 0);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * Sets request_for to the new patient's type before sending, so the reply handler and the
     * reloaded list use that type.
     */
    public void tab_add_patient(String name, String mobile, String dob, String gender, String patient_type) {
        Util.showProDialog(this);
        request_for = patient_type;
        Cmd cmd = new CMD_tab_add_patient();
        cmd.addData("patient_name", name);
        cmd.addData("patient_mobile", mobile);
        cmd.addData("dob", dob);
        cmd.addData("gender", gender);
        cmd.addData("patient_type", patient_type);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * Builds a fresh dialog on each call and keeps it in gender_dialog, which the update reply
     * closes on success. "Gender" shows the two gender choices, each sending at once; any other
     * type shows a name box with an update button.
     */
    public void gender_dialog(String type) {
        gender_dialog = new Dialog(this);
        gender_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gender_dialog.setContentView(R.layout.tab_modify_gender_layout);
        LinearLayout rlgender = (LinearLayout) gender_dialog.findViewById(R.id.rlgender);
        RelativeLayout rlSelectGender = (RelativeLayout) gender_dialog.findViewById(R.id.rlSelectGender);
        RelativeLayout tab_patient_name_layout = (RelativeLayout) gender_dialog.findViewById(R.id.tab_patient_name_layout);
        TextView txthead = (TextView) gender_dialog.findViewById(R.id.txthead);
        if (type.equalsIgnoreCase("Gender")) {
            txthead.setText(getString(R.string.select_gender));
            tab_patient_name_layout.setVisibility(View.GONE);
            rlgender.setVisibility(View.VISIBLE);
            RelativeLayout rlGirl = (RelativeLayout) gender_dialog.findViewById(R.id.rlGirl);
            RelativeLayout rlBoy = (RelativeLayout) gender_dialog.findViewById(R.id.rlBoy);
            rlSelectGender.setVisibility(View.VISIBLE);
            rlGirl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // patient_gender is set before the request, so the reply can show it in the
                    // header.
                    patient_gender = "FEMALE";
                    tabUpdatePatientGender(patient_name, "FEMALE");
                }
            });
            rlBoy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    patient_gender = "MALE";
                    tabUpdatePatientGender(patient_name, "MALE");
                }
            });
        }else {
            txthead.setText(getString(R.string.update_pateint_name));
            tab_patient_name_layout.setVisibility(View.VISIBLE);
            rlgender.setVisibility(View.GONE);
            final EditText tab_name_edttext = (EditText) gender_dialog.findViewById(R.id.tab_name_edttext);
            CardView update_name = (CardView) gender_dialog.findViewById(R.id.update_name);
            update_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty name only sets the field error; nothing is sent.
                    if (tab_name_edttext.getText().toString().equalsIgnoreCase("")) {
                        tab_name_edttext.setError("Please Enter Patient Name");
                    } else {
                        patient_name = tab_name_edttext.getText().toString();
                        tabUpdatePatientGender(patient_name, patient_gender);
                    }
                }
            });
        }
        // rlSelectGender is the close area in both modes.
        rlSelectGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender_dialog.cancel();
            }
        });
        gender_dialog.show();
        // The window background and size are set after show.
        gender_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gender_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * type chooses the content: prescription shows the given bitmap, last_prescription loads the
     * URL into both the web view and the image and offers printing, and anything else loads image
     * as a URL into the image only.
     */
    public void profile_zoom(String image, Bitmap bitmap, String type) {
        profile_zoom = new Dialog(this);
        profile_zoom.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profile_zoom.setContentView(R.layout.tab_profile_zoom);
        RelativeLayout rlSelectGender = (RelativeLayout) profile_zoom.findViewById(R.id.rlSelectGender);
        final ImageView show_profile = (ImageView) profile_zoom.findViewById(R.id.show_profile);
        TextView print_last_prescription = (TextView) profile_zoom.findViewById(R.id.print_last_prescription);
        MengageWebView tab_last_prescription_web = (MengageWebView) profile_zoom.findViewById(R.id.tab_last_prescription_web);
        rlSelectGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profile_zoom.cancel();
            }
        });
        if (type.equalsIgnoreCase("prescription")) {
            show_profile.setImageBitmap(bitmap);
            print_last_prescription.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("last_prescription")) {
            tab_last_prescription_web.loadUrl(image);
            setWebViewContent(tab_last_prescription_web);
            Util.loadImage(show_profile, image, R.drawable.user_placeholder);
            print_last_prescription.setVisibility(View.VISIBLE);
        } else {
            print_last_prescription.setVisibility(View.GONE);
            Util.loadImage(show_profile, image, R.drawable.user_placeholder);
        }
        // PhotoViewAttacherNew adds zoom and pan to the image view.
        new PhotoViewAttacherNew(show_profile);
        print_last_prescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prints whatever the image view currently holds; the cast needs a BitmapDrawable
                // in it.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) show_profile.getDrawable();
                Bitmap bitmap = bitmapDrawable.getBitmap();
                doPhotoPrint(bitmap);
            }
        });
        profile_zoom.show();
        profile_zoom.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        profile_zoom.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Opens the offline prescription upload dialog over the records Util keeps on the device; the
     * upload button sends whatever offline_files then holds.
     */
    public void Upload_Files() {
        upload_file = new Dialog(this);
        upload_file.requestWindowFeature(Window.FEATURE_NO_TITLE);
        upload_file.setContentView(R.layout.tab_upload_all_files_layout);
        uploading = (TextView) upload_file.findViewById(R.id.uploading);
        progressPercent = (TextView) upload_file.findViewById(R.id.progressPercent);
        firstBar = (ProgressBar) upload_file.findViewById(R.id.firstBar);
        rlProgress = (RelativeLayout) upload_file.findViewById(R.id.rlProgress);
        final EditText file_search_edttext = (EditText) upload_file.findViewById(R.id.file_search_edttext);
        final RelativeLayout clear_search = (RelativeLayout) upload_file.findViewById(R.id.clear_search);
        TextView no_files = (TextView) upload_file.findViewById(R.id.no_files);

        ImageView cancel_dialog = (ImageView) upload_file.findViewById(R.id.cancel_dialog);

        LinearLayout select_all = (LinearLayout) upload_file.findViewById(R.id.selectall);
        LinearLayout upload = (LinearLayout) upload_file.findViewById(R.id.upload);
        selectall_txt = (TextView) upload_file.findViewById(R.id.selectall_txt);

        RelativeLayout close_dialog = (RelativeLayout) upload_file.findViewById(R.id.close_dialog);

        offline_files_recycle = (RecyclerView) upload_file.findViewById(R.id.offline_files_recycle);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        offline_files_recycle.setLayoutManager(mLayoutManager);
        // offline_files is cleared on open, so a new dialog starts with nothing picked.
        offline_files.clear();
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload_file.cancel();
            }
        });

        ArrayList<TabDataModal> prescription_list = Util.get_tab_prescription_file(getApplicationContext());
        if (prescription_list != null) {
            if (prescription_list.size() > 0) {
                offline_files_recycle.setVisibility(View.VISIBLE);
                select_all.setVisibility(View.VISIBLE);
                no_files.setVisibility(View.GONE);
                // The adapter gets a second read of the stored list, separate from the one tested
                // above.
                offline_files_data = Util.get_tab_prescription_file(getApplicationContext());
                tabUploadFilesAdapter = new TabUploadFilesAdapter(getApplicationContext(), offline_files_data, offline_files_recycle, this, null);
                offline_files_recycle.setAdapter(tabUploadFilesAdapter);
            } else {
                offline_files_recycle.setVisibility(View.GONE);
                select_all.setVisibility(View.GONE);
                no_files.setVisibility(View.VISIBLE);
            }
        } else {
            offline_files_recycle.setVisibility(View.GONE);
            select_all.setVisibility(View.GONE);
            no_files.setVisibility(View.VISIBLE);
        }

        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offline_files.clear();
                // The branch is chosen by comparing the label with the literal Select All,
                // ignoring case; each press clears offline_files and flips
                // AppGlobals.offline_files_selected for the adapter to redraw.
                if (selectall_txt.getText().toString().equalsIgnoreCase("Select All")) {
                    selectall_txt.setText(getString(R.string.unselect_all));
                    AppGlobals.offline_files_selected = true;
                    tabUploadFilesAdapter.notifyDataSetChanged();
                } else {
                    selectall_txt.setText(getString(R.string.select_all));
                    AppGlobals.offline_files_selected = false;
                    tabUploadFilesAdapter.notifyDataSetChanged();
                }
            }
        });

        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload_file.cancel();
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offline_files.size() > 0) {
                    // Uploads only after at least one file is picked.
                    uploadData(offline_files);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.minimum_select_file), Toast.LENGTH_SHORT).show();
                }
            }
        });

        clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                file_search_edttext.setText("");
            }
        });

        file_search_edttext.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (tabUploadFilesAdapter != null) {
                    // Typing filters the upload adapter; clear_search shows only while the box
                    // holds text.
                    tabUploadFilesAdapter.getFilter().filter(s);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clear_search.setVisibility(View.GONE);
                } else {
                    clear_search.setVisibility(View.VISIBLE);
                }
            }
        });
        // close_data_dialog is reset before the dialog shows.
        AppGlobals.close_data_dialog = 0;
        upload_file.show();
        upload_file.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        upload_file.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds the add-patient form on each call; it is shown only while
     * AppGlobals.show_patient_dialog is true, and every close path sets that flag false. The type
     * goes to user_type (CUSTOMER, as the layout shows, until Child is tapped), the gender to
     * gender and the birth date to dob.
     */
    public void add_patient() {
        add_patient = new Dialog(this);
        add_patient.requestWindowFeature(Window.FEATURE_NO_TITLE);
        add_patient.setContentView(R.layout.tab_add_patient_layout);
        user_type = "CUSTOMER";
        // The activity pans and the dialog resizes while the form is open; the outside tap swaps
        // these modes back before closing.
        TabActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        add_patient.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RelativeLayout add_patient_layout = (RelativeLayout) add_patient.findViewById(R.id.add_patient_layout);
        TextView add_patient_click = (TextView) add_patient.findViewById(R.id.add_patient_click);
        final TextView patient_click = (TextView) add_patient.findViewById(R.id.patient_click);
        final TextView child_click = (TextView) add_patient.findViewById(R.id.child_click);
        final EditText tab_add_name = (EditText) add_patient.findViewById(R.id.tab_add_name);
        final EditText tab_add_mobile = (EditText) add_patient.findViewById(R.id.tab_add_mobile);
        dob = (EditText) add_patient.findViewById(R.id.tab_add_dob);

        RadioGroup patient_gender = (RadioGroup) add_patient.findViewById(R.id.patient_gender);
        // The gender starts as the button the layout checks, so the layout must check one or
        // radioButton is null.
        int checkedRadioButtonId = patient_gender.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) add_patient.findViewById(checkedRadioButtonId);
        gender = radioButton.getText().toString();

        ImageView add_patient_date = (ImageView) add_patient.findViewById(R.id.add_patient_date);

        patient_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Get the selected Radio Button
                RadioButton radioButton = (RadioButton) add_patient.findViewById(checkedId);
                gender = radioButton.getText().toString();
            }
        });

        patient_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                user_type = "CUSTOMER";
                patient_click.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.lightgreencolor));
                child_click.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                patient_click.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                child_click.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.lightgreencolor));
            }
        });

        child_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                user_type = "CHILDREN";
                child_click.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.lightgreencolor));
                patient_click.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                child_click.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                patient_click.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.lightgreencolor));
            }
        });

        add_patient_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // date_from tells onDateSet which field the picked date belongs to.
                date_from = "AddPatient";
                DatePickerDialog datePickerDialog = new DatePickerDialog(TabActivity.this, TabActivity.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        add_patient_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TabActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                add_patient.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                // imm is set near the end of this method, so it exists before any tap reaches this
                // handler.
                if (Util.isKeyboardVisible(TabActivity.this)) {
                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    add_patient.cancel();
                } else {
                    add_patient.cancel();
                }
                AppGlobals.show_patient_dialog = false;
            }
        });

        add_patient_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = tab_add_name.getText().toString();
                String mobile = tab_add_mobile.getText().toString();
                String dob_date = dob.getText().toString();
                // Name and mobile are always required, a birth date only for CHILDREN; a customer
                // may be sent with an empty date.
                if (name.equalsIgnoreCase("")) {
                    tab_add_name.setError("Please Enter Name");
                } else if (mobile.equalsIgnoreCase("")) {
                    tab_add_mobile.setError("Please Enter Mobile");
                } else if (user_type.equalsIgnoreCase("CHILDREN")) {
                    if (dob_date.equalsIgnoreCase("")) {
                        dob.setError("Please Enter Dob");
                    } else {
                        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                        tab_add_patient(name, mobile, dob_date, gender, user_type);
                    }
                } else {
                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    tab_add_patient(name, mobile, dob_date, gender, user_type);
                }
            }
        });

        // Back closes the form and clears show_patient_dialog; other keys pass through.
        add_patient.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AppGlobals.show_patient_dialog = false;
                    add_patient.cancel();
                    return true;
                } else
                    return false;
            }
        });
        if (AppGlobals.show_patient_dialog) {
            add_patient.show();
        }

        // Formats the typed digits as DD/MM/YYYY while the user types
        dob.addTextChangedListener(new TextWatcher() {

            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // current is the last text this watcher wrote; skipping equal text keeps setText
                // below from re-running the formatting, and onDateSet sets current first for the
                // same reason.
                if (!s.toString().equals(current)) {
                    // Keeps digits only; the pattern removes every non-digit, dots included.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    // sel is the cursor after formatting: the digit count plus one per slash
                    // already passed. With the digits 1203 the loop runs at 2 and 4, so sel is 6,
                    // just after 12/03/.
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // Fewer than 8 digits are padded with the matching tail of DDMMYYYY: 1203
                    // becomes 1203YYYY and shows as 12/03/YYYY.
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // Month is clamped to 1..12 and year to 1900..2100 before the day is
                        // checked, so month 13 becomes 12.
                        if (mon < 1) {
                            mon = 1;
                        } else if (mon > 12) {
                            mon = 12;
                        }
                        cal.set(Calendar.MONTH, mon - 1);
                        if (year < 1900) {
                            year = 1900;
                        } else if (year > 2100) {
                            year = 2100;
                        }
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        // The day is capped at the month's last day, so 31 with month 04 becomes
                        // 30; the result is 8 digits again.
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }

                    // Every path reaches 8 characters, so the three pieces are DD, MM and YYYY
                    // around two slashes.
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // The cursor is kept between 0 and the text length.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    dob.setText(current);
                    dob.setSelection(sel < current.length() ? sel : current.length());
                }
            }
        });

        // imm is fetched after the handlers that use it are installed; the forced show opens the
        // keyboard with the form.
        imm = (InputMethodManager) getSystemService(TabActivity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        add_patient.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        add_patient.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Puts the set-reminder form into edit mode: the next tabManageReminder sends UPDATE with this
     * reminder_id. The form's views must already be bound in tabSetReminderAdapter.
     */
    public void editReminder(String reminder_id, String reminder_date, String message) {
        tabSetReminderAdapter.reminder_title.setText(getString(R.string.edit_reminder));
        this.reminder_id = reminder_id;
        action_type = "UPDATE";
        tabSetReminderAdapter.reminder_date.setText(reminder_date);
        tabSetReminderAdapter.remark.setText(message);
        tabSetReminderAdapter.notifyDataSetChanged();
    }

    /**
     * Sends a DELETE at once, with empty message and date.
     */
    public void deleteReminder(String reminder_id) {
        this.reminder_id = reminder_id;
        action_type = "DELETE";
        tabManageReminder(reminder_id, "", "");
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Settings for pages shown in dialogs: no cache, JavaScript on, file URLs kept from reaching
     * other files or origins on Lollipop and later, and MyBrowser so the shared progress dialog
     * follows page loads.
     */
    public void setWebViewContent(WebView webview) {
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setAppCacheEnabled(false);
        webview.getSettings().setBlockNetworkImage(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setGeolocationEnabled(false);
        webview.getSettings().setNeedInitialFocus(false);
        webview.getSettings().setSaveFormData(false);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The smallest initial scale with overview mode and a wide viewport starts the page zoomed
        // out to the view width.
        webview.setInitialScale(1);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.setVerticalScrollBarEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webview.getSettings().setAllowFileAccessFromFileURLs(false);
            webview.setNestedScrollingEnabled(true);
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new MyBrowser());
    }

    /**
     * Chart pages use the default cache with an app cache in the app's cache directory, load
     * network images, and report loads through MyBrowserDashboard, which drives the six loader
     * animations.
     */
    public void setWebViewContentDashboard(WebView webview) {
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setGeolocationEnabled(false);
        webview.getSettings().setNeedInitialFocus(false);
        webview.getSettings().setSaveFormData(false);

        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setAppCachePath(getCacheDir().getPath());
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.setInitialScale(1);
        webview.setVerticalScrollBarEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.setNestedScrollingEnabled(true);
        }
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new MyBrowserDashboard());
    }

    /**
     * Shows one vital's chart page full screen; a tap on graph_layout closes it.
     */
    @SuppressLint("JavascriptInterface")
    public void vital_graph(String graph_url) {
        vital_graph = new Dialog(this);
        vital_graph.requestWindowFeature(Window.FEATURE_NO_TITLE);
        vital_graph.setContentView(R.layout.tab_vital_graph);
        LinearLayout graph_layout = (LinearLayout) vital_graph.findViewById(R.id.graph_layout);
        WebView show_graph = (WebView) vital_graph.findViewById(R.id.show_graph);
        setWebViewContent(show_graph);
        show_graph.getSettings().setJavaScriptEnabled(true);
        show_graph.loadUrl(graph_url);
        graph_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vital_graph.cancel();
            }
        });

        vital_graph.show();
        vital_graph.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        vital_graph.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * One dialog serves three screens picked by action_type: Invoice, History, or anything else
     * for the certificate. Save and Print reload the page with #save appended and set a
     * WebChromeClient that reads the page's alert; upload_invoice records which button started it.
     */
    public void tab_invoice(String action_type) {
        tab_invoice = new Dialog(this);
        tab_invoice.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tab_invoice.setContentView(R.layout.tab_invoice_layout);
        // This local layout shadows the field of the same name, so the dialog field is reached
        // through this.tab_invoice.
        LinearLayout tab_invoice = (LinearLayout) this.tab_invoice.findViewById(R.id.tab_invoice);
        RelativeLayout certificate_layout = (RelativeLayout) this.tab_invoice.findViewById(R.id.certificate_layout);
        RelativeLayout invoice_layout = (RelativeLayout) this.tab_invoice.findViewById(R.id.invoice_layout);
        RelativeLayout history_layout = (RelativeLayout) this.tab_invoice.findViewById(R.id.history_layout);

        if (action_type.equalsIgnoreCase("Invoice")) {
            invoice_layout.setVisibility(View.VISIBLE);
            certificate_layout.setVisibility(View.GONE);
            history_layout.setVisibility(View.GONE);
            RelativeLayout invoice_print_layout = (RelativeLayout) this.tab_invoice.findViewById(R.id.invoice_print_layout);
            TextView print_invoice = (TextView) this.tab_invoice.findViewById(R.id.print_invoice);
            TextView save_invoice = (TextView) this.tab_invoice.findViewById(R.id.save_invoice);
            ImageView invoice_back_icon = (ImageView) this.tab_invoice.findViewById(R.id.invoice_back_icon);
            invoice_webview = (MengageWebView) this.tab_invoice.findViewById(R.id.invoice_webview);

            invoice_webview.loadUrl(invoice_url);
            setWebViewContent(invoice_webview);
            invoice_back_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabActivity.this.tab_invoice.cancel();
                }
            });

            print_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.showProDialog(TabActivity.this);
                    upload_invoice = "Print";
                    // The outcome of the #save reload is read from a JavaScript alert that
                    // WebChromeClient_invoice parses.
                    invoice_webview.loadUrl(invoice_url + "#save");
                    setWebViewContent(invoice_webview);
                    invoice_webview.setWebChromeClient(new WebChromeClient_invoice());
                }
            });

            save_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.showProDialog(TabActivity.this);
                    upload_invoice = "Save";
                    invoice_webview.loadUrl(invoice_url + "#save");
                    setWebViewContent(invoice_webview);
                    invoice_webview.setWebChromeClient(new WebChromeClient_invoice());
                }
            });
        } else {
            if (action_type.equalsIgnoreCase("History")) {
                invoice_layout.setVisibility(View.GONE);
                certificate_layout.setVisibility(View.GONE);
                history_layout.setVisibility(View.VISIBLE);
                ImageView history_back_icon = (ImageView) this.tab_invoice.findViewById(R.id.history_back_icon);
                MengageWebView history_webview = (MengageWebView) this.tab_invoice.findViewById(R.id.history_webview);
                history_webview.loadUrl(history_url);
                setWebViewContent(history_webview);
                history_back_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TabActivity.this.tab_invoice.cancel();
                    }
                });
            } else {
                invoice_layout.setVisibility(View.GONE);
                history_layout.setVisibility(View.GONE);
                certificate_layout.setVisibility(View.VISIBLE);
                RelativeLayout certificate_print_layout = (RelativeLayout) this.tab_invoice.findViewById(R.id.certificate_print_layout);
                TextView save_certificate = (TextView) this.tab_invoice.findViewById(R.id.save_certificate);
                TextView print_certificate = (TextView) this.tab_invoice.findViewById(R.id.print_certificate);
                ImageView certificate_back_icon = (ImageView) this.tab_invoice.findViewById(R.id.certificate_back_icon);
                certificate_webview = (MengageWebView) this.tab_invoice.findViewById(R.id.certificate_webview);

                certificate_webview.loadUrl(certificate_url);
                setWebViewContent(certificate_webview);

                certificate_back_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TabActivity.this.tab_invoice.cancel();
                    }
                });

                save_certificate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.showProDialog(TabActivity.this);
                        upload_invoice = "Save";
                        // The certificate reload is answered the same way, through
                        // WebChromeClient_certificate.
                        certificate_webview.loadUrl(certificate_url + "#save");
                        setWebViewContent(certificate_webview);
                        certificate_webview.setWebChromeClient(new WebChromeClient_certificate());
                    }
                });

                print_certificate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        upload_invoice = "Print";
                        certificate_webview.loadUrl(certificate_url + "#save");
                        setWebViewContent(certificate_webview);
                        certificate_webview.setWebChromeClient(new WebChromeClient_certificate());
                    }
                });
            }
        }
        tab_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TabActivity.this.tab_invoice.cancel();
            }
        });
        // The dialog shows only when folder_id is set to something other than empty or the text
        // null; its window is sized either way.
        if (!folder_id.equalsIgnoreCase("") && !folder_id.equalsIgnoreCase("null") && !folder_id.equalsIgnoreCase(null)) {
            this.tab_invoice.show();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.create_folder_first), Toast.LENGTH_SHORT).show();
        }
        this.tab_invoice.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.tab_invoice.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Reads the page's alert text as JSON with status and message. Status 1 sets action_for to
     * Invoice, prints the invoice web view for Print or only closes the progress dialog for Save,
     * and closes the invoice dialog.
     */
    public class WebChromeClient_invoice extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Integer status;
            String message2;
            try {
                JSONObject jsonObject8 = new JSONObject(message);
                status = Integer.parseInt(jsonObject8.getString("status"));
                message2 = jsonObject8.getString("message");
                if (status == 1) {
                    action_for = "Invoice";
                    if (upload_invoice.equalsIgnoreCase("Print")) {
                        createWebPagePrint(invoice_webview);
                    }else {
                        Util.dimissProDialog();
                    }
                    tab_invoice.cancel();
                    Toast.makeText(getApplicationContext(), message2, Toast.LENGTH_SHORT).show();
                }else {
                    // Any other status shows the page's message.
                    Toast.makeText(getApplicationContext(), message2, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            }
            // Cancelling the result and returning true keeps the alert from appearing on screen.
            result.cancel();
            return true;
        }

    }

    /**
     * Splits the certificate page's alert on #: the part before is toasted, the part after becomes
     * certificate_id with a leading #. For "Saved#42" certificate_id is #42 and Saved is shown.
     */
    public class WebChromeClient_certificate extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            String test[] = message.split("#");
            if (test.length > 1) {
                action_for = "Certificate";
                certificate_id = "#" + test[1];
                if (upload_invoice.equalsIgnoreCase("Print")) {
                    createWebPagePrint(certificate_webview);
                }else {
                    Util.dimissProDialog();
                }
                tab_invoice.cancel();
                Toast.makeText(getApplicationContext(), test[0], Toast.LENGTH_SHORT).show();
            }
            result.cancel();
            return true;
        }

    }

    /**
     * Opens links in the same web view and ties the shared progress dialog to page loads.
     */
    public class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Opens the shared progress dialog unless it is already showing; Util.progressDialog
            // must already exist, since it is read before any show.
            if (!Util.progressDialog.isShowing()) {
                Util.showProDialog(TabActivity.this);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Closes the dialog when a page finishes; a failure there is only printed.
                Util.dimissProDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * Shared by all six chart views; any page start shows all six loaders.
     */
    public class MyBrowserDashboard extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            sms_loader.setVisibility(View.VISIBLE);
            appointment_loader.setVisibility(View.VISIBLE);
            app_download_loader.setVisibility(View.VISIBLE);
            medical_loader.setVisibility(View.VISIBLE);
            blog_loader.setVisibility(View.VISIBLE);
            refer_loader.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Each finished page hides all six loaders 2000 ms later.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sms_loader.setVisibility(View.GONE);
                    appointment_loader.setVisibility(View.GONE);
                    app_download_loader.setVisibility(View.GONE);
                    medical_loader.setVisibility(View.GONE);
                    blog_loader.setVisibility(View.GONE);
                    refer_loader.setVisibility(View.GONE);
                }
            }, 2000);

            super.onPageFinished(view, url);
        }
    }

    /**
     * Passes every request to the default handling and opens links in the same web view.
     */
    public class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Sends each picked offline file to S3 under a new unique key and records it in resultlist for
     * uploadMulti; multipleFIlesCount ends as the number of files handed to S3.
     */
    public void uploadData(ArrayList<TabDataModal> offline_files) {
        multipleFIlesCount = offline_files.size();
        resultlist.clear();
        for (int i = 0; i < offline_files.size(); i++) {
            local_path = offline_files.get(i).getFile_path();
            Uri uri = Uri.fromFile(new File(local_path));
            String path = null;
            try {
                // getPath turns the file URI back into a path; for a file URI that is its path.
                path = getPath(uri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            file = new File(path);

            double size = getFolderSize(file);
            // filesize is in megabytes: 30,000,000 bytes give 30, which is over the limit and
            // rejected.
            filesize = 0.000001 * size;
            // Only non-empty files up to 25 MB are uploaded
            if ((filesize > 25) || (size <= 0)) {
                Toast.makeText(TabActivity.this, "File Not Supported", Toast.LENGTH_SHORT).show();
                multipleFIlesCount--;
            } else {
                rlProgress.setVisibility(View.VISIBLE);
                String[] paths = path.split("/");
                // Originalfilename is the last path segment; fileName, the S3 key, is the
                // timestamp, an underscore, a Math.random value and the original extension, such
                // as <timestamp>_0.42.png for scan.png.
                Originalfilename = paths[paths.length - 1];
                SimpleDateFormat s = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                String timestamp = s.format(new Date());
                fileName = timestamp + "_" + String.valueOf(Math.random());
                String file_extension[] = file.getName().split("\\.");
                // The extension is the text after the last dot; a name without a dot is used
                // whole.
                fileName = fileName + "." + file_extension[file_extension.length - 1];
                if (fileName != null) {
                    MultipleFilesModel list = new MultipleFilesModel();
                    list.setFile_type("IMAGE");
                    list.setFile_name(Originalfilename);
                    list.setFile_size(filesize);
                    list.setFile_type("IMAGE");
                    list.setFile_name_converted(fileName);
                    list.setFile_path(path);
                    list.setLocal_path(local_path);
                    list.setPrescription_id(offline_files.get(i).getPrescription_id());
                    list.setFile_data(offline_files.get(i).getTemplate_id_string());
                    list.setFolder_id(offline_files.get(i).getFolder_id());
                    // The entry is recorded before its transfer finishes, so resultlist also holds
                    // files whose upload later fails.
                    resultlist.add(list);
                    ObjectMetadata myObjectMetadata = new ObjectMetadata();
                    myObjectMetadata.addUserMetadata("key", fileName);
                    System.out.println("Content type is========" + myObjectMetadata.getContentType());
                    // Each file goes to the app-uploads bucket with its own UploadListener.
                    transferUtility.upload("app-uploads", fileName, file, myObjectMetadata.clone())
                            .setTransferListener(new UploadListener());
                } else {
                    Toast.makeText(TabActivity.this, "Not Valid File", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Counts one batch of transfers; errors raise failedcount.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            Util.dimissProDialog();
            failedcount++;
            if (multipleFIlesCount == successcount + failedcount) {
                multipleFIlesCount = 0;
                successcount = 0;
                failedcount = 0;
                uploadMulti();
                rlProgress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            // Each completed transfer raises the bar to successcount*100/multipleFIlesCount, so
            // with 3 files two completions show 66.
            if (newState.name().equals("COMPLETED")) {
                successcount++;
                firstBar.setProgress((successcount * 100) / multipleFIlesCount);
                currentprogress = (successcount * 100) / multipleFIlesCount;
                progressPercent.setText("" + currentprogress);
                // When successes and failures together reach the batch size, the counters reset
                // and uploadMulti reports resultlist to the server.
                if (multipleFIlesCount == successcount + failedcount) {
                    multipleFIlesCount = 0;
                    successcount = 0;
                    failedcount = 0;
                    uploadMulti();
                    firstBar.setProgress(100);
                    progressPercent.setText("100");
                    Util.dimissProDialog();
                    uploading.setText(getString(R.string.uploaded_successfully));
                    firstBar.setProgress(0);
                    progressPercent.setText("0");
                    rlProgress.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Authority tests for the three document providers getPath resolves.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Resolves a URI to a file system path. On API 19 and later, document URIs are rewritten
     * first: an external storage id such as primary:dir/file.jpg becomes the external storage
     * directory plus dir/file.jpg, a downloads id becomes a public_downloads content URI, and a
     * media id such as image:12 becomes a MediaStore query on _id 12.
     */
    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= 19;
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // A content URI is queried for its DATA column; an empty or failed query gives null, and a
        // file URI gives its path.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return null;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Sums lengths recursively: a plain file gives its length, a directory the total under it, and
     * a missing file has length 0.
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File f : files) {
                size += getFolderSize(f);
            }
        } else {
            size = dir.length();
        }
        return size;
    }

    /**
     * Reports every file in resultlist to the server as one file_array; each entry carries the S3
     * URL built from its converted name, file_id 0, its folder, prescription and template ids and
     * its local path. The reply's success_files is matched against the stored record paths.
     */
    public void uploadMulti() {
        Cmd cmd = new CMD_tab_save_offline_prescription();
        Util.showProDialog(TabActivity.this);
        JSONArray jsonRequestMulti = new JSONArray();
        try {
            for (int i = 0; i < resultlist.size(); i++) {
                JSONObject reqjainv = new JSONObject();
                String filepath = "https://app-uploads.example/" + resultlist.get(i).getFile_name_converted();
                reqjainv.put("file_path", filepath);
                reqjainv.put("file_id", "0");
                reqjainv.put("drive_folder_id", resultlist.get(i).getFolder_id());
                reqjainv.put("prescription_id", resultlist.get(i).getPrescription_id());
                reqjainv.put("template_id_string", resultlist.get(i).getFile_data());
                reqjainv.put("local_file_path", resultlist.get(i).getLocal_path());
                reqjainv.put("file_name", resultlist.get(i).getFile_name());
                reqjainv.put("file_size", resultlist.get(i).getFile_size());
                jsonRequestMulti.put(reqjainv);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cmd.addData("file_array", jsonRequestMulti);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Public URL of the last file beginUpload sent, set by UploadListener2 before the follow-up
     * request.
     */
    String _finalUrl;

    /**
     * Once S3 reports completion, builds _finalUrl from fileName and passes it on: action_for
     * Invoice goes to upload_invoice, anything else to tab_update_image_certificate. Errors show a
     * toast and close the dialog.
     */
    private class UploadListener2 implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_while_uploading), Toast.LENGTH_SHORT).show();
            Util.dimissProDialog();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            if (newState.name().equals("COMPLETED")) {
                _finalUrl = "https://app-uploads.example/" + fileName;
                Toast.makeText(getApplicationContext(), getString(R.string.uploaded_successfully), Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
                if (action_for.equalsIgnoreCase("Invoice")) {
                    upload_invoice(_finalUrl);
                }else {
                    tab_update_image_certificate();
                }
            }
        }
    }

    /**
     * Uploads one local file, given by path, under an image/ key made of timestamp, random number
     * and extension, with filesize in megabytes and Originalfilename as the last path segment.
     * fileName must stay unchanged until UploadListener2 builds the URL from it.
     */
    private void beginUpload(String label) {
        String test[];
        Util.showProDialog(TabActivity.this);
        File file = new File(label);
        filesize = getFolderSize(file);
        filesize = 0.000001 * filesize;
        SimpleDateFormat s = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        String timestamp = s.format(new Date());
        test = label.split("/");
        Originalfilename = test[test.length - 1];
        fileName = String.valueOf(Math.random());
        String file_extension[] = file.getName().split("\\.");
        fileName = "image/" + timestamp + "_" + fileName + "." + file_extension[file_extension.length - 1];
        if (fileName == null) {
            Toast.makeText(getApplicationContext(), "Not Valid File", Toast.LENGTH_LONG).show();
        } else {
            ObjectMetadata myObjectMetadata = new ObjectMetadata();
            myObjectMetadata.addUserMetadata("key", fileName);
            System.out.println("Content type is========" + myObjectMetadata.getContentType());
            observer = transferUtility.upload("app-uploads", fileName, file, myObjectMetadata.clone());
            observer.setTransferListener(new UploadListener2());
        }
    }

    /**
     * Registers an uploaded image in the patient's folder; its argument is the uploaded file's
     * URL, used as file_path and inside file_array. filesize and Originalfilename come from the
     * upload that produced it, and the add_file reply closes the invoice dialog and prints for
     * Print.
     */
    public void upload_invoice(String action_for) {
        Util.showProDialog(TabActivity.this);
        Cmd cmd = new CMD_Add_file();
        cmd.addData("role_id", AppPreferences.getInstance(getApplicationContext()).getRoleId());
        cmd.addData("mobile", AppPreferences.getInstance(getApplicationContext()).getMobileNo());
        cmd.addData("folder_name", "");
        cmd.addData("folder_type", "Public");
        cmd.addData("file_type", "IMAGE");
        cmd.addData("file_path", action_for);
        cmd.addData("file_array", sendRequestToServer(action_for));
        cmd.addData("file_size", filesize);
        cmd.addData("memo_text", "");
        cmd.addData("listing_type", "OTHER");
        cmd.addData("is_instruction_bucket", "NO");
        cmd.addData("memo_label", "");
        cmd.addData("file_name", Originalfilename);
        cmd.addData("drive_folder_id", folder_id);
        cmd.addData("category_id", "3");
        cmd.addData("comments", "");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Wraps the file in a one-element array; file_path is the given path when Util.isNotEmptyString
     * accepts it, otherwise the text null. Returns null if building the JSON fails.
     */
    private JSONArray sendRequestToServer(String selectedImagePath) {
        JSONArray jsonRequest = new JSONArray();
        try {
            JSONObject reqjainv = new JSONObject();
            reqjainv.put("file_type", "IMAGE");
            if (Util.isNotEmptyString(selectedImagePath)) {
                reqjainv.put("file_path", selectedImagePath);
            } else {
                reqjainv.put("file_path", "null");
            }
            reqjainv.put("file_name", "" + Originalfilename);
            reqjainv.put("file_size", filesize);
            jsonRequest.put(reqjainv);
            return jsonRequest;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Prints the PDF Util.createPdf wrote as tab_prescription.pdf under the Tablet folder,
     * creating the folder if missing. Attaching to the Observable first lets update close the
     * print dialog and detach once the job reports.
     */
    public void PrintFile() {
        try {
            String createPdf = Environment.getExternalStorageDirectory() + "/Tablet";
            if (!new File(createPdf).exists()) {
                new File(createPdf).mkdirs();
            }
            String pdfPath = createPdf + "/" + "tab_prescription" + ".pdf";
            File file = new File(pdfPath);
            AppGlobals.tab_pres_file = file;
            Util.dimissProDialog();
            mObservable.attach(this);
            mPrintUtility.print(file);
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }

    /**
     * Opens TabPrescriptionFragment in tab_pres_frame with the patient header, vitals, ids,
     * folder, graph URL, mobile and token number; nopresc is YES when the pending offline
     * prescription should be reopened. tabUserDetailAdapter must exist for the birth date field.
     */
    public void CreatePrescription(String nopresc) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().addToBackStack(null);
        TabPrescriptionFragment tabPrescriptionFragment = new TabPrescriptionFragment();
        fragmentTransaction.replace(R.id.tab_pres_frame, tabPrescriptionFragment, "TabPrescription");
        fragmentTransaction.commit();
        Bundle args = new Bundle();
        args.putString("patient_name", tab_patient_name.getText().toString());
        args.putString("patient_age", tab_patient_age.getText().toString());
        args.putString("patient_weight", weight);
        args.putString("patient_height", height);
        args.putString("patient_bmi", bmi);
        args.putString("patient_temp", temperature);
        args.putString("patient_gender", tab_patient_gender.getText().toString());
        args.putString("patient_date", tabUserDetailAdapter.tab_patient_dob.getText().toString());
        args.putString("patient_address", tabUserDetailAdapter.tab_patient_address.getText().toString());
        args.putString("patient_id", selected_patient_id);
        args.putString("patient_type", selected_patient_type);
        args.putString("patient_image", patient_image);
        args.putString("folder_id", folder_id);
        args.putString("graph_url", graph_url);
        args.putString("mobile", patient_mobile);
        args.putString("token_no", token_no);
        args.putString("prescription_loss_action", nopresc);
        tabPrescriptionFragment.setArguments(args);
    }

    /**
     * Makes general info the active tab and installs a new tabUserDetailAdapter for the selected
     * patient type; tabUpdateGeneralInfo and CreatePrescription read fields through this adapter.
     */
    public void generalInfoTab() {
        user_details_recycle.setVisibility(View.VISIBLE);
        user_vitals.setVisibility(View.GONE);
        folder_list_layout.setVisibility(View.GONE);
        reminder_layout.setVisibility(View.GONE);

        general_info.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
        general_info_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.lightgreencolor));

        vitals.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.lightnluecolor));
        vitals_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

        folder.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.lightnluecolor));
        folder_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

        reminder.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.lightnluecolor));
        reminder_txt.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

        tabUserDetailAdapter = new TabUserDetailAdapter(getApplicationContext(), new ArrayList<TabDataModal>(), TabActivity.this, selected_patient_type);
        user_details_recycle.setAdapter(tabUserDetailAdapter);
    }

    /**
     * Looks through the stored offline prescription drafts for one belonging to the selected
     * patient. With a match, a dialog asks whether to reopen it: Yes opens it, No clears every
     * stored draft, not only this patient's, and starts a new one.
     */
    public void tab_prescription() {
        ArrayList<TabDataModal> prescription_list = Util.get_tab_save_prescription_offline_data(getApplicationContext());
        if (prescription_list != null) {
            if (prescription_list.size() > 0) {
                String noprescription = "No";
                for (int i = 0; i < prescription_list.size(); i++) {
                    if (prescription_list.get(i).getPatient_id().equalsIgnoreCase(selected_patient_id)) {
                        noprescription = "Yes";
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("Do you want to open last pending prescription?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        CreatePrescription("YES");
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ArrayList<TabDataModal> pres_list = Util.get_tab_save_prescription_offline_data(getApplicationContext());
                                        pres_list.clear();
                                        Util.tab_save_prescription_offline_data(pres_list, getApplicationContext());
                                        dialog.cancel();
                                        CreatePrescription("NO");
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.setTitle(getString(R.string.alert_message));
                        alert.show();
                        // Stops at the first match so only one dialog opens; noprescription stays
                        // Yes, which skips the new-prescription call below.
                        break;
                    } else {
                        noprescription = "No";
                    }
                }
                // With no match, an empty store or no store at all, a new prescription starts at
                // once.
                if (noprescription.equalsIgnoreCase("No")) {
                    CreatePrescription("NO");
                }
            } else {
                CreatePrescription("NO");
            }
        } else {
            CreatePrescription("NO");
        }
    }

    /**
     * Shows TabVaccination in tab_vacc_frame for the selected patient; the fragment can reach back
     * through AppGlobals.tabActivity.
     */
    public void tab_vaccination() {
        AppGlobals.tabActivity = this;
        tab_vacc_frame.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().addToBackStack(null);
        TabVaccination tabVaccination = new TabVaccination();
        fragmentTransaction.replace(R.id.tab_vacc_frame, tabVaccination, "TabVaccination");
        fragmentTransaction.commit();
        Bundle args = new Bundle();
        // selected_patient_id must be numeric text; a patient with no folder passes FOLDER_ID 0.
        args.putInt("ID", Integer.parseInt(selected_patient_id));
        args.putString("NAME", tab_patient_name.getText().toString());
        args.putString("SUBTITLE", patient_age);
        args.putInt("FOLDER_ID", folder_id.matches("\\d+") ? Integer.parseInt(folder_id) : 0);
        args.putString("FOLDER_NAME", "Folder name");
        args.putString("ADD_ALLOW_FILE", "YES");
        tabVaccination.setArguments(args);
    }

    /**
     * The reply removes the row at the adapter's item_position, so that must still point at the
     * skipped appointment.
     */
    public void appointment_skip(String appointment_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_appointment_skip();
        cmd.addData("appointment_id", appointment_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Replaces the view's client so that, when a page finishes, its drawing cache is saved as a
     * PNG under Tablet/Tab_Invoice with a timestamped name kept in invoice_filepath.
     */
    public void takeWebviewScreeShot(WebView webview) {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Picture picture = view.capturePicture();
                int width = picture.getWidth();
                int height = picture.getHeight();
                // A page of zero size is not saved, but the saved toast still shows.
                if (width > 0 && height > 0) {
                    view.buildDrawingCache();
                    Bitmap bmp = view.getDrawingCache();
                    SimpleDateFormat s = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                    String timestamp = s.format(new Date());
                    String path = Environment.getExternalStorageDirectory() + "/Tablet/Tab_Invoice";
                    if (!new File(path).exists()) {
                        new File(path).mkdirs();
                    }
                    invoice_filepath = path + "/tab_invoice" + timestamp + ".png";
                    File file = new File(invoice_filepath);
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(getApplicationContext(), getString(R.string.saved), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Decodes Base64 image data into invoice_bitmap and writes it as a PNG to a timestamped
     * Tab_Invoice path, kept in invoice_filepath for the print flow.
     */
    public void convertBase64toBitmap(String converImage) {
        byte[] decodeValue = Base64.decode(converImage, Base64.DEFAULT);
        invoice_bitmap = BitmapFactory.decodeByteArray(decodeValue, 0, decodeValue.length);
        SimpleDateFormat s = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        String timestamp = s.format(new Date());
        String path = Environment.getExternalStorageDirectory() + "/Tablet/Tab_Invoice";
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        invoice_filepath = path + "/tab_invoice" + timestamp + ".png";
        File file = new File(invoice_filepath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            invoice_bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the web view to the system print service as an A4 job named Invoice Document, on
     * KitKat and later only.
     */
    public void createWebPagePrint(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
            String jobName = "Invoice Document";
            PrintJob printJob = printManager.print(jobName, printAdapter, builder.build());
            // The job state is read right after print returns, so the toasts show only for a job
            // already completed or failed at that moment; the progress dialog closes either way.
            if (printJob.isCompleted()) {
                Toast.makeText(getApplicationContext(), getString(R.string.print_completed), Toast.LENGTH_LONG).show();
            } else if (printJob.isFailed()) {
                Toast.makeText(getApplicationContext(), getString(R.string.print_failed), Toast.LENGTH_LONG).show();
            }
            Util.dimissProDialog();
        }
    }

    /**
     * Prints a bitmap scaled to fit the page.
     */
    public void doPhotoPrint(Bitmap bitmap) {
        PrintHelper photoPrinter = new PrintHelper(this);
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.printBitmap("Prescription", bitmap, new PrintHelper.OnPrintFinishCallback() {
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Closes the upload dialog if one was ever opened.
     */
    public void close_zoom_dialog() {
        if (upload_file != null) {
            upload_file.cancel();
        }
    }

    /**
     * Dimmed, transparent progress dialog shown while PrintUtility works; a touch outside does not
     * close it.
     */
    private void initPrintDialog() {
        mPrintDialog = new Dialog(this);
        mPrintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = mPrintDialog.getWindow();
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPrintDialog.setContentView(R.layout.tab_dialog_progressbar);
        mPrintDialog.setCancelable(true);
        mPrintDialog.setCanceledOnTouchOutside(false);
        mPrintDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back asks for confirmation; OK closes the dialog and tells PrintUtility to
                // cancel, Cancel keeps printing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TabActivity.this);
                    builder.setMessage("Do you want to cancel printing?");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mPrintDialog.cancel();
                            mPrintUtility.onPrintCancelled();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloads the list in the current mode when AppGlobals.close_presription_screen is 1.
            if (AppGlobals.close_presription_screen == 1) {
                getTabPatientList(request_for);
            }
            // Registers the Wi-Fi scanner for scan results, starts a scan and passes the scanner's
            // current results to PrintUtility; onPause unregisters it, so the two must stay
            // paired.
            registerReceiver(mWifiScanner, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            mWifiManager.startScan();
            mPrintUtility.setScanResults(mWifiScanner.getScanResults());
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            unregisterReceiver(mWifiScanner);
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first closes an open print dialog, then an open prescription or vaccination
            // list as their own back controls do; only when none is open does the activity
            // detach from the Observable and finish.
            if (mPrintDialog != null && mPrintDialog.isShowing()) {
                mPrintDialog.cancel();
            } else if (findViewById(R.id.tab_parent_layout).getVisibility() != View.VISIBLE) {
                findViewById(R.id.tab_parent_layout).setVisibility(View.VISIBLE);
                getSupportFragmentManager().popBackStack();
            } else if (tab_vacc_frame.getVisibility() == View.VISIBLE) {
                tab_vacc_frame.setVisibility(View.GONE);
                getSupportFragmentManager().popBackStack();
            } else {
                mObservable.detach(this);
                finish();
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Writes the picked date as DD/MM/YYYY; the month is zero-based, so day 5 and month 2 give
        // 05/03. current is set before setText, so the dob watcher leaves the text alone.
        if (date_from.equalsIgnoreCase("AddPatient")) {
            String date = String.valueOf(dayOfMonth);
            if (date.length() == 1) {
                date = "0" + date;
            }
            int asd = month + 1;
            String month_str = String.valueOf(asd);
            if (month_str.length() == 1) {
                month_str = "0" + month_str;
            }
            current = date + "/" + month_str + "/" + String.valueOf(year);
            dob.setText(current);
        }
    }

    @Override
    public void onMessage(int messageId) {
        // Any print-service message completes the current job; messageId is not checked.
        mPrintUtility.completePrintJob();
    }

    @Override
    public void updateObserver(boolean bVal) {
        try {
            // Detaches from the shared Observable whatever bVal is.
            mObservable.detach(this);
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }

    @Override
    public void updateObserverProgress(int progress) {
    }

    @Override
    public void update() {
        // Closes the print dialog if it is showing, then detaches.
        if (mPrintDialog != null && mPrintDialog.isShowing()) {
            mPrintDialog.dismiss();
        }
        mObservable.detach(this);
    }

    @Override
    public void respondAfterWifiSwitch() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Sends the service selection for an appointment and stores action_type (as
     * service_action_type) and appointment_id in fields: the reply branches on the first, and the
     * dialog's Done button reuses appointment_id.
     */
    public void tracker_manage_service(int appointment_id, String action_type, String getservice_selected) {
        Util.showProDialog(this);
        service_action_type = action_type;
        this.appointment_id = appointment_id;
        Cmd cmd = new CMD_tracker_manage_service();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("action_type", action_type);
        cmd.addData("list_array", getservice_selected);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }


    /**
     * Shows service_list as toggleable tags in a flow layout; Done sends the selection as ADD for
     * the stored appointment_id.
     */
    public void tracker_manage_service_dialog() {
        service_dialog = new Dialog(this);
        service_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        service_dialog.setContentView(R.layout.appointment_tracker_manage_service_layout);
        service_dialog.setCancelable(true);

        RelativeLayout done_listner = (RelativeLayout) service_dialog.findViewById(R.id.done_listner);
        RelativeLayout cancel_listner = (RelativeLayout) service_dialog.findViewById(R.id.cancel_listner);
        RecyclerView service_list_recycler = (RecyclerView) service_dialog.findViewById(R.id.service_list_recycler);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        service_list_recycler.setLayoutManager(flowLayoutManager);

        appointment_tracker_manage_service_adapter = new Appointment_tracker_manage_service_adapter(getApplicationContext(), service_list);
        service_list_recycler.setAdapter(appointment_tracker_manage_service_adapter);
        service_list_recycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TextView asd = (TextView) view.findViewById(R.id.txttags_selected);
                String tag_name = asd.getText().toString();
                // The current YES or NO of the tapped tag decides the new value.
                String itemSelected = service_list.get(position).getTag_selected();
                // Default services cannot be toggled
                if (!service_list.get(position).getIs_default().equalsIgnoreCase("YES")) {
                    if (itemSelected.equals("YES")) {
                        appointment_tracker_manage_service_adapter.setSelected(position, "NO", true);
                    } else {
                        appointment_tracker_manage_service_adapter.setSelected(position, "YES", true);
                    }
                }
            }
        }));
        cancel_listner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service_dialog.dismiss();
            }
        });
        done_listner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getservice_selected = getValue();
                tracker_manage_service(appointment_id, "ADD", getservice_selected);
            }
        });
        service_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        service_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        service_dialog.show();
    }

    /**
     * Replaces service_list with the data.list entries of the reply and opens the service dialog;
     * the array argument is overwritten.
     */
    public void getServiceList(JSONArray jsonArray, JSONObject jsonObject) {
        try {
            jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
            service_list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json_data = jsonArray.getJSONObject(i);
                NewQuickAppointmentModel list = new NewQuickAppointmentModel();
                list.setService_id(json_data.optString("service_id"));
                list.setTag_name(json_data.optString("service_name"));
                list.setTag_selected(json_data.optString("is_selected"));
                list.setIs_default(json_data.optString("is_default"));
                service_list.add(list);
            }
            tracker_manage_service_dialog();
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());

        }
    }

    /**
     * Serialises the selected services as an object with one template_array key; with three
     * services of which one is selected, the array holds one object with its id, name, default
     * flag and YES.
     */
    public String getValue() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < service_list.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            if (service_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                try {
                    jsonObject.put("service_id", service_list.get(i).getService_id());
                    jsonObject.put("service_name", service_list.get(i).getTag_name());
                    jsonObject.put("is_default", service_list.get(i).getIs_default());
                    jsonObject.put("is_selected", service_list.get(i).getTag_selected());
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());

                }
                jsonArray.put(jsonObject);
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("template_array", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());

        }
        return jsonObject.toString();
    }

    /**
     * Last text written into the dob field by the watcher or by onDateSet; each change compares
     * against it to stop re-formatting loops.
     */
    private String current = "";
}
