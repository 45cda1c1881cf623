/*
 * Builds the request body shared by server commands: the constructor fills an ordered map with
 * user, app and device fields from AppPreferences and AppGlobals, subclasses add entries through
 * addData, and getJsonData turns the map into a JSON string. Subclasses name their endpoint in
 * getCmd. Values are read once, at construction, so later preference changes do not reach an
 * existing command.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public abstract class AbstractCmd implements Cmd {

    protected LinkedHashMap<String, Object> data = new LinkedHashMap<>();

    /**
     * fills in the common fields sent with every request cmd
     */
    public AbstractCmd() {
        data = new LinkedHashMap<String, Object>();
        data.put("user_id", AppPreferences.getInstance(AppGlobals.appContext).getUserId());
        data.put("app_key", "MBROADCAST");
        data.put("device_type", "ANDROID");
        data.put("thin_app_id", 26);
        data.put("mobile", AppPreferences.getInstance(AppGlobals.appContext).getMobileNo());
        data.put("role_id", AppPreferences.getInstance(AppGlobals.appContext).getRoleId());
        data.put("app_version_name", AppGlobals.getVersionName());
        // main_app_category is sent only for a non-empty category; a null or empty category leaves
        // the key out entirely.
        if (AppGlobals.App_category != null && !AppGlobals.App_category.equalsIgnoreCase(""))
            data.put("main_app_category", AppGlobals.App_category);
        // Only a HOSPITAL category, in any letter case, adds branch_id; a stored empty id is sent
        // as "0", so a hospital app with no saved branch still posts branch_id "0".
        if (AppGlobals.App_category != null && AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            SharedPreferences preferences=AppGlobals.appContext.getSharedPreferences("hospital_branch_id",Context.MODE_PRIVATE);
            String branch_id=preferences.getString("branch_id","");
            if(branch_id.equalsIgnoreCase("")){
                data.put("branch_id", "0");
            }else {
                data.put("branch_id", branch_id);
            }
        }
        data.put("doctor_id",AppGlobals.doctor_id);


    }

    public LinkedHashMap<String, Object> getData() {
        return data;
    }

    /**
     * Replacing the map drops the common fields unless the new map already holds them.
     */
    public void setData(LinkedHashMap<String, Object> data) {
        this.data = data;
    }

    /**
     * append the data which can be used by extended classes to add required data
     *
     * @param key
     * @param value
     */
    public void addData(String key, Object value) {
        // put overwrites an existing key, so addData("user_id", x) replaces the value loaded from
        // preferences.
        data.put(key, value);
    }

    /**
     * convert request data into JSON format string
     */
    public String getJsonData() {
        return getJsonData(data);
    }

    /**
     * converts the given map into a JSON object string
     */
    public static String getJsonData(LinkedHashMap<String, Object> map) {

        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }

    public abstract String getCmd();

}
