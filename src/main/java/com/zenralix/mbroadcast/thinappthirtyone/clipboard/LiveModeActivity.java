package com.zenralix.mbroadcast.thinappthirtyone.clipboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;

/**
 * The live session with the clipboard device: each press of the device's button finishes a page
 * (setImage), a scanned barcode names the patient (get_patient_detail_via_barcode), and the
 * screen closes when the device is not available. It names the patient and folder of the extras
 * ClipboardActivity passes on.
 */
public class LiveModeActivity extends AppCompatActivity {

    public static LiveModeActivity instance;

    private TextView txtStatus;
    private TextView txtPages;
    private TextView txtBarcode;
    private int pages = 0;
    private String barcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_mode);
        instance = this;
        txtStatus = (TextView) findViewById(R.id.live_status);
        txtPages = (TextView) findViewById(R.id.live_pages);
        txtBarcode = (TextView) findViewById(R.id.live_barcode);
        ClipboardActivity.showPatient(this, (TextView) findViewById(R.id.live_patient));

        if (AppGlobals.getInstance().getInkDevice() != null) {
            AppGlobals.getInstance().switchActivityContext(this);
            txtStatus.setText(R.string.clipboard_live);
        } else {
            txtStatus.setText(R.string.clipboard_not_connected);
        }
        txtPages.setText(getString(R.string.clipboard_pages, pages));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * The device's button was pressed: the current page is finished.
     */
    public void setImage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pages++;
                txtPages.setText(getString(R.string.clipboard_pages, pages));
            }
        });
    }

    public void get_patient_detail_via_barcode(final String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                barcode = code;
                txtBarcode.setText(getString(R.string.clipboard_barcode, code));
            }
        });
    }

    /**
     * The device could not be reached; close says whether to leave live mode.
     */
    public void clipboard_not_available(final boolean close) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtStatus.setText(R.string.clipboard_not_available);
                if (close) {
                    finish();
                }
            }
        });
    }
}
