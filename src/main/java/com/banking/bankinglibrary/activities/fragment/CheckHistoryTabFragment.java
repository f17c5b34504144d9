/*
 * A single button that starts DepositHistoryActivity; each tap starts a new activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.activities.DepositHistoryActivity;
import com.banking.bankinglibrary.controller.ActivityFragment;

/** The check-history tab of the deposit screen: it opens the deposit history. */
public class CheckHistoryTabFragment extends ActivityFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button open = new Button(requireContext());
        open.setText(R.string.rdc_deposit_history);
        // requireContext is called at tap time, so a tap after the fragment is detached would
        // throw rather than do nothing.
        open.setOnClickListener(v -> startActivity(new Intent(requireContext(), DepositHistoryActivity.class)));
        return open;
    }
}
