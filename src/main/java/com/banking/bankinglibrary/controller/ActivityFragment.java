package com.banking.bankinglibrary.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.services.NetworkService;

import session.UserSession;

/**
 * A fragment of a signed-in screen (an IFSActivityController). The screen hands it key, Back, new-intent, logout,
 * timeout and navigation events; by default it passes on keys, and it ends the session itself on a logout request or
 * a timeout, so that every screen logs out through its fragments.
 */
public abstract class ActivityFragment extends Fragment {

    /**
     * What a fragment may ask of its screen.
     */
    public interface FragmentListener {
        boolean isReady();

        void setHeaderVisibility(int visibility);

        void setTitle(String title);

        void setHomeButtonEnabled(boolean enabled);

        void onBackgroundChange(int style);

        boolean handleEvent(int eventCode, Object bundle);

        void showCallerDialog(int dialogId, Bundle extras);
    }

    /** The screen updates which of its fragments screen readers see as fragments come and go. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateHostAccessibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        updateHostAccessibility();
    }

    private void updateHostAccessibility() {
        if (getActivity() instanceof com.banking.bankinglibrary.activities.BaseActivity) {
            ((com.banking.bankinglibrary.activities.BaseActivity) getActivity()).updateAccessibility();
        }
    }

    public IFSActivityController getHost() {
        return getActivity() instanceof IFSActivityController ? (IFSActivityController) getActivity() : null;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void handleNewIntent(Intent intent) {
    }

    public void onSessionRestored() {
    }

    /** Ends the session: the bank logout is queued and the screen clears the session and opens the sign-in. */
    public boolean onLogoutRequested() {
        IFSActivityController host = getHost();
        if (host == null || !UserSession.getInstance().isLoggedIn()) {
            return false;
        }
        host.enqueueLogoutWorker("ifs-activity-logout-worker");
        host.clearSessionData();
        return true;
    }

    /** Ends the session as a logout does, with the timeout noted for the sign-in screen. */
    public boolean onSessionTimeout(int timeoutType) {
        IFSActivityController host = getHost();
        if (host == null) {
            return false;
        }
        host.sessionTimedOut = true;
        host.sessionTimeoutType = timeoutType;
        return onLogoutRequested();
    }

    public void onNavigationChanged() {
    }

    public void refresh() {
    }

    public Dialog createDialog(int id) {
        return null;
    }

    public void prepareDialog(int id, Dialog dialog) {
    }

    public boolean isModal() {
        return false;
    }

    public View findView(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    public Object getSystemService(String name) {
        return requireActivity().getSystemService(name);
    }

    public Window getWindow() {
        return requireActivity().getWindow();
    }

    /** Queues the request in the session and starts NetworkService, which answers the listener on the main thread. */
    public void sendRequest(BaseInfoObj request, NetworkEventListener listener) {
        UserSession.getInstance().addRequest(request, request.getRequestId());
        UserSession.getInstance().registerListener(request.getRequestId(), listener);
        requireContext().startService(new Intent(requireContext(), NetworkService.class)
                .putExtra("requestId", request.getRequestId()));
    }
}
