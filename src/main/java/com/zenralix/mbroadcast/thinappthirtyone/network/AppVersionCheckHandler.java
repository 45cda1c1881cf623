/*
 * Checks the app version with the server on a background thread and hands the parsed reply to a
 * listener. getInstance sets the context and listener. Once the task is executed, doInBackground
 * fills a CheckAppVersion command with the version name, the Android ID, flags from AppPreferences
 * and, in one case, a device profile. It posts the command and parses the data part into a
 * UserDetail, and onPostExecute delivers the result on the main thread.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.UserDetail;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CheckAppVersion;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

public class AppVersionCheckHandler extends AsyncTask<Void, Void, NetworkResponse> {

    private WSEventListener appVersionListener;
    private Context context;
    private String nName;
    private GoogleCloudMessaging gcm;
    private String mNumber;

    /**
     * Factory that sets the two fields the task reads; a new instance is needed per run because an
     * AsyncTask executes only once.
     */
    public static AppVersionCheckHandler getInstance(Context context,WSEventListener appVersionListener) {
        AppVersionCheckHandler appVersionCheckHandler = new AppVersionCheckHandler();
        appVersionCheckHandler.appVersionListener = appVersionListener;
        appVersionCheckHandler.context = context;
        return appVersionCheckHandler;
    }

    @Override
    protected NetworkResponse doInBackground(Void... voids) {
        NetworkResponse resp = null;
        try {
            PackageInfo pInfo = null;
            try {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Cmd cmd = new CheckAppVersion();
            String vName = pInfo.versionName;
            String device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // The device profile is sent only when no data is recorded yet and the user is
            // verified; otherwise is_data_insert is NO and only the version fields go out.
            if(!AppPreferences.getInstance(context).isDataFound() && (AppPreferences.getInstance(context).isVerified()))
            {
                TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = null;
                // Reading the device ID can throw SecurityException without phone permission; it
                // is logged and imei stays null, which is still added to the command.
                try {
                    imei = mngr.getDeviceId();
                } catch (SecurityException e) {
                    AppGlobals.logger.error("" + android.util.Log.getStackTraceString(e), context);
                }
                String ISP = mngr.getNetworkOperatorName();

                ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

                actManager.getMemoryInfo(memInfo);

                // Converts bytes to decimal gigabytes, rounded up below: a totalMem of
                // 3,758,096,384 gives 3.758 and then " 4 GB ".
                float totalMemory = (memInfo.totalMem / 1000000000f);

                String CPU = android.os.Build.CPU_ABI.toString();
                String codeName = "";
                // Finds the VERSION_CODES constant whose value equals the running SDK level to
                // name the release; codeName stays empty if none matches and takes the last match
                // otherwise.
                for (java.lang.reflect.Field field : Build.VERSION_CODES.class.getFields()) {
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getInt(null) == Build.VERSION.SDK_INT) codeName = field.getName();
                }
                String OS= " "+Build.VERSION.RELEASE+" "+codeName;
                int round = (int) Math.ceil(totalMemory);
                String RAM= " "+round+" GB ";

                cmd.addData("modal_name", Build.MANUFACTURER+" "+Build.MODEL);
                cmd.addData("imei", imei);
                cmd.addData("os", OS);
                cmd.addData("operator_name", ISP);
                cmd.addData("cpu", CPU);
                cmd.addData("ram", RAM);
                cmd.addData("brand_name", Build.BRAND);
                cmd.addData("mobile_number",AppGlobals.device_mobile );
                cmd.addData("google_email",AppGlobals.email_id);
                cmd.addData("is_data_insert","YES");
            }
            else
            {
                cmd.addData("is_data_insert", "NO");
            }
            if(AppPreferences.getInstance(context).isVerified()) {
                cmd.addData("check_active_status", "YES");
            }
            else
            {
                cmd.addData("check_active_status", "NO");
            }
            cmd.addData("version_name", vName);
            cmd.addData("device_id",device_id);
            String url = NetworkMgr.getBaseUrl()+cmd.getCmd();
            resp = NetworkMgr.httpPost(url, cmd.getJsonData());
            String jsonDataStr = resp.getJsonDataString();
            // Only a non-null data string is parsed, so resp.data is replaced with a UserDetail
            // just when the reply has a data part.
            if(jsonDataStr != null) {
                Object obj = Util.getJsonToClassObject(jsonDataStr, UserDetail.class);
                resp.data = obj;
            }
        } catch (Exception e) {
            // Any exception in the steps above replaces resp with a fresh NetworkResponse, so
            // onPostExecute always gets a non-null object.
            e.printStackTrace();
            resp = new NetworkResponse();
        }
        return resp;

    }

    @Override
    protected void onPostExecute(NetworkResponse networkResponse) {
        super.onPostExecute(networkResponse);
        // Runs on the main thread after doInBackground, so the listener can update UI directly.
        appVersionListener.onWSResultEvent(networkResponse);
    }

}
