package com.zenralix.mbroadcast.thinappthirtyone.telemedicine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenralix.mbroadcast.thinappthirtyone.R;

/**
 * Host of the telemedicine home (PatientHomeFragment). The doctor is AppGlobals.telemedicine_doctor_id.
 */
public class PatientHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tele_patient_home_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tele_container, new PatientHomeFragment())
                    .commit();
        }
    }
}
