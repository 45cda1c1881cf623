package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseDocumentList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseVaccineList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.VaccineMainList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.VaccineSubList;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDget_child_vaccination_list;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.printer.observers.Observer;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintCompleteService;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintFragmentCommunicator;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintUtility;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.zenralix.mbroadcast.thinappthirtyone.views.AnimatedExpandableListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for the tab prescription screen. It issues the server requests in this file and fills
 * the category, template, symptom-category, health-tag and vaccine views from the list fields.
 * Most setup methods hide every other panel and show only their own, so only one content panel is
 * visible at a time.
 */
public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService, Observer,PrintFragmentCommunicator {

    RecyclerView catg_list, template_list, symptoms_catg_list, tab_health_tag_list;

    TabPresCatgAdapter tabPresCatgAdapter;
    TabHealthTagAdapter tabHealthTagAdapter;
    TabSymptomCatgAdapter tabSymptomCatgAdapter;
    TabTemplateAdapter tabTemplateAdapter;
    TabMainPrescriptionAdapter TabMainPrescriptionAdapter;

    static PrintUtility mPrintUtility;

    String patient_id, patient_type, get_patient_name, get_patient_age, get_patient_gender, get_patient_dob,
            get_patient_image;
    String prescription_id, folder_id, token_no, doctor_signature;

    String category_id, template_from, patient_mobile;
    ArrayList<TabDataModal> pres_catg_list = new ArrayList<TabDataModal>();
    ArrayList<TabDataModal> pres_temp_list = new ArrayList<TabDataModal>();
    ArrayList<TabDataModal> pres_symptoms_catg_list = new ArrayList<TabDataModal>();
    ArrayList<TabDataModal> tab_health_pres_tag_array_list = new ArrayList<TabDataModal>();
    private Activity mActivity;
    Runnable runnable;
    String _finalUrl;

    Dialog steps_dialog;
    Handler handler;


    RelativeLayout prescription_layout_main, vaccination_layout, graph_layout;
    RelativeLayout show_steps_content;

    RelativeLayout symptom_catg_layout, symptom_template_layout, health_layout;
    LinearLayout prescription_setting;
    TextView no_templates_txt, no_health_tags_txt;
    AnimatedExpandableListView expListView;
    TabVaccineAdapter listAdapter;
    List<VaccineMainList> listDataHeader;
    HashMap<Integer, List<VaccineSubList>> listDataChild;
    ArrayList<VaccineMainList> vaccineList = new ArrayList<VaccineMainList>();

    String pres_catg_id = "1";
    String health_title, health_description;
    Dialog mPrintDialog;
    ToggleButton signatureState;
    Boolean long_loder = false;

    String sub_catg_action_type, prescription_action_type;
    String sub_category_id = "0";
    boolean sub_catg_action = false;

    String template_id = "0";


    int is_visible = 0;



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

        // When signature is toggled off, an empty string is passed instead of leaving the extra
        // out, so the canvas activity always receives the key.
        if (signatureState.isChecked()) {
            i.putExtra("doctor_signature", doctor_signature);
        } else {
            i.putExtra("doctor_signature", "");
        }
        startActivity(i);

    }

    /**
     * Hides the graph container only when the height, weight and circumference sections are all
     * gone. If any one of them is visible, the container stays.
     */
    public void setGraphLayoutVisibility() {
        if (TabMainPrescriptionAdapter.height_web2_layout.getVisibility() == View.GONE
                && TabMainPrescriptionAdapter.weight_web2_layout.getVisibility() == View.GONE
                && TabMainPrescriptionAdapter.circumference_web2_layout.getVisibility() == View.GONE) {
            TabMainPrescriptionAdapter.graph_layout2.setVisibility(View.GONE);
        }
    }


    /**
     * Clears the flag on every row of both pres_catg_list and the adapter's list, then sets "YES"
     * on the tapped row only. Exactly one category stays marked. Both lists need at least
     * adapterPosition + 1 entries.
     */
    public void selectedCategory(int adapterPosition) {
        for (int i = 0; i < pres_catg_list.size(); i++) {
            pres_catg_list.get(i).setItem_selected("NO");
            ((TabDataModal) tabPresCatgAdapter.list().get(i)).setItem_selected("NO");

        }
        pres_catg_list.get(adapterPosition).setItem_selected("YES");
        tabPresCatgAdapter.notifyDataSetChanged();
    }

    /**
     * Progress dialog shown while printing. The back key does not dismiss it. Instead it asks the
     * user to confirm, and only OK cancels the print through mPrintUtility.
     */
    private void initPrintDialog() {

        mPrintDialog = new Dialog(mActivity);
        mPrintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mPrintDialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(0));

        mPrintDialog.setContentView(R.layout.tab_dialog_progressbar);
        mPrintDialog.setCancelable(true);
        // Outside touches are ignored, and back is handled by the key listener below. Cancelling
        // therefore always goes through the confirmation box.
        mPrintDialog.setCanceledOnTouchOutside(false);

        //handle dialog cancellation
        mPrintDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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

                    // Consuming the back key stops the dialog's default cancel from running
                    // alongside the confirmation box.
                    return true;

                } else
                    return false;
            }

        });
    }

    /**
     * Even when printer selection is cancelled, the printing dialog is shown if it is not already
     * up, and then the print is cancelled.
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
        Util.showProDialog(getActivity());
        Cmd c = new CMD_tab_get_prescription_category_list();
        c.addData("patient_id", patient_id);
        c.addData("patient_type", patient_type);
        WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), ResponseDocumentList.class, this).execute();
    }

    //   prescription   template cat
    public void tab_manage_prescription_type(String grp_name, String grp_id, String action_type, String prescription_id) {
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
        Util.showProDialog(getActivity());
        Cmd c = new CMD_tab_add_tag();
        c.addData("doctor_id", AppGlobals.doctor_id);
        c.addData("name", health_title);
        c.addData("description", health_description);
        WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * Stores the sub-category id and action type before sending. The response is handled
     * asynchronously and needs to know which action it answers.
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
     * Stores category and sub-category ids for the step request. The steps view built from the
     * response uses them.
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
        Util.showProDialog(getActivity());
        Cmd c = new CMD_tab_get_prescription_sub_category_list();
        c.addData("category_id", category_id);
        WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), ResponseDocumentList.class, this).execute();
    }

    //  Prescription templete list
    public void tab_get_prescription_template_list(String category_id, int key_count, String sub_category_id) {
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
        Util.showProDialog2(getActivity());
        Cmd c = new CMDget_child_vaccination_list();
        c.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        c.addData("role_id", AppPreferences.getInstance(getActivity()).getRoleId());
        c.addData("child_id", AppGlobals.child_id);
        c.addData("list_type", "DATE");
        WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), ResponseVaccineList.class, this).execute();

    }

    public void setupCatgoryList() {
        // The response can arrive after the fragment is detached. With no activity there is no
        // context for the adapter, so the update is skipped.
        if (getActivity() != null) {
            Util.dimissProDialog();
            tabPresCatgAdapter = new TabPresCatgAdapter(getActivity(), pres_catg_list, this);
            catg_list.setAdapter(tabPresCatgAdapter);

            // Fetch the sub-categories of the current pres_catg_id only after the category adapter
            // is set. The 10 ms post pushes the request to a later pass of the message loop.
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
     * Posts a runnable that reschedules itself while is_visible alternates. The first run
     * (is_visible 0 to 1) shows the steps content and dialog and queues a second run 100 ms later.
     * That second run (1 to 0) hides prescription_layout_main and does not reschedule, so the
     * cycle ends after two runs.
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
                    // Queue the second pass before showing the dialog, so the main layout is
                    // hidden about 100 ms after the steps dialog appears.
                    callHandler();
                    steps_dialog.show();
                }
            }
        };
        callHandler();
    }

    /**
     * Depends on setupCatgoryStepsList having set handler and runnable first. Calling this before
     * that throws a NullPointerException.
     */
    public void callHandler() {
        handler.postDelayed(runnable, 100);
    }

    /**
     * An empty tag list still shows the health panel, with the "no tags" text in place of the
     * list. Any exception is logged and the progress dialog may stay open.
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

    /**
     * Shows only the symptom-category panel. The adapter receives pres_catg_id, so this must run
     * after that id is set for the tapped category.
     */
    public void setupSubCatgoryList() {

        try {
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
     * The progress dialog is dismissed first, so it closes even on the paths that show no list.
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

                // An empty template list after a sub-category action opens the steps dialog
                // instead of the "no templates" text. The flag is cleared here so a later empty
                // result shows the text again.
                if (sub_catg_action) {
                    sub_catg_action = false;
                    // Reset to "0" so the steps dialog starts with no template selected.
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

    /**
     * Scrolls one row past the tapped template so the row after it comes into view. On the last
     * row the target is one past the end of the list.
     */
    public void scrollTemplate(int adapterPosition) {
        template_list.smoothScrollToPosition(adapterPosition + 1);


    }

    // vaccine list
    public void prepareListData() {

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
}
