package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.ActivityFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.AppConstants;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import session.UserSession;
import ui.adapters.NotificationsAdapter;

/**
 * The messages list: the user's messages from the bank (request 1044) through NotificationsAdapter, and above it
 * the badge with the unread count. The count is stored as the app's new notification count, which its badges show.
 * A tap on a message opens it and marks it read.
 */
public class MessagesFragment extends ActivityFragment implements NotificationsAdapter.OnItemClickListener {

    private static final Set<MessagesFragment> SHOWN = Collections.newSetFromMap(new WeakHashMap<>());

    private RecyclerView list;
    private TextView badge;
    private NotificationsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        badge = view.findViewById(R.id.messages_unread_count);
        list = view.findViewById(R.id.messages_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SHOWN.add(this);
        showUnreadCount();
        sendRequest(new BaseInfoObj(1044), this::onMessages);
    }

    @Override
    public void onDestroyView() {
        SHOWN.remove(this);
        super.onDestroyView();
    }

    /** The list from the reply; when the messages can't be had, one row that says so, and the count stays. */
    private void onMessages(Message msg) {
        if (getView() == null) {
            return;
        }
        if (msg.arg1 != NetworkEventListener.Status.STATUS_SUCCESS.getCode()) {
            list.setAdapter(new NotificationsAdapter(Collections.singletonList(new BaseMessage(
                    AppConstants.MessageTypeEnum.NO_MESSAGES_NOTIFICATION, null,
                    getString(R.string.messages_unavailable), null, false)), this));
            return;
        }
        MessagesDataContainer container = (MessagesDataContainer) UserSession.getInstance()
                .getDataContainer(MessagesDataContainer.class.getName());
        adapter = new NotificationsAdapter(container.getMessages(), this);
        list.setAdapter(adapter);
        storeUnreadCount();
    }

    @Override
    public void onItemClick(View view, int position) {
        BaseMessage message = adapter.getMessages().get(position);
        message.setUnreadState(false);
        adapter.notifyItemChanged(position);
        storeUnreadCount();
        new AlertDialog.Builder(requireContext())
                .setTitle(message.getNotificationCategory())
                .setMessage(message.getNotificationText())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Stores the number of unread messages, and has the badges brought up to date. */
    private void storeUnreadCount() {
        int unread = 0;
        for (BaseMessage message : adapter.getMessages()) {
            if (message.isUnreadState()) {
                unread++;
            }
        }
        IFSActivityController.setNotificationCount(unread);
        IFSActivityController.sendBadgeUpdate();
    }

    /** Shows the stored unread count on the badge of every messages list shown; 0 hides it. */
    public static void refreshUnreadCount() {
        for (MessagesFragment fragment : SHOWN) {
            fragment.showUnreadCount();
        }
    }

    private void showUnreadCount() {
        int count = IFSActivityController.getNewNotificationCount();
        badge.setText(getString(R.string.messages_unread_count, count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
