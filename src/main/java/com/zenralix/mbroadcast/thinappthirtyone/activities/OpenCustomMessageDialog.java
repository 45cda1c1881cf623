package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;

/**
 * Shows the custom message a CUSTOM_MESSAGE push stored (MyPrefs CUSTOM_MESSAGE).
 */
public class OpenCustomMessageDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_custom_message_dialog);
        String message = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("CUSTOM_MESSAGE", "");
        ((TextView) findViewById(R.id.txtCustomMessage)).setText(message);
        findViewById(R.id.btnCustomMessageOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
