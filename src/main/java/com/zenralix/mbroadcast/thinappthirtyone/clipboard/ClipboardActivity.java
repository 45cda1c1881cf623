package com.zenralix.mbroadcast.thinappthirtyone.clipboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wacom.bootstrap.lib.InvalidLicenseException;
import com.wacom.cdl.InkDeviceInfo;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.Splace_Screen_Fragment;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

/**
 * Connects the clipboard device. Opened (with NEW_TASK) after the device was forgotten, it
 * reconnects the saved device if there is one and otherwise says none was found. The splash
 * screen also calls startInkDevice on an instance it makes itself, with its own activity. The
 * device then asks for a tap on its button (ConnectDevice) and, once tapped, the app moves on to
 * live mode (MoveToLiveMode). Opened for a folder (Util.deviceReconnection with the extras
 * folder_id, folder_name, patient_name, patient_mobile), it names that patient and folder, and
 * live mode gets the same extras, so the pages written go to that patient's folder.
 */
public class ClipboardActivity extends AppCompatActivity {

    public static ClipboardActivity instance;

    private TextView txtStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipboard);
        instance = this;
        txtStatus = (TextView) findViewById(R.id.clipboard_status);
        showPatient(this, (TextView) findViewById(R.id.clipboard_patient));

        InkDeviceInfo deviceInfo = new InkDeviceSerializer(getApplicationInfo().dataDir).readInkDevice();
        if (deviceInfo == null) {
            txtStatus.setText(R.string.clipboard_no_device);
        } else {
            txtStatus.setText(R.string.clipboard_connecting);
            Splace_Screen_Fragment.clipboardLicense(this);
            startInkDevice(deviceInfo, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Opens the device session for deviceInfo: makes the device client (which needs the licence),
     * keeps the device as the paired one and listens to its alerts and events, showing dialogs on
     * activity.
     */
    public void startInkDevice(InkDeviceInfo deviceInfo, Activity activity) {
        try {
            AppGlobals.getInstance().createInkDeviceClient(deviceInfo);
        } catch (InvalidLicenseException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), activity);
            // Closes the "Device Connection" dialog the splash screen opened before calling this.
            Util.ReconnectionDialog(activity, false, "", "");
            Toast.makeText(activity, R.string.clipboard_licence_invalid, Toast.LENGTH_LONG).show();
            if (instance != null) {
                instance.showStatus(activity.getString(R.string.clipboard_licence_invalid));
            }
            return;
        }
        AppGlobals.saved_info = deviceInfo;
        new InkDeviceSerializer(activity.getApplicationInfo().dataDir).saveInkDevice(deviceInfo);
        AppGlobals.getInstance().switchActivityContext(activity);
        AppGlobals.getInstance().subscribeForAlerts(activity);
        if (!AppGlobals.getInstance().subscribeForEvents(activity)) {
            Toast.makeText(activity, R.string.clipboard_no_events, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The device waits for a tap on its button to confirm the connection.
     */
    public void ConnectDevice() {
        showStatus(getString(R.string.clipboard_tap_to_confirm));
    }

    /**
     * The connection is confirmed: live mode takes over.
     */
    public void MoveToLiveMode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.ReconnectionDialog(ClipboardActivity.this, false, "", "");
                Intent intent = new Intent(ClipboardActivity.this, LiveModeActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Names the patient and folder of the activity's extras on patientView, or hides it when the
     * screen was not opened for a patient.
     */
    static void showPatient(Activity activity, TextView patientView) {
        String patientName = activity.getIntent().getStringExtra("patient_name");
        if (patientName == null || patientName.equalsIgnoreCase("")) {
            patientView.setVisibility(View.GONE);
            return;
        }
        String folderName = activity.getIntent().getStringExtra("folder_name");
        String mobile = activity.getIntent().getStringExtra("patient_mobile");
        patientView.setText(activity.getString(R.string.clipboard_patient, patientName,
                mobile == null ? "" : mobile, folderName == null ? "" : folderName));
    }

    private void showStatus(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (txtStatus != null) {
                    txtStatus.setText(text);
                }
            }
        });
    }
}
