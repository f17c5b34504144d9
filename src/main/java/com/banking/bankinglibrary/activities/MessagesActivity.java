package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * The messages and notifications inbox, opened from the header; its content is MessagesFragment.
 */
public class MessagesActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateWithFragments(R.layout.messages_activity, new int[]{R.id.fragment_messages});
        actionBar.setTitle(R.string.messages_title);
    }
}
