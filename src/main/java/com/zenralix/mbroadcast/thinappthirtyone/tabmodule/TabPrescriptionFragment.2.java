package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.RecyclerItemClickListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.printer.ObservableSingleton;
import com.zenralix.mbroadcast.thinappthirtyone.printer.observers.Observable;
import com.zenralix.mbroadcast.thinappthirtyone.printer.observers.Observer;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintCompleteService;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintFragmentCommunicator;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintUtility;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.WifiScanner;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.zenralix.mbroadcast.thinappthirtyone.views.AnimatedExpandableListView;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prescription-writing screen for one patient. It picks categories, sub-categories, templates and
 * health tags, builds the prescription list and previews it, then saves or prints it. Several
 * preview views are static fields of TabMainPrescriptionAdapter, so the preview must be built
 * before those fields are used.
 */
public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService, Observer, PrintFragmentCommunicator{

    /**
     * Static, so every instance of this fragment shares the same observable and print helper; each
     * onCreateView replaces both.
     */
    static Observable mObservable;
    static PrintUtility mPrintUtility;
    RelativeLayout symptom_template_layout;
    RelativeLayout symptom_catg_layout;
    RelativeLayout home_layout,add_health_tag,graph_layout,zoom_layout, edit_prescription_layout, set_prescription_size, template_search_layout;
    RelativeLayout next_prescription,save_prescription,save_prescription_template, prescription_layout_main, vaccination_layout, main_layout, health_layout, save_n_print;
    LinearLayout tab_doc_timing;
    RelativeLayout sub_catg_add_new_tag, prescription_header2, prescription_content2;
    RelativeLayout template_search,template_cancel;
    LinearLayout prescription_setting;
    CardView template_header, footerminus;
    CardView footerplus;
    CardView new_flow_click;

    RecyclerView catg_list;
    RecyclerView symptoms_catg_list;
    RelativeLayout tab_parent_layout;
    RecyclerView template_list;
    TabSymptomCatgAdapter tabSymptomCatgAdapter;
    RecyclerView tab_health_tag_list;
    TabHealthTagAdapter tabHealthTagAdapter;
    TabTemplateAdapter tabTemplateAdapter;
    TabMainPrescriptionAdapter TabMainPrescriptionAdapter;
    WebView height_web, weight_web, circumference_web, height_web21, weight_web21, circumference_web21;
    CheckBox height_check, weight_check, circumference_check;
    AnimatedExpandableListView expListView;
    RecyclerView main_prescription_recycle;
    SQLiteDatabase sq;
    EditText tab_sub_catg_search, tab_tags_search, search_templates, template_list_search_edt;
    TextView add_tag_search, clear_template_search;
    CardView headerplus, headerminus;
    TextView clear_tag_search;
    ToggleButton onlineState, offlineState, withState, withoutState, writtenState, signatureState, editprescriptionState;
    ImageView category_back_icon,template_back_icon, height_web_img, weight_web_img, circumference_web_img;
    TextView no_templates_txt, no_health_tags_txt;
    TextView patient_name,patient_age,patient_weight,patient_height,patient_bmi,patient_temp, change_text;
    /**
     * Each list backs one RecyclerView. main_gen_pres_temp_list is the prescription being written;
     * save, print and save-as-template all refuse to run while it is empty.
     */
    ArrayList<TabDataModal> pres_catg_list = new ArrayList<>();
    ArrayList<TabDataModal> pres_symptoms_catg_list = new ArrayList<>();
    ArrayList<TabDataModal> main_gen_pres_temp_list = new ArrayList<>();
    ArrayList<TabDataModal> tab_health_pres_tag_array_list = new ArrayList<>();
    ArrayList<TabDataModal> presc_health_tag_list = new ArrayList<>();
    ArrayList<String> prescription_path = new ArrayList<>();
    /**
     * "1" is the category that opens the sub-category grid instead of a template list; it is also
     * the category used before any category is tapped.
     */
    String pres_catg_id = "1";
    String doctor_signature ;
    Boolean long_loder = false;
    int selected_category_position;
    /**
     * A sub_category_id of "0" means no sub-category is selected; a category tap resets it to "0".
     * template_edit_from starts as "ADD" and is set back to "ADD" for a new flow.
     */
    String patient_id,token_no,patient_type,request_for,graph_url,is_online,is_offline,is_with,is_without,is_written,is_signature,is_change,sub_category_id = "0",
            subcategory_name,category_name = "Symptoms",add_sub_catg_from,prescription_loss_action, template_edit_from = "ADD",folder_id,
            get_patient_name,get_patient_age,get_patient_weight,get_patient_height,get_patient_bmi,get_patient_temp,get_patient_image,
            get_patient_gender,get_patient_dob,patient_mobile;
    private Activity mActivity;
    private WifiManager mWifiManager;
    private WifiScanner mWifiScanner;
    Bundle bundle;
    TransferUtility transferUtility;
    SharedPreferences mSharedPrefs,mSharedPrefs2;
    boolean sub_catg_action = false;
    /**
     * A template_id of "0" marks a new template rather than an existing one; the new-flow button
     * resets it.
     */
    String template_id = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tabprescriptionlayout, container, false);
        // The database is opened before any view is bound, so list loads started later in this
        // method can use it.
        sq = SQLiteDatabase.openDatabase(getDatabasePath(), null, 0);

        // Resize mode keeps the search fields and dialogs above the soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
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

        // The activity's tab bar is hidden while this screen is shown; the home button makes it
        // visible again before popping the back stack.
        tab_parent_layout.setVisibility(View.GONE);

        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        tab_health_tag_list.setLayoutManager(flowLayoutManager);

        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        catg_list.setLayoutManager(horizontalLayoutManagaer);

        template_list = (RecyclerView) rootView.findViewById(R.id.template_list);
        LinearLayoutManager horizontalLayoutManagaer2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        template_list.setLayoutManager(horizontalLayoutManagaer2);

        symptoms_catg_list = (RecyclerView) rootView.findViewById(R.id.symptoms_catg_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        symptoms_catg_list.setLayoutManager(gridLayoutManager);

        main_prescription_recycle = (RecyclerView) rootView.findViewById(R.id.main_prescription_recycle);
        LinearLayoutManager horizontalLayoutManagaer4 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        main_prescription_recycle.setLayoutManager(horizontalLayoutManagaer4);

        // getArguments() must be non-null. prescription_loss_action and patient_type must also be
        // present, because both are later compared with equalsIgnoreCase and a missing value would
        // throw.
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
        // The unit suffixes are added even when a value is missing, so a null weight shows as
        // "null kg".
        patient_weight.setText(get_patient_weight+" kg");
        patient_height.setText(get_patient_height+" cm");
        patient_bmi.setText(get_patient_bmi+ " mmHg");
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

        // These globals are read by other code. In particular, the print thread reads
        // tab_presc_header when it runs, not when the button is pressed.
        AppGlobals.tab_presc_header = is_with ;
        AppGlobals.tab_presc_editable = is_change;

        // Calling setChecked here, before the listeners are attached further down, restores the
        // saved state without writing back to preferences.
        if(is_online.equalsIgnoreCase("ON")){onlineState.setChecked(true);}else{onlineState.setChecked(false);}
        if(is_offline.equalsIgnoreCase("ON")){offlineState.setChecked(true);}else{offlineState.setChecked(false);}
        if(is_with.equalsIgnoreCase("ON")){withState.setChecked(true);}else{withState.setChecked(false);}
        if(is_without.equalsIgnoreCase("ON")){withoutState.setChecked(true);}else{withoutState.setChecked(false);}
        if(is_written.equalsIgnoreCase("ON")){writtenState.setChecked(true);}else{writtenState.setChecked(false);}
        if(is_change.equalsIgnoreCase("ON")){editprescriptionState.setChecked(true); edit_prescription_layout.setVisibility(View.VISIBLE);}else{editprescriptionState.setChecked(false); edit_prescription_layout.setVisibility(View.GONE);}
        if(is_signature.equalsIgnoreCase("ON")){signatureState.setChecked(true);}else{signatureState.setChecked(false);}

        // The suffixes "1", "2" and "3" select the height, weight and circumference graphs. "-L"
        // is used for these panel views, and "-S" for the copies placed on the prescription.
        height_web.loadUrl(graph_url + "1-L");
        weight_web.loadUrl(graph_url + "2-L");
        circumference_web.loadUrl(graph_url + "3-L");

        setWebViewContent(height_web);
        setWebViewContent(weight_web);
        setWebViewContent(circumference_web);
        // The list is emptied here and only refilled below if unsaved data is being restored.
        main_gen_pres_temp_list.clear();
        //Print
        mObservable = ObservableSingleton.getInstance();
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiScanner = new WifiScanner();
        // The print helper is rebuilt on every view creation, with this fragment as its completion
        // callback.
        mPrintUtility = new PrintUtility(mActivity,this, mWifiManager, mWifiScanner);

        tab_sub_catg_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The add and clear actions only make sense with text, so an empty field hides
                // both.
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
                // A filter call is skipped until the adapter exists, which happens once the list
                // has loaded.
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
                if(tabHealthTagAdapter != null){
                    tabHealthTagAdapter.getFilter().filter(s);
                }
            }
        });
        template_list_search_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        // Clearing the text fires the watcher above, which hides this button and resets the
        // filter.
        clear_template_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                template_list_search_edt.setText("");
            }
        });
        new_flow_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new flow starts from a blank template: no name, id "0" and ADD mode.
                AppGlobals.template_name = "";
                template_id = "0";
                template_edit_from = "ADD";
                Steps_layout_Dialog(pres_catg_id);
            }
        });
        // Goes back from the template list to the sub-category grid of the same category.
        template_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                symptom_template_layout.setVisibility(View.GONE);
                symptom_catg_layout.setVisibility(View.VISIBLE);
            }
        });
        // Tapping a sub-category keeps the current category and loads its templates. The back icon
        // is shown because there is now a grid to return to.
        symptoms_catg_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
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
                    String tag_id = tab_health_pres_tag_array_list.get(position).getTag_id();
                    String tag_title = tab_health_pres_tag_array_list.get(position).getTag_title();
                    String description = tab_health_pres_tag_array_list.get(position).getDescription();
                    // An empty prescription means any tags picked before belong to an earlier
                    // prescription, so they are discarded.
                    if(main_gen_pres_temp_list.size() == 0){
                        presc_health_tag_list.clear();
                    }

                    // Previously picked tags are dropped while the prescription holds no health tag entry
                    boolean is_old_tag = false;

                    // is_old_tag ends true only when the list is non-empty and no entry has
                    // category id "7". The first "7" entry found stops the loop with false.
                    for(int i=0;i<main_gen_pres_temp_list.size();i++){
                        if(main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase("7")){
                            is_old_tag = false;
                            break;
                        }else{
                            is_old_tag = true;
                        }
                    }
                    if(is_old_tag){
                        presc_health_tag_list.clear();
                    }

                    TabDataModal t = new TabDataModal();
                    t.setTag_id(tag_id);
                    t.setTag_title(tag_title);
                    t.setDescription(description);

                    // The tag is appended, then a prescription entry is added for the current
                    // category with blank and "0" fields.
                    presc_health_tag_list.add(t);
                    add_template_prescription("", pres_catg_id, "0", category_name, "", "", "0", "");

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());

                }
            }
        }));
        // A category tap clears all three searches and the sub-category, so filters from the
        // previous category do not carry over. The branch taken depends on the id ("1") or on the
        // display name, so renaming a category on the server changes which branch runs.
        catg_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                try {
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
                            // request_for tells the shared network callback which response is
                            // arriving.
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
                            // Vaccination is only opened for patients whose type is CHILDREN
                            // (ignoring case). Any other type shows a message and leaves the
                            // current panel in place.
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
                            // Prescription Templates hides the new-flow button, but still loads
                            // its list like any other template category.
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

        // A template can only be saved from a prescription with at least one entry.
        save_prescription_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // The tab bar hidden in onCreateView is restored before leaving.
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
        // This listener is replaced further down, because a view keeps only its last click
        // listener, so add_health_tag opens add_health_tag_dialog.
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
                    if (main_gen_pres_temp_list.size() > 0) {
                        AppGlobals.tab_presc_action = "Print";
                        // The global holds the same list object, not a copy, so later edits to the
                        // prescription are visible through it.
                        AppGlobals.standard_prescription_data = main_gen_pres_temp_list;
                        Util.showProDialog(getActivity());
                        // Building and saving the printable output runs off the UI thread, behind
                        // the progress dialog started just before.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The header choice is read at run time from the global, which the
                                // with/without toggles keep in step with preferences.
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
                // The current size is kept so the view can be put back after rendering at page
                // size.
                int w = main_prescription_recycle.getWidth();
                int h = main_prescription_recycle.getHeight();
                // The list is laid out at 2480 x 3508 pixels, which is A4 at 300 dpi, so the drawn
                // bitmap matches a full printed page.
                main_prescription_recycle.layout(0,0,2480,3508);

                // The folder is created on first use. If mkdirs fails, opening the output stream
                // throws FileNotFoundException.
                String filePath = Environment.getExternalStorageDirectory() + "/Tablet/Print Test";
                if(!new File(filePath).exists()){
                    File new_file = new File(filePath);
                    new_file.mkdirs();
                }

                Bitmap bitmap = Bitmap.createBitmap(2480, 3508, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                // The adapter's static prescription layout is drawn, not the RecyclerView, so the
                // adapter must already have bound that view.
                TabMainPrescriptionAdapter.prescription_layout2.draw(c);

                File av = new File(filePath+"/tab_prescription.png");
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(av));
                    Toast.makeText(getActivity(),"Wov",Toast.LENGTH_SHORT).show();
                    doPhotoPrint(bitmap);
                    // The original size is only restored when the file was written. If the write
                    // fails, the list keeps the page-size layout.
                    main_prescription_recycle.layout(0,0,w,h);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });
        // This listener replaces the earlier one on the same view, so a tap opens an empty Add
        // dialog.
        add_health_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_health_tag_dialog("Add", 0, new ArrayList<>(), null);
            }
        });
        template_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                template_header.setVisibility(View.GONE);
                template_search_layout.setVisibility(View.VISIBLE);
            }
        });
        // The first tap on cancel clears a non-empty search; only a tap on an empty search closes
        // the search bar.
        template_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(search_templates.getText().toString().equalsIgnoreCase("")){
                    template_header.setVisibility(View.VISIBLE);
                    template_search_layout.setVisibility(View.GONE);
                }else{
                    search_templates.setText("");
                }
            }
        });
        // Checking a graph shows it both on the prescription and in the extra view. Unchecking
        // hides only the prescription copy and lets setGraphLayoutVisibility decide the container.
        // The three checkboxes follow the same pattern with suffixes 1, 2 and 3.
        height_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    TabMainPrescriptionAdapter.height_web2_layout.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.graph_layout2.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.height_web2.loadUrl(graph_url+"1-S");
                    setWebViewContent(TabMainPrescriptionAdapter.height_web2);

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
                if(isChecked){
                    TabMainPrescriptionAdapter.weight_web2_layout.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.graph_layout2.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.weight_web2.loadUrl(graph_url+"2-S");
                    setWebViewContent(TabMainPrescriptionAdapter.weight_web2);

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
                if(isChecked){
                    TabMainPrescriptionAdapter.circumference_web2_layout.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.graph_layout2.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.circumference_web2.loadUrl(graph_url+"3-S");
                    setWebViewContent(TabMainPrescriptionAdapter.circumference_web2);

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
            // Returning true consumes the click, so the list's own instant expand or collapse does
            // not run alongside the animated one.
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

        // A new sub-category is created from the search text under the current category;
        // add_sub_catg_from marks where the request came from.
        add_tag_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // With and without header are exclusive in the same way. Each branch also writes the
        // global read by the print thread.
        withState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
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
        // The saved editable flag only shows or hides the edit panel here;
        // AppGlobals.tab_presc_editable is set only at start-up.
        editprescriptionState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if(isChecked){
                    mSharedPrefs.edit().putString("editprescriptionState", "ON").commit();
                    edit_prescription_layout.setVisibility(View.VISIBLE);
                }else{
                    mSharedPrefs.edit().putString("editprescriptionState", "OFF").commit();
                    edit_prescription_layout.setVisibility(View.GONE);
                }
            }
        });
        // The signature is drawn into the adapter's static image view, falling back to the default
        // icon when the stored signature is empty.
        signatureState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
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
                Zoom_layout_Dialog();
                return true;
            }
        });

        // "YES" restores a prescription that was kept offline. Backslashes are stripped from each
        // stored string before parsing, so escaped JSON can be read. An entry whose JSON fails to
        // parse gets an empty array list; an entry with a null string keeps its list unset.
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
            // The restored entries replace the list cleared earlier, so later adds go into the
            // restored list.
            main_gen_pres_temp_list = offline_prescription_list;
        }
        transferUtility = Util.getTransferUtility(getActivity());
        // The flag is set before the category list request, which is the first network load of
        // this screen.
        long_loder = true;
        initPrintDialog();
        prescription_path.clear();
        tab_get_prescription_category_list();
        // The preview is generated after any restore, so it shows the recovered entries. The
        // static preview views it sets up are required by the header and footer buttons and by the
        // graph and signature toggles.
        GenerateMainPrescription();

        // Header View
        headerplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


}
