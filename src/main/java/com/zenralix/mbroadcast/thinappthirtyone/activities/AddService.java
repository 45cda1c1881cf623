/*
 * Hosts one of several service-editing fragments in a single container, chosen by the "PARENT"
 * extra, and manages the header and back navigation around them. The staff, category and address
 * fragments get the "ID" extra (0 when absent) together with FLAG "EDIT". Any other parent value
 * opens the blank form fragment without arguments. Fragments change the header through setTitle,
 * and both the on-screen back icon and the system back key go through onBackPressed.
 */
package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.StaffServiceAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.AddServiceAddressFragment;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.AddServiceCategoryFragment;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.AddServiceFormFragment;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.AddServiceStaffFragment;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

public class AddService extends FragmentActivity {
    String parent;
    StaffServiceAdapter adapter;
    Spinner spinner;
    int serviceId;
    private TextView head;
    private ImageView back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_service);
        // PARENT must be supplied: a missing extra leaves parent null, and the equalsIgnoreCase
        // checks below and in onBackPressed would throw.
        parent = getIntent().getStringExtra("PARENT");
        serviceId = getIntent().getIntExtra("ID", 0);

        head = (TextView) findViewById(R.id.head);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Matching ignores case, so "staff" and "STAFF" open the same fragment, and unknown values
        // fall through to the blank form.
        if (parent.equalsIgnoreCase("STAFF")) {
            init();
        } else if (parent.equalsIgnoreCase("CATEGORY")) {
            initCategory();
        } else if (parent.equalsIgnoreCase("ADDRESS")) {
            initAddress();
        } else {
            initialize();
        }

    }

    private void initCategory() {
        AddServiceCategoryFragment fragment = new AddServiceCategoryFragment();
        Bundle b=new Bundle();
        b.putInt("ID",serviceId);
        b.putString("FLAG","EDIT");
        fragment.setArguments(b);
        Util.loadFragment(this, R.id.addserviceFragContainer, fragment, true);
        // The slide animation override runs right after the fragment is loaded, and only for the
        // category and address screens.
        overridePendingTransition(R.anim.slide_out,R.anim.slide_in);
    }

    private void initAddress() {
        AddServiceAddressFragment fragment = new AddServiceAddressFragment();
        Bundle b=new Bundle();
        b.putInt("ID",serviceId);
        b.putString("FLAG","EDIT");
        fragment.setArguments(b);
        Util.loadFragment(this, R.id.addserviceFragContainer, fragment, true);
        overridePendingTransition(R.anim.slide_out,R.anim.slide_in);

    }

    private void initialize() {
        Util.statusBarColorChange(this);
        AddServiceFormFragment fragment = new AddServiceFormFragment();
        Util.loadFragment(this, R.id.addserviceFragContainer, fragment, true);
    }

    private void init() {
        Util.statusBarColorChange(this);
        AddServiceStaffFragment fragment = new AddServiceStaffFragment();
        Bundle b=new Bundle();
        b.putInt("ID",serviceId);
        b.putString("FLAG","EDIT");
        fragment.setArguments(b);
        Util.loadFragment(this, R.id.addserviceFragContainer, fragment, true);
    }

    /**
     * Takes a String, so it overloads Activity.setTitle(CharSequence) rather than overriding it. A
     * String argument picks this version, which changes only the custom header view.
     */
    public void setTitle(String title) {
        head.setText(title);
    }

    @Override
    public void onBackPressed() {
        // With more than one back-stack entry, back pops one fragment. For parent "OTHERS" it also
        // returns to Appointment_setting_activity, where CLEAR_TOP removes the activities above an
        // existing instance of it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            if (parent.equalsIgnoreCase("OTHERS")) {
                Intent intent = new Intent(this, Appointment_setting_activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                finish();
                getSupportFragmentManager().popBackStack();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            if (parent.equalsIgnoreCase("OTHERS")) {
                Intent intent = new Intent(this, Appointment_setting_activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                finish();
                super.onBackPressed();
            } else {
                // For other parents on the last fragment, -1 (Activity.RESULT_OK) is returned to
                // the caller before closing.
                setResult(-1);
                finish();
                super.onBackPressed();
            }
        }
    }
}
