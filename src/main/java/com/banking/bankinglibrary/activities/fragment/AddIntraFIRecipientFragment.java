/*
 * Collects a recipient's name and account number and sends them as an IntraFIRecipientInfoObj when
 * recipient_add is tapped. It updates none of its own views with the result. Instead, onAddReply
 * reads the session's IntraFIRecipientDataContainer and posts the outcome and the new recipient id
 * for subscribers.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.ActivityFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.IntraFIRecipientDataContainer;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import r6.IntraFIAddSuccessEvent;
import session.UserSession;

/**
 * The form to add a recipient at the same FI: name and account number. The bank's answer is posted on the event
 * bus as an IntraFIAddSuccessEvent.
 */
public class AddIntraFIRecipientFragment extends ActivityFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_intra_fi_recipient_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText name = view.findViewById(R.id.recipient_name);
        EditText number = view.findViewById(R.id.recipient_account_number);
        // Each tap reads both fields at that moment and sends a new request; nothing is checked
        // first, so empty fields are sent as empty strings and repeated taps send repeated
        // requests.
        view.findViewById(R.id.recipient_add).setOnClickListener(v -> sendRequest(
                new IntraFIRecipientInfoObj(name.getText().toString(), number.getText().toString()),
                this::onAddReply));
    }

    private void onAddReply(Message reply) {
        IntraFIRecipientDataContainer added = (IntraFIRecipientDataContainer) UserSession.getInstance()
                .getDataContainer(IntraFIRecipientDataContainer.class.getName());
        // Success needs both a success status and a container in the session; on failure the
        // posted id is null, so subscribers should test the success flag first.
        boolean success = reply.arg1 == NetworkEventListener.Status.STATUS_SUCCESS.getCode() && added != null;
        Utils.getEventBus().post(new IntraFIAddSuccessEvent(success, success ? added.getRecipientId() : null));
    }
}
