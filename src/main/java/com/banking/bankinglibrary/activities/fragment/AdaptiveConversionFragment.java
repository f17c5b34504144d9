package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.ActivityFragment;

/**
 * The adaptive conversion notice: the user's online banking is being moved to the new service, and the way on is
 * to sign in again.
 */
public class AdaptiveConversionFragment extends ActivityFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView notice = new TextView(inflater.getContext());
        notice.setPadding(48, 48, 48, 48);
        notice.setText(R.string.adaptive_conversion_notice);
        return notice;
    }
}
