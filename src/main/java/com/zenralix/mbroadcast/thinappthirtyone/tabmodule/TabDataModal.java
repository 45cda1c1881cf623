package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.VaccineSubList;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The bean of the tab module: a patient, appointment, vital, reminder, offline file, prescription
 * category, template, step or tag, as each list needs. It is stored as JSON by the drafts and
 * records.
 */
public class TabDataModal {
    private String user_type;
    private String patient_id;
    private String label;
    private String parent_mobile;
    private String dob;
    private String patient_name;
    private String patient_image;
    private String item_selected;
    private String appointment_id;
    private String appointment_status;
    private String is_skip;
    private String is_payed;
    private String vital_name;
    private String vital_value;
    private String vital_value_empty;
    private String vital_unit;
    private String vital_id;
    private String vital_icon;
    private String vital_graph_url;
    private String patient_vital_id;
    private String reminder_id;
    private String reminder_date;
    private String reminder_message;
    private String file_path;
    private String prescription_id;
    private String template_id_string;
    private String folder_id;
    private String pres_catg_id;
    private String pres_catg_name;
    private String pres_catg_icon;
    private String has_subcategory;
    private String pres_sub_catg_id;
    private String pres_sub_catg_name;
    private String pres_sub_catg_icon;
    private String sub_category_is_delete;
    private String catg_name;
    private String template_id;
    private String template_name;
    private String template_array;
    private String is_bookmark;
    private String template_alias_name;
    private String array_string;
    private String step_id;
    private String step_title;
    private String step_status;
    private String tag_id;
    private String tag_title;
    private String tag_selected;
    private String description;
    private JSONArray tags_list;
    private ArrayList<JSONArray> arrayList;
    private ArrayList<VaccineSubList> vaccine_list;
    private ArrayList<TabDataModal> health_array_list;
    private ArrayList<TabDataModal> template_array_list;
    private ArrayList<String> prescription_file;
    private ArrayList<String> prescription_print_file;
    private ArrayList<String> prescription_data;

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getParent_mobile() {
        return parent_mobile;
    }

    public void setParent_mobile(String parent_mobile) {
        this.parent_mobile = parent_mobile;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_image() {
        return patient_image;
    }

    public void setPatient_image(String patient_image) {
        this.patient_image = patient_image;
    }

    public String getItem_selected() {
        return item_selected;
    }

    public void setItem_selected(String item_selected) {
        this.item_selected = item_selected;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getAppointment_status() {
        return appointment_status;
    }

    public void setAppointment_status(String appointment_status) {
        this.appointment_status = appointment_status;
    }

    public String getIs_skip() {
        return is_skip;
    }

    public void setIs_skip(String is_skip) {
        this.is_skip = is_skip;
    }

    public String getIs_payed() {
        return is_payed;
    }

    public void setIs_payed(String is_payed) {
        this.is_payed = is_payed;
    }

    public String getVital_name() {
        return vital_name;
    }

    public void setVital_name(String vital_name) {
        this.vital_name = vital_name;
    }

    public String getVital_value() {
        return vital_value;
    }

    public void setVital_value(String vital_value) {
        this.vital_value = vital_value;
    }

    public String getVital_value_empty() {
        return vital_value_empty;
    }

    public void setVital_value_empty(String vital_value_empty) {
        this.vital_value_empty = vital_value_empty;
    }

    public String getVital_unit() {
        return vital_unit;
    }

    public void setVital_unit(String vital_unit) {
        this.vital_unit = vital_unit;
    }

    public String getVital_id() {
        return vital_id;
    }

    public void setVital_id(String vital_id) {
        this.vital_id = vital_id;
    }

    public String getVital_icon() {
        return vital_icon;
    }

    public void setVital_icon(String vital_icon) {
        this.vital_icon = vital_icon;
    }

    public String getVital_graph_url() {
        return vital_graph_url;
    }

    public void setVital_graph_url(String vital_graph_url) {
        this.vital_graph_url = vital_graph_url;
    }

    public String getPatient_vital_id() {
        return patient_vital_id;
    }

    public void setPatient_vital_id(String patient_vital_id) {
        this.patient_vital_id = patient_vital_id;
    }

    public String getReminder_id() {
        return reminder_id;
    }

    public void setReminder_id(String reminder_id) {
        this.reminder_id = reminder_id;
    }

    public String getReminder_date() {
        return reminder_date;
    }

    public void setReminder_date(String reminder_date) {
        this.reminder_date = reminder_date;
    }

    public String getReminder_message() {
        return reminder_message;
    }

    public void setReminder_message(String reminder_message) {
        this.reminder_message = reminder_message;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(String prescription_id) {
        this.prescription_id = prescription_id;
    }

    public String getTemplate_id_string() {
        return template_id_string;
    }

    public void setTemplate_id_string(String template_id_string) {
        this.template_id_string = template_id_string;
    }

    public String getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public String getPres_catg_id() {
        return pres_catg_id;
    }

    public void setPres_catg_id(String pres_catg_id) {
        this.pres_catg_id = pres_catg_id;
    }

    public String getPres_catg_name() {
        return pres_catg_name;
    }

    public void setPres_catg_name(String pres_catg_name) {
        this.pres_catg_name = pres_catg_name;
    }

    public String getPres_catg_icon() {
        return pres_catg_icon;
    }

    public void setPres_catg_icon(String pres_catg_icon) {
        this.pres_catg_icon = pres_catg_icon;
    }

    public String getHas_subcategory() {
        return has_subcategory;
    }

    public void setHas_subcategory(String has_subcategory) {
        this.has_subcategory = has_subcategory;
    }

    public String getPres_sub_catg_id() {
        return pres_sub_catg_id;
    }

    public void setPres_sub_catg_id(String pres_sub_catg_id) {
        this.pres_sub_catg_id = pres_sub_catg_id;
    }

    public String getPres_sub_catg_name() {
        return pres_sub_catg_name;
    }

    public void setPres_sub_catg_name(String pres_sub_catg_name) {
        this.pres_sub_catg_name = pres_sub_catg_name;
    }

    public String getPres_sub_catg_icon() {
        return pres_sub_catg_icon;
    }

    public void setPres_sub_catg_icon(String pres_sub_catg_icon) {
        this.pres_sub_catg_icon = pres_sub_catg_icon;
    }

    public String getSub_category_is_delete() {
        return sub_category_is_delete;
    }

    public void setSub_category_is_delete(String sub_category_is_delete) {
        this.sub_category_is_delete = sub_category_is_delete;
    }

    public String getCatg_name() {
        return catg_name;
    }

    public void setCatg_name(String catg_name) {
        this.catg_name = catg_name;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getTemplate_array() {
        return template_array;
    }

    public void setTemplate_array(String template_array) {
        this.template_array = template_array;
    }

    public String getIs_bookmark() {
        return is_bookmark;
    }

    public void setIs_bookmark(String is_bookmark) {
        this.is_bookmark = is_bookmark;
    }

    public String getTemplate_alias_name() {
        return template_alias_name;
    }

    public void setTemplate_alias_name(String template_alias_name) {
        this.template_alias_name = template_alias_name;
    }

    public String getArray_string() {
        return array_string;
    }

    public void setArray_string(String array_string) {
        this.array_string = array_string;
    }

    public String getStep_id() {
        return step_id;
    }

    public void setStep_id(String step_id) {
        this.step_id = step_id;
    }

    public String getStep_title() {
        return step_title;
    }

    public void setStep_title(String step_title) {
        this.step_title = step_title;
    }

    public String getStep_status() {
        return step_status;
    }

    public void setStep_status(String step_status) {
        this.step_status = step_status;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_title() {
        return tag_title;
    }

    public void setTag_title(String tag_title) {
        this.tag_title = tag_title;
    }

    public String getTag_selected() {
        return tag_selected;
    }

    public void setTag_selected(String tag_selected) {
        this.tag_selected = tag_selected;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public JSONArray getTags_list() {
        return tags_list;
    }

    public void setTags_list(JSONArray tags_list) {
        this.tags_list = tags_list;
    }

    public ArrayList<JSONArray> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<JSONArray> arrayList) {
        this.arrayList = arrayList;
    }

    public ArrayList<VaccineSubList> getVaccine_list() {
        return vaccine_list;
    }

    public void setVaccine_list(ArrayList<VaccineSubList> vaccine_list) {
        this.vaccine_list = vaccine_list;
    }

    public ArrayList<TabDataModal> getHealth_array_list() {
        return health_array_list;
    }

    public void setHealth_array_list(ArrayList<TabDataModal> health_array_list) {
        this.health_array_list = health_array_list;
    }

    public ArrayList<TabDataModal> getTemplate_array_list() {
        return template_array_list;
    }

    public void setTemplate_array_list(ArrayList<TabDataModal> template_array_list) {
        this.template_array_list = template_array_list;
    }

    public ArrayList<String> getPrescription_file() {
        return prescription_file;
    }

    public void setPrescription_file(ArrayList<String> prescription_file) {
        this.prescription_file = prescription_file;
    }

    public ArrayList<String> getPrescription_print_file() {
        return prescription_print_file;
    }

    public void setPrescription_print_file(ArrayList<String> prescription_print_file) {
        this.prescription_print_file = prescription_print_file;
    }

    public ArrayList<String> getPrescription_data() {
        return prescription_data;
    }

    public void setPrescription_data(ArrayList<String> prescription_data) {
        this.prescription_data = prescription_data;
    }
}
