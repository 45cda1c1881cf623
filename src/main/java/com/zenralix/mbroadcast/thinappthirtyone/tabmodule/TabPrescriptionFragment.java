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

/**
 * Fragment that also acts as a web-service listener, a print-completion callback, an observer and
 * a print communicator. Only its field declarations and constructor appear here, so every field
 * below keeps its Java default until something assigns it.
 */
public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService, Observer, PrintFragmentCommunicator {


    private static final int CONTEXT_IGNORE_SECURITY = 0;

    TagsAdapter                         gridViewAdapter;
    RecyclerView                        catg_list,template_list,tab_catg_steps_list,tab_health_tag_list,main_prescription_recycle;
    TabPresCatgAdapter                  tabPresCatgAdapter;
    TabTemplateAdapter                  tabTemplateAdapter;
    TabHealthTagAdapter                 tabHealthTagAdapter;
    TabMainPrescriptionAdapter          TabMainPrescriptionAdapter;
    ArrayList<TabDataModal>             pres_catg_list              = new ArrayList<>();
    ArrayList<TabDataModal>             pres_temp_list              = new ArrayList<>();
    ArrayList<String>                   pres_category_keyword       = new ArrayList<>();
    ArrayList<TabDataModal>             pres_symptoms_catg_list     = new ArrayList<>();
    ArrayList<TabDataModal>             pres_catg_steps_list        = new ArrayList<>();
    ArrayList<TabDataModal>             main_gen_pres_temp_list     = new ArrayList<>();
    ArrayList<TabDataModal>             tab_health_tag_array_list   = new ArrayList<>();
    ArrayList<TabDataModal>             tab_health_pres_tag_array_list   = new ArrayList<>();
    ArrayList<TabDataModal>             offline_prescription        = new ArrayList<>();
    ArrayList<TabDataModal>             presc_health_tag_list        = new ArrayList<>();

    ArrayList<VaccineSubList>             pres_vaccine_list         = new ArrayList<>();
    ArrayList<VaccineMainList>            vaccineList               = new ArrayList<>();

    /**
     * Defaults to 0, so before any category is selected it points at the first position. It is not
     * a "none selected" marker.
     */
    int                                 selected_category_position;

    GeneratePrescriptionSubAdapter      generatePrescriptionSubAdapter;
    SharedPreferences                   mSharedPrefs;
    SharedPreferences                   mSharedPrefs2;
    SQLiteDatabase                      sq;
    Bundle                              bundle;
    Handler                             handler;

    ImageView                           template_back_icon,category_back_icon;

    RecyclerView                        symptoms_catg_list;
    TabSymptomCatgAdapter               tabSymptomCatgAdapter;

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

    AnimatedExpandableListView              expListView;
    List<VaccineMainList> listDataHeader;
    HashMap<Integer, List<VaccineSubList>> listDataChild;
    TabVaccineAdapter listAdapter;

    TextView                            patient_name,patient_age,patient_weight,patient_height,patient_bmi,patient_temp;
    TextView                            change_text,no_templates_txt,no_health_tags_txt,add_more_count_text;
    CheckBox                            weight_check,height_check,circumference_check;
    WebView                             weight_web,height_web,circumference_web,weight_web21,height_web21,circumference_web21;

    ImageView                           weight_web_img,height_web_img,circumference_web_img;
    String                              is_change;
    String                              fileName;
    String                              current_filepath,current_id,folder_id;

    String                              is_online,is_offline,is_with,is_without,is_written,request_for,subcategory_name,add_sub_catg_from,sub_catg_action_type,health_description,health_title,health_tag_action_for;
    Dialog                              sub_catg_dialog,sub_catg_add_tag_dialog,zoom_dialog,tag_add_dialog;
    Dialog                              steps_dialog,template_dialog;
    RelativeLayout                      vaccination_layout;
    String                              patient_id,category_id,patient_mobile,patient_type,token_no;
    /**
     * The sub-category id is held as the string "0", not the number 0. Checks against it must
     * compare strings with equals, not ==.
     */
    String                              sub_category_id = "0";
    String                              get_patient_name,get_patient_age,get_patient_weight,get_patient_gender,get_patient_height,get_patient_temp,get_patient_bmi,get_patient_image,get_patient_dob;
    String                              template_array,template_from,prescription_id;
    /**
     * Like sub_category_id, this starts as the string "0" rather than a number or null.
     */
    String                              template_id = "0";
    /**
     * The values "ADD", "NO" and "Single" are plain case-sensitive strings. Any code comparing
     * these fields against literals must spell them exactly the same way.
     */
    String                              template_edit_from = "ADD";
    String                              new_template = "NO";
    String                              add_template_action = "Single";
    String                              is_signature,prescription_action,prescription_action_type,prescription_loss_action;
    /**
     * These are static, so every instance of this fragment shares one value. A recreated fragment
     * starts with whatever the previous instance left here, not with zero.
     */
    static int                          step_tag_size,health_position;
    /**
     * All four counters start at 0 and reset only when a new fragment instance is created.
     */
    int                                 step_position = 0,template_position = 0,is_visible = 0,add_more_dialog_count = 0;
    int                                 step_title_size = 0;
    /**
     * step_title stays null until a JSONArray is assigned, and step_title_size starts at 0. Code
     * that reads step_title must allow for null.
     */
    JSONArray                           step_title = null;
    boolean                             sub_catg_action = false;
    boolean                             back_pressed = true;
    EditText                            search_templates,tab_sub_catg_search,template_list_search_edt;

    ToggleButton                        offlineState,signatureState,editprescriptionState,onlineState,withState,withoutState,writtenState;


    ArrayList<String>                  prescription_path   = new ArrayList<>();
    ArrayList<String>                  prescription_data   = new ArrayList<>();
    ArrayList<String>                  names               = new ArrayList<>();
    private File                        pdfFile;
    /**
     * Public constant shared with other classes. Whatever uses it as a preferences name will read
     * a different store if the text changes.
     */
    public static final String          MyPREFERENCES = "MyPrefs" ;
    private WifiManager mWifiManager;

    int                                 subCategory_offset = 0;

    Runnable runnable;
    // new flow code
    CardView                            new_flow_click;
    RelativeLayout                      symptom_catg_layout,symptom_template_layout,show_steps_content;


    /**
     * pres_catg_id starts as "1" and category_name as "Symptoms". Both therefore have values
     * before any category is chosen.
     */
    String                              pres_catg_id = "1";
    String                              category_name = "Symptoms",_finalUrl;

    /**
     * This is a boxed Boolean, not a primitive. It starts as false, but if it is ever set to null,
     * using it in a condition will throw a NullPointerException on unboxing.
     */
    Boolean                             long_loder = false;

    EditText health_titles,health_descriptions,tab_tags_search;


    ArrayList<String>       prescription_print_path     = new ArrayList<>();

    ArrayList<String>       upload_list = new ArrayList<>();

    String prescription_encoded_string,graph_url;
    Bitmap generate_prescription,print_with_bitmap,print_without_bitmap;

    int flagMultiple = 0;
//Upload Multiple file
    int     multipleFIlesCount = 0;

    // text to speech
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * The toast stays null until one is created, so it must be null-checked before calling cancel
     * or show on it.
     */
    Toast toast = null;


    TransferObserver                    observer;
    TransferUtility                     transferUtility;
    boolean                             is_repeate = false;

    //printer service
    static PrintUtility mPrintUtility;
    private Activity mActivity;
    private WifiScanner mWifiScanner;
    /**
     * Static, like mPrintUtility above it, so the reference is shared by all instances and is not
     * cleared when a fragment is destroyed.
     */
    static Observable mObservable;

    String  doctor_signature;
    Dialog mPrintDialog;
    Bitmap print_bitmap;

    /**
     * Android recreates fragments through this public no-argument constructor after configuration
     * changes or process death. Any values a new instance needs must come from its arguments
     * Bundle, not from constructor parameters.
     */
    public TabPrescriptionFragment() {
        // Required empty public constructor
    }

}
