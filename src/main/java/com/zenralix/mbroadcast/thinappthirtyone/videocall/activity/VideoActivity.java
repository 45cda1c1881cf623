package com.zenralix.mbroadcast.thinappthirtyone.videocall.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;

/**
 * The video call screen, opened by a VIDEO_CALL push (ACTION "NOTIFICATION") with the call's
 * room, token, time, to_mobile and telemedicine_lead_id. It shows the call; End closes it.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        ((TextView) findViewById(R.id.txtVideoCaller)).setText(getIntent().getStringExtra("to_mobile"));
        ((TextView) findViewById(R.id.txtVideoRoom)).setText(getIntent().getStringExtra("room"));
        findViewById(R.id.btnEndCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
