package com.banking.bankinglibrary.activities;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.controller.ActivityFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * A signed-in screen whose fragments are placed by the screen itself rather than by its layout.
 */
public abstract class BaseActivity extends IFSActivityController {

    /** Registers a fragment the screen placed, so that it gets the screen's events (Back, logout, timeout). */
    public void bindFragmentContainer(Fragment fragment, int containerId) {
        if (fragment instanceof ActivityFragment) {
            addFragment((ActivityFragment) fragment, containerId);
        }
    }

    /** Starts the session's inactivity countdown from the screen's opening. */
    public void initializeSession() {
        sessionTimer.setLastActiveTime(System.currentTimeMillis());
        sessionTimer.start();
    }

    /** Decides which fragments screen readers see; by default all. */
    public void updateAccessibility() {
    }
}
