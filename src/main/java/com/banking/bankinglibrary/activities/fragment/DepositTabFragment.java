/*
 * Gives the deposit tab a FrameLayout with the id depositContainer and places a DepositFragment in
 * it as a child fragment once the view exists.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.activities.DepositFragment;
import com.banking.bankinglibrary.controller.ActivityFragment;

/** The deposit tab of the deposit screen: it holds the deposit (DepositFragment). */
public class DepositTabFragment extends ActivityFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        // The id must be set here, because the transaction in onViewCreated finds its container by
        // this id.
        root.setId(R.id.depositContainer);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // commitNow adds the child fragment synchronously, so it is in place before onViewCreated
        // returns; this runs on every view creation.
        getChildFragmentManager().beginTransaction().add(R.id.depositContainer, new DepositFragment()).commitNow();
    }
}
