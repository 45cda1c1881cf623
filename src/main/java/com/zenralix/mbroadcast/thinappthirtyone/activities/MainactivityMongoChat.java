package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;

/**
 * The one-to-one chat screen. Started with extras TO (the other side's number, "+91..."),
 * TO_USER (their name) and ID ("" or a name); it shows who the chat is with. The message
 * exchange itself belongs to the chat area.
 */
public class MainactivityMongoChat extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mongo_chat_activity);
        TextView txtChatUser = (TextView) findViewById(R.id.txtChatUser);
        TextView txtChatNumber = (TextView) findViewById(R.id.txtChatNumber);
        String toUser = getIntent().getStringExtra("TO_USER");
        txtChatUser.setText(toUser == null ? "" : toUser);
        txtChatNumber.setText(getIntent().getStringExtra("TO"));
    }
}
