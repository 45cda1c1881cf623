package com.zenralix.mbroadcast.thinappthirtyone.telemedicine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;

/**
 * The consultation opened for a telemedicine lead: extras ID (the lead id) and ACTION (the flow
 * that opened it, "HOME" from the telemedicine home).
 */
public class TelemedicineChatActivity extends AppCompatActivity {

    int lead_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tele_chat_activity);
        lead_id = getIntent().getIntExtra("ID", 0);
        TextView txtlead = findViewById(R.id.txtlead);
        txtlead.setText(getString(R.string.consultation) + " #" + lead_id);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
