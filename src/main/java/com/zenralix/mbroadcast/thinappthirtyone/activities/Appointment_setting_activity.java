package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenralix.mbroadcast.thinappthirtyone.R;

/**
 * The appointment settings screen: from here a new category or a new service is made. AddCategory
 * is opened with PARENT "ADDS" and AddService with PARENT "OTHERS", so that leaving them brings
 * this screen back (they start it again with CLEAR_TOP).
 */
public class Appointment_setting_activity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_setting_activity);
        findViewById(R.id.add_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Appointment_setting_activity.this, AddCategory.class);
                intent.putExtra("PARENT", "ADDS");
                startActivity(intent);
            }
        });
        findViewById(R.id.add_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Appointment_setting_activity.this, AddService.class);
                intent.putExtra("PARENT", "OTHERS");
                startActivity(intent);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
