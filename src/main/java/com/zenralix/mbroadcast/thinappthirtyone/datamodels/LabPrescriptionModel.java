/*
 * Describes one lab prescription entry tied to an appointment: patient, lab and doctor names, date
 * and time, queue number, a file path, a list of attached files, several ids and display flags.
 * Every member is a plain getter or setter with no validation, except that getStatus and setStatus
 * work on file_status. It is Serializable, so all non-transient fields, including file_list, take
 * part in serialization.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class LabPrescriptionModel implements Serializable
{
    /**
     * These ids are ints and default to 0 when never set. appointment_staff_id,
     * appointment_customer_staff_service_id and child_number are strings, so callers handling ids
     * must know which type each one uses.
     */
    private int id ,children_id,appointment_customer_id;
    /**
     * All three flags default to false. Their getters take the field names themselves
     * (is_progress_visible() and so on) while the setters are setIs_..., so getter and setter
     * names do not form matching bean pairs.
     */
    private boolean is_progress_visible,is_done_visible,is_receive_status_visible;
    String status;
    /**
     * is_token_visible is a String, unlike the boolean flags above. Its getter is_token_visible()
     * returns whatever text was stored, null if unset, rather than true or false.
     */
    private String file_path ,is_token_visible,file_status;
    /**
     * file_list is held by reference: setFile_list keeps the caller's list and getFile_list hands
     * back that same list, so edits made through either side are shared.
     */
    private ArrayList<FileListModel> file_list;
    private String patient_name,patient_mobile,lab_name,date, time ,doctor_name,type_from ;
    private int appointment_id ;
    String child_number;
    String appointment_customer_staff_service_id;
    /**
     * is_inhouse is a String, not a boolean, so callers compare its text rather than test it
     * directly.
     */
    private String is_inhouse,appointment_staff_id,queue_number,drive_folder_id ;
    String appointment_datetime;

    public String getDrive_folder_id() {
        return drive_folder_id;
    }

    public void setDrive_folder_id(String drive_folder_id) {
        this.drive_folder_id = drive_folder_id;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public void setQueue_number(String queue_number) {
        this.queue_number = queue_number;
    }

    public String getAppointment_staff_id() {
        return appointment_staff_id;
    }

    public void setAppointment_staff_id(String appointment_staff_id) {
        this.appointment_staff_id = appointment_staff_id;
    }

    public String getIs_inhouse() {
        return is_inhouse;
    }

    public void setIs_inhouse(String is_inhouse) {
        this.is_inhouse = is_inhouse;
    }

    public String getFile_status() {
        return file_status;
    }

    public void setFile_status(String file_status) {
        this.file_status = file_status;
    }

    public String getAppointment_customer_staff_service_id()
    {
        return appointment_customer_staff_service_id;
    }

    public void setAppointment_customer_staff_service_id(String appointment_customer_staff_service_id) {
        this.appointment_customer_staff_service_id = appointment_customer_staff_service_id;
    }

    public String getAppointment_datetime() {
        return appointment_datetime;
    }

    public void setAppointment_datetime(String appointment_datetime) {
        this.appointment_datetime = appointment_datetime;
    }

    public String getChild_number() {
        return child_number;
    }

    public void setChild_number(String child_number) {
        this.child_number = child_number;
    }

    public ArrayList<FileListModel> getFile_list() {
        return file_list;
    }

    public void setFile_list(ArrayList<FileListModel> file_list) {
        this.file_list = file_list;
    }

    public boolean is_receive_status_visible() {
        return is_receive_status_visible;
    }

    public void setIs_receive_status_visible(boolean is_receive_status_visible) {
        this.is_receive_status_visible = is_receive_status_visible;
    }

    public boolean is_progress_visible() {
        return is_progress_visible;
    }

    public void setIs_progress_visible(boolean is_progress_visible) {
        this.is_progress_visible = is_progress_visible;
    }

    public boolean is_done_visible() {
        return is_done_visible;
    }

    public void setIs_done_visible(boolean is_done_visible) {
        this.is_done_visible = is_done_visible;
    }

    /**
     * getStatus and setStatus both go through file_status, the same field behind getFile_status
     * and setFile_status. The two pairs therefore read and overwrite one value: after
     * setFile_status("a") then setStatus("b"), both getters return "b".
     */
    public String getStatus() {
        return file_status;
    }

    public void setStatus(String status) {
        this.file_status = status;
    }

    public int getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(int appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public int getAppointment_customer_id() {
        return appointment_customer_id;
    }

    public void setAppointment_customer_id(int appointment_customer_id)  {
        this.appointment_customer_id = appointment_customer_id;
    }

    public int getChildren_id() {
        return children_id;
    }

    public void setChildren_id(int children_id) {
        this.children_id = children_id;
    }

    public String getType_from() {
        return type_from;
    }

    public void setType_from(String type_from) {
        this.type_from = type_from;
    }

    public String is_token_visible() {
        return is_token_visible;
    }

    public void setIs_token_visible(String is_token_visible) {
        this.is_token_visible = is_token_visible;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_mobile() {
        return patient_mobile;
    }

    public void setPatient_mobile(String patient_mobile) {
        this.patient_mobile = patient_mobile;
    }

    public String getLab_name() {
        return lab_name;
    }

    public void setLab_name(String lab_name) {
        this.lab_name = lab_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }



}
