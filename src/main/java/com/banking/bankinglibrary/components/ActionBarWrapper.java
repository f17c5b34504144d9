/*
 * Wraps the activity's support action bar. Each bar call checks for null, so calls made when there
 * is no bar, or after destroy, do nothing. setMenu stores a menu resource and invalidates the
 * options menu; onCreateMenu then inflates it, shows the logout item only while the session is
 * logged in and puts the new-notification count into the notifications item's title. Selected
 * items go to the MenuCallback.
 */
package com.banking.bankinglibrary.components;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

import session.UserSession;
import x6.MenuCallback;

/**
 * The header of a signed-in screen, over the activity's action bar: title, back arrow, and the header menu, whose
 * logout item shows only while signed in and whose notifications item shows the new-notification count.
 */
public class ActionBarWrapper {

    private AppCompatActivity activity;
    private MenuCallback listener;
    private int menuRes;
    private int logoutItemId;

    public ActionBarWrapper(AppCompatActivity activity) {
        this.activity = activity;
    }

    private ActionBar bar() {
        // This is null after destroy, or when the activity has no support action bar.
        return activity == null ? null : activity.getSupportActionBar();
    }

    public void setVisibility(int visibility) {
        ActionBar bar = bar();
        if (bar != null) {
            // Any value other than VISIBLE, such as INVISIBLE or GONE, hides the bar.
            if (visibility == View.VISIBLE) {
                bar.show();
            } else {
                bar.hide();
            }
        }
    }

    public void setTitle(String title) {
        ActionBar bar = bar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    public void setTitle(int resId) {
        // The resource is resolved through the activity, then follows the null-checked path of
        // setTitle(String).
        setTitle(activity.getString(resId));
    }

    public void setHomeEnabled(boolean enabled) {
        ActionBar bar = bar();
        if (bar != null) {
            bar.setHomeButtonEnabled(enabled);
        }
    }

    public void setBackEnabled(boolean enabled) {
        // Same as setDisplayHomeAsUpEnabled: it shows or hides the up arrow.
        setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        ActionBar bar = bar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public void setHomeAsUpIndicator(int drawableRes) {
        ActionBar bar = bar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(drawableRes);
        }
    }

    public void setListener(MenuCallback listener) {
        this.listener = listener;
    }

    public void setMenu(int menuRes) {
        this.menuRes = menuRes;
        if (activity != null) {
            // Invalidating makes the system rebuild the options menu, which reaches onCreateMenu
            // when the activity forwards its menu creation there.
            activity.invalidateOptionsMenu();
        }
    }

    public void setLogoutItemId(int logoutItemId) {
        this.logoutItemId = logoutItemId;
    }

    public void onCreateMenu(Menu menu) {
        // menuRes stays 0 until setMenu is called, so no menu is inflated before then.
        if (menuRes == 0 || activity == null) {
            return;
        }
        activity.getMenuInflater().inflate(menuRes, menu);
        MenuItem logout = menu.findItem(logoutItemId);
        if (logout != null) {
            // Visibility is computed only when the menu is built, so after a login or logout the
            // menu must be invalidated for the item to change.
            logout.setVisible(UserSession.getInstance().isLoggedIn());
        }
        MenuItem notifications = menu.findItem(R.id.app_header_notification);
        int count = IFSActivityController.getNewNotificationCount();
        // With a count of 0 the title from the menu resource stays; a count of 3 sets
        // header_notifications_count formatted with 3.
        if (notifications != null && count > 0) {
            notifications.setTitle(activity.getString(R.string.header_notifications_count, count));
        }
    }

    public boolean onItemSelected(MenuItem item) {
        // Returns false when no listener is set, so the activity can treat the item as unhandled.
        return listener != null && listener.onHeaderItemSelected(item.getItemId());
    }

    public void destroy() {
        // After this, every bar call does nothing and onCreateMenu returns early, and the wrapper
        // no longer refers to the activity.
        listener = null;
        activity = null;
    }
}
