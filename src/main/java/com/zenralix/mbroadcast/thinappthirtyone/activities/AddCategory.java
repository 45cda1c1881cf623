/*
 * Hosts one of two fragments in addcategoryFragContainer, chosen by the "PARENT" extra. "EDIT"
 * loads EditCategoryFragment with the "ID" and "IMAGE" extras passed on as arguments, and any
 * other value loads AddCategoryFormFragment. Back navigation depends on the fragment back stack
 * depth and on whether PARENT is "ADDS". setActionBarTitle lets the hosted fragments change the
 * header text.
 */
package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.AddCategoryFormFragment;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.EditCategoryFragment;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

public class AddCategory extends FragmentActivity {
    ImageView back;
    private TextView head;
    /**
     * Defaults to 0 when the intent has no "ID" extra.
     */
    int categoryId;
    String imageurl;
    String flag;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_category);
        head = findViewById(R.id.head);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
      // flag is dereferenced without a null check here and in onBackPressed, so callers must
      // always supply "PARENT".
      flag= getIntent().getStringExtra("PARENT");
        imageurl = getIntent().getStringExtra("IMAGE");
        categoryId = getIntent().getIntExtra("ID", 0);


            Util.hideKeyBordOnStartup(this);
            // The comparison ignores case, so "edit" also selects the edit fragment.
            if (flag.equalsIgnoreCase("EDIT"))
            {
                init();
            }
            else {
                initialize();
            }




    }
    private void initialize() {
        Util.statusBarColorChange(this);
        AddCategoryFormFragment addCategoryFormFragment = new AddCategoryFormFragment();
        Util.loadFragment(this, R.id.addcategoryFragContainer, addCategoryFormFragment, true);
    }

    private void init() {
        Util.statusBarColorChange(this);
        EditCategoryFragment editCategoryFragment=new EditCategoryFragment();
        // The argument keys match the intent extra keys, so the edit fragment reads "ID" and
        // "IMAGE" as the caller sent them.
        Bundle bundle=new Bundle();
        bundle.putInt("ID",categoryId);
        bundle.putString("IMAGE",imageurl);
        editCategoryFragment.setArguments(bundle);
        Util.loadFragment(this, R.id.addcategoryFragContainer,editCategoryFragment, true);
    }
    @Override
    public void onBackPressed() {
        // With more than one back stack entry, a non-"ADDS" back pops one fragment and the
        // activity stays open.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {

            if (flag.equalsIgnoreCase("ADDS"))
            {
                Intent intent = new Intent(this, Appointment_setting_activity.class);
                // CLEAR_TOP brings an existing Appointment_setting_activity forward and removes
                // the activities above it, this one included.
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                getSupportFragmentManager().popBackStack();

            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            if (flag.equalsIgnoreCase("ADDS"))
            {
                Intent intent = new Intent(this, Appointment_setting_activity.class);
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                super.onBackPressed();
            }
            else {
                // -1 is Activity.RESULT_OK, so the caller receives a success result when the last
                // fragment is closed.
                setResult(-1);
                finish();
                super.onBackPressed();
            }

        }
    }
    /**
     * Called by hosted fragments to replace the header text.
     */
    public void setActionBarTitle(String message) {
        head.setText(message);
    }

}
