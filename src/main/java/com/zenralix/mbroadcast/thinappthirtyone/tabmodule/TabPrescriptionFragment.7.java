package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseVaccineList;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.VaccineMainList;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.printer.observers.Observer;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintCompleteService;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintFragmentCommunicator;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prescription screen for the tab layout. It receives web-service results, print-completion
 * callbacks and observer updates, and keeps the category, template, step and health-tag lists that
 * back its adapters.
 */
public class TabPrescriptionFragment extends Fragment implements WSEventListener,PrintCompleteService,Observer,PrintFragmentCommunicator {
    TextView add_more_count_text;
    /*region Declaration*/
    static int health_position;
    String add_sub_catg_from;
    String health_description;
    EditText health_descriptions;
    String health_tag_action_for;
    String health_title;
    EditText health_titles;
    String prescription_action;
    String prescription_action_type;
    String prescription_id;
    Bitmap print_bitmap;
    Dialog steps_dialog;
    String sub_catg_action_type;
    Dialog sub_catg_add_tag_dialog;
    Dialog sub_catg_dialog;
    EditText tab_sub_catg_search;
    Dialog tag_add_dialog;
    Dialog template_dialog;
    /**
     * This is set to true just before a template save triggers a reload of the template list.
     */
    Boolean long_loder = false;
    ArrayList<TabDataModal> pres_catg_list = new ArrayList<>();
    ArrayList<TabDataModal> pres_temp_list = new ArrayList<>();
    ArrayList<String> pres_category_keyword = new ArrayList<>();
    ArrayList<TabDataModal> pres_symptoms_catg_list = new ArrayList<>();
    ArrayList<TabDataModal> pres_catg_steps_list = new ArrayList<>();
    ArrayList<TabDataModal> main_gen_pres_temp_list = new ArrayList<>();
    ArrayList<TabDataModal> tab_health_tag_array_list = new ArrayList<>();
    ArrayList<TabDataModal> tab_health_pres_tag_array_list = new ArrayList<>();
    ArrayList<TabDataModal> presc_health_tag_list = new ArrayList<>();
    ArrayList<VaccineMainList> vaccineList = new ArrayList<>();
    ArrayList<String> prescription_path = new ArrayList<>();
    ArrayList<String> prescription_data = new ArrayList<>();
    TabPresCatgAdapter tabPresCatgAdapter;
    TabTemplateAdapter tabTemplateAdapter;
    TabMainPrescriptionAdapter TabMainPrescriptionAdapter;
    GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter;
    TabCategoryStepsAdapter tabCategoryStepsAdapter;
    RelativeLayout tab_parent_layout;
    /**
     * The starting category id is "1", paired with the default category_name "Symptoms" below.
     * Template reloads and keyword storage use this id.
     */
    String pres_catg_id = "1";
    /**
     * Only sub_category_id gets the value "0" here. category_id starts as null.
     */
    String category_id, sub_category_id = "0";
    int step_position = 0;
    String template_id = "0",category_name = "Symptoms",subcategory_name;
    RecyclerView tab_catg_steps_list;
    int template_position = 0;
    /**
     * This is one of "ADD", "Prescription" or "Template". It picks the branch that handles a
     * "tab_add_template" result, and that branch sets it back to "ADD".
     */
    String template_edit_from = "ADD";
    String new_template = "NO";
    int add_more_dialog_count = 0;
    /**
     * "Single" closes the step dialog after a template is saved. Any other value keeps the dialog
     * open and increments add_more_dialog_count.
     */
    String add_template_action = "Single";
    /*endregion*/

    public void onWSResultEvent(NetworkResponse response) {
        // Results are routed by action name, and each action fills its own lists. In most branches
        // status is read with getString and then Integer.parseInt. A missing key throws
        // JSONException, which is logged. A non-numeric status throws NumberFormatException, which
        // only the close_appointment branch catches, because only it catches Exception.
        if (response.action.equals("tab_get_prescription_category_list")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                // prescription_id is read before status is checked. If the key is absent, the
                // whole result is dropped before the list is cleared.
                prescription_id = jsonObject.getString("prescription_id");
                pres_catg_list.clear();
                if (status == 1) {
                    JSONArray array_lists = jsonObject.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < array_lists.length(); i++) {
                        JSONObject child = array_lists.getJSONObject(i);
                        String cat_id = child.optString("id");
                        String name = child.optString("name");
                        String icon = child.optString("icon_path");
                        // has_subcategory becomes "2" when the server sends YES, matched
                        // case-insensitively. Anything else, including a missing field, gives "3".
                        // The adapter reads these codes, not the server's text.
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
                        // Only the first category starts selected. An empty list leaves nothing
                        // selected, but setupCatgoryList still runs.
                        if (i == 0) {
                            tabDataModal.setItem_selected("YES");
                        } else {
                            tabDataModal.setItem_selected("NO");
                        }
                        pres_catg_list.add(tabDataModal);}
                    setupCatgoryList();
                }else {Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();}
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity()
                );}
        }else if (response.action.equals("tab_get_prescription_sub_category_list")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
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
                        // The raw server value is stored here, not the normalised is_delete
                        // computed above.
                        tabSubCatgDataModal.setSub_category_is_delete(child.optString("is_delete"));
                        pres_symptoms_catg_list.add(tabSubCatgDataModal);}
                }else {Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();}
                // This runs after both success and failure. On failure the cleared list is shown
                // empty.
                setupSubCatgoryList();
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity()
                );}
        }else if (response.action.equals("tab_get_prescription_template_list")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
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
                    // Keywords are stored per category only when the server sends at least one, so
                    // earlier stored keywords are kept when the list is empty.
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
                pres_catg_steps_list.clear();
                if (status == 1) {
                    // A placeholder "Dummy" step goes in first and the adapter is built around it.
                    // Real steps are then inserted in front of it, so it always stays last.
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
                        // Inserting at size-1 keeps the placeholder at the end. For example,
                        // [Dummy] has size 1, so step A goes in at 0, giving [A, Dummy]. Step B
                        // then goes in at 1, giving [A, B, Dummy].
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
                    JSONArray array_lists = jsonObject.getJSONObject("data").getJSONArray("step_list");
                    for (int i = 0; i < array_lists.length(); i++) {
                        JSONObject child = array_lists.getJSONObject(i);
                        TabDataModal tabStepDataModal = new TabDataModal();
                        tabStepDataModal.setStep_id(child.optString("step_id"));
                        tabStepDataModal.setStep_title(child.optString("step_title"));
                        tabStepDataModal.setTags_list(child.getJSONArray("tag_list"));
                        tabStepDataModal.setStep_status("ACTIVE");
                        // These global flags are set for every step that is added. notify_add_data
                        // records step_position, and notify_delete_data is -1 at the same time.
                        AppGlobals.notify_data = 1;
                        AppGlobals.notify_delete_data = -1;
                        AppGlobals.notify_add_data = step_position;
                        // Clearing the pool makes the list bind fresh row views instead of reusing
                        // cached ones after the insert.
                        tab_catg_steps_list.getRecycledViewPool().clear();
                        // The index comes from pres_catg_steps_list, but the item is added to the
                        // adapter's data. Both sizes must match for the new step to land just
                        // before the trailing placeholder.
                        tabCategoryStepsAdapter.data.add((pres_catg_steps_list.size()-1),tabStepDataModal);
                        tabCategoryStepsAdapter.notifyItemChanged(step_position);}
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                // The progress dialog is closed and the message shown whatever the status is.
                Util.dimissProDialog();
            } catch (JSONException e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity()
                );}
        }else if (response.action.equals("tab_add_template")) {
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                Util.dimissProDialog();
                if(status == 1){
                    // The template list is reloaded first, using the stored keyword count for the
                    // current category. Only after that are the saved template's fields read from
                    // the response.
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
                        // Category "3" never has an alias updated in the generated prescription.
                        // For other categories, only the first matching template id in each
                        // matching category entry is changed.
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
                            // The prescription is rebuilt only when an alias was actually changed.
                            GenerateMainPrescription();
                        }
                    }else if(template_edit_from.equalsIgnoreCase("ADD")){
                        String template_id = jsonObject.getString("template_id");
                        add_template_prescription(template_string,category_id,sub_category_id,category_name,subcategory_name,template_name,template_id,template_alias);
                    }if(add_template_action.equalsIgnoreCase("Single")){
                        closeStepDialog();
                    }else{
                        add_more_dialog_count ++;
                        add_more_count_text.setVisibility(View.VISIBLE);
                        add_more_count_text.setText(String.valueOf(add_more_dialog_count));
                        // Building a new adapter over pres_catg_steps_list resets the step dialog
                        // so another template can be added without closing it.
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
                if(status == 1){
                    // Each of the three outcomes reloads the sub-categories. Only ADD clears the
                    // search box, and it closes the add dialog only when the request came from
                    // "AddDialog".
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
                if(status == 1){
                    // After a successful save, the local prescription state is cleared and the
                    // measurement layouts are hidden before the screen either prints or closes.
                    prescription_path.clear();
                    prescription_data.clear();
                    main_gen_pres_temp_list.clear();
                    TabMainPrescriptionAdapter.height_web2_layout.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.weight_web2_layout.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.circumference_web2_layout.setVisibility(View.GONE);
                    if(prescription_action.equalsIgnoreCase("for_print")){
                        // The prescription is regenerated from the now empty list before printing
                        // the bitmap captured earlier.
                        GenerateMainPrescription();
                        doPhotoPrint(print_bitmap);
                    }else{
                        tab_parent_layout.setVisibility(View.VISIBLE);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                    // The offline copy is emptied only after the server accepts the save. A failed
                    // save keeps it for a later upload.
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
                        // Every category named "Health Tag" is selected. The name is matched
                        // case-insensitively, not by id.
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
                String tag_id = jsonObject.getString("tag_id");
                Util.dimissProDialog();
                if(status == 1){
                    health_titles.setText("");
                    health_descriptions.setText("");
                    boolean is_added = false;
                    // Health tags already collected are kept only while the prescription holds a
                    // category "7" entry. Otherwise the list starts fresh before the new tag is
                    // appended.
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
                    // The tag is added to the prescription under the current category with a
                    // sub-category and template id of "0" and empty names.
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
                if(status == 1){
                    health_titles.setText("");
                    health_descriptions.setText("");
                    // Only UPDATE changes the row at health_position and closes the dialog. In
                    // every successful case the tag list is refreshed.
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
                if(status == 1){
                    if(prescription_action_type.equalsIgnoreCase("ADD")){
                        template_dialog.cancel();
                    }else if(prescription_action_type.equalsIgnoreCase("UPDATE")){
                        tabTemplateAdapter.template_rename_dialog.cancel();}
                    // If no category has id "9", position stays 0 and the first category is
                    // selected. If several have it, the last one wins.
                    int position = 0;
                    for (int i = 0; i < pres_catg_list.size(); i++) {
                        if(pres_catg_list.get(i).getPres_catg_id().equalsIgnoreCase("9")){
                            position = i;}
                        pres_catg_list.get(i).setItem_selected("NO");
                        ((TabDataModal) tabPresCatgAdapter.list().get(i)).setItem_selected("NO");}
                    pres_catg_list.get(position).setItem_selected("YES");
                    tabPresCatgAdapter.notifyDataSetChanged();
                    // After the change, the view switches to category "9" with a keyword count of
                    // 0 and sub-category "0".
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
                if(status == 1){
                    // The cleanup here matches a successful save: the prescription list is
                    // cleared, then the screen prints or closes, then the offline copy is emptied.
                    // prescription_path and prescription_data are not cleared here.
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
            // This result comes already parsed in response.data rather than as JSON text. The list
            // is refilled completely on each result.
            vaccineList.clear();
            ResponseVaccineList vaccineListRes = (ResponseVaccineList) response.data;
            for (VaccineMainList dataMain: vaccineListRes.getVac_list()) {
                vaccineList.add(dataMain);}
            prepareListData();
        }else if(response.action.equals("close_appointment")){Util.dimissProDialog();
            try {JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");
                if (status == 1) {
                    // This global flag is set before leaving the screen.
                    AppGlobals.close_presription_screen = 1;
                    tab_parent_layout.setVisibility(View.VISIBLE);
                    getActivity().getSupportFragmentManager().popBackStack();
                }else {Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();}
            } catch (Exception e) {e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());}
        }
    }

}
