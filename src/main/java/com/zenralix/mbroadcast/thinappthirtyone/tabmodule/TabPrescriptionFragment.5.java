package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.support.v4.app.Fragment;
import android.util.Log;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.VaccineSubList;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.printer.observers.Observer;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintCompleteService;
import com.zenralix.mbroadcast.thinappthirtyone.printer.services.PrintFragmentCommunicator;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService, Observer,
        PrintFragmentCommunicator {

    /**
     * Copied onto every new entry as its patient id.
     */
    String patient_id;
    /**
     * One entry per prescription category; add_template_prescription keeps at most one entry per
     * category id.
     */
    ArrayList<TabDataModal> main_gen_pres_temp_list = new ArrayList<>();
    ArrayList<TabDataModal> presc_health_tag_list = new ArrayList<>();
    /**
     * Entries receive this list object itself rather than a new list, so changes to it are seen
     * through every entry holding it.
     */
    ArrayList<VaccineSubList> pres_vaccine_list = new ArrayList<>();
    GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter;
    String sub_category_id = "0";
    String template_id = "0";
    String template_edit_from = "ADD";

    /**
     * Largest step count seen so far across merges. It only grows and is never reset in this
     * class.
     */
    int step_title_size = 0;

    /**
     * The step array whose length set step_title_size; step ids and titles for missing steps are
     * taken from it.
     */
    JSONArray step_title = null;

    /**
     * Static, so its value is shared by all instances of this fragment.
     */
    static int step_tag_size;
    int template_position = 0;

    /**
     * Stores the edit context in fields before opening the steps dialog for the given category.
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

            // An empty list skips the merge search and goes straight to building the first entry
            // in the else branch below.
            if (main_gen_pres_temp_list.size() > 0) {
                for (int i = 0; i < main_gen_pres_temp_list.size(); i++) {
                    if (main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase(category_id)) {
                        // For category "5" the merge only swaps in the current vaccine list. No
                        // template JSON is parsed.
                        if (category_id.equalsIgnoreCase("5")) {
                            main_gen_pres_temp_list.get(i).setVaccine_list(pres_vaccine_list);
                        } else if (category_id.equalsIgnoreCase("7")) {
                            main_gen_pres_temp_list.get(i).setHealth_array_list(presc_health_tag_list);
                        } else {
                            template_json.replace("\\", "");
                            JSONObject jsonRootObject = null;
                            JSONArray jsonArray = null;
                            try {
                                jsonRootObject = new JSONObject(template_json);
                                jsonArray = jsonRootObject.getJSONArray("template_array");

                                // First pass: find the longest step array among this entry's
                                // stored arrays. step_title_size and step_title are fields, so
                                // they keep the largest size from earlier calls and never shrink.
                                // For example, stored lengths 3 and 5 with a previous size of 4
                                // give 5.
                                ArrayList<JSONArray> finalStepArrayList = main_gen_pres_temp_list.get(i).getArrayList();
                                for (int k = 0; k < finalStepArrayList.size(); k++) {
                                    JSONArray step_array = finalStepArrayList.get(k);
                                    int step_size1 = step_array.length();

                                    if (step_title_size < step_size1) {
                                        step_title_size = step_array.length();
                                        step_title = step_array;
                                    }
                                }

                                // The incoming template is also considered. A template with 6
                                // steps would make it the title source with size 6.
                                int step_size1 = jsonArray.length();

                                if (step_title_size < step_size1) {
                                    step_title_size = jsonArray.length();
                                    step_title = jsonArray;
                                }

                                for (int k = 0; k < finalStepArrayList.size(); k++) {
                                    JSONArray step_array = finalStepArrayList.get(k);

                                    // Walks up to the longest step count seen so far, so indices
                                    // present in only one of the two arrays still get visited and
                                    // reach the fill-in cases in the catch below.
                                    for (int step_index = 0; step_index < step_title_size; step_index++) {

                                        // true when the step is missing from the respective array
                                        boolean step_title_check_status = false;
                                        boolean step_check_status = false;

                                        // These two probes only record which side lacks the step;
                                        // getJSONObject throws JSONException when the index is
                                        // past the end or the value is not an object.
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

                                        // Both sides hold this step: each existing tag is copied
                                        // into the incoming step's selected_tag, carrying the
                                        // template_id of the template being added. Any failure
                                        // here lands in the catch, which then uses the two flags.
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

                                // After merging, the entry's stored arrays are replaced by the
                                // single merged incoming array, so a merged entry holds exactly
                                // one step array.
                                ArrayList<JSONArray> jsonArrayList = main_gen_pres_temp_list.get(i).getArrayList();
                                jsonArrayList.clear();
                                jsonArrayList.add(jsonArray);

                                TabDataModal tabDataModal = new TabDataModal();
                                tabDataModal.setTemplate_id(template_id);
                                tabDataModal.setTemplate_name(template_name);
                                tabDataModal.setTemplate_alias_name(template_alias_name);
                                // The entry gets the fragment's own vaccine list object, and the
                                // added template's id, name and alias are appended to the
                                // templates recorded for this category.
                                main_gen_pres_temp_list.get(i).setVaccine_list(pres_vaccine_list);
                                main_gen_pres_temp_list.get(i).getTemplate_array_list().add(tabDataModal);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Only the first entry whose category id matches (ignoring case) is
                        // merged, then the search stops.
                        break;
                    } else {
                        // A new entry is appended only when the last index is reached with no
                        // match. For example, with 3 entries this fires at i == 2.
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
                                // Category "7" entries always get the fixed name "Health
                                // Instruction", overriding catg_name.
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
                                    // Every tag is stamped with template_id, so tags from
                                    // different templates stay distinguishable after later merges.
                                    for (int array = 0; array < jsonArray.length(); array++) {
                                        JSONObject json = jsonArray.getJSONObject(array);
                                        JSONArray selected_tag = json.getJSONArray("selected_tag");
                                        for (int tag = 0; tag < selected_tag.length(); tag++) {
                                            JSONObject tag_obj = selected_tag.getJSONObject(tag);
                                            tag_obj.put("template_id", template_id);
                                        }
                                    }
                                    // The parsed array is added only when parsing succeeds. On a
                                    // JSONException the entry is still added, with an empty step
                                    // array list but with the template recorded.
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
                            // Adding here changes the list size, so the break is needed to leave
                            // the loop right away.
                            main_gen_pres_temp_list.add(tabDataModal);
                            break;
                        }
                    }
                }
            } else {
                // Builds the first entry. This mirrors the append branch above, except that a
                // category "5" entry also gets its own empty health list.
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
            // Runs after every path that does not throw out of this method, including when
            // template parsing failed and was only printed.
            GenerateMainPrescription();
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }
}
