/*
 * Builds one patient's prescription from server-supplied categories, sub-categories, step
 * templates, health tags and vaccines. It renders the prescription to A4-sized PNG files, then
 * uploads and saves it or records it offline, and can also print it. Requests go through
 * WSInteraction with this fragment as the listener. onWSResultEvent dispatches each reply by
 * action name, usually refilling a list field and calling a setup method that shows one panel.
 * main_gen_pres_temp_list holds the prescription: add_template_prescription merges entries by
 * category id, and GenerateMainPrescription persists the list and rebuilds the preview adapter,
 * whose views later code reaches through its field.
 */
package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.TagsAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.VaccineMainList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.VaccineSubList;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.printer.observers.Observable;
import com.zenralix.mbroadcast.thinappthirtyone.printer.observers.Observer;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintCompleteService;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintFragmentCommunicator;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintUtility;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.WifiScanner;
import com.zenralix.mbroadcast.thinappthirtyone.views.AnimatedExpandableListView;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.RecyclerItemClickListener;
import com.zenralix.mbroadcast.thinappthirtyone.printer.ObservableSingleton;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Window;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseDocumentList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseVaccineList;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDget_child_vaccination_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import android.graphics.Color;
import android.widget.AutoCompleteTextView;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_get_prescription_tag_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.ResponseClipboardTags;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import com.amazonaws.services.s3.model.ObjectMetadata;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import android.content.ActivityNotFoundException;
import android.database.Cursor;
import android.database.SQLException;
import android.speech.RecognizerIntent;
import android.support.v4.print.PrintHelper;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMD_closed_book_appointment;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

/**
 * Fragment that also acts as a web-service listener, a print-completion callback, an observer and
 * a print communicator. Every field is declared once below, ahead of the constructor and the
 * methods, and keeps its Java default until something assigns it.
 * <p>
 * Prescription-writing screen for one patient. It picks categories, sub-categories, templates and
 * health tags, builds the prescription list and previews it, then saves or prints it. Several
 * preview views are fields of the TabMainPrescriptionAdapter instance, so the preview must be built
 * before those fields are used.
 * <p>
 * Fragment for the tab prescription screen. It issues the server requests in this file and fills
 * the category, template, symptom-category, health-tag and vaccine views from the list fields.
 * Most setup methods hide every other panel and show only their own, so only one content panel is
 * visible at a time.
 * <p>
 * Prescription screen for the tab layout. It receives web-service results, print-completion
 * callbacks and observer updates, and keeps the category, template, step and health-tag lists that
 * back its adapters.
 * <p>
 * Tablet prescription screen. Among other things it sizes the header and footer,
 * renders handwritten prescriptions to PNG files for saving and printing,
 * uploads them and records offline prescriptions.
 */
public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService, Observer, PrintFragmentCommunicator {


    private static final int CONTEXT_IGNORE_SECURITY = 0;

    TagsAdapter                         gridViewAdapter;
    /**
     * catg_list, template_list and main_prescription_recycle are bound once in onCreateView.
     * tab_catg_steps_list is looked up again from each new steps dialog in Steps_layout_Dialog, so
     * it always refers to the list of the most recently built dialog.
     */
    RecyclerView                        catg_list,template_list,tab_catg_steps_list,tab_health_tag_list,main_prescription_recycle;
    TabPresCatgAdapter                  tabPresCatgAdapter;
    TabTemplateAdapter                  tabTemplateAdapter;
    TabHealthTagAdapter                 tabHealthTagAdapter;
    /**
     * This field has the same name as its class. Inside this fragment Java resolves
     * TabMainPrescriptionAdapter.member to the field before the type, so every such access goes
     * through the adapter most recently assigned by GenerateMainPrescription, which builds a new
     * one on each call.
     */
    TabMainPrescriptionAdapter          TabMainPrescriptionAdapter;
    /**
     * Categories from the category-list reply, in server order. The reply marks index 0 as
     * selected; selectedCategory and the prescription-type reply later clear every entry and mark
     * a single one "YES". Click handlers index this list by adapter position, so it has to stay in
     * step with tabPresCatgAdapter.
     */
    ArrayList<TabDataModal>             pres_catg_list              = new ArrayList<>();
    /**
     * Templates for the current category and sub-category, refilled by each template-list reply.
     * select_template reads an entry by position and hands its template_array string to
     * add_template_prescription.
     */
    ArrayList<TabDataModal>             pres_temp_list              = new ArrayList<>();
    /**
     * Keyword titles from the last template-list reply. They are handed to
     * Util.tab_category_add_keywords only when at least one arrived.
     */
    ArrayList<String>                   pres_category_keyword       = new ArrayList<>();
    /**
     * Sub-categories shown in the three-column grid. Its click handler reads the id and name by
     * position, so the tapped position must match this list. It is refilled by the sub-category
     * reply and by getLocalSubCategoryList.
     */
    ArrayList<TabDataModal>             pres_symptoms_catg_list     = new ArrayList<>();
    /**
     * Steps shown in the steps dialog. The step-list reply clears it and adds a placeholder step
     * titled "Dummy" before anything else; server steps then go into tabCategoryStepsAdapter.data
     * at that data's size minus one.
     */
    ArrayList<TabDataModal>             pres_catg_steps_list        = new ArrayList<>();
    /**
     * The prescription being written, one TabDataModal per category id, each holding merged step
     * arrays, template records, and vaccine and health-tag lists. It is replaced by restored
     * offline data when prescription_loss_action is "YES", written to offline storage by every
     * GenerateMainPrescription, and cleared after a successful save or offline-status reply.
     */
    ArrayList<TabDataModal>             main_gen_pres_temp_list     = new ArrayList<>();
    /**
     * Tags from the get_prescription_tag_list reply, refilled only when that reply's status is 1.
     */
    ArrayList<TabDataModal>             tab_health_tag_array_list   = new ArrayList<>();
    /**
     * The doctor's health tags from the tab_get_tag_list reply. They back tabHealthTagAdapter, and
     * the tag-grid click reads an entry from this list by position.
     */
    ArrayList<TabDataModal>             tab_health_pres_tag_array_list   = new ArrayList<>();
    /**
     * Fallback store for offline prescription records. returnBitmap uses it only when
     * Util.get_tab_prescription_file returns null; each such save appends one record and writes
     * this whole list.
     */
    ArrayList<TabDataModal>             offline_prescription        = new ArrayList<>();
    /**
     * Health tags placed in the prescription. add_template_prescription hands this list to the
     * category "7" entry. The list is emptied before a tag is added whenever the prescription
     * holds no category "7" entry.
     */
    ArrayList<TabDataModal>             presc_health_tag_list        = new ArrayList<>();

    /**
     * Vaccines picked for the prescription. They are handed to the category "5" entry and set as
     * the vaccine list of the other entries that add_template_prescription creates or merges. The
     * list is emptied before an add or a removal when no category "5" entry exists.
     */
    ArrayList<VaccineSubList>             pres_vaccine_list         = new ArrayList<>();
    /**
     * Vaccine groups from the vaccination reply. add_vaccine_prescripton reads
     * vaccineList.get(index).getList().get(pos), so its indexes follow this list's group and child
     * order.
     */
    ArrayList<VaccineMainList>            vaccineList               = new ArrayList<>();

    int                                 selected_category_position;

    /**
     * Sub-adapter handed in by edit_template or add_health_tag_dialog. The tab_add_template and
     * tab_manage_tag replies call back into it to update the edited row, so it refers to whichever
     * of those dialogs was opened last.
     */
    GeneratePrescriptionSubAdapter      generatePrescriptionSubAdapter;
    /**
     * The demo_preferences store: toggle states, the health-tag draft and the eight header and
     * footer heights in pixels. All values are strings: "ON" or "OFF" for toggles, while heights
     * are parsed back with Integer.parseInt.
     */
    SharedPreferences                   mSharedPrefs;
    /**
     * The MyPrefs store, read here only for the doctor's SIGNATURE value.
     */
    SharedPreferences                   mSharedPrefs2;
    /**
     * Local database opened read-write in onCreateView at the path getDatabasePath returns, and
     * closed in onDestroy. The local-table methods near the end of the class use it in between.
     */
    SQLiteDatabase                      sq;
    /**
     * Fragment arguments, read once in onCreateView and handed unchanged to each new
     * TabMainPrescriptionAdapter.
     */
    Bundle                              bundle;
    /**
     * Assigned by setupCatgoryStepsList together with runnable. callHandler posts on it, so
     * callHandler may run only after setupCatgoryStepsList has run.
     */
    Handler                             handler;

    ImageView                           template_back_icon,category_back_icon;

    RecyclerView                        symptoms_catg_list;
    TabSymptomCatgAdapter               tabSymptomCatgAdapter;

    /**
     * Steps adapter, replaced whenever Steps_layout_Dialog, remove_step or a multi-add
     * tab_add_template reply runs. The step replies insert straight into its data, so they act on
     * whichever adapter is current when the reply arrives.
     */
    TabCategoryStepsAdapter             tabCategoryStepsAdapter;
    TextView                            add_tag_search,clear_tag_search;
    TextView                            clear_template_search;
    RelativeLayout                      template_search_layout,template_search;
    RelativeLayout                      add_health_tag,add_more_dialog,save_prescription,save_n_print;
    RelativeLayout                      template_cancel,zoom_layout,graph_layout,next_prescription,health_layout;
    LinearLayout                        prescription_setting;
    LinearLayout                        tab_doc_timing;
    RelativeLayout                      set_prescription_size,save_prescription_template,save_template_dialog,edit_prescription_layout,sub_catg_add_new_tag,home_layout;
    RelativeLayout                      prescription_layout_main,prescription_header2,prescription_content2,main_layout,tab_parent_layout;
    CardView                            footerminus,footerplus,headerminus,headerplus,template_header;

    /**
     * Expandable vaccine list. Its groups toggle with animation through the group-click listener,
     * and prepareListData expands all of them after each vaccination reply.
     */
    AnimatedExpandableListView              expListView;
    List<VaccineMainList> listDataHeader;
    HashMap<Integer, List<VaccineSubList>> listDataChild;
    TabVaccineAdapter listAdapter;

    TextView                            patient_name,patient_age,patient_weight,patient_height,patient_bmi,patient_temp;
    TextView                            change_text,no_templates_txt,no_health_tags_txt,add_more_count_text;
    CheckBox                            weight_check,height_check,circumference_check;
    /**
     * The "21" views are assigned by the graph check listeners from the page-2 graph WebViews of
     * the current preview adapter.
     */
    WebView                             weight_web,height_web,circumference_web,weight_web21,height_web21,circumference_web21;

    /**
     * Receive drawing-cache bitmaps from takeWebviewScreeShot for the type names Height, Weight
     * and Circumference.
     */
    ImageView                           weight_web_img,height_web_img,circumference_web_img;
    /**
     * Edit-toggle state read from preferences, "ON" by default. It is copied to
     * AppGlobals.tab_presc_editable at startup.
     */
    String                              is_change;
    /**
     * Upload key built by beginUpload as "image/" + timestamp + "_" + random number + "." +
     * extension. UploadListener later appends it to a fixed base to form _finalUrl.
     */
    String                              fileName;
    /**
     * folder_id comes from the arguments. It is sent with saves and stored on offline records,
     * where it is the key used to find an existing record.
     */
    String                              current_filepath,current_id,folder_id;

    /**
     * Request-scoped state. add_sub_catg_from ("Search" or "AddDialog") and sub_catg_action_type
     * ("ADD", "UPDATE", "DELETE") tell the sub-category reply which dialog to close. health_title,
     * health_description and health_tag_action_for are copied before a tag request and reused by
     * its reply.
     */
    String                              is_online,is_offline,is_with,is_without,is_written,request_for,subcategory_name,add_sub_catg_from,sub_catg_action_type,health_description,health_title,health_tag_action_for;
    /**
     * Each dialog is built anew every time it opens and kept here, so reply handlers can cancel
     * the instance currently on screen.
     */
    Dialog                              sub_catg_dialog,sub_catg_add_tag_dialog,zoom_dialog,tag_add_dialog;
    Dialog                              steps_dialog,template_dialog;
    RelativeLayout                      vaccination_layout;
    /**
     * Patient values from the arguments. patient_type must be present because the vaccination
     * branch compares it with "CHILDREN". category_id is overwritten by the step requests and read
     * later by tab_add_template.
     */
    String                              patient_id,category_id,patient_mobile,patient_type,token_no;
    /**
     * Sub-category in force for requests, where "0" means none. Several request methods overwrite
     * it, so it holds the value set by the latest of them.
     */
    String                              sub_category_id = "0";
    String                              get_patient_name,get_patient_age,get_patient_weight,get_patient_gender,get_patient_height,get_patient_temp,get_patient_bmi,get_patient_image,get_patient_dob;
    /**
     * template_from is "Prescription_Template" when templates were requested for category "9" and
     * "Other" otherwise, and is passed to each TabTemplateAdapter. prescription_id comes from the
     * category-list reply and is sent with every save.
     */
    String                              template_array,template_from,prescription_id;
    /**
     * Template being edited; "0" starts a new one. Sent by tab_get_category_step and
     * tab_add_template.
     */
    String                              template_id = "0";
    /**
     * Edit origin: "ADD", "Prescription" or "Template". The tab_add_template reply branches on it
     * and resets it to "ADD" after either edit origin. The steps dialog hides its add-more button
     * for the two edit origins.
     */
    String                              template_edit_from = "ADD";
    String                              new_template = "NO";
    /**
     * With "Single", a successful tab_add_template reply closes the steps dialog. With any other
     * value the dialog stays open, its counter badge goes up by one and the steps adapter is
     * rebuilt.
     */
    String                              add_template_action = "Single";
    /**
     * prescription_action is "by_save" from saveClick or "for_print" from printNsaveClick; the
     * save and offline-status replies print print_bitmap only for "for_print".
     * prescription_action_type tells the prescription-type reply which dialog to cancel.
     * prescription_loss_action "YES" restores offline data at startup.
     */
    String                              is_signature,prescription_action,prescription_action_type,prescription_loss_action;
    /**
     * Static, so shared by every instance of this fragment. health_position is the row index the
     * tab_manage_tag reply passes to the sub-adapter.
     */
    static int                          step_tag_size,health_position;
    /**
     * step_position is the tapped placeholder index used by the add-step reply. template_position
     * is the row passed to update_template. is_visible alternates between 0 and 1 inside the steps
     * runnable. add_more_dialog_count counts templates added without closing the dialog.
     */
    int                                 step_position = 0,template_position = 0,is_visible = 0,add_more_dialog_count = 0;
    int                                 step_title_size = 0;
    /**
     * Scratch state for add_template_prescription: the length and contents of the longest step
     * array seen while merging. Both are reset at the start of each merge.
     */
    JSONArray                           step_title = null;
    /**
     * True while the template request from a sub-category tap is pending. When no templates come
     * back, setupTemplateList then opens the steps dialog directly and resets this flag.
     */
    boolean                             sub_catg_action = false;
    /**
     * False during the 600 ms between starting to close the steps dialog and cancelling it. The
     * fragment's back-key listener still consumes back presses during that time but does not leave
     * the screen.
     */
    boolean                             back_pressed = true;
    EditText                            search_templates,tab_sub_catg_search,template_list_search_edt;

    /**
     * online/offline and with/without each work as a pair: their listeners uncheck one toggle when
     * the other is checked, and check it again when the other is unchecked.
     */
    ToggleButton                        offlineState,signatureState,editprescriptionState,onlineState,withState,withoutState,writtenState;


    /**
     * Paths of renders made with the with-header flag, cleared at the start of every save or
     * print. beginUpload uploads the first entry when the list holds at most one, and offline
     * records store this list.
     */
    ArrayList<String>                  prescription_path   = new ArrayList<>();
    /**
     * Serialised prescription strings, one appended per returnBitmap pass, stored on new offline
     * records.
     */
    ArrayList<String>                  prescription_data   = new ArrayList<>();
    ArrayList<String>                  names               = new ArrayList<>();
    private File                        pdfFile;
    /**
     * Name of the second preferences store; onCreateView opens the same name as mSharedPrefs2.
     */
    public static final String          MyPREFERENCES = "MyPrefs" ;
    /**
     * System Wi-Fi service, passed to PrintUtility and used for the scans started in onResume.
     */
    private WifiManager mWifiManager;

    /**
     * Row offset for the LIMIT clause in getLocalSubCategoryList, which reads ten rows starting
     * here.
     */
    int                                 subCategory_offset = 0;

    /**
     * Steps-dialog runnable from setupCatgoryStepsList. It posts itself once more to finish its
     * show-then-hide sequence.
     */
    Runnable runnable;
    // new flow code
    CardView                            new_flow_click;
    /**
     * show_steps_content is looked up from each new steps dialog. The two symptom layouts switch
     * between the sub-category grid and the template list.
     */
    RelativeLayout                      symptom_catg_layout,symptom_template_layout,show_steps_content;


    /**
     * Current category id, "1" at start, which is the id that loads sub-categories instead of
     * templates. It is sent with most requests and updated by each category tap.
     */
    String                              pres_catg_id = "1";
    /**
     * category_name follows pres_catg_id. _finalUrl is set by UploadListener when an upload
     * completes and is sent as prescription_image by tab_save_prescription, which that listener
     * calls right after.
     */
    String                              category_name = "Symptoms",_finalUrl;

    Boolean                             long_loder = false;

    /**
     * Fields of the health-tag dialog. The add-tag and manage-tag replies clear them on success,
     * which also empties the draft stored when the dialog is dismissed.
     */
    EditText health_titles,health_descriptions,tab_tags_search;


    /**
     * Paths of renders made with the no-header flag. They are kept apart from prescription_path
     * and stored on offline records.
     */
    ArrayList<String>       prescription_print_path     = new ArrayList<>();

    ArrayList<String>       upload_list = new ArrayList<>();

    /**
     * prescription_encoded_string holds the Base64 PNG of the latest with-header render. graph_url
     * is the base for the growth-chart pages and is completed with a chart number and a suffix.
     */
    String prescription_encoded_string,graph_url;
    /**
     * generate_prescription is the latest A4 render. print_with_bitmap and print_without_bitmap
     * keep the with-header and no-header renders of the current save or print.
     */
    Bitmap generate_prescription,print_with_bitmap,print_without_bitmap;

    int flagMultiple = 0;
//Upload Multiple file
    int     multipleFIlesCount = 0;

    // text to speech
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Last limit-exceeded toast. It is cancelled before a new one is shown, so repeated presses do
     * not queue messages.
     */
    Toast toast = null;


    /**
     * Observer of the current upload, replaced by each beginUpload call. Its listener continues
     * the save flow.
     */
    TransferObserver                    observer;
    /**
     * S3 transfer utility from Util.getTransferUtility, created in onCreateView.
     */
    TransferUtility                     transferUtility;
    /**
     * Marks the second, scheduled pass of returnBitmap. That pass resets it before uploading or
     * recording offline.
     */
    boolean                             is_repeate = false;

    //printer service
    static PrintUtility mPrintUtility;
    /**
     * Host activity, set in onAttach. onAttach runs before onCreateView, so the print setup there
     * and initPrintDialog can use it.
     */
    private Activity mActivity;
    /**
     * Broadcast receiver for Wi-Fi scan results, registered in onResume and unregistered in
     * onPause.
     */
    private WifiScanner mWifiScanner;
    /**
     * Static, so one observable is shared across instances. It comes from ObservableSingleton in
     * onCreateView, and this fragment detaches from it in update and updateObserver.
     */
    static Observable mObservable;

    /**
     * Doctor's signature reference from MyPrefs, "" when absent. It is loaded into the preview
     * signature image and passed to the canvas screen only while the signature toggle is checked.
     */
    String  doctor_signature;
    /**
     * Progress dialog shown while printing. initPrintDialog builds it and update dismisses it.
     */
    Dialog mPrintDialog;
    /**
     * Render that the print flows hand to doPhotoPrint once the server confirms the save.
     */
    Bitmap print_bitmap;

    public TabPrescriptionFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates the screen, opens the local database, binds views, reads patient data from the
     * arguments, restores toggle states and attaches listeners. It then optionally restores an
     * unsent prescription, requests the categories and builds the first preview. getArguments must
     * return non-null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tabprescriptionlayout, container, false);
        // A close flag left by an earlier screen's print is not meant for this new screen.
        AppGlobals.close_presription_screen = 0;
        // Flags 0 opens the database read-write without creating it, so the file must already
        // exist. getDatabasePath copies it from the assets first when it is missing.
        sq = SQLiteDatabase.openDatabase(getDatabasePath(), null, 0);

        // Resize mode shrinks the window above the soft keyboard, so the search fields stay in
        // view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Toggle and sizing state live in demo_preferences; the signature lives in MyPrefs.
        mSharedPrefs = getActivity().getSharedPreferences("demo_preferences", Context.MODE_PRIVATE);
        mSharedPrefs2 = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        symptom_template_layout = (RelativeLayout) rootView.findViewById(R.id.symptom_template_layout);
        symptom_catg_layout = (RelativeLayout) rootView.findViewById(R.id.symptom_catg_layout);
        home_layout = (RelativeLayout) rootView.findViewById(R.id.home_layout);
        set_prescription_size = (RelativeLayout) rootView.findViewById(R.id.set_prescription_size);
        template_search_layout = (RelativeLayout) rootView.findViewById(R.id.template_search_layout);
        health_layout = (RelativeLayout) rootView.findViewById(R.id.health_layout);
        save_prescription = (RelativeLayout) rootView.findViewById(R.id.save_prescription);
        template_search = (RelativeLayout) rootView.findViewById(R.id.template_search);
        template_cancel = (RelativeLayout) rootView.findViewById(R.id.template_cancel);
        graph_layout = (RelativeLayout) rootView.findViewById(R.id.graph_layout);
        main_layout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
        add_health_tag = (RelativeLayout) rootView.findViewById(R.id.add_health_tag);
        zoom_layout = (RelativeLayout) rootView.findViewById(R.id.zoom_layout);
        edit_prescription_layout = (RelativeLayout) rootView.findViewById(R.id.edit_prescription_layout);
        prescription_layout_main = (RelativeLayout) rootView.findViewById(R.id.prescription_layout_main);
        save_prescription_template = (RelativeLayout) rootView.findViewById(R.id.save_prescription_template);
        vaccination_layout = (RelativeLayout) rootView.findViewById(R.id.vaccination_layout);
        prescription_setting = (LinearLayout) rootView.findViewById(R.id.prescription_setting);
        save_n_print = (RelativeLayout) rootView.findViewById(R.id.save_n_print);
        // Looked up in the activity, not in rootView. It is hidden while this screen is up, and
        // every path that pops the back stack first makes it visible again.
        tab_parent_layout = (RelativeLayout) getActivity().findViewById(R.id.tab_parent_layout);
        next_prescription = (RelativeLayout) rootView.findViewById(R.id.next_prescription);
        new_flow_click = (CardView) rootView.findViewById(R.id.new_flow_click);
        template_header = (CardView) rootView.findViewById(R.id.template_header);
        height_web = (WebView) rootView.findViewById(R.id.height_web);
        weight_web = (WebView) rootView.findViewById(R.id.weight_web);
        circumference_web = (WebView) rootView.findViewById(R.id.circumference_web);
        height_web_img = (ImageView) rootView.findViewById(R.id.height_web_img);
        weight_web_img = (ImageView) rootView.findViewById(R.id.weight_web_img);
        circumference_web_img = (ImageView) rootView.findViewById(R.id.circumference_web_img);
        height_check = (CheckBox) rootView.findViewById(R.id.height_check);
        weight_check = (CheckBox) rootView.findViewById(R.id.weight_check);
        circumference_check = (CheckBox) rootView.findViewById(R.id.circumference_check);
        catg_list = (RecyclerView) rootView.findViewById(R.id.catg_list);
        tab_health_tag_list = (RecyclerView) rootView.findViewById(R.id.tab_health_tag_list);
        category_back_icon = (ImageView) rootView.findViewById(R.id.category_back_icon);
        template_back_icon = (ImageView) rootView.findViewById(R.id.template_back_icon);
        change_text = (TextView) rootView.findViewById(R.id.change_text);
        add_tag_search = (TextView) rootView.findViewById(R.id.add_tag_search);
        clear_tag_search = (TextView) rootView.findViewById(R.id.clear_tag_search);
        patient_name = (TextView) rootView.findViewById(R.id.patient_name);
        patient_age = (TextView) rootView.findViewById(R.id.patient_age);
        patient_weight = (TextView) rootView.findViewById(R.id.patient_weight);
        patient_height = (TextView) rootView.findViewById(R.id.patient_height);
        patient_bmi = (TextView) rootView.findViewById(R.id.patient_bmi);
        patient_temp = (TextView) rootView.findViewById(R.id.patient_temp);
        no_templates_txt = (TextView)rootView.findViewById(R.id.no_templates_txt) ;
        no_health_tags_txt = (TextView)rootView.findViewById(R.id.no_health_tags_txt) ;
        onlineState = (ToggleButton) rootView.findViewById(R.id.onlineState);
        offlineState = (ToggleButton) rootView.findViewById(R.id.offlineState);
        withState = (ToggleButton) rootView.findViewById(R.id.withState);
        withoutState = (ToggleButton) rootView.findViewById(R.id.withoutState);
        writtenState = (ToggleButton) rootView.findViewById(R.id.writtenState);
        signatureState = (ToggleButton) rootView.findViewById(R.id.signatureState);
        editprescriptionState = (ToggleButton) rootView.findViewById(R.id.editprescriptionState);
        tab_sub_catg_search = (EditText) rootView.findViewById(R.id.tab_sub_catg_search);
        tab_tags_search = (EditText) rootView.findViewById(R.id.tab_tags_search);
        search_templates = (EditText) rootView.findViewById(R.id.search_templates);
        template_list_search_edt = (EditText) rootView.findViewById(R.id.template_list_search_edt);
        clear_template_search = (TextView) rootView.findViewById(R.id.clear_template_search);
        sub_catg_add_new_tag = (RelativeLayout) rootView.findViewById(R.id.add_new_tag);
        prescription_header2 = (RelativeLayout)rootView.findViewById(R.id.prescription_header2);
        prescription_content2 = (RelativeLayout)rootView.findViewById(R.id.prescription_content2);
        tab_doc_timing = (LinearLayout) rootView.findViewById(R.id.tab_doc_timing);

        headerplus = (CardView) rootView.findViewById(R.id.headerplus);
        headerminus = (CardView) rootView.findViewById(R.id.headerminus);
        footerplus = (CardView) rootView.findViewById(R.id.footerplus);
        footerminus = (CardView) rootView.findViewById(R.id.footerminus);

        tab_parent_layout.setVisibility(View.GONE);

        // A flow layout wraps health-tag chips onto as many rows as needed; auto-measure lets the
        // list size itself to its content.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        tab_health_tag_list.setLayoutManager(flowLayoutManager);

        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        catg_list.setLayoutManager(horizontalLayoutManagaer);

        template_list = (RecyclerView) rootView.findViewById(R.id.template_list);
        LinearLayoutManager horizontalLayoutManagaer2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        template_list.setLayoutManager(horizontalLayoutManagaer2);

        symptoms_catg_list = (RecyclerView) rootView.findViewById(R.id.symptoms_catg_list);
        // Sub-categories are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        symptoms_catg_list.setLayoutManager(gridLayoutManager);

        main_prescription_recycle = (RecyclerView) rootView.findViewById(R.id.main_prescription_recycle);
        LinearLayoutManager horizontalLayoutManagaer4 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        main_prescription_recycle.setLayoutManager(horizontalLayoutManagaer4);

        // Missing string keys read as null. The patient TextViews below then show text such as
        // "null kg". prescription_loss_action and patient_type are later used with
        // equalsIgnoreCase, so those keys must be present.
        bundle = getArguments();
        get_patient_name = bundle.getString("patient_name");
        get_patient_age = bundle.getString("patient_age");
        get_patient_weight = bundle.getString("patient_weight");
        get_patient_height = bundle.getString("patient_height");
        get_patient_bmi = bundle.getString("patient_bmi");
        get_patient_temp = bundle.getString("patient_temp");
        get_patient_image = bundle.getString("patient_image");
        get_patient_gender = bundle.getString("patient_gender");
        get_patient_dob = bundle.getString("patient_date");
        prescription_loss_action = bundle.getString("prescription_loss_action");
        patient_mobile = bundle.getString("mobile");
        graph_url = bundle.getString("graph_url");
        folder_id = bundle.getString("folder_id");
        patient_id = bundle.getString("patient_id");
        token_no = bundle.getString("token_no");
        patient_type = bundle.getString("patient_type");

        patient_name.setText(get_patient_name);
        patient_age.setText(get_patient_age);
        patient_weight.setText(get_patient_weight+" kg");
        patient_height.setText(get_patient_height+" cm");
        patient_bmi.setText(get_patient_bmi+ " kg/m2");
        patient_temp.setText(get_patient_temp+" c");

        //SharedPref Values
        is_online = mSharedPrefs.getString("onlineState", "ON");
        is_offline = mSharedPrefs.getString("offlineState", "");
        is_with = mSharedPrefs.getString("withState", "");
        is_without = mSharedPrefs.getString("withoutState", "ON");
        is_written = mSharedPrefs.getString("writtenState", "");
        is_signature = mSharedPrefs.getString("signatureState", "");
        is_change =  mSharedPrefs.getString("editprescriptionState", "ON");
        doctor_signature = mSharedPrefs2.getString("SIGNATURE", "");

        // With the defaults above, a first run is online, without header, with the edit layout
        // shown and no signature. save_n_print reads tab_presc_header to choose a with-header or
        // no-header print.
        AppGlobals.tab_presc_header = is_with ;
        AppGlobals.tab_presc_editable = is_change;

        // These setChecked calls run before the toggle listeners further down are attached, so
        // restoring the state writes nothing back to preferences.
        if(is_online.equalsIgnoreCase("ON")){onlineState.setChecked(true);}else{onlineState.setChecked(false);}
        if(is_offline.equalsIgnoreCase("ON")){offlineState.setChecked(true);}else{offlineState.setChecked(false);}
        if(is_with.equalsIgnoreCase("ON")){withState.setChecked(true);}else{withState.setChecked(false);}
        if(is_without.equalsIgnoreCase("ON")){withoutState.setChecked(true);}else{withoutState.setChecked(false);}
        if(is_written.equalsIgnoreCase("ON")){writtenState.setChecked(true);}else{writtenState.setChecked(false);}
        if(is_change.equalsIgnoreCase("ON")){editprescriptionState.setChecked(true); edit_prescription_layout.setVisibility(View.VISIBLE);}else{editprescriptionState.setChecked(false); edit_prescription_layout.setVisibility(View.GONE);}
        if(is_signature.equalsIgnoreCase("ON")){signatureState.setChecked(true);}else{signatureState.setChecked(false);}

        // graph_url is completed with a chart number (1 height, 2 weight, 3 circumference) and a
        // suffix. This panel loads the "-L" pages, while the preview check listeners load the "-S"
        // pages.
        height_web.loadUrl(graph_url + "1-L");
        weight_web.loadUrl(graph_url + "2-L");
        circumference_web.loadUrl(graph_url + "3-L");

        setWebViewContent(height_web);
        setWebViewContent(weight_web);
        setWebViewContent(circumference_web);
        // The prescription starts empty. The offline restore further down may replace the list
        // before the first preview is built.
        main_gen_pres_temp_list.clear();
        //Print
        mObservable = ObservableSingleton.getInstance();
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiScanner = new WifiScanner();
        // PrintUtility receives the host activity, this fragment as its callback, and the Wi-Fi
        // manager and scanner.
        mPrintUtility = new PrintUtility(mActivity,this, mWifiManager, mWifiScanner);

        tab_sub_catg_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The add and clear buttons show only while the field has text.
                if(s.length()== 0){
                    add_tag_search.setVisibility(View.GONE);
                    clear_tag_search.setVisibility(View.GONE);
                }else{
                    add_tag_search.setVisibility(View.VISIBLE);
                    clear_tag_search.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Filtering starts only once the first sub-category reply has built the adapter.
                if(tabSymptomCatgAdapter != null){
                    tabSymptomCatgAdapter.getFilter().filter(s);
                }
            }
        });
        tab_tags_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Filters the health-tag grid; nothing happens until the first tag reply has built
                // tabHealthTagAdapter.
                if(tabHealthTagAdapter != null){
                    tabHealthTagAdapter.getFilter().filter(s);
                }
            }
        });
        template_list_search_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the template search has text, and
                // afterTextChanged filters the template list once its adapter exists.
                if(s.length()== 0){
                    clear_template_search.setVisibility(View.GONE);
                }else{
                    clear_template_search.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(tabTemplateAdapter != null){
                    tabTemplateAdapter.getFilter().filter(s);
                }
            }
        });
        clear_template_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                template_list_search_edt.setText("");
            }
        });
        new_flow_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new template for the current category. Template "0" and mode "ADD" make
                // the steps dialog start from scratch and keep its add-more button visible.
                AppGlobals.template_name = "";
                template_id = "0";
                template_edit_from = "ADD";
                Steps_layout_Dialog(pres_catg_id);
            }
        });
        template_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Returns from the template list to the sub-category grid without a new request.
                symptom_template_layout.setVisibility(View.GONE);
                symptom_catg_layout.setVisibility(View.VISIBLE);
            }
        });
        symptoms_catg_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // Setting sub_catg_action makes setupTemplateList open the steps dialog at once
                // when this sub-category has no templates. The key count from
                // Util.tab_category_key_count goes with the request.
                template_back_icon.setVisibility(View.VISIBLE);
                sub_catg_action = true;
                sub_category_id = pres_symptoms_catg_list.get(position).getPres_sub_catg_id();
                subcategory_name = pres_symptoms_catg_list.get(position).getPres_sub_catg_name();

                tab_get_prescription_template_list(pres_catg_id,Util.tab_category_key_count(pres_catg_id,getActivity()),sub_category_id);
            }
        }));
        tab_health_tag_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

                try {
                    // Adds the tapped tag to presc_health_tag_list and merges it under
                    // pres_catg_id; add_template_prescription attaches that list only when the id
                    // is "7". Nothing checks whether the tag is already present, so tapping it
                    // twice adds it twice.
                    String tag_id = tab_health_pres_tag_array_list.get(position).getTag_id();
                    String tag_title = tab_health_pres_tag_array_list.get(position).getTag_title();
                    String description = tab_health_pres_tag_array_list.get(position).getDescription();
                    // With an empty prescription, tags left over from earlier are dropped.
                    if(main_gen_pres_temp_list.size() == 0){
                        presc_health_tag_list.clear();
                    }

                    // Previously picked tags are dropped while the prescription holds no health tag entry
                    boolean is_old_tag = false;

                    for(int i=0;i<main_gen_pres_temp_list.size();i++){
                        if(main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase("7")){
                            is_old_tag = false;
                            break;
                        }else{
                            is_old_tag = true;
                        }
                    }
                    // Trace: entries with ids 1 and 3 leave is_old_tag true and clear the list,
                    // while an entry with id 7 at any position stops the loop with false.
                    if(is_old_tag){
                        presc_health_tag_list.clear();
                    }

                    TabDataModal t = new TabDataModal();
                    t.setTag_id(tag_id);
                    t.setTag_title(tag_title);
                    t.setDescription(description);

                    presc_health_tag_list.add(t);
                    add_template_prescription("", pres_catg_id, "0", category_name, "", "", "0", "");

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());

                }
            }
        }));
        catg_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                try {
                    // A tap first resets the three searches, sets sub_category_id to "0" and takes
                    // the tapped id and name. This happens even for Milestone and Growth Chart,
                    // which then only show a toast and leave the selection mark unchanged.
                    // Category "1" loads sub-categories; the others are matched by name, and any
                    // unnamed category falls through to the template list.
                    new_flow_click.setVisibility(View.VISIBLE);
                    tab_sub_catg_search.setText("");
                    template_list_search_edt.setText("");
                    tab_tags_search.setText("");
                    selected_category_position = position;
                    sub_category_id = "0";
                    pres_catg_id = pres_catg_list.get(position).getPres_catg_id();
                    category_name = pres_catg_list.get(position).getPres_catg_name();
                    String categ_name = pres_catg_list.get(position).getPres_catg_name();
                    change_text.setText("Add "+categ_name);

                    sub_catg_action = false;
                    if(pres_catg_id.equalsIgnoreCase("1")){
                        selectedCategory(position);
                        health_layout.setVisibility(View.GONE);
                        tab_get_prescription_sub_category_list(pres_catg_id);
                    }else{
                        if(categ_name.equalsIgnoreCase("Health Tag")){
                            selectedCategory(position);
                            request_for = "PRESCRIPTION_TAG";
                            get_health_tag_list();
                        }else if(categ_name.equalsIgnoreCase("Milestone")){
                            Toast.makeText(getActivity(),getString(R.string.feature_coming_soon), Toast.LENGTH_SHORT).show();
                        }else if(categ_name.equalsIgnoreCase("Growth Chart")){
                            Toast.makeText(getActivity(),getString(R.string.feature_coming_soon), Toast.LENGTH_SHORT).show();
                        }else if(categ_name.equalsIgnoreCase("Prescription Setting")){
                            selectedCategory(position);
                            prescription_setting.setVisibility(View.VISIBLE);
                            vaccination_layout.setVisibility(View.GONE);
                            graph_layout.setVisibility(View.GONE);
                            symptom_template_layout.setVisibility(View.GONE);
                            symptom_catg_layout.setVisibility(View.GONE);
                            health_layout.setVisibility(View.GONE);
                        }else if(categ_name.equalsIgnoreCase("Vaccination")){
                            // The vaccination panel opens only for patient_type "CHILDREN"; for
                            // other types a toast shows and no panel changes.
                            if(patient_type.equalsIgnoreCase("CHILDREN")){
                                selectedCategory(position);
                                vaccination_layout.setVisibility(View.VISIBLE);
                                graph_layout.setVisibility(View.GONE);
                                symptom_template_layout.setVisibility(View.GONE);
                                symptom_catg_layout.setVisibility(View.GONE);
                                health_layout.setVisibility(View.GONE);
                                prescription_setting.setVisibility(View.GONE);
                                get_Vaccine_List();
                            }else{
                                Toast.makeText(getActivity(),getString(R.string.children_not_added), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            // The new-template card is hidden for Prescription Templates and shown
                            // again by the next category tap.
                            if(categ_name.equalsIgnoreCase("Prescription Templates")){
                                new_flow_click.setVisibility(View.GONE);
                            }
                            selectedCategory(position);
                            template_back_icon.setVisibility(View.GONE);
                            tab_get_prescription_template_list(pres_catg_id,Util.tab_category_key_count(pres_catg_id,getActivity()),"0");
                        }

                    }
                }catch(Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        }));

        save_prescription_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the prescription as a template needs at least one entry.
                if(main_gen_pres_temp_list.size()>0) {
                    prescription_template_dialog();
                }else{
                    Toast.makeText(getActivity(),getString(R.string.write_pres), Toast.LENGTH_SHORT).show();
                }
            }
        });
        home_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen. The parent layout is shown again first because onCreateView
                // hid it.
                tab_parent_layout.setVisibility(View.VISIBLE);
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        sub_catg_add_new_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_catg_add_tag_Dialog();
            }
        });
        add_health_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_catg_add_tag_Dialog();
            }
        });
        save_n_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Print path. tab_presc_action and standard_prescription_data are set before
                    // rendering because returnBitmap serialises
                    // AppGlobals.standard_prescription_data. The work starts on a new thread, but
                    // returnBitmap posts the drawing back to the UI thread.
                    if (main_gen_pres_temp_list.size() > 0) {
                        AppGlobals.tab_presc_action = "Print";
                        AppGlobals.standard_prescription_data = main_gen_pres_temp_list;
                        Util.showProDialog(getActivity());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (AppGlobals.tab_presc_header.equalsIgnoreCase("ON")) {
                                    printNsaveClick("withheader");
                                } else {
                                    printNsaveClick("noheader");
                                }
                            }
                        }).start();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.write_pres), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });
        save_prescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Save path, as above but without printing. saveClick picks header or no
                    // header from the online and offline toggles, not from tab_presc_header.
                    if (main_gen_pres_temp_list.size() > 0) {
                        AppGlobals.tab_presc_action = "Save";
                        AppGlobals.standard_prescription_data = main_gen_pres_temp_list;
                        Util.showProDialog(getActivity());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                saveClick();
                            }
                        }).start();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.write_pres), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });
        next_prescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders the preview at 2480 by 3508 pixels into a fixed file under /Tablet/Print
                // Test, overwritten each time, and sends the bitmap to the system print dialog.
                // The list's own width and height are then restored.
                int w = main_prescription_recycle.getWidth();
                int h = main_prescription_recycle.getHeight();
                main_prescription_recycle.layout(0,0,2480,3508);

                String filePath = Environment.getExternalStorageDirectory() + "/Tablet/Print Test";
                if(!new File(filePath).exists()){
                    File new_file = new File(filePath);
                    new_file.mkdirs();
                }

                Bitmap bitmap = Bitmap.createBitmap(2480, 3508, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                TabMainPrescriptionAdapter.prescription_layout2.draw(c);

                File av = new File(filePath+"/tab_prescription.png");
                try {
                    FileOutputStream av_out = new FileOutputStream(av);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, av_out);
                    closeStream(av_out);
                    Toast.makeText(getActivity(),"Wov",Toast.LENGTH_SHORT).show();
                    doPhotoPrint(bitmap);
                    main_prescription_recycle.layout(0,0,w,h);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });
        add_health_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the health-tag dialog in Add mode. The empty list is not read in that
                // mode, and the null sub-adapter replaces any earlier one, so the tag reply skips
                // the row update.
                add_health_tag_dialog("Add", 0, new ArrayList<>(), null);
            }
        });
        template_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the template header for the search bar.
                template_header.setVisibility(View.GONE);
                template_search_layout.setVisibility(View.VISIBLE);
            }
        });
        template_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap clears a non-empty search; a tap with an empty field hides the
                // search bar and brings back the header.
                if(search_templates.getText().toString().equalsIgnoreCase("")){
                    template_header.setVisibility(View.VISIBLE);
                    template_search_layout.setVisibility(View.GONE);
                }else{
                    search_templates.setText("");
                }
            }
        });
        height_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking loads the "1-S" height page into the preview graph view and its page-2
                // copy, and shows the graph block. Unchecking hides only the height view;
                // setGraphLayoutVisibility then hides the block once all three graph views are
                // hidden.
                if(isChecked){
                    TabMainPrescriptionAdapter.height_web2_layout.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.graph_layout2.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.height_web2.loadUrl(graph_url+"1-S");
                    setWebViewContent(TabMainPrescriptionAdapter.height_web2);

                    height_web21 = TabMainPrescriptionAdapter.height_web22; // the page-2 copy
                    height_web21.loadUrl(graph_url+"1-S");
                    setWebViewContent(height_web21);
                }else{
                    TabMainPrescriptionAdapter.height_web2_layout.setVisibility(View.GONE);
                    setGraphLayoutVisibility();
                }
            }
        });
        weight_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same as the height box, for chart 2, weight.
                if(isChecked){
                    TabMainPrescriptionAdapter.weight_web2_layout.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.graph_layout2.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.weight_web2.loadUrl(graph_url+"2-S");
                    setWebViewContent(TabMainPrescriptionAdapter.weight_web2);

                    weight_web21 = TabMainPrescriptionAdapter.weight_web22; // the page-2 copy
                    weight_web21.loadUrl(graph_url+"2-S");
                    setWebViewContent(weight_web21);
                }else{
                    TabMainPrescriptionAdapter.weight_web2_layout.setVisibility(View.GONE);
                    setGraphLayoutVisibility();
                }
            }
        });
        circumference_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same as the height box, for chart 3, circumference.
                if(isChecked){
                    TabMainPrescriptionAdapter.circumference_web2_layout.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.graph_layout2.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.circumference_web2.loadUrl(graph_url+"3-S");
                    setWebViewContent(TabMainPrescriptionAdapter.circumference_web2);

                    circumference_web21 = TabMainPrescriptionAdapter.circumference_web22; // the page-2 copy
                    circumference_web21.loadUrl(graph_url+"3-S");
                    setWebViewContent(circumference_web21);
                }else{
                    TabMainPrescriptionAdapter.circumference_web2_layout.setVisibility(View.GONE);
                    setGraphLayoutVisibility();
                }
            }
        });
        expListView = (AnimatedExpandableListView) rootView.findViewById(R.id.tablvExp);
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                // We call collapseGroupWithAnimation(int) and
                // expandGroupWithAnimation(int) to animate group
                // expansion/collapse.
                if (expListView.isGroupExpanded(groupPosition))
                {
                    expListView.collapseGroupWithAnimation(groupPosition);
                }
                else
                {
                    expListView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }

        });
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        add_tag_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the search text as a new sub-category. The "Search" origin tells the reply
                // to clear the search field without cancelling the add dialog.
                add_sub_catg_from = "Search";
                tab_manage_sub_category(pres_catg_id,tab_sub_catg_search.getText().toString(),"ADD","0");
            }
        });
        clear_tag_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_sub_catg_search.setText("");
            }
        });
        //Prescription Setting
        onlineState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // Each toggle flips the other one, which fires the other's listener; that
                // listener's setChecked back is a no-op because the state already matches. Trace:
                // checking online unchecks offline, whose listener writes onlineState ON and
                // offlineState OFF. Unchecking online checks offline, leaving offlineState ON and
                // onlineState OFF.
                if(isChecked){
                    offlineState.setChecked(false);
                    mSharedPrefs.edit().putString("onlineState", "ON").commit();
                }else{
                    offlineState.setChecked(true);
                    mSharedPrefs.edit().putString("offlineState", "ON").commit();
                    mSharedPrefs.edit().putString("onlineState", "OFF").commit();
                }
            }
        });
        offlineState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if(isChecked){
                    onlineState.setChecked(false);
                    mSharedPrefs.edit().putString("offlineState", "ON").commit();
                }else{
                    onlineState.setChecked(true);
                    mSharedPrefs.edit().putString("onlineState", "ON").commit();
                    mSharedPrefs.edit().putString("offlineState", "OFF").commit();
                }
            }
        });
        withState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // Same pairing for the header choice. Both listeners also set
                // AppGlobals.tab_presc_header, which is "ON" exactly when the with-header toggle
                // ends up checked.
                if(isChecked){
                    withoutState.setChecked(false);
                    mSharedPrefs.edit().putString("withState", "ON").commit();
                    mSharedPrefs.edit().putString("withoutState", "OFF").commit();
                    AppGlobals.tab_presc_header = "ON";
                }else{
                    withoutState.setChecked(true);
                    mSharedPrefs.edit().putString("withState", "OFF").commit();
                    mSharedPrefs.edit().putString("withoutState", "ON").commit();
                    AppGlobals.tab_presc_header = "OFF";
                }
            }
        });
        withoutState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if(isChecked){
                    withState.setChecked(false);
                    mSharedPrefs.edit().putString("withoutState", "ON").commit();
                    //Set other to off
                    mSharedPrefs.edit().putString("withState", "OFF").commit();
                    AppGlobals.tab_presc_header = "OFF";
                }else{
                    withState.setChecked(true);
                    mSharedPrefs.edit().putString("withoutState", "OFF").commit();
                    mSharedPrefs.edit().putString("withState", "ON").commit();
                    AppGlobals.tab_presc_header = "ON";
                }
            }
        });
        editprescriptionState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // Persists the edit toggle and shows or hides the edit layout at once.
                if(isChecked){
                    mSharedPrefs.edit().putString("editprescriptionState", "ON").commit();
                    edit_prescription_layout.setVisibility(View.VISIBLE);
                }else{
                    mSharedPrefs.edit().putString("editprescriptionState", "OFF").commit();
                    edit_prescription_layout.setVisibility(View.GONE);
                }
            }
        });
        signatureState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // Shows the preview signature from doctor_signature, with a default icon as
                // placeholder, and persists the choice. CallPreviewClass reads this toggle too.
                if(isChecked){
                    TabMainPrescriptionAdapter.signature_image.setVisibility(View.VISIBLE);
                    Util.loadImage(TabMainPrescriptionAdapter.signature_image,doctor_signature,R.drawable.tab_default_signature_icon);
                    mSharedPrefs.edit().putString("signatureState", "ON").commit();
                }else{
                    TabMainPrescriptionAdapter.signature_image.setVisibility(View.GONE);
                    mSharedPrefs.edit().putString("signatureState", "OFF").commit();
                }
            }
        });
        zoom_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens the zoomed editor of the whole prescription.
                Zoom_layout_Dialog();
                return true;
            }
        });

        // Restores an unsent prescription. Every backslash is removed from each stored
        // array_string, the text is parsed, and its template_array becomes that entry's only step
        // array; a parse failure leaves the entry with an empty array list. Entries without a
        // string keep theirs. The restored list then replaces main_gen_pres_temp_list.
        if (prescription_loss_action.equalsIgnoreCase("YES")) {
            ArrayList<TabDataModal> offline_prescription_list = Util.get_tab_save_prescription_offline_data(getActivity());
            for (int i = 0; i < offline_prescription_list.size(); i++) {
                ArrayList<JSONArray> list = new ArrayList<>();
                String s = offline_prescription_list.get(i).getArray_string();
                if (s != null) {
                    s = s.replace("\\", "");

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONArray jsonArray = jsonObject.getJSONArray("template_array");
                        list.add(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                    }
                    offline_prescription_list.get(i).setArrayList(list);
                }

            }
            main_gen_pres_temp_list = offline_prescription_list;
        }
        // Upload client used by beginUpload.
        transferUtility = Util.getTransferUtility(getActivity());
        long_loder = true;
        // initPrintDialog needs mActivity, which onAttach has already set.
        initPrintDialog();
        prescription_path.clear();
        // The category reply builds the category list and then, 10 ms later, requests the
        // sub-categories of pres_catg_id.
        tab_get_prescription_category_list();
        // Builds the preview adapter now, from an empty or restored list. This also writes that
        // list to offline storage.
        GenerateMainPrescription();

        // Header View
        headerplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press moves the preview header by one pixel within 90 to 181. Whenever the
                // first preview view moves, the print header moves by four pixels.
                setHeaderPreview(TabMainPrescriptionAdapter.prescription_header,TabMainPrescriptionAdapter.prescription_header_print,true);
            }
        });
        headerminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeaderPreview(TabMainPrescriptionAdapter.prescription_header,TabMainPrescriptionAdapter.prescription_header_print,false);
            }
        });
        //Footer View
        footerplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Footer counterpart: one pixel within 26 to 101 on screen, while the print copies
                // go three pixels up or four down.
                setFooterPreview(TabMainPrescriptionAdapter.presc_bottom,TabMainPrescriptionAdapter.pres_footer_print,true);
            }
        });
        footerminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFooterPreview(TabMainPrescriptionAdapter.presc_bottom,TabMainPrescriptionAdapter.pres_footer_print,false);
            }
        });
        return rootView;
    }



    /**
     * Opens TabCanvasActivity for this patient with the given prescription type and the ids needed
     * to file the result.
     */
    public void CallPreviewClass(String prescription_case) {

        Intent i = new Intent(getActivity(), TabCanvasActivity.class);
        i.putExtra("patient_id", patient_id);
        i.putExtra("patient_name", get_patient_name);
        i.putExtra("patient_age", get_patient_age);
        i.putExtra("patient_gender", get_patient_gender);
        i.putExtra("patient_date", get_patient_dob);
        i.putExtra("patient_image", get_patient_image);
        i.putExtra("folder_id", folder_id);
        i.putExtra("prescription_id", prescription_id);
        i.putExtra("patient_mobile", patient_mobile);
        i.putExtra("prescription_type", prescription_case);
        i.putExtra("token_no", token_no);

        // The signature is passed only while its toggle is checked, otherwise an empty string.
        if (signatureState.isChecked()) {
            i.putExtra("doctor_signature", doctor_signature);
        } else {
            i.putExtra("doctor_signature", "");
        }
        startActivity(i);

    }

    /**
     * Hides the graph block only when all three graph views are hidden; one visible view keeps it
     * shown.
     */
    public void setGraphLayoutVisibility() {
        if (TabMainPrescriptionAdapter.height_web2_layout.getVisibility() == View.GONE
                && TabMainPrescriptionAdapter.weight_web2_layout.getVisibility() == View.GONE
                && TabMainPrescriptionAdapter.circumference_web2_layout.getVisibility() == View.GONE) {
            TabMainPrescriptionAdapter.graph_layout2.setVisibility(View.GONE);
        }
    }


    /**
     * Clears the mark on every category in both this list and the adapter's list, then marks one
     * entry here and redraws. The adapter must exist, and its list must be at least as long as
     * pres_catg_list.
     */
    public void selectedCategory(int adapterPosition) {
        for (int i = 0; i < pres_catg_list.size(); i++) {
            pres_catg_list.get(i).setItem_selected("NO");
            tabPresCatgAdapter.list().get(i).setItem_selected("NO");

        }
        pres_catg_list.get(adapterPosition).setItem_selected("YES");
        tabPresCatgAdapter.notifyDataSetChanged();
    }

    /**
     * Builds, without showing, the progress dialog used while printing. A touch outside does not
     * dismiss it. Back asks for confirmation, and OK cancels the job through PrintUtility.
     */
    private void initPrintDialog() {

        mPrintDialog = new Dialog(mActivity);
        mPrintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mPrintDialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(0));

        mPrintDialog.setContentView(R.layout.tab_dialog_progressbar);
        mPrintDialog.setCancelable(true);
        mPrintDialog.setCanceledOnTouchOutside(false);

        //handle dialog cancellation
        mPrintDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true below keeps the back key from cancelling the dialog itself, so
                // only the confirmation box decides.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(mActivity);

                    alertbox.setMessage("Do you want to cancel printing?");

                    alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            mPrintUtility.onPrintCancelled();
                        }
                    });

                    alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });

                    alertbox.show();

                    return true;

                } else
                    return false;
            }

        });
    }

    /**
     * Shows the print dialog again if it is hidden, then tells PrintUtility the print was
     * cancelled.
     */
    @Override
    public void respondOnPrinterSelectCancelled() {
        //show printing dialog
        if (!mPrintDialog.isShowing()) {
            mPrintDialog.show();

        }
        mPrintUtility.onPrintCancelled();
    }

    //  Get  prescription catageroy
    public void tab_get_prescription_category_list() {
        // Asks for the categories of this patient and patient type. The reply also carries the
        // prescription_id sent with every later save.
        Util.showProDialog(getActivity());
        Cmd c = new CMD_tab_get_prescription_category_list();
        c.addData("patient_id", patient_id);
        c.addData("patient_type", patient_type);
        WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), ResponseDocumentList.class, this).execute();
    }

    //   prescription   template cat
    public void tab_manage_prescription_type(String grp_name, String grp_id, String action_type, String prescription_id) {
        // Saves a whole-prescription template, or changes one with "UPDATE". The action type is
        // kept so the reply knows which dialog to cancel.
        Util.showProDialog(getActivity());
        prescription_action_type = action_type;
        Cmd c = new CMD_tab_manage_prescription_type();
        c.addData("template_name", grp_name);
        c.addData("template_string", grp_id);
        c.addData("action_type", action_type);
        c.addData("prescription_type_id", prescription_id);
        WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), ResponseDocumentList.class, this).execute();
    }

    //  To store  prescription
    public void tab_save_prescription(String template_string) {
        // Records the uploaded prescription. _finalUrl must already be set, which UploadListener
        // does just before calling this.
        Util.showProDialog(getActivity());
        Cmd c = new CMD_tab_save_prescription();
        c.addData("template_id_string", template_string);
        c.addData("prescription_id", prescription_id);
        c.addData("prescription_image", _finalUrl);
        c.addData("folder_id", folder_id);
        c.addData("prescription_type", "STANDARD");
        WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), ResponseDocumentList.class, this).execute();
    }

    // to add tag
    public void tab_add_tag() {
        // Creates a health tag from the fields the dialog filled. The reply adds the new tag to
        // the prescription.
        Util.showProDialog(getActivity());
        Cmd c = new CMD_tab_add_tag();
        c.addData("doctor_id", AppGlobals.doctor_id);
        c.addData("name", health_title);
        c.addData("description", health_description);
        WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * Adds, renames or deletes a sub-category. The id and action type are kept in fields for the
     * reply, which then reloads the sub-category grid.
     */
    public void tab_manage_sub_category(String category_id, String sub_category_name, String action_type, String sub_category_id) {
        this.sub_category_id = sub_category_id;
        sub_catg_action_type = action_type;
        Util.showProDialog(getActivity());
        Cmd c = new CMD_tab_manage_sub_category();
        c.addData("category_id", category_id);
        c.addData("sub_category_id", sub_category_id);
        c.addData("sub_category_name", sub_category_name);
        c.addData("action_type", action_type);
        WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * Fetches the steps of a category, sub-category and template. The ids are kept because
     * tab_add_template sends category_id and sub_category_id later.
     */
    public void tab_get_category_step(String category_id, String sub_category_id, String template_id) {
        this.category_id = category_id;
        this.sub_category_id = sub_category_id;
        Util.showProDialog(getActivity());
        Cmd c = new CMD_tab_get_category_step();
        c.addData("category_id", category_id);
        c.addData("sub_category_id", sub_category_id);
        c.addData("template_id", template_id);
        WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), ResponseDocumentList.class, this).execute();
    }

    // to add steps
    public void tab_add_step(String category_id, String sub_category_id) {
        // Asks the server for a new step; the reply inserts it into the steps adapter and redraws
        // step_position.
        this.category_id = category_id;
        this.sub_category_id = sub_category_id;
        Util.showProDialog(getActivity());
        Cmd c = new CMD_tab_add_step();
        c.addData("category_id", category_id);
        c.addData("sub_category_id", sub_category_id);
        WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), ResponseDocumentList.class, this).execute();
    }

    // Prescription sub category list
    public void tab_get_prescription_sub_category_list(String category_id) {
        // The reply replaces pres_symptoms_catg_list and shows the grid even when its status is
        // not 1.
        Util.showProDialog(getActivity());
        Cmd c = new CMD_tab_get_prescription_sub_category_list();
        c.addData("category_id", category_id);
        WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), ResponseDocumentList.class, this).execute();
    }

    //  Prescription templete list
    public void tab_get_prescription_template_list(String category_id, int key_count, String sub_category_id) {
        // Category "9" marks the result as prescription templates for TabTemplateAdapter; every
        // other id is marked "Other".
        Util.showProDialog(getActivity());
        if (category_id.equalsIgnoreCase("9")) {
            template_from = "Prescription_Template";
        } else {
            template_from = "Other";
        }
        Cmd c = new CMD_tab_get_prescription_template_list();
        c.addData("category_id", category_id);
        c.addData("sub_category_id", sub_category_id);
        c.addData("key_count", key_count);
        WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), ResponseDocumentList.class, this).execute();
    }

    public void get_Vaccine_List() {
        // Uses the second progress dialog, which prepareListData closes. The child id comes from
        // AppGlobals, not from the arguments.
        Util.showProDialog2(getActivity());
        Cmd c = new CMDget_child_vaccination_list();
        c.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        c.addData("role_id", AppPreferences.getInstance(getActivity()).getRoleId());
        c.addData("child_id", AppGlobals.child_id);
        c.addData("list_type", "DATE");
        WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), ResponseVaccineList.class, this).execute();

    }

    /**
     * Does nothing while detached. After binding the categories it posts a request, delayed by 10
     * ms, for the sub-categories of pres_catg_id.
     */
    public void setupCatgoryList() {
        if (getActivity() != null) {
            Util.dimissProDialog();
            tabPresCatgAdapter = new TabPresCatgAdapter(getActivity(), pres_catg_list, this);
            catg_list.setAdapter(tabPresCatgAdapter);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_get_prescription_sub_category_list(pres_catg_id);
                }
            }, 10);
        }
    }

    /**
     * Runnable with two phases keyed by is_visible. Trace from 0: the first run, 100 ms after
     * setup, sets 1, closes the progress dialog, shows the step content and the dialog, and posts
     * itself again. The second run, 100 ms later, sets 0 and hides the prescription behind the
     * dialog, so is_visible ends at 0, ready for the next dialog.
     */
    public void setupCatgoryStepsList() {
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                if (is_visible == 1) {
                    is_visible = 0;
                    prescription_layout_main.setVisibility(View.GONE);
                } else {
                    is_visible = 1;
                    Util.dimissProDialog();
                    show_steps_content.setVisibility(View.VISIBLE);
                    callHandler();
                    steps_dialog.show();
                }
            }
        };
        callHandler();
    }

    public void callHandler() {
        handler.postDelayed(runnable, 100);
    }

    /**
     * Shows the health panel and hides the other four panels. With tags, the grid gets a new
     * adapter; without them, the empty text shows instead.
     */
    public void setupHealthTagList() {

        try {
            if (tab_health_pres_tag_array_list.size() > 0) {
                symptom_template_layout.setVisibility(View.GONE);
                symptom_catg_layout.setVisibility(View.GONE);
                graph_layout.setVisibility(View.GONE);
                vaccination_layout.setVisibility(View.GONE);

                health_layout.setVisibility(View.VISIBLE);
                tab_health_tag_list.setVisibility(View.VISIBLE);
                no_health_tags_txt.setVisibility(View.GONE);
                prescription_setting.setVisibility(View.GONE);


                tabHealthTagAdapter = new TabHealthTagAdapter(getActivity(), tab_health_pres_tag_array_list, this);
                tab_health_tag_list.setAdapter(tabHealthTagAdapter);
            } else {
                symptom_template_layout.setVisibility(View.GONE);
                symptom_catg_layout.setVisibility(View.GONE);
                graph_layout.setVisibility(View.GONE);
                vaccination_layout.setVisibility(View.GONE);
                prescription_setting.setVisibility(View.GONE);
                health_layout.setVisibility(View.VISIBLE);
                tab_health_tag_list.setVisibility(View.GONE);
                no_health_tags_txt.setVisibility(View.VISIBLE);
            }
            Util.dimissProDialog();

        } catch (Exception ex) {
            ex.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(ex), getActivity());
        }
    }

    public void setupSubCatgoryList() {

        try {
            // Shows the sub-category grid over the other panels, with a new adapter that also
            // receives pres_catg_id.
            symptom_template_layout.setVisibility(View.GONE);
            health_layout.setVisibility(View.GONE);
            graph_layout.setVisibility(View.GONE);
            prescription_setting.setVisibility(View.GONE);
            vaccination_layout.setVisibility(View.GONE);


            symptom_catg_layout.setVisibility(View.VISIBLE);
            tabSymptomCatgAdapter = new TabSymptomCatgAdapter(getActivity(), pres_symptoms_catg_list, this, pres_catg_id);
            symptoms_catg_list.setAdapter(tabSymptomCatgAdapter);
            Util.dimissProDialog();
            long_loder = false;

        } catch (Exception ex) {
            ex.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(ex), getActivity());
        }
    }

    /**
     * Three outcomes. Templates show in the list; no templates after a sub-category tap open the
     * steps dialog for a new template; no templates otherwise show the empty text in the template
     * panel.
     */
    public void setupTemplateList() {
        try {
            Util.dimissProDialog();
            if (pres_temp_list.size() > 0) {
                symptom_template_layout.setVisibility(View.VISIBLE);
                symptom_catg_layout.setVisibility(View.GONE);

                health_layout.setVisibility(View.GONE);
                graph_layout.setVisibility(View.GONE);
                prescription_setting.setVisibility(View.GONE);
                vaccination_layout.setVisibility(View.GONE);


                no_templates_txt.setVisibility(View.GONE);
                template_list.setVisibility(View.VISIBLE);
                tabTemplateAdapter = new TabTemplateAdapter(getActivity(), pres_temp_list, this, template_from, pres_catg_id, sub_category_id);
                template_list.setAdapter(tabTemplateAdapter);
                Util.dimissProDialog();
                long_loder = false;

            } else {

                if (sub_catg_action) {
                    sub_catg_action = false;
                    // An empty sub-category starts a brand-new template.
                    template_id = "0";
                    Steps_layout_Dialog(pres_catg_id);
                    Util.dimissProDialog();
                } else {
                    symptom_template_layout.setVisibility(View.VISIBLE);
                    no_templates_txt.setVisibility(View.VISIBLE);
                    template_list.setVisibility(View.GONE);

                    graph_layout.setVisibility(View.GONE);
                    vaccination_layout.setVisibility(View.GONE);
                    symptom_catg_layout.setVisibility(View.GONE);
                    health_layout.setVisibility(View.GONE);

                    prescription_setting.setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(ex), getActivity());
        }
    }

    public void scrollTemplate(int adapterPosition) {
        // Scrolls to the row after adapterPosition.
        template_list.smoothScrollToPosition(adapterPosition + 1);


    }

    // vaccine list
    public void prepareListData() {

        // Closes the vaccination progress dialog, builds the adapter straight from vaccineList and
        // expands every group.
        Util.dimissProDialog2();
        listDataHeader = new ArrayList<VaccineMainList>();
        listDataChild = new HashMap<Integer, List<VaccineSubList>>();
        listDataChild.clear();

        for (int i = 0; i < vaccineList.size(); i++) {
            listDataChild.put(i, vaccineList.get(i).getList());
        }
        listAdapter = new TabVaccineAdapter(getActivity(), vaccineList, this);
        expListView.setAdapter(listAdapter);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            expListView.expandGroup(i);
        }
    }


    /**
     * Builds the steps dialog without showing it. The step request goes out first; its reply fills
     * the list and runs setupCatgoryStepsList, whose runnable shows the dialog. Back and the
     * cancel button both show the prescription again at once and cancel the dialog 600 ms later,
     * with back_pressed false in between.
     */
    public void Steps_layout_Dialog(final String category_id) {

            steps_dialog = new Dialog(getActivity());
            steps_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            steps_dialog.setContentView(R.layout.tab_steps_dialog_layout);
            steps_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            show_steps_content = steps_dialog.findViewById(R.id.show_steps_content);
            save_template_dialog = steps_dialog.findViewById(R.id.save_template_dialog);
            add_more_dialog = steps_dialog.findViewById(R.id.add_more_dialog);
            add_more_count_text = steps_dialog.findViewById(R.id.add_more_count_text);
            RelativeLayout cancel_button = steps_dialog.findViewById(R.id.cancel);
            tab_catg_steps_list = steps_dialog.findViewById(R.id.tab_catg_steps_list);
            LinearLayoutManager stepgaragelayoutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            tab_catg_steps_list.setLayoutManager(stepgaragelayoutmanager);
            // The step reply inserts into tabCategoryStepsAdapter, which is assigned a few lines
            // below, before this method returns.
            tab_get_category_step(category_id, sub_category_id, template_id);
            // The add-more badge counts from zero again for each new dialog.
            add_more_dialog_count=0;
            if(template_edit_from.equalsIgnoreCase("Prescription") || template_edit_from.equalsIgnoreCase("Template")){
                add_more_dialog.setVisibility(View.GONE);
            }
            else{
                add_more_dialog.setVisibility(View.VISIBLE);
            }
                tab_catg_steps_list.setVisibility(View.VISIBLE);
                tabCategoryStepsAdapter = new TabCategoryStepsAdapter(getActivity(), pres_catg_steps_list, category_id, sub_category_id, this, template_id, steps_dialog);
                tab_catg_steps_list.setAdapter(tabCategoryStepsAdapter);



            // Each dialog has a new RecyclerView, so this listener is added once per list. Only
            // the "Dummy" position reacts, and its position is kept for the add-step reply.
            tab_catg_steps_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int step_position) {
                    // The placeholder "Dummy" step opens the add-step flow
                    if (pres_catg_steps_list.get(step_position).getStep_title().equalsIgnoreCase("Dummy")) {

                    TabPrescriptionFragment.this.step_position = step_position;

                        tab_add_step(category_id, sub_category_id);
                    }
                }

            }));

            steps_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    // Consumes back: the prescription layout shows again first, and the dialog is
                    // cancelled 600 ms later.
                    if (keyCode == KeyEvent.KEYCODE_BACK ) {
                        back_pressed=false;
                        prescription_layout_main.setVisibility(View.VISIBLE);
                        Handler handler=new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                back_pressed=true;
                                steps_dialog.cancel();
                            }
                        },600);
                        return true;
                    }
                    return false;
                }
            });

            cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


               back_pressed=false;
               prescription_layout_main.setVisibility(View.VISIBLE);
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        back_pressed=true;
                        steps_dialog.cancel();
                    }
                },600);

               }
                });


        // Full-screen transparent window; its size is set before the runnable shows the dialog.
        steps_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        steps_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }

    /**
     * Shows the whole prescription in a full-screen list at "medium" size. The dialog is not
     * cancelable. Done, or close_zoom_dialog, rebuilds the main preview before cancelling, so
     * edits made here appear there.
     */
    public void Zoom_layout_Dialog() {
        zoom_dialog = new Dialog(getActivity());
        zoom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        zoom_dialog.setContentView(R.layout.tab_zoom_layout);
        zoom_dialog.setCancelable(false);
        CardView done_button = zoom_dialog.findViewById(R.id.done_click);
        RelativeLayout close_button = zoom_dialog.findViewById(R.id.close_dialog);
        RecyclerView steps_list = zoom_dialog.findViewById(R.id.tab_catg_steps_list);
        LinearLayoutManager stepgaragelayoutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        steps_list.setLayoutManager(stepgaragelayoutmanager);
        steps_list.setAdapter(new GeneratePrescriptionAdapter(getActivity(), main_gen_pres_temp_list, this,null, steps_list,"medium"));

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               GenerateMainPrescription();
                zoom_dialog.cancel();


            }
        });

        AppGlobals.close_data_dialog = 0;
        zoom_dialog.show();
        zoom_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        zoom_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }

    /**
     * Renames a sub-category, reusing the add-tag layout with its tag list, tag layout and upload
     * button hidden. Save sends "UPDATE" with the given id, and the reply cancels this dialog and
     * reloads the grid.
     */
    public void sub_catg_layout_Dialog(final String sub_category_id, String tag_name) {
        sub_catg_dialog = new Dialog(getActivity());
        sub_catg_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sub_catg_dialog.setContentView(R.layout.tab_add_tag_dialog);
        RelativeLayout close_button = sub_catg_dialog.findViewById(R.id.close_dialog);
        RecyclerView tags_list = sub_catg_dialog.findViewById(R.id.taglayout);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        tags_list.setLayoutManager(flowLayoutManager);
        TextView title_text = sub_catg_dialog.findViewById(R.id.tab_add_tag_title);
        RelativeLayout tags_layout = sub_catg_dialog.findViewById(R.id.layout);
        CardView upload_button = sub_catg_dialog.findViewById(R.id.upload_tags);
        final AutoCompleteTextView add_step_tags = sub_catg_dialog.findViewById(R.id.add_step_tags);
        add_step_tags.setText(tag_name);
        // Places the cursor after the current name; tag_name must not be null.
        add_step_tags.setSelection(tag_name.length());
        ImageView save_button = sub_catg_dialog.findViewById(R.id.save_tags);
        title_text.setText(getString(R.string.edit_tag));
        add_step_tags.setHint(getString(R.string.enter_tag_name));
        tags_list.setVisibility(View.GONE);
        tags_layout.setVisibility(View.GONE);
        upload_button.setVisibility(View.GONE);

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sub_catg_dialog.cancel();
            }
        });
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tab_manage_sub_category(pres_catg_id, add_step_tags.getText().toString(), "UPDATE", sub_category_id);

            }
        });

        sub_catg_dialog.show();
        sub_catg_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sub_catg_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }

    /**
     * Adds a sub-category under pres_catg_id. An empty name shows an error; otherwise the
     * "AddDialog" origin tells the reply to cancel this dialog.
     */
    public void sub_catg_add_tag_Dialog() {
        sub_catg_add_tag_dialog = new Dialog(getActivity());
        sub_catg_add_tag_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sub_catg_add_tag_dialog.setContentView(R.layout.tab_add_tag_dialog);
        RelativeLayout close_button = sub_catg_add_tag_dialog.findViewById(R.id.close_dialog);
        RecyclerView tags_list = sub_catg_add_tag_dialog.findViewById(R.id.taglayout);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        tags_list.setLayoutManager(flowLayoutManager);
        TextView title_text = sub_catg_add_tag_dialog.findViewById(R.id.tab_add_tag_title);
        RelativeLayout tags_layout = sub_catg_add_tag_dialog.findViewById(R.id.layout);
        CardView upload_button = sub_catg_add_tag_dialog.findViewById(R.id.upload_tags);
        final AutoCompleteTextView add_step_tags = sub_catg_add_tag_dialog.findViewById(R.id.add_step_tags);
        TextView add_button = sub_catg_add_tag_dialog.findViewById(R.id.add_tags);
        title_text.setText(getString(R.string.add_new_tag));
        add_step_tags.setHint(getString(R.string.enter_tag_name));
        tags_list.setVisibility(View.GONE);
        tags_layout.setVisibility(View.GONE);
        upload_button.setVisibility(View.GONE);
        add_button.setText(getString(R.string.add_caps));


        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (add_step_tags.getText().toString().equalsIgnoreCase("")) {
                    add_step_tags.setError(getString(R.string.enter_tag_name));
                } else {
                    add_sub_catg_from = "AddDialog";
                    tab_manage_sub_category(pres_catg_id, add_step_tags.getText().toString(), "ADD", "0");

                }
            }
        });


        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sub_catg_add_tag_dialog.cancel();
            }
        });


        sub_catg_add_tag_dialog.show();
        sub_catg_add_tag_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sub_catg_add_tag_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }

    /**
     * Add mode restores the draft from preferences, and edit mode fills the fields from
     * health_list at position. Done requires both texts, then either adds a tag or updates the tag
     * with that entry's id. The position and sub-adapter are kept for the update reply.
     */
    public void add_health_tag_dialog(final String health_tag_action, final int position, final ArrayList<TabDataModal> health_list, GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter) {
        this.generatePrescriptionSubAdapter = generatePrescriptionSubAdapter;
        health_position = position;
        tag_add_dialog = new Dialog(getActivity());
        tag_add_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tag_add_dialog.setContentView(R.layout.tab_add_health_tag_layout);
        health_titles = tag_add_dialog.findViewById(R.id.health_title);
        RelativeLayout close_button = tag_add_dialog.findViewById(R.id.close_health_dialog);
        health_descriptions = tag_add_dialog.findViewById(R.id.health_description);
        CardView done_button = tag_add_dialog.findViewById(R.id.health_done);

        try {
            if (health_tag_action.equalsIgnoreCase("Add")) {

                // Restore the draft saved when the dialog was last dismissed
                if (!mSharedPrefs.getString("health_titles", "").equalsIgnoreCase("")) {
                    health_titles.setText(mSharedPrefs.getString("health_titles", ""));
                    health_titles.setSelection(mSharedPrefs.getString("health_titles", "").length());
                } else {
                    health_titles.setText("");
                }
                if (!mSharedPrefs.getString("health_descriptions", "").equalsIgnoreCase("")) {
                    health_descriptions.setText(mSharedPrefs.getString("health_descriptions", ""));
                    health_descriptions.setSelection(mSharedPrefs.getString("health_descriptions", "").length());
                } else {
                    health_descriptions.setText("");
                }
            } else {


                // Edit mode needs a valid position in health_list; a failure here is logged and
                // the fields stay as inflated.
                health_titles.setText(health_list.get(position).getTag_title());
                health_descriptions.setText(health_list.get(position).getDescription());
                health_titles.setSelection(health_list.get(position).getTag_title().length());
                health_descriptions.setSelection(health_list.get(position).getDescription().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }


        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (health_titles.getText().toString().equalsIgnoreCase("")) {
                    health_titles.setError("Please Enter Health Title");
                } else if (health_descriptions.getText().toString().equalsIgnoreCase("")) {
                    health_descriptions.setError("Please Enter Health Description");
                } else {

                    // Title and description are copied to fields before the request because the
                    // add-tag reply builds the prescription's new tag from them.
                    health_title = health_titles.getText().toString();
                    health_description = health_descriptions.getText().toString();
                    if (health_tag_action.equalsIgnoreCase("Add")) {
                        tab_add_tag();
                    } else {
                        tab_mange_tag(health_title, health_list.get(position).getTag_id(), health_description, "UPDATE");
                    }


                }

            }
        });


        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tag_add_dialog.cancel();
            }
        });
        // Any dismissal stores the current texts as the next Add draft. The replies clear the
        // fields before cancelling, so a successful request leaves an empty draft.
        tag_add_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mSharedPrefs.edit().putString("health_titles", health_titles.getText().toString()).commit();
                mSharedPrefs.edit().putString("health_descriptions", health_descriptions.getText().toString()).commit();
            }
        });
        tag_add_dialog.show();
        tag_add_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tag_add_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);



    }

    /**
     * Saves the step selections as a template. category_id and sub_category_id are the values kept
     * by the last tab_get_category_step; template_id "0" creates a new template.
     */
    public void tab_add_template(String template_array, String template_name) {
        new_template = "YES";
        this.template_array = template_array;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_add_template();
        cmd.addData("category_id", category_id);
        cmd.addData("sub_category_id", sub_category_id);
        cmd.addData("data_array", template_array);
        cmd.addData("template_name", template_name);
        cmd.addData("template_id", template_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();


    }

    public void get_prescription_tag_list(String request_for, String gender) {
        // Requests tags for a gender; the reply refills tab_health_tag_array_list.
        this.request_for = request_for;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_get_prescription_tag_list();
        cmd.addData("request_for", request_for);
        cmd.addData("gender", gender);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseClipboardTags.class, this).execute();
    }

    public void get_health_tag_list() {
        // Requests this doctor's health tags; the reply refills the tag grid and marks Health Tag
        // selected.
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_get_tag_list();
        cmd.addData("doctor_id", AppGlobals.doctor_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseClipboardTags.class, this).execute();
    }

    public void tab_mange_tag(String name, String tag_id, String description, String health_tag_action_for) {
        // Updates a health tag. The action is kept so the reply updates the sub-adapter row and
        // closes the dialog only for "UPDATE".
        this.health_tag_action_for = health_tag_action_for;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_manage_tag();
        cmd.addData("doctor_id", AppGlobals.doctor_id);
        cmd.addData("tag_id", tag_id);
        cmd.addData("name", name);
        cmd.addData("action_type", health_tag_action_for);
        cmd.addData("description", description);

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseClipboardTags.class, this).execute();


    }

    public void remove_step(int step_position){

        // Removes a step and rebuilds the adapter from the updated list; step_position must be a
        // valid index.
        pres_catg_steps_list.remove(step_position);
        tabCategoryStepsAdapter = new TabCategoryStepsAdapter(getActivity(), pres_catg_steps_list, category_id, sub_category_id, this,template_id,steps_dialog);
        tab_catg_steps_list.setAdapter(tabCategoryStepsAdapter);
    }

    /**
     * Records where the edit came from and which row, template and sub-category it concerns, then
     * opens the steps dialog for that template.
     */
    public void edit_template(String template_id, int position, String template_edit_from, GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter, String category_id, String sub_category_id) {
        this.template_edit_from = template_edit_from;
        this.template_position = position;
        this.template_id = template_id;
        this.sub_category_id = sub_category_id;
        this.generatePrescriptionSubAdapter = generatePrescriptionSubAdapter;
        Steps_layout_Dialog(category_id);
    }

    /**
     * Adds a template to the prescription list, merging its steps into an existing entry of the
     * same category if there is one, and then regenerates the prescription.
     */
    public void add_template_prescription(String template_json, String category_id, String sub_catg_id, String catg_name, String sub_catg_name, String template_name, String template_id, String template_alias_name) {
        try {

            // Non-empty list: the first entry with the same category id takes the merge, and
            // reaching the last entry without a match appends a new one. Trace with ids [1, 3]: id
            // 3 merges at index 1; id 4 fails at index 0 and is appended at index 1, the last.
            if (main_gen_pres_temp_list.size() > 0) {
                for (int i = 0; i < main_gen_pres_temp_list.size(); i++) {
                    if (main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase(category_id)) {
                        // Vaccine entry: the vaccine list is handed over again and nothing else
                        // changes.
                        if (category_id.equalsIgnoreCase("5")) {
                            main_gen_pres_temp_list.get(i).setVaccine_list(pres_vaccine_list);
                        } else if (category_id.equalsIgnoreCase("7")) {
                            main_gen_pres_temp_list.get(i).setHealth_array_list(presc_health_tag_list);
                        } else {
                            template_json.replace("\\", "");
                            JSONObject jsonRootObject = null;
                            JSONArray jsonArray = null;
                            try {
                                // template_array holds one step object per index, each with
                                // step_id, step_title and a selected_tag array.
                                jsonRootObject = new JSONObject(template_json);
                                jsonArray = jsonRootObject.getJSONArray("template_array");

                                // First pass: find the longest step array among this entry's
                                // stored arrays. step_title_size and step_title are fields, so
                                // they are reset first and only this entry's arrays count.
                                // For example, stored lengths 3 and 5 give 5.
                                step_title_size = 0;
                                step_title = null;
                                ArrayList<JSONArray> finalStepArrayList = main_gen_pres_temp_list.get(i).getArrayList();
                                for (int k = 0; k < finalStepArrayList.size(); k++) {
                                    JSONArray step_array = finalStepArrayList.get(k);
                                    int step_size1 = step_array.length();

                                    if (step_title_size < step_size1) {
                                        step_title_size = step_array.length();
                                        step_title = step_array;
                                    }
                                }

                                // The incoming array competes too, so step_title ends as the
                                // longest array overall. Trace: stored lengths 3 and 5 with an
                                // incoming length of 6 give 6 and the incoming array.
                                int step_size1 = jsonArray.length();

                                if (step_title_size < step_size1) {
                                    step_title_size = jsonArray.length();
                                    step_title = jsonArray;
                                }

                                // Second pass: every stored array is compared with the incoming
                                // one, index by index, up to the longest length, and the incoming
                                // array collects the result.
                                for (int k = 0; k < finalStepArrayList.size(); k++) {
                                    JSONArray step_array = finalStepArrayList.get(k);

                                    for (int step_index = 0; step_index < step_title_size; step_index++) {

                                        // true when the step is missing from the respective array
                                        boolean step_title_check_status = false;
                                        boolean step_check_status = false;

                                        // Probes: org.json throws JSONException for an index out
                                        // of range, which sets the flag for that array.
                                        try {
                                            step_array.getJSONObject(step_index);
                                        } catch (JSONException exception) {
                                            step_title_check_status = true;
                                        }

                                        try {
                                            jsonArray.getJSONObject(step_index);
                                        } catch (JSONException exception) {
                                            step_check_status = true;
                                        }

                                        // Both arrays have the step: each stored tag is appended
                                        // to the incoming step's selected_tag, labelled with the
                                        // incoming template_id. Trace: stored [a] and incoming [b]
                                        // at step 0 leave incoming [b, a].
                                        try {
                                            if (step_array.getJSONObject(step_index) != null) {

                                                if (jsonArray.getJSONObject(step_index) != null) {
                                                    JSONObject step_title_array_obj = step_array.getJSONObject(step_index);

                                                    JSONObject json_object = jsonArray.getJSONObject(step_index);
                                                    JSONArray selected_tag = step_title_array_obj.getJSONArray("selected_tag");

                                                    for (int tag_size = 0; tag_size < selected_tag.length(); tag_size++) {
                                                        try {
                                                            JSONObject tag_array = selected_tag.getJSONObject(tag_size);

                                                            String tag_title = tag_array.optString("tag_title");
                                                            String tag_id = tag_array.optString("tag_id");

                                                            JSONArray tag_json = json_object.getJSONArray("selected_tag");
                                                            JSONObject json_tag = new JSONObject();
                                                            json_tag.put("tag_id", tag_id);
                                                            json_tag.put("template_id", template_id);
                                                            json_tag.put("tag_title", tag_title);
                                                            tag_json.put(json_tag);
                                                        } catch (JSONException exception) {
                                                            exception.printStackTrace();
                                                        }

                                                    }
                                                }
                                            }

                                        } catch (JSONException step_exception) {
                                            // The step exists in only one of the arrays (or in neither): fill it in
                                            if (!step_title_check_status && step_check_status) {
                                                step_tag_size = 0;
                                                JSONObject step_title_array_obj = step_array.getJSONObject(step_index);
                                                for (int array = 0; array < jsonArray.length(); array++) {
                                                    JSONObject tag_json_data = jsonArray.getJSONObject(array);
                                                    JSONArray selected_tag = tag_json_data.getJSONArray("selected_tag");
                                                    if (step_tag_size < selected_tag.length()) {
                                                        step_tag_size = selected_tag.length();
                                                    }
                                                }
                                                // Only the stored array has the step, so a copy goes
                                                // into the incoming array with returnJsonArray2's
                                                // tags, the "-" placeholder first. put appends, but
                                                // missing indexes are reached in order, so each
                                                // lands at its own index: an incoming length of 1
                                                // against a stored length of 3 grows to 2, then 3.
                                                JSONObject json_object = new JSONObject();
                                                try {
                                                    json_object.put("step_id", step_title_array_obj.optString("step_id"));
                                                    json_object.put("step_title", step_title_array_obj.optString("step_title"));
                                                    json_object.put("selected_tag", returnJsonArray2(step_title_array_obj));

                                                    jsonArray.put(json_object);
                                                } catch (JSONException exception) {
                                                    exception.printStackTrace();
                                                }
                                            } else if (step_title_check_status && !step_check_status) {
                                                step_tag_size = 0;
                                                for (int array = 0; array < step_array.length(); array++) {
                                                    JSONObject tag_json_data = step_array.getJSONObject(array);
                                                    JSONArray selected_tag = tag_json_data.getJSONArray("selected_tag");
                                                    if (step_tag_size < selected_tag.length()) {
                                                        step_tag_size = selected_tag.length();
                                                    }
                                                }

                                                JSONObject json_object_step_title = jsonArray.getJSONObject(step_index);
                                                JSONObject step_title_json = step_title.getJSONObject(step_index);
                                                String step_id = step_title_json.optString("step_id");
                                                String step_title = step_title_json.optString("step_title");

                                                json_object_step_title.put("step_id", step_id);
                                                json_object_step_title.put("step_title", step_title);
                                                json_object_step_title.put("selected_tag", returnJsonArray(step_title_json));
                                            } else if (step_title_check_status && step_check_status) {
                                                JSONObject step_title_json = step_title.getJSONObject(step_index);
                                                JSONObject json_object = new JSONObject();
                                                try {
                                                    JSONArray selected_tag = new JSONArray();
                                                    json_object.put("step_id", step_title_json.optString("step_id"));
                                                    json_object.put("step_title", step_title_json.optString("step_title"));
                                                    json_object.put("selected_tag", step_title_json.getJSONArray("selected_tag"));

                                                    jsonArray.put(json_object);
                                                } catch (JSONException exception) {
                                                    exception.printStackTrace();
                                                }
                                            }
                                            step_exception.printStackTrace();
                                        }
                                    }
                                }

                                // The entry now holds the merged incoming array as its only step
                                // array.
                                ArrayList<JSONArray> jsonArrayList = main_gen_pres_temp_list.get(i).getArrayList();
                                jsonArrayList.clear();
                                jsonArrayList.add(jsonArray);

                                // A template record is appended to the entry's template list, and
                                // the vaccine list is handed over too.
                                TabDataModal tabDataModal = new TabDataModal();
                                tabDataModal.setTemplate_id(template_id);
                                tabDataModal.setTemplate_name(template_name);
                                tabDataModal.setTemplate_alias_name(template_alias_name);
                                main_gen_pres_temp_list.get(i).setVaccine_list(pres_vaccine_list);
                                main_gen_pres_temp_list.get(i).getTemplate_array_list().add(tabDataModal);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    } else {
                        if (main_gen_pres_temp_list.size() == i + 1) {
                            ArrayList<JSONArray> jsonObjectArrayList = new ArrayList<>();
                            ArrayList<TabDataModal> temp_list = new ArrayList<>();
                            TabDataModal tabDataModal = new TabDataModal();
                            tabDataModal.setPatient_id(patient_id);
                            tabDataModal.setPres_catg_id(category_id);
                            tabDataModal.setPres_sub_catg_id(sub_catg_id);
                            tabDataModal.setPres_catg_name(catg_name);
                            tabDataModal.setPres_sub_catg_name(sub_catg_name);

                            if (category_id.equalsIgnoreCase("5")) {
                                tabDataModal.setVaccine_list(pres_vaccine_list);
                                tabDataModal.setTemplate_array_list(temp_list);
                                tabDataModal.setArrayList(jsonObjectArrayList);
                            } else if (category_id.equalsIgnoreCase("7")) {
                                // Health entries are always named "Health Instruction".
                                tabDataModal.setPres_catg_name("Health Instruction");
                                tabDataModal.setHealth_array_list(presc_health_tag_list);
                                tabDataModal.setVaccine_list(pres_vaccine_list);
                                tabDataModal.setTemplate_array_list(temp_list);
                                tabDataModal.setArrayList(jsonObjectArrayList);
                            } else {
                                template_json.replace("\\", "");
                                JSONObject jsonRootObject = null;
                                JSONArray jsonArray = null;
                                try {
                                    jsonRootObject = new JSONObject(template_json);
                                    jsonArray = jsonRootObject.getJSONArray("template_array");
                                    // Every tag of the new entry is stamped with template_id.
                                    for (int array = 0; array < jsonArray.length(); array++) {
                                        JSONObject json = jsonArray.getJSONObject(array);
                                        JSONArray selected_tag = json.getJSONArray("selected_tag");
                                        for (int tag = 0; tag < selected_tag.length(); tag++) {
                                            JSONObject tag_obj = selected_tag.getJSONObject(tag);
                                            tag_obj.put("template_id", template_id);
                                        }
                                    }
                                    jsonObjectArrayList.add(jsonArray);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                TabDataModal tabDataModal1 = new TabDataModal();
                                tabDataModal1.setTemplate_id(template_id);
                                tabDataModal1.setTemplate_name(template_name);
                                tabDataModal1.setTemplate_alias_name(template_alias_name);
                                temp_list.add(tabDataModal1);

                                tabDataModal.setTemplate_array_list(temp_list);
                                tabDataModal.setArrayList(jsonObjectArrayList);
                                tabDataModal.setVaccine_list(pres_vaccine_list);
                            }
                            main_gen_pres_temp_list.add(tabDataModal);
                            break;
                        }
                    }
                }
            } else {
                // Empty list: the first entry is built as in the append branch, and a vaccine
                // entry also gets its own empty health list here.
                ArrayList<JSONArray> jsonObjectArrayList = new ArrayList<>();
                ArrayList<TabDataModal> temp_list = new ArrayList<>();
                ArrayList<TabDataModal> health_array_list = new ArrayList<>();
                TabDataModal tabDataModal = new TabDataModal();
                tabDataModal.setPatient_id(patient_id);
                tabDataModal.setPres_catg_id(category_id);
                tabDataModal.setPres_sub_catg_id(sub_catg_id);
                tabDataModal.setPres_catg_name(catg_name);
                tabDataModal.setPres_sub_catg_name(sub_catg_name);

                if (category_id.equalsIgnoreCase("5")) {
                    tabDataModal.setVaccine_list(pres_vaccine_list);
                    tabDataModal.setTemplate_array_list(temp_list);
                    tabDataModal.setArrayList(jsonObjectArrayList);
                    tabDataModal.setHealth_array_list(health_array_list);
                } else if (category_id.equalsIgnoreCase("7")) {
                    tabDataModal.setPres_catg_name("Health Instruction");
                    tabDataModal.setHealth_array_list(presc_health_tag_list);
                    tabDataModal.setVaccine_list(pres_vaccine_list);
                    tabDataModal.setTemplate_array_list(temp_list);
                    tabDataModal.setArrayList(jsonObjectArrayList);
                } else {
                    template_json.replace("\\", "");
                    JSONObject jsonRootObject = null;
                    JSONArray jsonArray = null;
                    try {
                        jsonRootObject = new JSONObject(template_json);
                        jsonArray = jsonRootObject.getJSONArray("template_array");
                        for (int array = 0; array < jsonArray.length(); array++) {
                            JSONObject json = jsonArray.getJSONObject(array);
                            JSONArray selected_tag = json.getJSONArray("selected_tag");
                            for (int tag = 0; tag < selected_tag.length(); tag++) {
                                JSONObject tag_obj = selected_tag.getJSONObject(tag);
                                tag_obj.put("template_id", template_id);
                            }
                        }
                        jsonObjectArrayList.add(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TabDataModal tabDataModal1 = new TabDataModal();
                    tabDataModal1.setTemplate_id(template_id);
                    tabDataModal1.setTemplate_name(template_name);
                    tabDataModal1.setTemplate_alias_name(template_alias_name);
                    temp_list.add(tabDataModal1);

                    tabDataModal.setTemplate_array_list(temp_list);
                    tabDataModal.setArrayList(jsonObjectArrayList);
                    tabDataModal.setVaccine_list(pres_vaccine_list);
                }
                main_gen_pres_temp_list.add(tabDataModal);
            }
            // Rebuilds the preview after any add or merge, including when the JSON handling above
            // logged an error.
            GenerateMainPrescription();
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * For each entry, array_string becomes {"template_array": …} holding its last step array, or
     * null when it has none. The list is then written to offline storage and a new preview adapter
     * is built from it, so views reached through the adapter field change after each call.
     */
    public void GenerateMainPrescription() {
        try {

            for (int i = 0; i < main_gen_pres_temp_list.size(); i++) {
                String my_string = null;
                ArrayList<JSONArray> array_list = main_gen_pres_temp_list.get(i).getArrayList();
                for (int j = 0; j < array_list.size(); j++) {
                    JSONArray my_template_array = array_list.get(j);
                    JSONObject my_template = new JSONObject();
                    try {
                        my_template.put("template_array", my_template_array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    my_string = my_template.toString();
                }
                main_gen_pres_temp_list.get(i).setArray_string(my_string);
            }
            Util.tab_save_prescription_offline_data(main_gen_pres_temp_list, getActivity());
            TabMainPrescriptionAdapter = new TabMainPrescriptionAdapter(getActivity(), new ArrayList<>(), main_gen_pres_temp_list,
                    TabPrescriptionFragment.this, bundle, mSharedPrefs, mSharedPrefs2);
            main_prescription_recycle.setAdapter(TabMainPrescriptionAdapter);

        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Uploads the prescription render. With more than one path, a fixed
     * /Tablet/tab_prescription.pdf path is used; otherwise the first path, so the list must not be
     * empty.
     */
    private void beginUpload() {
        String file_path = null;
        if (prescription_path.size() > 1) {
            String storage_path = Environment.getExternalStorageDirectory() + "/Tablet";
            if (!new File(storage_path).exists()) {
                new File(storage_path).mkdirs();
            }
            file_path = storage_path + "/tab_prescription.pdf";
        } else {
            file_path = prescription_path.get(0);
        }
        File myFile = new File(file_path);

        String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String secondsId = String.valueOf(Math.random());
        // The key keeps the file's last extension: a file ending ".png" gives
        // "image/<dd_MM_yyyy_HH_mm_ss>_<random>.png".
        String[] fileExtn = myFile.getName().split("\\.");
        fileName = "image/" + timeStamp + "_" + secondsId + "." + fileExtn[fileExtn.length - 1];

        if (fileName == null) {
            Toast.makeText(getActivity(), "Not Valid File", Toast.LENGTH_LONG).show();
            return;
        }

        // The key also goes into the user metadata. The listener continues with the save once the
        // transfer completes.
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.addUserMetadata("key", fileName);
        System.out.println("Content type is========" + metadata.getContentType());
        observer = transferUtility.upload("mengage", fileName, myFile, metadata.clone());
        observer.setTransferListener(new UploadListener());
    }

    /**
     * Names and saves the whole prescription as a category "9" template. The reply cancels this
     * dialog, selects category "9" and reloads its templates.
     */
    public void prescription_template_dialog() {
        //Dialog window for Complete prescription template creation
        template_dialog = new Dialog(getActivity());
        template_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        template_dialog.setContentView(R.layout.tab_prescription_template);
        EditText template_name = (EditText) template_dialog.findViewById(R.id.prescription_template_name);
        CardView cancel_dialog = (CardView) template_dialog.findViewById(R.id.cancel_dailog);
        CardView accept_template = (CardView) template_dialog.findViewById(R.id.done_dialog);
        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Cancel the prescription template dialog window
                template_dialog.cancel();
            }
        });
        accept_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prescription is serialised with Util.convert_list_to_string and sent with
                // the typed name.
                String pres_string = Util.convert_list_to_string(main_gen_pres_temp_list, getActivity());
                tab_manage_prescription_type(template_name.getText().toString(), pres_string, "ADD", "0");
            }
        });
        template_dialog.show();
        template_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        template_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Hands the template at position, with its own category and sub-category, to
     * add_template_prescription, so it merges into the entry of the template's category rather
     * than the selected one.
     */
    public void select_template(int position) {
        //Add Selected template to the template list
        String my_template = pres_temp_list.get(position).getTemplate_array();
        String pres_catg_id = pres_temp_list.get(position).getPres_catg_id();
        String pres_sub_catg_id = pres_temp_list.get(position).getPres_sub_catg_id();
        String pres_catg_name = pres_temp_list.get(position).getPres_catg_name();
        String pres_subcatg_name = pres_temp_list.get(position).getPres_sub_catg_name();
        String template_alias_name = pres_temp_list.get(position).getTemplate_alias_name();

        add_template_prescription(my_template, pres_catg_id, pres_sub_catg_id, pres_catg_name, pres_subcatg_name, pres_temp_list.get(position).getTemplate_name(), pres_temp_list.get(position).getTemplate_id(), template_alias_name);
    }

    public void setWebViewContent(WebView mWebView) {
        // On API 21 and later, WebViews draw the whole document rather than only the visible part,
        // so off-screen graph content is included when the preview is drawn to a bitmap.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();
        }
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setDrawingCacheEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setGeolocationEnabled(false);
        mWebView.getSettings().setNeedInitialFocus(false);
        mWebView.getSettings().setSaveFormData(false);
        // Initial scale 1 with overview mode and a wide viewport fits the page to the view's
        // width.
        mWebView.setInitialScale(1);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Adds child pos of group index to pres_vaccine_list, first emptying the list when the
     * prescription holds no category "5" entry, then merges under pres_catg_id. A vaccine picked
     * twice is added twice.
     */
    public void add_vaccine_prescripton(int index, int pos) {
        if (main_gen_pres_temp_list.size() == 0) {
            pres_vaccine_list.clear();
        } else {
            // Clear the vaccine list when no vaccine category entry is present
            boolean refresh = true;
            for (int i = 0; i < main_gen_pres_temp_list.size(); i++) {
                if (main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase("5")) {
                    refresh = false;
                    break;
                } else {
                    refresh = true;
                }
            }
            if (refresh) {
                pres_vaccine_list.clear();
            }
        }
        pres_vaccine_list.add(vaccineList.get(index).getList().get(pos));
        add_template_prescription("", pres_catg_id, "0", category_name, "", "", "0", "");
    }

    /**
     * Removes every picked vaccine with the given id, after the same emptying rule as adding.
     */
    public void remove_vaccine_prescription(int id) {
        if (main_gen_pres_temp_list.size() == 0) {
            pres_vaccine_list.clear();
        } else {
            boolean refresh = true;
            for (int i = 0; i < main_gen_pres_temp_list.size(); i++) {
                if (main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase("5")) {
                    refresh = false;
                    break;
                } else {
                    refresh = true;
                }
            }
            if (refresh) {
                pres_vaccine_list.clear();
            }
        }
        // Every entry with the given id is removed and the view is rebuilt after each removal.
        // i is stepped back after remove, so the element that moved into slot i is checked too.
        for (int i = 0; i < pres_vaccine_list.size(); i++) {
            if (pres_vaccine_list.get(i).getId() == id) {
                pres_vaccine_list.remove(i);
                i--;
                add_template_prescription("", pres_catg_id, "0", category_name, "", "", "0", "");
            }
        }
    }

    /**
     * Only installs a client; the capture happens when the next page load in mWebView finishes. A
     * page with positive width and height has its drawing cache written to one fixed PNG,
     * overwritten each time, and shown in the image for the matching type. Other type names only
     * write the file.
     */
    public void takeWebviewScreeShot(WebView mWebView, final String type) {

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Picture picture = view.capturePicture();
                int width = picture.getWidth();
                int height = picture.getHeight();
                if (width > 0 && height > 0) {
                    view.buildDrawingCache();
                    Bitmap b = view.getDrawingCache();
                    String storage_path = Environment.getExternalStorageDirectory() + "/Tablet";
                    if (!new File(storage_path).exists()) {
                        new File(storage_path).mkdirs();
                    }
                    File myFile = new File(storage_path + "/tab_prescription_graph.png");
                    try {
                        FileOutputStream graph_out = new FileOutputStream(myFile);
                        b.compress(Bitmap.CompressFormat.PNG, 100, graph_out);
                        closeStream(graph_out);
                        if (type.equalsIgnoreCase("Height")) {
                            height_web_img.setImageBitmap(b);
                        } else if (type.equalsIgnoreCase("Weight")) {
                            weight_web_img.setImageBitmap(b);
                        } else if (type.equalsIgnoreCase("Circumference")) {
                            circumference_web_img.setImageBitmap(b);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                    }
                }
            }
        });
    }

    /**
     * Close errors are printed and not rethrown.
     */
    private static void closeStream(OutputStream out) {
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * PNG is lossless, so quality 90 has no effect. The DEFAULT flag inserts line breaks into the
     * Base64 text.
     */
    public static String encodeTobase64(Bitmap image) {
        Bitmap immagex = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        immagex.compress(Bitmap.CompressFormat.PNG, 90, baos);
        byte[] b = baos.toByteArray();
        String base64 = Base64.encodeToString(b, Base64.DEFAULT);
        return base64;
    }

    /**
     * Unwraps objects that are embedded as strings. It removes the literal backslash-r-backslash-n
     * text, then drops the quote before "{" and after "}". Trace: "a":"{"b":1}", becomes
     * "a":{"b":1},.
     */
    public static String convertStandardJSONString(String data_json) {
        data_json = data_json.replaceAll("\\\\r\\\\n", "");
        data_json = data_json.replace("\"{", "{");
        data_json = data_json.replace("}\",", "},");
        data_json = data_json.replace("}\"", "}");
        return data_json;
    }

    /**
     * Copies the step's tags and appends a placeholder tag with id "0", template "0" and title
     * "-". A missing selected_tag returns an empty array.
     */
    public JSONArray returnJsonArray(JSONObject object) {
        JSONArray selected_tags_array = new JSONArray();
        try {
            JSONArray array = object.getJSONArray("selected_tag");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object1 = array.getJSONObject(i);
                selected_tags_array.put(object1);
            }
            JSONObject object1 = new JSONObject();
            object1.put("tag_id", "0");
            object1.put("template_id", "0");
            object1.put("tag_title", "-");
            selected_tags_array.put(object1);
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
        return selected_tags_array;

    }

    /**
     * Same as returnJsonArray but with the placeholder first; a missing selected_tag leaves only
     * the placeholder.
     */
    public JSONArray returnJsonArray2(JSONObject object) {
        JSONArray selected_tags_array = new JSONArray();
        try {
            JSONObject object1 = new JSONObject();
            object1.put("tag_id", "0");
            object1.put("template_id", "0");
            object1.put("tag_title", "-");
            selected_tags_array.put(object1);
            JSONArray array = object.getJSONArray("selected_tag");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object2 = array.getJSONObject(i);
                selected_tags_array.put(object2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
        return selected_tags_array;

    }

    /**
     * Returns a new filtered bitmap; rotations of 90 or 270 degrees swap width and height.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public void createWebPagePrint(WebView view) {
        // Prints a WebView's document on A5 paper through the system print service on API 19 and
        // later; on older versions it does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Get a PrintManager instance
            PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
            // Get a print adapter instance
            PrintDocumentAdapter printAdapter = view.createPrintDocumentAdapter();
            // Create a print job with name and adapter instance
            String jobName = "Invoice Document";
            PrintJob printJob = printManager.print(jobName, printAdapter, new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A5)
                    .build());
            if (printJob.isCompleted()) {
                Toast.makeText(getActivity(), getString(R.string.print_completed), Toast.LENGTH_LONG).show();
            } else if (printJob.isFailed()) {
                Toast.makeText(getActivity(), getString(R.string.print_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void close_zoom_dialog() {
        // Acts only once the zoom dialog has been created; rebuilding first carries its edits into
        // the main preview.
        if (zoom_dialog != null) {
            GenerateMainPrescription();
            zoom_dialog.cancel();
        }
    }

    /**
     * Keeps the activity for print setup and registers this fragment as the host's print
     * communicator. The host must be a TabActivity or the cast fails.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        ((TabActivity) activity).mPrintFragmentCommunicator = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A finished print or a closed appointment set this flag; the screen resets it and leaves
        // as soon as it resumes.
        if (AppGlobals.close_presription_screen == 1) {
            AppGlobals.close_presription_screen = 0;
            tab_parent_layout.setVisibility(View.VISIBLE);
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_UP counts, so one press is handled once. While back_pressed is
                    // false, the press is consumed without leaving.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (back_pressed == true) {
                                tab_parent_layout.setVisibility(View.VISIBLE);
                                getActivity().getSupportFragmentManager().popBackStack();
                                return true;
                            } else {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            try {
                // Registers the scan receiver, starts a scan and hands PrintUtility the scanner's
                // current results.
                mActivity.registerReceiver(mWifiScanner, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                mWifiManager.startScan();
                mPrintUtility.setScanResults(mWifiScanner.getScanResults());
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // When onResume took the leave path, the receiver was never registered and
            // unregisterReceiver throws; the catch absorbs that.
            mActivity.unregisterReceiver(mWifiScanner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This method is for the implementation of Observables
     **/

    @Override
    public void update() {
        // Closes the print progress dialog if it is showing and stops observing.
        try {
            if (null != mPrintDialog && mPrintDialog.isShowing()) {
                mPrintDialog.dismiss();
            }
            mObservable.detach(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateObserver(boolean flag) {
        try {
            mObservable.detach(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMessage(int objectId) {
        // Finishes the print job through PrintUtility.
        mPrintUtility.completePrintJob();
    }


    /**
     * Shows the print dialog and prints with the selected printer
     **/
    @Override
    public void respondOnPrinterSelect() {
        // Shows the progress dialog if it is hidden, then has PrintUtility fetch the printer
        // configuration and print.
        try {
            if (!mPrintDialog.isShowing())
                mPrintDialog.show();
            mPrintUtility.getPrinterConfigAndPrint();
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }
    /*endregion*/

    public void onWSResultEvent(NetworkResponse response) {
        // Single entry point for replies. Each branch matches response.action and parses
        // response.respStr, except the vaccination branch, which uses the typed response.data.
        // JSON errors are logged and end that branch.
        if (response.action.equals("tab_get_prescription_category_list")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                // prescription_id is read before the status check, so a reply without it ends the
                // branch before the list is cleared.
                prescription_id = jsonObject.getString("prescription_id");
                pres_catg_list.clear();
                if (status == 1) {
                    JSONArray array_lists = jsonObject.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < array_lists.length(); i++) {
                        JSONObject child = array_lists.getJSONObject(i);
                        String cat_id = child.optString("id");
                        String name = child.optString("name");
                        String icon = child.optString("icon_path");
                        // has_subcategory is stored as "2" for YES and "3" for anything else, the
                        // two values of the local category table's has_subcategory column.
                        String has_subcategory = "3";
                        if(child.optString("has_subcategory").equalsIgnoreCase("YES")){
                            has_subcategory = "2";
                        }
                        String is_selected = String.valueOf(i);
                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setPres_catg_id(cat_id);
                        tabDataModal.setPres_catg_name(name);
                        tabDataModal.setPres_catg_icon(icon);
                        tabDataModal.setHas_subcategory(has_subcategory);
                        if (i == 0) {
                            tabDataModal.setItem_selected("YES");
                        } else {
                            tabDataModal.setItem_selected("NO");
                        }
                        pres_catg_list.add(tabDataModal);}
                    // The categories are bound only on status 1; any other status shows the
                    // message instead.
                    setupCatgoryList();
                }else {Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();}
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity()
                );}
        }else if (response.action.equals("tab_get_prescription_sub_category_list")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                // The list is cleared and the grid shown whatever the status, so a failed reply
                // leaves an empty grid after its toast.
                pres_symptoms_catg_list.clear();
                if (status == 1) {
                    JSONArray array_lists = jsonObject.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < array_lists.length(); i++) {
                        JSONObject child = array_lists.getJSONObject(i);
                        String id = child.optString("id");
                        String name = child.optString("name");
                        String icon = child.optString("icon_path");
                        String is_delete = "NO";
                        if(child.optString("is_delete").equalsIgnoreCase("YES")){
                            is_delete = "YES";
                        }
                        TabDataModal tabSubCatgDataModal = new TabDataModal();
                        tabSubCatgDataModal.setPres_sub_catg_id(id);
                        tabSubCatgDataModal.setPres_sub_catg_name(name);
                        tabSubCatgDataModal.setPres_sub_catg_icon(icon);
                        // Keeps the raw is_delete text.
                        tabSubCatgDataModal.setSub_category_is_delete(child.optString("is_delete"));
                        pres_symptoms_catg_list.add(tabSubCatgDataModal);}
                }else {Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();}
                setupSubCatgoryList();
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity()
                );}
        }else if (response.action.equals("tab_get_prescription_template_list")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                // Template reply: keywords are cached per category through Util when present, and
                // setupTemplateList runs whatever the status.
                pres_temp_list.clear();
                pres_category_keyword.clear();
                if (status == 1) {
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject active_orderObject = jsonArray.getJSONObject(i);
                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setTemplate_id(active_orderObject.optString("id"));
                        tabDataModal.setTemplate_name(active_orderObject.optString("template_name"));
                        tabDataModal.setTemplate_array(active_orderObject.optString("template_array"));
                        tabDataModal.setIs_bookmark(active_orderObject.optString("is_bookmark"));
                        tabDataModal.setPres_catg_id(active_orderObject.optString("category_id"));
                        tabDataModal.setPres_sub_catg_id(active_orderObject.optString("sub_category_id"));
                        tabDataModal.setPres_catg_name(active_orderObject.optString("category_name"));
                        tabDataModal.setPres_sub_catg_name(active_orderObject.optString("sub_category_name"));
                        tabDataModal.setTemplate_alias_name(active_orderObject.optString("template_alias_name"));
                        pres_temp_list.add(tabDataModal);}
                    JSONArray keywordlist = jsonObject.getJSONObject("data").getJSONArray("keyword_list");
                    for (int i = 0; i < keywordlist.length(); i++) {
                        JSONObject keyword_object = keywordlist.getJSONObject(i);
                        pres_category_keyword.add(keyword_object.optString("title"));}
                    if(pres_category_keyword.size()>0){
                        Util.tab_category_add_keywords(pres_category_keyword,getActivity(),pres_catg_id);
                    }
                }setupTemplateList();
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }
        }else if (response.action.equals("tab_get_category_step")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                // The "Dummy" placeholder goes in first, and setupCatgoryStepsList is scheduled
                // before the server steps are added. The steps are inserted during this same call,
                // before the runnable's first run 100 ms later, so the dialog opens complete. Each
                // step goes in at the adapter data's size minus one: starting from [Dummy], steps
                // s1 then s2 give [s1, s2, Dummy].
                pres_catg_steps_list.clear();
                if (status == 1) {
                    TabDataModal tabStepDataModal = new TabDataModal();
                    tabStepDataModal.setStep_title("Dummy");
                    pres_catg_steps_list.add(tabStepDataModal);
                    setupCatgoryStepsList();
                    JSONArray array_lists = jsonObject.getJSONObject("data").getJSONArray("step_list");
                    for (int i = 0; i < array_lists.length(); i++) {
                        JSONObject child = array_lists.getJSONObject(i);
                        TabDataModal tabStepDataModal1 = new TabDataModal();
                        tabStepDataModal1.setStep_id(child.optString("step_id"));
                        tabStepDataModal1.setStep_title(child.optString("step_title"));
                        tabStepDataModal1.setTags_list(child.getJSONArray("tag_list"));
                        tabStepDataModal1.setStep_status("ACTIVE");
                        tabCategoryStepsAdapter.data.add((tabCategoryStepsAdapter.data.size()-1),tabStepDataModal1);
                        tabCategoryStepsAdapter.notifyItemChanged((tabCategoryStepsAdapter.data.size()-1));}
                }
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }
        }else if (response.action.equals("tab_add_step")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                if (status == 1) {
                    // Each new step goes in one before the end, using pres_catg_steps_list's size.
                    // The AppGlobals notify flags are set before step_position is redrawn, and the
                    // recycled views are cleared so every row rebinds. The toast and progress
                    // close run whatever the status.
                    JSONArray array_lists = jsonObject.getJSONObject("data").getJSONArray("step_list");
                    for (int i = 0; i < array_lists.length(); i++) {
                        JSONObject child = array_lists.getJSONObject(i);
                        TabDataModal tabStepDataModal = new TabDataModal();
                        tabStepDataModal.setStep_id(child.optString("step_id"));
                        tabStepDataModal.setStep_title(child.optString("step_title"));
                        tabStepDataModal.setTags_list(child.getJSONArray("tag_list"));
                        tabStepDataModal.setStep_status("ACTIVE");
                        AppGlobals.notify_data = 1;
                        AppGlobals.notify_delete_data = -1;
                        AppGlobals.notify_add_data = step_position;
                        tab_catg_steps_list.getRecycledViewPool().clear();
                        tabCategoryStepsAdapter.data.add((pres_catg_steps_list.size()-1),tabStepDataModal);
                        tabCategoryStepsAdapter.notifyItemChanged(step_position);}
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity()
                );}
        }else if (response.action.equals("tab_add_template")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                Util.dimissProDialog();
                // Template saved: the template list for the current category and sub-category is
                // reloaded, then the edit origin decides the rest. "Prescription" renames the
                // edited row. "Template" updates the alias of the matching template in the
                // prescription, except in category "3", and rebuilds only if one matched. "ADD"
                // merges the returned template into the prescription.
                if(status == 1){
                    long_loder = true;
                    tab_get_prescription_template_list(pres_catg_id,Util.tab_category_key_count(pres_catg_id,getActivity()),sub_category_id);
                    String template_name = jsonObject.getString("template_name");
                    String template_alias = jsonObject.getString("template_alias_name");
                    String template_string = jsonObject.getString("template_string");
                    if(template_edit_from.equalsIgnoreCase("Prescription")){
                        generatePrescriptionSubAdapter.update_template(template_position,template_name,template_alias);
                        template_edit_from = "ADD";
                    }else if(template_edit_from.equalsIgnoreCase("Template")){
                        template_edit_from = "ADD";
                        String template_id = jsonObject.getString("template_id");
                        boolean is_update = false;
                        if(!pres_catg_id.equalsIgnoreCase("3")){
                            if(main_gen_pres_temp_list.size()>0){
                                for(int i = 0; i < main_gen_pres_temp_list.size();i++){
                                    if(main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase(pres_catg_id)){
                                        ArrayList<TabDataModal> template_array_lists;
                                        template_array_lists = main_gen_pres_temp_list.get(i).getTemplate_array_list();
                                        if(template_array_lists.size()>0){
                                            for(int k = 0; k < template_array_lists.size();k++){
                                                if(template_array_lists.get(k).getTemplate_id().equalsIgnoreCase(template_id)){
                                                    template_array_lists.get(k).setTemplate_alias_name(template_alias);
                                                    is_update = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }if(is_update){
                            GenerateMainPrescription();
                        }
                    }else if(template_edit_from.equalsIgnoreCase("ADD")){
                        String template_id = jsonObject.getString("template_id");
                        // Uses the category_id and sub_category_id fields set by the step request,
                        // with category_name and subcategory_name from the last taps.
                        add_template_prescription(template_string,category_id,sub_category_id,category_name,subcategory_name,template_name,template_id,template_alias);
                    }if(add_template_action.equalsIgnoreCase("Single")){
                        closeStepDialog();
                    }else{
                        add_more_dialog_count ++;
                        add_more_count_text.setVisibility(View.VISIBLE);
                        add_more_count_text.setText(String.valueOf(add_more_dialog_count));
                        tabCategoryStepsAdapter = new TabCategoryStepsAdapter(getActivity(),pres_catg_steps_list,category_id,sub_category_id,TabPrescriptionFragment.this,template_id,steps_dialog);
                        tab_catg_steps_list.setAdapter(tabCategoryStepsAdapter);
                    }new_template = "NO";
                }
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity()
                );}
        }else if (response.action.equals("tab_manage_sub_category")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                Util.dimissProDialog();
                // After a successful add, rename or delete the grid reloads. Only an add from the
                // dialog cancels that dialog, and any add clears the search text.
                if(status == 1){
                    if(sub_catg_action_type.equalsIgnoreCase("ADD")){
                        if(add_sub_catg_from.equalsIgnoreCase("AddDialog")){
                            sub_catg_add_tag_dialog.cancel();
                        }tab_sub_catg_search.setText("");
                        tab_get_prescription_sub_category_list(pres_catg_id);
                    }else if(sub_catg_action_type.equalsIgnoreCase("UPDATE")){
                        sub_catg_dialog.cancel();
                        tab_get_prescription_sub_category_list(pres_catg_id);
                    }else if(sub_catg_action_type.equalsIgnoreCase("DELETE")){
                        tab_get_prescription_sub_category_list(pres_catg_id);
                    }
                }
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }
        }else if (response.action.equals("tab_save_prescription")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                Util.dimissProDialog();
                // Successful save: the paths, data and prescription are cleared and the preview
                // graphs hidden. A print then rebuilds the now-empty preview and prints
                // print_bitmap, whose finish callback leaves the screen; a plain save leaves at
                // once. The offline copy is emptied either way.
                if(status == 1){
                    prescription_path.clear();
                    prescription_data.clear();
                    main_gen_pres_temp_list.clear();
                    TabMainPrescriptionAdapter.height_web2_layout.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.weight_web2_layout.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.circumference_web2_layout.setVisibility(View.GONE);
                    if(prescription_action.equalsIgnoreCase("for_print")){
                        GenerateMainPrescription();
                        doPhotoPrint(print_bitmap);
                    }else{
                        tab_parent_layout.setVisibility(View.VISIBLE);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                    ArrayList<TabDataModal> off_pres = Util.get_tab_save_prescription_offline_data(getActivity());
                    off_pres.clear();
                    Util.tab_save_prescription_offline_data(off_pres,getActivity());
                }Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }
        }else if (response.action.equals("get_prescription_tag_list")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                Util.dimissProDialog();
                // Refills tab_health_tag_array_list only on status 1.
                if (status == 1) {
                    tab_health_tag_array_list.clear();
                    JSONArray array_lists = jsonObject.getJSONObject("data").getJSONArray("tag_list");
                    for (int i = 0; i < array_lists.length(); i++) {
                        JSONObject child = array_lists.getJSONObject(i);
                        TabDataModal tabTestReportDataModal = new TabDataModal();
                        tabTestReportDataModal.setTag_id(child.optString("id"));
                        tabTestReportDataModal.setTag_title(child.optString("name"));
                        tabTestReportDataModal.setDescription(child.optString("description"));
                        tab_health_tag_array_list.add(tabTestReportDataModal);}
                }else {Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();}Util.dimissProDialog();
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }
        }else if (response.action.equals("tab_get_tag_list")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                Util.dimissProDialog();
                // Refills the doctor's tags, marks the category named Health Tag, and shows the
                // panel whatever the status.
                tab_health_pres_tag_array_list.clear();
                if (status == 1) {
                    JSONArray array_lists = jsonObject.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < array_lists.length(); i++) {
                        JSONObject child = array_lists.getJSONObject(i);
                        TabDataModal tabTestReportDataModal = new TabDataModal();
                        tabTestReportDataModal.setTag_id(child.optString("id"));
                        tabTestReportDataModal.setTag_title(child.optString("name"));
                        tabTestReportDataModal.setDescription(child.optString("description"));
                        tab_health_pres_tag_array_list.add(tabTestReportDataModal);}
                    for (int i = 0; i < pres_catg_list.size(); i++) {
                        if(pres_catg_list.get(i).getPres_catg_name().equalsIgnoreCase("Health Tag")){
                            selectedCategory(i);
                        }}
                }setupHealthTagList();
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }
        }else if (response.action.equals("tab_add_tag")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                // tag_id is read before the status check. On success the dialog fields are
                // cleared, and the tag built from health_title and health_description joins
                // presc_health_tag_list under the same emptying rule as a tapped tag. It is then
                // merged under pres_catg_id, and the tag list reloads.
                String tag_id = jsonObject.getString("tag_id");
                Util.dimissProDialog();
                if(status == 1){
                    health_titles.setText("");
                    health_descriptions.setText("");
                    boolean is_added = false;
                    if(main_gen_pres_temp_list.size()==0){
                        presc_health_tag_list.clear();
                    }for(int k = 0; k < main_gen_pres_temp_list.size();k++){
                        if(main_gen_pres_temp_list.get(k).getPres_catg_id().equalsIgnoreCase("7")){
                            is_added = true;
                            break;
                        }
                    }if(!is_added){
                        presc_health_tag_list.clear();
                    }TabDataModal tabTestReportDataModal = new TabDataModal();
                    tabTestReportDataModal.setTag_id(tag_id);
                    tabTestReportDataModal.setTag_title(health_title);
                    tabTestReportDataModal.setDescription(health_description);
                    presc_health_tag_list.add(tabTestReportDataModal);
                    tag_add_dialog.cancel();
                    add_template_prescription("",pres_catg_id,"0",category_name,"","","0","");
                    get_health_tag_list();
                }else{Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();}
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }
        }else if (response.action.equals("tab_manage_tag")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                Util.dimissProDialog();
                // On success the fields are cleared. An update also refreshes the sub-adapter's
                // row at health_position, when there is a sub-adapter, and closes the dialog. The
                // tag list reloads either way.
                if(status == 1){
                    health_titles.setText("");
                    health_descriptions.setText("");
                    if(health_tag_action_for.equalsIgnoreCase("UPDATE")){
                        if(generatePrescriptionSubAdapter!=null)
                            generatePrescriptionSubAdapter.update_heath_tag(health_position,health_title,health_description);
                        tag_add_dialog.cancel();}
                    get_health_tag_list();
                }else {Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();}
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }
        }
        else if (response.action.equals("tab_manage_prescription_type")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                Util.dimissProDialog();
                // After a prescription template is saved or changed, category "9" is marked and
                // its templates reload with key count 0. If no category has id "9", index 0 is
                // marked while the request still asks for "9".
                if(status == 1){
                    if(prescription_action_type.equalsIgnoreCase("ADD")){
                        template_dialog.cancel();
                    }else if(prescription_action_type.equalsIgnoreCase("UPDATE")){
                        tabTemplateAdapter.taglayout.cancel();}
                    int position = 0;
                    for (int i = 0; i < pres_catg_list.size(); i++) {
                        if(pres_catg_list.get(i).getPres_catg_id().equalsIgnoreCase("9")){
                            position = i;}
                        pres_catg_list.get(i).setItem_selected("NO");
                        tabPresCatgAdapter.list().get(i).setItem_selected("NO");}
                    pres_catg_list.get(position).setItem_selected("YES");
                    tabPresCatgAdapter.notifyDataSetChanged();
                    tab_get_prescription_template_list("9",0,"0");
                }
                else {Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();}
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }
        }else if (response.action.equals("tab_update_offline_status")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                Util.dimissProDialog();
                // Offline record accepted: the same clearing and leave-or-print sequence as a
                // save, except that the path lists are not cleared.
                if(status == 1){
                    main_gen_pres_temp_list.clear();
                    TabMainPrescriptionAdapter.height_web2_layout.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.weight_web2_layout.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.circumference_web2_layout.setVisibility(View.GONE);
                    if(prescription_action.equalsIgnoreCase("for_print")){
                        GenerateMainPrescription();
                        doPhotoPrint(print_bitmap);
                        }else{
                        tab_parent_layout.setVisibility(View.VISIBLE);
                        getActivity().getSupportFragmentManager().popBackStack();}
                    ArrayList<TabDataModal> off_pres = Util.get_tab_save_prescription_offline_data(getActivity());
                    off_pres.clear();
                    Util.tab_save_prescription_offline_data(off_pres,getActivity());
                }Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());}
        }else if (response.action.equals("get_child_vaccination_list")) {
            // Replaces vaccineList with the groups in the typed reply and rebuilds the expandable
            // list.
            vaccineList.clear();
            ResponseVaccineList vaccineListRes = (ResponseVaccineList) response.data;
            for (VaccineMainList dataMain: vaccineListRes.getVac_list()) {
                vaccineList.add(dataMain);}
            prepareListData();
        }else if(response.action.equals("close_appointment")){Util.dimissProDialog();
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                // The appointment is closed, so the flag is set and the screen leaves.
                if (status == 1) {
                    AppGlobals.close_presription_screen = 1;
                    tab_parent_layout.setVisibility(View.VISIBLE);
                    getActivity().getSupportFragmentManager().popBackStack();
                }else {Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();}
            } catch (Exception e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());}
        }
    }

    /**
     * Shows the prescription again at once and cancels the steps dialog 600 ms later. back_pressed
     * stays false until then, so back does not leave the screen in between.
     */
    public void closeStepDialog(){
        back_pressed = false;
        prescription_layout_main.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                steps_dialog.cancel();
                back_pressed = true;
            }
        }, 600);
    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException a) {
            AppGlobals.logger.error(Log.getStackTraceString(a),getActivity());
            Toast.makeText(getActivity(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    try {
                        ArrayList<String> result = data
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        Toast.makeText(getActivity(), result.get(0), Toast.LENGTH_SHORT);
                    }catch(Exception e){
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                    }
                }
                break;
            }

        }
    }

    // Copies the bundled database from the assets to app-private storage on first use
    public String getDatabasePath(){

        // The database path is resolved through the context, and the parent folder is created when
        // missing.
        String myPath1 = getContext().getDatabasePath("mEngage.db").getPath();

        File myPath2 = new File(myPath1);
        File myPath = myPath2.getParentFile();
        if(myPath != null && !myPath.exists())
            myPath.mkdirs();

        // Copies the file only when it is missing, in 1 KB chunks. On an IOException the error is
        // logged and the path is still returned.
        if(!myPath2.exists()){

            InputStream myInput = null;
            try {
                myInput = getContext().getAssets().open("mEngage.db");
                OutputStream myOutput = new FileOutputStream(myPath1.toString());

                // transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];

                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                // Close the streams
                myOutput.flush();
                myOutput.close();
                myInput.close();
            } catch (IOException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }



        }
        return myPath1;
    }

    /**
     * Closes the database opened in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sq.close();

    }

    /**
     * Positional insert in the column order of createsLocalTables: id, name, a fixed thinapp_id,
     * indexs, has_subcategory, three nulls for the dates and status, then icon_path.
     * String.valueOf turns a null argument into the text "null".
     */
    public void insertLocalPrescriptionCategoryList(String intelimed_catg_id,String intelimed_catg_name,String icon_path,String has_subcategory,String indexs){
        String qry = "insert into tab_prescription_categories values " +
                "(?,?,'26',?,?," +
                "null,null,null,?)";
        sq.execSQL(qry, new Object[]{String.valueOf(intelimed_catg_id), String.valueOf(intelimed_catg_name),
                String.valueOf(indexs), String.valueOf(has_subcategory), String.valueOf(icon_path)});
    }



    /**
     * Positional insert into the sub-category table with a fixed thinapp_id, the doctor from
     * AppGlobals and pres_catg_id as the category.
     */
    public void insertLocalSubCategoryList(String id,String name,String icon_path,String is_edit,String is_delete){
        String qry = "insert into tab_prescription_subcategories values " +
                "(?,'26',?,?,?,?,?," +
                "null,null,?)";
        sq.execSQL(qry, new Object[]{String.valueOf(id), String.valueOf(AppGlobals.doctor_id), String.valueOf(name),
                String.valueOf(icon_path), String.valueOf(is_edit), String.valueOf(is_delete), String.valueOf(pres_catg_id)});
    }
    /**
     * Reads ten sub-category rows starting at subCategory_offset, across all categories, maps
     * status_delete "2" to "YES" and shows them. With no rows the grid keeps its current adapter;
     * with rows the setup runs now and again 10 ms later.
     */
    public void getLocalSubCategoryList(){
        pres_symptoms_catg_list.clear();
        Cursor c1 = sq.rawQuery("SELECT id,name,icon_path,status_delete FROM tab_prescription_subcategories LIMIT "+subCategory_offset+", 10", null);
        if(c1.getCount()>0){
            if( c1.moveToFirst() ){
                do{
                    TabDataModal kp = new TabDataModal();
                    kp.setPres_sub_catg_id(c1.getString(c1.getColumnIndex("id")));
                    kp.setPres_sub_catg_name(c1.getString(c1.getColumnIndex("name")));
                    kp.setPres_sub_catg_icon(c1.getString(c1.getColumnIndex("icon_path")));
                    String isDelete = (c1.getString(c1.getColumnIndex("status_delete")).equalsIgnoreCase("2"))?"YES":"NO";
                    kp.setSub_category_is_delete(isDelete);
                    pres_symptoms_catg_list.add(kp);
                }while(c1.moveToNext());
            }
            setupSubCatgoryList();
            new Handler().postDelayed(new Runnable() {
            public void run() {
                    setupSubCatgoryList();
                }
            }, 10);
        }
        c1.close();
    }




    /**
     * Creates one local table, chosen by the name "Category" or "SubCategory"; any other name runs
     * nothing. SQLite accepts type names such as int(11) and enum(2,3) because a type name may
     * carry up to two numeric arguments. SQL and state errors are printed and swallowed.
     */
    public void createsLocalTables(String data){
        String query = null;
        try{
        if(data.equalsIgnoreCase("Category")){
            query = "CREATE TABLE if not exists tab_prescription_categories (" +
                    "id int(11) NOT NULL," +
                    "name varchar(200) NOT NULL," +
                    "thinapp_id int(11) NOT NULL," +
                    "indexs int(11) NOT NULL," +
                    "has_subcategory enum(2,3) NOT NULL DEFAULT 3," +
                    "created_date datetime ," +
                    "modified_date datetime," +
                    "status enum(1,0)," +
                    "icon_path varchar(1000) NOT NULL" +
                    ")";


        }else if(data.equalsIgnoreCase("SubCategory")){
            query ="CREATE TABLE if not exists tab_prescription_subcategories (" +
                    "id int(11) NOT NULL," +
                    "thinapp_id int(11) NOT NULL," +
                    "doctor_id int(11) NOT NULL," +
                    "name varchar(500) NOT NULL," +
                    "icon_path varchar(1000) NOT NULL," +
                    "status_delete enum(2,3) ," +
                    "status enum(1,0) NOT NULL DEFAULT 1," +
                    "created datetime ," +
                    "modified datetime ," +
                    "tab_prescription_category_id int(11) NOT NULL" +
                    ")";
        }
        if(query!=null)
            sq.execSQL(query);
        }catch (SQLException e){
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Prints the bitmap scaled to fit the page. When printing finishes, appointment users close
     * the appointment, whose reply leaves the screen; other users set the close flag and leave at
     * once.
     */
    private void doPhotoPrint(Bitmap bitmap) {
        PrintHelper photoPrinter = new PrintHelper(getActivity());
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.printBitmap("Prescription", bitmap,new PrintHelper.OnPrintFinishCallback() {

            @Override
            public void onFinish() {
                if(AppGlobals.tab_user_type.equalsIgnoreCase("APPOINTMENT"))
                closed_book_appointment();
                else {
                    AppGlobals.close_presription_screen = 1;
                    tab_parent_layout.setVisibility(View.VISIBLE);
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

    }

    /**
     * No response class is given, so the reply is parsed from its raw text under
     * "close_appointment".
     */
    public void closed_book_appointment(){
        Util.showProDialog(getActivity());
        final Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id", AppGlobals.appointment_id);
        cmd.addData("appointment_user_role", "ADMIN");
        WSInteraction wsi = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsi.execute();
    }

    /**
     * Print-copy header step of 4 px. Growing applies from 360 to 720, so the height can reach
     * 724; shrinking applies at 360 or more, so it can fall to 356. Each height is saved even when
     * unchanged.
     */
    private void setHeaderPrint(View view,View view2,boolean flag){
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if(flag){
                if((p.height>=360)&&(p.height<=720)){
                    p.height = p.height+4;
                }
            }else{
                if((p.height>=360)) {
                    p.height = p.height-4;
                }
            }
            mSharedPrefs.edit().putString("HeaderPrint1",p.height+"").commit();
            view.requestLayout();
        }
        if(view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
            if(flag){
                if((p2.height>=360)&&(p2.height<=720)){
                    p2.height = p2.height+4;
                }
            }else{
                if((p2.height>=360)) {
                    p2.height = p2.height-4;
                }
            }
            mSharedPrefs.edit().putString("HeaderPrint2",p2.height+"").commit();
            view2.requestLayout();
        }
    }

    /**
     * Print-copy footer step. The int cast truncates, so growing adds 3 and shrinking subtracts 4:
     * 100 goes to 103 and back down to 99. Growing applies from 85 to 170, so the height reaches
     * at most 173, and shrinking applies at 85 or more, so it can fall to 81.
     */
    private void setFooterPrint(View view,View view2,boolean flag){
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if(flag){
                if((p.height>=85)&&(p.height<=170)){
                    p.height = (int) (p.height+3.27);
                }
            }else{
                if((p.height>=85)) {
                    p.height = (int) (p.height-3.27);
                }
            }
            mSharedPrefs.edit().putString("FooterPrint1",p.height+"").commit();
            view.requestLayout();
        }
        if(view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
            if(flag){
                if((p2.height>=85)&&(p2.height<=170)){
                    p2.height = (int) (p2.height+3.27);
                }
            }else{
                if((p2.height>=85)) {
                    p2.height = (int) (p2.height-3.27);
                }
            }
            mSharedPrefs.edit().putString("FooterPrint2",p2.height+"").commit();
            view2.requestLayout();
        }
    }

    /**
     * Preview header step of 1 px between 90 and 181; at a limit, a single toast replaces the last
     * one. The print headers move only when the first preview view moves, so 91 presses up from 90
     * take it to 181 and the print header from 360 to 724, four print pixels per preview pixel.
     */
    private void setHeaderPreview(View view,View view2,boolean flag){
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            if(flag){
                if((p.height>=90)&&(p.height<=180)){
                    p.height++;
                    setHeaderPrint(TabMainPrescriptionAdapter.prescription_header2,TabMainPrescriptionAdapter.header_print,true);
                }else{
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }else{
                if(p.height>90) {
                    p.height--;
                    setHeaderPrint(TabMainPrescriptionAdapter.prescription_header2, TabMainPrescriptionAdapter.header_print, false);
                }else {
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            mSharedPrefs.edit().putString("HeaderPreview1",p.height+"").commit();
            view.requestLayout();
        }
        if(view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams)view2.getLayoutParams();
            if(flag){
                if((p2.height>=90)&&(p2.height<=180)){
                    p2.height++;
                }else{
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }else{
                if(p2.height>90)
                    p2.height--;
                else {
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            mSharedPrefs.edit().putString("HeaderPreview2",p2.height+"").commit();
            view2.requestLayout();
        }
    }

    /**
     * Preview footer step of 1 px between 26 and 101, moving the print footer as far as
     * setFooterPrint allows.
     */
    private void setFooterPreview(View view,View view2,boolean flag){
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            if(flag){
                if((p.height>=26)&&(p.height<=100)){
                    p.height++;
                    setFooterPrint(TabMainPrescriptionAdapter.presc_bottom2,TabMainPrescriptionAdapter.footer_print,true);
                }else{
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }else{
                if(p.height>26) {
                    p.height--;
                    setFooterPrint(TabMainPrescriptionAdapter.presc_bottom2, TabMainPrescriptionAdapter.footer_print, false);
                }else{
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            mSharedPrefs.edit().putString("FooterPreview1",p.height+"").commit();
            view.requestLayout();
        }
        if(view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams)view2.getLayoutParams();
            if(flag){
                if((p2.height>=26)&&(p2.height<=100)){
                    p2.height++;
                }else{
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }else{
                if(p2.height>26)
                    p2.height--;
                else{
                    if(toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            mSharedPrefs.edit().putString("FooterPreview2",p2.height+"").commit();
            view2.requestLayout();
        }
    }






    /**
     * Applies the eight saved heights to the preview and print header and footer views, each
     * defaulting to that view's current height. The layout params must be RelativeLayout ones, and
     * the saved values must parse as integers.
     */
    public void setPrescriptionHeaderFooter(){
        if(TabMainPrescriptionAdapter.prescription_header!=null && TabMainPrescriptionAdapter.prescription_header_print!=null && TabMainPrescriptionAdapter.presc_bottom!=null &&
                TabMainPrescriptionAdapter.pres_footer_print!=null && TabMainPrescriptionAdapter.prescription_header2!=null && TabMainPrescriptionAdapter.header_print!=null &&
                TabMainPrescriptionAdapter.presc_bottom2!=null && TabMainPrescriptionAdapter.footer_print!=null) {
            
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.prescription_header.getLayoutParams();
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.prescription_header_print.getLayoutParams();
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.presc_bottom.getLayoutParams();
            RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.pres_footer_print.getLayoutParams();
            RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.prescription_header2.getLayoutParams();
            RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.header_print.getLayoutParams();
            RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.presc_bottom2.getLayoutParams();
            RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.footer_print.getLayoutParams();


            int header1 = Integer.parseInt(mSharedPrefs.getString("HeaderPreview1", String.valueOf(params1.height)));
            int header2 = Integer.parseInt(mSharedPrefs.getString("HeaderPreview2", String.valueOf(params2.height)));
            int footer1 = Integer.parseInt(mSharedPrefs.getString("FooterPreview1", String.valueOf(params3.height)));
            int footer2 = Integer.parseInt(mSharedPrefs.getString("FooterPreview2", String.valueOf(params4.height)));
            int header3 = Integer.parseInt(mSharedPrefs.getString("HeaderPrint1", String.valueOf(params5.height)));
            int header4 = Integer.parseInt(mSharedPrefs.getString("HeaderPrint2", String.valueOf(params6.height)));
            int footer3 = Integer.parseInt(mSharedPrefs.getString("FooterPrint1", String.valueOf(params7.height)));
            int footer4 = Integer.parseInt(mSharedPrefs.getString("FooterPrint2", String.valueOf(params8.height)));


            params1.height = header1;
            params2.height = header2;
            params3.height = footer1;
            params4.height = footer2;
            params5.height = header3;
            params6.height = header4;
            params7.height = footer3;
            params8.height = footer4;

            TabMainPrescriptionAdapter.prescription_header.setLayoutParams(params1);
            TabMainPrescriptionAdapter.prescription_header_print.setLayoutParams(params2);
            TabMainPrescriptionAdapter.presc_bottom.setLayoutParams(params3);
            TabMainPrescriptionAdapter.pres_footer_print.setLayoutParams(params4);
            TabMainPrescriptionAdapter.prescription_header2.setLayoutParams(params5);
            TabMainPrescriptionAdapter.header_print.setLayoutParams(params6);
            TabMainPrescriptionAdapter.presc_bottom2.setLayoutParams(params7);
            TabMainPrescriptionAdapter.footer_print.setLayoutParams(params8);




        }else{
            setPrescriptionHeaderFooter();
        }
    }

    public void saveClick() {
        // Runs on the save thread. Online makes one with-header render, which is uploaded. Offline
        // renders without header first, and returnBitmap then schedules the with-header pass that
        // records the prescription offline.
        try {
            // Both path lists are reset here, as in printNsaveClick.
            prescription_path.clear();
            prescription_print_path.clear();
            prescription_action="by_save";
            String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
            String dir = Environment.getExternalStorageDirectory() + "/Tablet/Hand Writing";
            File StoragePath = new File(dir);
            if(!StoragePath.exists()){
                File adir = new File(dir);
                adir.mkdirs();
            }
            is_online = mSharedPrefs.getString("onlineState","ON");
            is_offline = mSharedPrefs.getString("offlineState","");
            if(is_online.equalsIgnoreCase("ON")){
                returnBitmap("withheader",dir,timeStamp,true,false);
            }else if(is_offline.equalsIgnoreCase("ON")){
                returnBitmap("noheader",dir,timeStamp,false,false);
            }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
        }
    }



    /**
     * Runs on the print thread. Online follows headerFlag, while offline always starts without
     * header and adds the with-header pass. print_bitmap ends up as the first render in every
     * case.
     */
    public void printNsaveClick(String headerFlag) {
            prescription_path.clear();
            prescription_print_path.clear();
            prescription_action="for_print";
            String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
            String dir = Environment.getExternalStorageDirectory() + "/Tablet/Hand Writing";
            File StoragePath = new File(dir);
            if(!StoragePath.exists()){
                File adir = new File(dir);
                adir.mkdirs();
            }
            is_online = mSharedPrefs.getString("onlineState","ON");
            is_offline = mSharedPrefs.getString("offlineState","");
            if(is_online.equalsIgnoreCase("ON")){
                if(headerFlag.equalsIgnoreCase("withheader")) {
                    returnBitmap("withheader", dir, timeStamp,true,true);
                }else {
                    returnBitmap("noheader", dir, timeStamp,true,true);
                }
            }else if(is_offline.equalsIgnoreCase("ON")){
                returnBitmap("noheader", dir, timeStamp,false,true);
            }
    }
    /**
     * Draws the preview at 2480 by 3508 pixels into a PNG on the UI thread and decides the next
     * step. Both passes of one save share timeStamp, so their files differ only by prefix.
     */
    public void returnBitmap(final String headerflag,final String dir, final String timeStamp, final boolean is_online, final boolean is_print){
        getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // The serialised prescription is appended once per pass, so a two-pass flow adds
                // it twice.
                String data = Util.convert_list_to_string(AppGlobals.standard_prescription_data,getActivity());
                prescription_data.add(data);
                boolean is_header = false;
                // The print header and footer views are hidden before drawing. The flag only picks
                // the file and list: "noheader" writes tab_print_prescription to
                // prescription_print_path, and "withheader" writes tab_prescription to
                // prescription_path along with the Base64 copy.
                if(headerflag.equalsIgnoreCase("noheader")){
                    TabMainPrescriptionAdapter.header_print.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.footer_print.setVisibility(View.GONE);
                    is_header = true;
                }else{
                    TabMainPrescriptionAdapter.header_print.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.footer_print.setVisibility(View.GONE);
                    is_header=false;
                }
                int width = main_prescription_recycle.getWidth();
                int height = main_prescription_recycle.getHeight();
                // Lay out and render at A4 size (300 dpi)
                main_prescription_recycle.layout(0, 0, 2480, 3508);
                generate_prescription = Bitmap.createBitmap(2480,3508, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(generate_prescription);
                TabMainPrescriptionAdapter.prescription_layout2.draw(c);
                File file;
                if(is_header==false) {
                    file = new File(dir + "/tab_prescription" + timeStamp + ".png");
                }else{
                    file = new File(dir + "/tab_print_prescription" + timeStamp + ".png");
                }
                try{
                    FileOutputStream  out = new FileOutputStream(file);
                    generate_prescription.compress(Bitmap.CompressFormat.PNG, 100, out);
                    closeStream(out);
                    if(is_header==false) {
                        prescription_path.add(dir + "/tab_prescription" + timeStamp + ".png");
                        prescription_encoded_string = encodeTobase64(generate_prescription);
                    }else{
                        prescription_print_path.add(dir + "/tab_print_prescription" + timeStamp + ".png");
                    }
                    // Gives the list back its on-screen size after drawing.
                    main_prescription_recycle.layout(0,0, width, height);
                    // Online: a save uploads now, and the second pass of a print uploads. A first
                    // with-header print keeps the render as print_bitmap and uploads. A first
                    // no-header print keeps the render as print_bitmap and schedules the
                    // with-header pass 300 ms later.
                    if(is_online) {
                        if (is_print == false) {
                            beginUpload();
                        } else if(is_repeate) {
                            is_repeate = false;
                            beginUpload();
                        }else{
                            if (headerflag.equalsIgnoreCase("withheader")) {
                                print_with_bitmap = generate_prescription;
                                print_bitmap = print_with_bitmap;
                                beginUpload();
                            } else {
                                print_without_bitmap = generate_prescription;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        is_repeate = true;
                                        returnBitmap("withheader", dir, timeStamp,true,true);
                                    }
                                },300);
                                print_bitmap = print_without_bitmap;
                            }
                        }
                    }else{
                        // Offline: the first pass schedules a with-header pass 300 ms later, and
                        // that second pass stores the record and sends tab_update_offline_status.
                        if(is_print==false) {
                            print_without_bitmap = generate_prescription;
                            if(is_repeate) {
                                is_repeate = false;
                                print_with_bitmap = generate_prescription;
                                // An existing record for folder_id gets this pass's two file paths
                                // and its data appended; otherwise the new record, holding this
                                // fragment's path and data lists, is added. A null stored list
                                // falls back to offline_prescription.
                                ArrayList<TabDataModal> tab_list = Util.get_tab_prescription_file(getActivity());
                                TabDataModal tObject = new TabDataModal();
                                tObject.setPatient_name(patient_name.getText().toString());
                                tObject.setFolder_id(folder_id);
                                tObject.setPrescription_file(prescription_path);
                                tObject.setPrescription_print_file(prescription_print_path);
                                tObject.setPrescription_data(prescription_data);
                                tObject.setPrescription_id(prescription_id);
                                boolean addlist = false;
                                if(tab_list!=null){
                                    for(int i=0;i<tab_list.size();i++){
                                        if (tab_list.get(i).getFolder_id().equalsIgnoreCase(folder_id)){
                                            addlist=true;
                                            tab_list.get(i).getPrescription_file().add(dir + "/tab_prescription" + timeStamp + ".png");
                                            tab_list.get(i).getPrescription_print_file().add(dir + "/tab_print_prescription" + timeStamp + ".png");
                                            tab_list.get(i).getPrescription_data().add(data);
                                            break;
                                        }
                                    }
                                    if(!addlist){
                                        tab_list.add(tObject);
                                    }
                                    Util.tab_prescription_file(tab_list,getActivity());
                                }else{
                                    offline_prescription.add(tObject);
                                    Util.tab_prescription_file(offline_prescription,getActivity());
                                }
                                tab_update_offline_status(data);
                            }else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        is_repeate = true;
                                        returnBitmap("withheader", dir, timeStamp,false,false);
                                    }
                                },300);
                            }
                        }else{
                            if(is_repeate) {
                                is_repeate = false;
                                print_with_bitmap = generate_prescription;
                                ArrayList<TabDataModal> tab_list = Util.get_tab_prescription_file(getActivity());
                                TabDataModal tObject = new TabDataModal();
                                tObject.setPatient_name(patient_name.getText().toString());
                                tObject.setFolder_id(folder_id);
                                tObject.setPrescription_file(prescription_path);
                                tObject.setPrescription_print_file(prescription_print_path);
                                tObject.setPrescription_data(prescription_data);
                                tObject.setPrescription_id(prescription_id);
                                boolean addlist = false;
                                if(tab_list!=null){
                                    for(int i=0;i<tab_list.size();i++){
                                        if (tab_list.get(i).getFolder_id().equalsIgnoreCase(folder_id)){
                                            addlist=true;
                                            tab_list.get(i).getPrescription_file().add(dir + "/tab_prescription" + timeStamp + ".png");
                                            tab_list.get(i).getPrescription_print_file().add(dir + "/tab_print_prescription" + timeStamp + ".png");
                                            tab_list.get(i).getPrescription_data().add(data);
                                            break;
                                        }
                                    }
                                    if(!addlist){
                                        tab_list.add(tObject);
                                    }
                                    Util.tab_prescription_file(tab_list,getActivity());
                                }else{
                                    offline_prescription.add(tObject);
                                    Util.tab_prescription_file(offline_prescription,getActivity());
                                }
                                tab_update_offline_status(data);
                            }else {
                                // Offline print keeps the first, no-header render for printing
                                // once the server confirms.
                                print_bitmap = generate_prescription;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        is_repeate = true;
                                        returnBitmap("withheader", dir, timeStamp,false,true);
                                    }
                                },300);
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }
            }
        });
    }

    /**
     * Reports an offline handwritten prescription with its serialised data. The reply clears the
     * prescription and then either leaves or prints.
     */
    public void tab_update_offline_status(String str){
        Cmd command = new CMD_tab_update_offline_status();
        command.addData("offline_string",str);
        command.addData("prescription_id",prescription_id);
        command.addData("prescription_type","WRITING");
        WSInteraction task = WSInteraction.getInstance("post",command.getJsonData(), command.getCmd(), ResponseDocumentList.class,this);
        task.execute();
    }

    @Override
    public void updateObserverProgress(int barPercentage) {
    }

    @Override
    public void respondAfterWifiSwitch() {

    }

    @Override
    public void respondOnPrintComplete() {

    }


    /**
     * Continues the save after an upload; progress events and states other than completion are
     * ignored.
     */
    private class UploadListener implements TransferListener {
        @Override
        public void onError(int id, Exception e) {
            // A failed single-file upload clears prescription_path before the error toast.
            if(prescription_path.size()==1) {
                prescription_path.clear();
            }
            Toast.makeText(getActivity(),getString(R.string.error_while_uploading), Toast.LENGTH_SHORT).show();
            Util.dimissProDialog();
        }


        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

        }

        @Override
        public void onStateChanged(int id, TransferState state) {

            // On completion, the public link is built from a fixed base and fileName, and the
            // current prescription is serialised and saved.
            if (state.name().equals("COMPLETED")) {
                _finalUrl = "https://uploads.example/"+fileName;
                Toast.makeText(getActivity(), getString(R.string.uploaded_successfully), Toast.LENGTH_SHORT).show();
                String data = Util.convert_list_to_string(main_gen_pres_temp_list,getActivity());
                Util.dimissProDialog();
                tab_save_prescription(data);
            }

        }

    }

}
