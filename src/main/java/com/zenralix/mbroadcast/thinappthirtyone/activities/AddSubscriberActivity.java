package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.FragAddSubscriber;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;

/**
 * Host of FragAddSubscriber, the editor of a channel's subscribers. Started with extra
 * "Serializable" = the Channel and optionally "list" = ArrayList&lt;Subscriber&gt;, which it hands to
 * the fragment as its arguments under the same keys. The fragment starts
 * AddMultipleSubscriberActivity for result 1245 from this activity; the picked subscribers come
 * back here and are passed one by one to the fragment's addSearchedContact.
 */
public class AddSubscriberActivity extends BaseActivity {

    public static final int REQUEST_ADD_MULTIPLE = 1245;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_subscriber_activity);
        if (savedInstanceState == null) {
            FragAddSubscriber fragment = new FragAddSubscriber();
            Bundle args = new Bundle();
            args.putSerializable("Serializable", getIntent().getSerializableExtra("Serializable"));
            args.putSerializable("list", getIntent().getSerializableExtra("list"));
            fragment.setArguments(args);
            Util.loadFragment(this, R.id.addSubscriberContainer, fragment, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_MULTIPLE && resultCode == Activity.RESULT_OK && data != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.addSubscriberContainer);
            ArrayList<Subscriber> list = (ArrayList<Subscriber>) data.getSerializableExtra("list");
            if (fragment instanceof FragAddSubscriber && list != null) {
                for (Subscriber subscriber : list) {
                    ((FragAddSubscriber) fragment).addSearchedContact(subscriber);
                }
            }
        }
    }
}
