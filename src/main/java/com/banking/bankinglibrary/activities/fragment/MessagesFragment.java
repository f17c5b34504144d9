package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.ActivityFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The inbox: for now the count of new notifications, which refreshUnreadCount brings up to date on every inbox shown.
 */
public class MessagesFragment extends ActivityFragment {

    private static final Set<MessagesFragment> SHOWN = Collections.newSetFromMap(new WeakHashMap<>());

    private TextView unread;

    public static void refreshUnreadCount() {
        for (MessagesFragment fragment : SHOWN) {
            fragment.showUnreadCount();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        unread = new TextView(inflater.getContext());
        unread.setPadding(48, 48, 48, 48);
        SHOWN.add(this);
        showUnreadCount();
        return unread;
    }

    @Override
    public void onDestroyView() {
        SHOWN.remove(this);
        super.onDestroyView();
    }

    private void showUnreadCount() {
        unread.setText(getString(R.string.messages_new_count, IFSActivityController.getNewNotificationCount()));
    }
}
