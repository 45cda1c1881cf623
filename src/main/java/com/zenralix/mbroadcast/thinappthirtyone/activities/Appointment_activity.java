package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.Doctor_quick_appointment;

/**
 * The appointment screen: its ViewPager (viewpager) holds the quick-appointment board
 * (Doctor_quick_appointment), which books and moves the pager after a booking. The board loads
 * itself when it resumes with AppGlobals.stafftabCount3 at 1, so this screen sets it before the
 * board starts. Extras appointment_id and update_notification (after a payment) are taken as
 * they come; the board reloads in any case.
 */
public class Appointment_activity extends FragmentActivity {

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_activity);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AppGlobals.stafftabCount3 = 1;
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new Doctor_quick_appointment();
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
    }
}
