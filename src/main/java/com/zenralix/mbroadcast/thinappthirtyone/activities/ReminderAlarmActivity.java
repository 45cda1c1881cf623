package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;

/**
 * The medicine reminder alert opened by a MEDICINE_REMINDER push; extra MESSAGE is the reminder.
 */
public class ReminderAlarmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_alarm_activity);
        ((TextView) findViewById(R.id.txtReminderMessage)).setText(getIntent().getStringExtra("MESSAGE"));
        findViewById(R.id.btnReminderOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
