package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.os.Bundle;

import com.zenralix.mbroadcast.thinappthirtyone.R;

/**
 * The list of the user's chats, opened from the contacts tab on the user's own number (no
 * extras). The rows themselves belong to the chat area.
 */
public class ChatUserListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_user_list_activity);
    }
}
