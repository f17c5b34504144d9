/*
 * Base activity for the library's screens: it builds a shared layout with a themed toolbar, an
 * action-bar wrapper and an optional bottom navigation bar, and keeps the screen's fragments in a
 * map keyed by container id. Key events, back presses, new intents, logout requests, session
 * timeouts and navigation changes are offered to those fragments in map insertion order, and where
 * a return value is checked the first fragment that consumes one ends the loop. A shared session
 * timer restarts on every key and touch dispatch, is cancelled in onPause, and in onResume is
 * either resumed or turned into a logout request. With no fragment map, a logout clears cookies,
 * web storage, tokens and session fields and then opens the login screen. The selected tab id, the
 * active flag and the message handler are static and shared by every instance, so the most
 * recently resumed screen owns the handler.
 */
package com.banking.bankinglibrary.controller;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.fragment.MessagesFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.components.ActionBarWrapper;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.AccessTokenHandler;
import com.banking.bankinglibrary.utils.AccessibilityUtils;
import com.banking.bankinglibrary.utils.AccountNavigator;
import com.banking.bankinglibrary.utils.AppStateChecker;
import com.banking.bankinglibrary.utils.AppTheme;
import com.banking.bankinglibrary.utils.BadgeHelper;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.NotificationState;
import com.banking.bankinglibrary.utils.PermissionHelper;
import com.banking.bankinglibrary.utils.PreferenceStore;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.worker.LogoutWorker;
import com.banking.core.commands.CommandRunner;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.CustomProperties;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import f8.UserSession;
import i7.NavigationConfig;
import i7.NavigationRegistry;
import i7.NavigationUtils;
import l9.SessionCleaner;
import m6.BaseActivity;
import m6.BaseFragment;
import n9.RefreshTokenStore;
import app.ActivityLifecycleTracker;
import app.service.ConfigurationAccess;
import v6.WebDataCleaner;
import w5.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import x6.ActivityCallback;
import x6.DestroyCallback;
import x6.KeyCallback;
import x6.LifecycleCallback;
import x6.MenuCallback;

/**
 * Abstract so each screen supplies its own content and navigation identity. onCreate installs the
 * shared layout and finds its dynamic content area, so subclasses must call super.onCreate before
 * inflateWithFragments, inflateLayout or setContentViewWithHeader add their views to it.
 */
public abstract class IFSActivityController extends BaseActivity implements
        ActivityFragment.FragmentListener,
        ActivityCallback,
        LifecycleCallback,
        View.OnClickListener,
        KeyCallback,
        MenuCallback {

    /**
     * Decides whether setHeaderVisibility also shows or hides the separate logout button.
     */
    public static boolean isAccessibilityEnabled() {
        return AccessibilityUtils.isEnabled();
    }

    /**
     * One shared instance. dispatchKeyEvent and dispatchTouchEvent restart it, onPause and
     * resetSessionTimer cancel it and detach this screen as listener, and onResume either resumes
     * it or turns expiry into handleLogoutRequest.
     */
    public final SessionTimer sessionTimer = SessionTimer.getInstance();
    public ActionBarWrapper actionBar;
    public Toolbar toolbar;
    /**
     * Shared by every screen; getTotalBadgeCount adds one to the badge total when it reports
     * unread items and the notification badge is enabled.
     */
    public static NotificationState notificationState = new NotificationState();
    /**
     * Navigation item this screen shows. It comes from the pending navigation config in onCreate
     * and is replaced on each tab selection, and resolveCurrentTitle prefers its label.
     */
    public Item currentItem;
    public String currentFeatureId;
    /**
     * Container id to fragment. It stays null until the first registration, and the LinkedHashMap
     * insertion order decides which fragment gets the first chance at key, back, logout and
     * timeout events.
     */
    public Map<Integer, ActivityFragment> fragments;
    public boolean ready = false;
    /**
     * Recomputed in every onResume from the timer, and also forced true by a pending forced logout
     * while the login-status preference is set.
     */
    public boolean sessionExpired = false;
    /**
     * Reset in onCreate and set true once handleMenuItem runs for a tab tap or re-tap.
     */
    public boolean userSelected = false;
    public Activity activity;
    /**
     * True from onPause until the next onResume; written to the saved state bundle and read back
     * on recreation.
     */
    public boolean activityState;
    public CommandRunner commandRunner;
    public SessionCleaner sessionCleaner;
    public BottomNavigationView bottomNav;
    /**
     * Static, so the tab chosen on one screen carries over to the next. Menu ids equal the item's
     * index in the main navigation list, and logout resets the value to 0.
     */
    public static int selectedItemId; // keep tabs on the current selected item
    public NavigationConfig navigationConfig;
    // fragment that requested the currently shown dialog
    public ActivityFragment currentFragment;
    /**
     * Area inside the shared layout where subclass layouts are added when the whole content is not
     * replaced.
     */
    public LinearLayout dynamicContent;
    /**
     * Created on the first addDestroyCallback; each callback runs once in onDestroy, and then the
     * list is emptied.
     */
    public List<DestroyCallback> listeners;
    public FeatureListener selectionListener;
    /**
     * Static across all screens. onStop clears it only when this screen is the tracked current
     * one; markResumed, startActivity and recreation set it again. onResume treats false as a
     * return to the app and calls onSessionRestored on the fragments.
     */
    public static boolean active = true;
    /**
     * Single handler shared by all screens. onResume binds it to the resuming screen and onPause
     * unbinds it, so the static badge methods reach only a visible screen.
     */
    public static ActivityHandler messageHandler = null;
    /**
     * Set by handleLogoutRequest just before clearSessionData, so redirectToLogin can pass the
     * timeout and its type to the login screen; -1 means no type was recorded.
     */
    public boolean sessionTimedOut = false;
    public int sessionTimeoutType = -1;
    public boolean restartPending = false;


    /**
     * Matches on label text alone, because populateBottomNav titles each menu item with its item's
     * label; ids play no part.
     */
    public static boolean matchesMenuItem(MenuItem menu, Item nav) {
        return nav.fetchLabel().contentEquals(menu.getTitle());
    }

    /**
     * Linear scan comparing fully qualified class names; returns the first match in insertion
     * order, or null for a null name, a missing map or no match. Used to find the fragment that
     * owns a dialog.
     */
    public ActivityFragment findFragmentByClassName(final String className) {
        if (className != null && fragments != null) {
            for (int key : fragments.keySet()) {
                final ActivityFragment fragment = fragments.get(key);
                if (fragment.getClass().getName().equals(className)) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Records an already attached fragment under its container without any fragment transaction,
     * replacing any earlier entry for that id; a null fragment is ignored. restoreFragments relies
     * on this.
     */
    public synchronized void addFragment(ActivityFragment fragment, int containerId) {
        if (fragment != null) {
            if (fragments == null) {
                fragments = new LinkedHashMap<>();
            }
            fragments.put(containerId, fragment);
        }
    }

    public synchronized ActivityFragment getFragment(int containerId) {
        return fragments != null ? fragments.get(containerId) : null;
    }


    /**
     * Same as addFragmentInternal with the replacement pushed on the back stack, so Back undoes
     * it.
     */
    public synchronized boolean addFragmentWithStack(ActivityFragment fragment, int containerId) {
        return addFragmentWithOptions(fragment, containerId, true);
    }

    public synchronized boolean addFragmentWithOptions(ActivityFragment fragment,
                                                       int containerId,
                                                       boolean addToBackStack) {
        return addFragmentInternal(fragment, containerId, addToBackStack, null);
    }

    /**
     * Always stacked; the tag lets the fragment be found later through the FragmentManager.
     */
    public synchronized boolean addFragmentWithTag(ActivityFragment fragment,
                                                   int containerId,
                                                   String tag) {
        return addFragmentInternal(fragment, containerId, true, tag);
    }

    /**
     * Acts only when something is registered for the container. The fragment passed in is removed
     * from the manager, and the map entry for the id is dropped whatever it held; returns false
     * with no transaction otherwise.
     */
    public synchronized boolean removeFragment(ActivityFragment fragment, int containerId) {
        if (fragment != null && fragments != null && fragments.containsKey(containerId)) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();

            fragments.remove(containerId);
            return true;
        }
        return false;
    }

    /**
     * Drops only the map entry. The fragment stays attached but stops receiving this activity's
     * key, back, logout, timeout and navigation callbacks.
     */
    public synchronized void removeFragmentById(int containerId) {
        if (fragments != null) {
            fragments.remove(containerId);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    public boolean isSessionExpired() {
        return sessionExpired;
    }

    /**
     * With accessibility on, the standalone logout button follows the header's visibility and gets
     * this activity as its click listener, which onClick turns into logout; otherwise only the
     * action bar changes.
     */
    @Override
    public void setHeaderVisibility(int visibility) {
        if (isAccessibilityEnabled()) {
            if (actionBar != null) {
                actionBar.setVisibility(visibility);
                Button btnLogout = findViewById(R.id.Btn_Logout);
                if (btnLogout != null) {
                    btnLogout.setVisibility(visibility);
                    btnLogout.setOnClickListener(this);
                }
            }
        } else {
            if (actionBar != null) {
                actionBar.setVisibility(visibility);
            }
        }
    }

    public void updateTitle() {
        setTitle(this.getCurrentTitle());
    }

    /**
     * Does nothing for signed-out users or screens without a bar. An id of -1 keeps the previous
     * static selection. Example: selectionId 2 while the bar shows 0 stores 2 and moves the bar to
     * 2 silently; the tint colours and both listeners are reapplied on every call.
     */
    public void updateBottomNav(int selectionId) {
        if (UserSession.getInstance().isLoggedIn()) {
            if (bottomNav != null) {
                if (selectionId != -1) {
                    if (selectionId != selectedItemId) {
                        selectedItemId = selectionId;
                    }
                }
                if (selectedItemId != bottomNav.getSelectedItemId()) {
                    // Detached first because setSelectedItemId fires the selection listener, and
                    // the programmatic change must not run onNavItemSelected and navigate again.
                    bottomNav.setOnItemSelectedListener(null);
                    bottomNav.setOnItemReselectedListener(null);
                    bottomNav.setSelectedItemId(selectedItemId);

                }

                ColorStateList colorStateList = ColorConfig.getNavigationItemColors();
                bottomNav.setItemIconTintList(colorStateList);
                bottomNav.setItemTextColor(colorStateList);

                bottomNav.setOnItemSelectedListener(onItemSelectedListener);
                bottomNav.setOnItemReselectedListener(onItemReselectedListener);
            }
        }
    }


    public final void setActivityState(boolean state) {
        this.activityState = state;
    }

    public boolean getActivityState() {
        return activityState;
    }

    /**
     * Resolution order is the intent extra, then the More tab's position when More is flagged
     * selected, then getDefaultNavId. Example: no extra, More not selected and a subclass without
     * a navigation item give -1.
     */
    public int getCurrentNavId() {
        int id = getIntent().getIntExtra("BOTTOM_NAV_SELECTION_ID", -1);
        if (id == -1 && NavigationUtils.isMoreSelected()) {
            id = NavigationRegistry.INSTANCE.getPosition(StaticNavigationItem.MORE);
        }

        if (id == -1) {
            id = getDefaultNavId();
        }
        return id;
    }

    public ActionBarWrapper getActionBarWrapper() {
        return actionBar;
    }

    /**
     * Reads the bar directly, so the screen must have one.
     */
    public int getSelectedNavItemId() {
        return bottomNav.getSelectedItemId();
    }

    @Override
    public void setTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Returns -1 when the subclass names no navigation item. SSO-type items and the NPM item are
     * looked up by the title carried in the intent, all others by their registered position.
     */
    public int getDefaultNavId() {
        StaticNavigationItem navItem = getCurrentNavigationItem();
        if (navItem == null) {
            return -1;
        }
        if (navItem.getType() == Item.Type.SSO) {
            return NavigationRegistry.INSTANCE.getPositionByTitle(
                    getIntent().getStringExtra("KEY_SSO_WEBVIEW_TITLE"));
        }
        if (navItem == StaticNavigationItem.NPM) {
            return NavigationRegistry.INSTANCE.getPositionByTitle(getIntent().getStringExtra("title"));
        }
        return NavigationRegistry.INSTANCE.getPosition(navItem);
    }

    @Override
    public void setHomeButtonEnabled(boolean enabled) {
        if (actionBar != null) {
            actionBar.setHomeEnabled(enabled);
        }
    }

    /**
     * Logout is tracked and then run. Home synthesises a full back press on this activity, so it
     * passes through dispatchKeyEvent and onKeyDown like a real key and fragments get first
     * refusal. Notification opens the messages screen. Other ids return false for the caller to
     * handle.
     */
    @Override
    public boolean onHeaderItemSelected(int id) {
        if (id == R.id.app_header_logout) {
            AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR);
            this.logout();
            return true;
        } else if (id == android.R.id.home) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        } else if (id == R.id.app_header_notification) {
            Intent intent = new Intent(this.getApplicationContext(), MessagesActivity.class);
            this.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onBackgroundChange(int style) {
        // No-op by default.
    }

    public String getCurrentTitle() {
        return resolveCurrentTitle();
    }


    /**
     * Every key counts as user activity and restarts the timer before dispatch. Fragments are then
     * asked in map order until one returns true, and only events none of them consumed reach the
     * default dispatch, which is where onKeyDown runs.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (sessionTimer != null) {
            sessionTimer.onUserInteraction();
            sessionTimer.restart();
        }
        boolean consumed = false;
        if (fragments != null) {
            Iterator<Integer> keys = fragments.keySet().iterator();
            while (keys.hasNext() && !consumed) {
                int key = keys.next();
                consumed = fragments.get(key).handleKeyEvent(event);
            }
        }
        if (!consumed) {
            return super.dispatchKeyEvent(event);
        }
        return consumed;
    }

    /**
     * Touches restart the timer like keys. The keyboard check runs after the default dispatch, so
     * the focus it inspects is the one left after the touch was handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (sessionTimer != null) {
            sessionTimer.onUserInteraction();
            sessionTimer.restart();
        }
        boolean handled = super.dispatchTouchEvent(event);
        hideKeyboardOnTouch(event, getCurrentFocus());
        return handled;
    }

    /**
     * Prefers the current item's label, then the registry item matching the subclass's navigation
     * item, then that item's string resource; returns an empty title when there is neither a
     * current item nor a navigation item.
     */
    public String resolveCurrentTitle() {
        String title = "";
        if (currentItem != null) {
            title = currentItem.fetchLabel();
        } else {
            StaticNavigationItem navItem = getCurrentNavigationItem();
            if (navItem != null) {
                Item item = NavigationRegistry.INSTANCE.findItemById(navItem.getId());
                if (item != null) {
                    title = item.fetchLabel();
                } else {
                    title = Utils.getStringResource(navItem.getLabelResourceId());
                }
            }
        }
        return title;
    }

    /**
     * Default null: this screen maps to no navigation item, so getDefaultNavId returns -1 and the
     * title comes only from currentItem.
     */
    public StaticNavigationItem getCurrentNavigationItem() {
        return null;
    }

    /**
     * When the More tab is active and this screen shows a feature reached through it, stores that
     * feature id and enables the back arrow. It is skipped with no current item or while the
     * current feature is More itself; launchMoreItem later clears the stored id.
     */
    public final void rememberMoreFeature(int navItemId) {
        if (currentItem == null || isCurrentFeature("More")) {
            return;
        }
        if (navItemId == NavigationRegistry.INSTANCE.getPosition(StaticNavigationItem.MORE)) {
            Utils.setMoreFeatureId(currentItem.getFeatureId());
            actionBar.setBackEnabled(true);
        }
    }

    @Override
    public void markResumed() {
        // Also called from startActivity, so the flag is already up when this screen stops behind
        // the one it opens.
        setSessionActive(true);

    }

    public static void setSessionActive(boolean active) {
        IFSActivityController.active = active;
    }

    public static boolean isSessionActive() {
        return active;
    }

    public void cleanSession() {
        // The cleaner is created in onCreate, so this requires onCreate to have run.
        sessionCleaner.clear();
    }

    public void initSessionCleaner() {
        // Registers against the application object rather than this activity.
        sessionCleaner.register(getApplication());
    }

    /**
     * The list is created lazily; registering the same callback twice makes it run twice.
     */
    public void addDestroyCallback(DestroyCallback callback) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(callback);
    }

    /**
     * Order matters. The pending config and the theme come before super.onCreate so the theme
     * applies when the window is created, and the layout is set before bindToolbar, which looks
     * the toolbar up in it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.activity = this;
        userSelected = false;
        // A pending navigation config, when present, supplies the item this screen was opened for.
        navigationConfig = NavigationRegistry.getPendingConfig();
        if (navigationConfig != null) {
            currentItem = navigationConfig.getItem();
        }
        applyTheme();
        super.onCreate(savedInstanceState);
        commandRunner = CommandRunner.getInstance();
        sessionCleaner = new SessionCleaner();
        initSessionCleaner();
        // Initialize App Center
        if (!AppCenter.isConfigured()) {
            AppCenter.start(this.getApplication(), "<APP_CENTER_APP_SECRET>", Crashes.class, Analytics.class);
            CustomProperties properties = new CustomProperties();
            properties.set("FIID", Utils.getStringResource(R.string.fiid));
            AppCenter.setCustomProperties(properties);
        }
        // Status bar color
        Utils.setStatusBarColor(getWindow(), AppTheme.INSTANCE.getToolbarColor());
        //if secure screen mode is enabled,then set the windows to FLAG_SECURE, so that appears as black screen
        if (Utils.isSecureScreenEnabled())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        // Shared layout holding the toolbar and the dynamic content area that subclasses add into.
        setContentView(R.layout.ifs_activity_layout);


        bindToolbar();
        dynamicContent = findViewById(R.id.dynamic_content);
        actionBar = new ActionBarWrapper(this);

        actionBar.setListener(this);
        actionBar.setBackEnabled(true);

        // Uses the same lightness test as applyTheme, so the menu icons match the theme.
        if (ColorContainer.getInstance().assetIsLight()) {
            actionBar.setMenu(R.menu.ab_basic_menu);
        } else {
            actionBar.setMenu(R.menu.ab_basic_menu_dark);
        }

        actionBar.setLogoutItemId(R.id.app_header_logout);

        // A bundle here means the system recreated the screen. The active flag is raised again,
        // the paused state restored (keeping the current value if the key is absent), and attached
        // fragments re-registered because the map starts empty.
        if (savedInstanceState != null) {
            setSessionActive(true);
            setActivityState(savedInstanceState.getBoolean("CurrentActivityState", getActivityState()));
            restoreFragments();
        }

        // Runs after currentItem and the wrapper exist, because setTitle ignores a null wrapper
        // and the title prefers currentItem.
        updateTitle();

    }
    /**
     * The content's toolbar becomes the action bar; a layout that replaces the whole content carries its own.
     */
    public final void bindToolbar() {
        // The toolbar must exist in the current content view; inflateLayout calls this again after
        // replacing the content, because the old toolbar goes with it.
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setBackgroundColor(AppTheme.INSTANCE.getToolbarColor());
        toolbar.setTitleTextColor(AppTheme.INSTANCE.getToolbarTextColor());
        toolbar.getOverflowIcon().setTint(AppTheme.INSTANCE.getToolbarTextColor());
        setSupportActionBar(toolbar);
    }

    /**
     * Unlike inflateLayout, neither path rebinds the toolbar or registers fragments. Both look up
     * the bottom bar in the new hierarchy and hide the header shadow when the colour config
     * disables it.
     */
    public final void setContentViewWithHeader(View root, boolean replace) {
        if (replace) {
            setContentView(root);
            dynamicContent.setVisibility(View.GONE);
        } else {
            dynamicContent.addView(root);
        }
        findBottomNav();
        View dropShadow = findViewById(R.id.header_drop_shadow);
        if (dropShadow != null) {
            if (!ColorContainer.getInstance().getHasShadow()) {
                dropShadow.setVisibility(View.GONE);
            }
        }
    }

    public void configureToolbarScroll() {
        // Requires the toolbar to sit inside an AppBarLayout, or the cast fails. The flags make it
        // scroll away with content and come back on any upward scroll.
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
    }

    public void applyToolbarInsets() {
        // The listener pads the toolbar by the status bar height whenever insets are applied.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, (v, insets) -> applyStatusBarInset(v, insets));
    }

    // Pads the view below the status bar
    public final WindowInsetsCompat applyStatusBarInset(View v, WindowInsetsCompat insets) {
        // Returns the insets unchanged, so views further down still receive them.
        v.setPadding(0, getStatusBarHeight(this), 0, 0);
        return insets;
    }

    // Height of the status bar in pixels, or 0 if unavailable
    public final int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier gives 0 for an unknown name, which the positive check turns into a height
        // of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Locks the same monitor as the synchronized public methods. replace swaps out whatever
     * occupies the container. commit only schedules the change, so the fragment is in the map
     * before it is attached, and calling this after state is saved makes commit throw.
     */
    public boolean addFragmentInternal(ActivityFragment fragment, int containerId, boolean stacked, String tag) {
        synchronized (this) {
            if (fragment == null) {
                return false;
            }
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(containerId, fragment, tag);
            if (stacked) {
                transaction.addToBackStack(null);
            }
            transaction.commit();

            if (fragments == null) {
                fragments = new LinkedHashMap<>();
            }
            fragments.put(containerId, fragment);
        }
        return true;
    }

    /**
     * Exact class lookup: a subclass of a listed fragment class does not match. Two attached
     * fragments of one class map to the same container, and the later one in the manager's list
     * wins.
     */
    public final void restoreFragments() {
        Map<Class<? extends ActivityFragment>, Integer> ids = getFragmentIds();
        if (ids.isEmpty()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        for (Fragment fragment : fm.getFragments()) {
            Class<?> cls = fragment.getClass();
            if (ids.containsKey(cls)) {
                addFragment(((ActivityFragment) fragment), ids.get(cls));
            }
        }
    }

    public Map<Class<? extends ActivityFragment>, Integer> getFragmentIds() {
        // Default empty map, so restoreFragments returns early and nothing is re-registered.
        return Collections.emptyMap();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a tab id can be resolved, the open animation is suppressed and the timer reset;
        // every registered fragment then receives the new intent.
        if (getCurrentNavId() != -1) {
            overridePendingTransition(0, 0);
            resetSessionTimer();
        }
        if (fragments != null) {
            for (int key : fragments.keySet()) {
                fragments.get(key).handleNewIntent(intent);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate has repopulated the fragment map, so the saved dialog owner can be
        // found by its class name.
        restoreDialogFragment(savedInstanceState);
    }

    /**
     * Saves the dialog owner's class name and the paused state. When restore is enabled, each
     * attached fragment is saved under its container id as a string key; detached ones are skipped
     * because putFragment requires a fragment held by the manager.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        saveDialogFragment(savedInstanceState);
        savedInstanceState.putBoolean("CurrentActivityState", activityState);
        if (isFragmentRestoreEnabled() && fragments != null) {
            for (int key : fragments.keySet()) {
                Utils.logDebug("frag", "-------->>>>>>>>>>> save fragment for key" + key + "{----}" + fragments.get(key));
                @SuppressWarnings("ConstantConditions")
                Fragment fragment = fragments.get(key);
                if (fragment.isAdded()) {
                    getSupportFragmentManager().putFragment(savedInstanceState, String.valueOf(key),
                            fragments.get(key));
                }
            }
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Clears the static flag shared by all activities, unless another screen has resumed since this
     * one, as when this screen stops after the one it opened. markResumed, startActivity and
     * recreation set it back.
     */
    @Override
    public void onStop() {
        if (ActivityLifecycleTracker.getCurrentActivity() == this) {
            setSessionActive(false);
        }
        super.onStop();
    }

    /**
     * Only the class name is stored; restoreDialogFragment looks the fragment up again by that
     * name.
     */
    public final void saveDialogFragment(Bundle savedInstanceState) {
        if (currentFragment != null) {
            savedInstanceState.putString("KEY_DIALOG_FRAGMENT",
                    currentFragment.getClass().getName());
        }
    }

    /**
     * A missing key gives a null name, so currentFragment becomes null when no dialog owner was
     * saved. The key is removed so it is read once.
     */
    public final void restoreDialogFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentFragment = findFragmentByClassName(
                    savedInstanceState.getString("KEY_DIALOG_FRAGMENT"));
            savedInstanceState.remove("KEY_DIALOG_FRAGMENT");
        }
    }


    /**
     * Records now as the last active time, stops the countdown and detaches the listener, so no
     * timeout reaches a paused screen.
     */
    public void resetSessionTimer() {
        sessionTimer.setLastActiveTime(System.currentTimeMillis());
        sessionTimer.cancel();
        sessionTimer.setListener(null);
    }

    @Override
    public void onPause() {
        // Marks the screen as paused and unbinds the shared handler, so badge messages that arrive
        // in the background are ignored.
        setActivityState(true);
        resetSessionTimer();
        if (messageHandler != null) {
            messageHandler.setActivity(null);
        }
        super.onPause();
    }

    /**
     * Order of work: a compromised-state check that may finish the screen, though the rest still
     * runs; bottom bar sync and More memory; the timer, where expiry or a pending forced logout
     * becomes an inactivity logout request; handler rebinding; restored-session callbacks; a
     * one-time logout extra; then view tracking.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppStateChecker.isCompromised(this.getApplicationContext())) {
            if (AppStateChecker.shouldTerminate()) {
                finish();
            }
        }
        setActivityState(false);
        int navResId = getCurrentNavId();
        updateBottomNav(navResId);
        rememberMoreFeature(navResId);
        sessionTimer.setListener(this);
        sessionExpired = sessionTimer.isExpired(System.currentTimeMillis());
        // A forced logout applies only while the login-status preference is true; the session flag
        // is cleared, so it fires once, and FORCE_LOGOUT is recorded.
        if (UserSession.getInstance().isForceLogoutRequired() && PreferenceStore.getBoolean("LOGIN_STATUS")) {
            UserSession.getInstance().setForceLogoutRequired(false);
            sessionExpired = true;
            PreferenceStore.putBoolean("FORCE_LOGOUT", true);
        }
        if (sessionExpired) {
            handleLogoutRequest(SessionTimer.TIMEOUT_INACTIVITY);
        } else {
            sessionTimer.resume(System.currentTimeMillis());
        }

        if (messageHandler == null) {
            messageHandler = new ActivityHandler();
        }
        messageHandler.setActivity(this);
        // False here means this screen was current when the app stopped and nothing has raised the
        // flag since, so each fragment gets onSessionRestored.
        if (!isSessionActive() && fragments != null) {
            for (int key : fragments.keySet()) {
                fragments.get(key).onSessionRestored();
            }
        }

        Intent data = getIntent();

        // A value of 1 triggers logout. The extra is removed from the screen's own intent, so a
        // later onResume does not log out again.
        if (data.hasExtra("com.banking.utils.ACTION_SOURCE")) {
            if (1 == data.getIntExtra("com.banking.utils.ACTION_SOURCE", 0)) {
                logout();
            }
            data.removeExtra("com.banking.utils.ACTION_SOURCE");
        }
        if (UserSession.getInstance().isLoggedIn() && Utils.isViewTrackingEnabled()) {
            Utils.trackViews(findViewById(android.R.id.content), BaseFragment.trackedViews);
        }
    }

    /**
     * The first fragment returning true from onLogoutRequested ends the loop. Without a handling
     * fragment this only resets the tab selection; the session data is cleared elsewhere, by
     * clearSessionData.
     */
    public void logout() {
        boolean handled = false;
        if (fragments != null) {
            Iterator<Integer> keys = fragments.keySet().iterator();
            while (keys.hasNext() && !handled) {
                int key = keys.next();
                handled = fragments.get(key).onLogoutRequested();
            }
        }
        selectedItemId = 0;
    }

    /**
     * Clears web data, login flags and tokens, removes cookies and web storage, then redirects to
     * login before session cleanup and pending commands are cancelled. Analytics reads each
     * session value before it is blanked.
     */
    public void clearSessionData() {
        WebDataCleaner.clear(getApplication());
        Utils.setUserLoggedIn(false);
        RefreshTokenStore.reset(false, false);
        // The legacy sync manager has to be created before getInstance can be called on it.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        WebStorage.getInstance().deleteAllData();
        UserSession.getInstance().setForceLogoutRequired(false);
        redirectToLogin();
        cleanSession();
        commandRunner.cancelAll();
        BaseFragment.trackedViews.clear();
        // Each analytics call reads the session value before the next line resets it; swapping the
        // pairs would report the emptied value.
        AnalyticsTracker.setCustomerId(UserSession.getInstance().getCustomerId());
        UserSession.getInstance().setCustomerId("");
        AnalyticsTracker.setEnrolled(UserSession.getInstance().isEnrolled());
        UserSession.getInstance().setEnrolled(false);
        AnalyticsTracker.setWidgetHomeEnabled(UserSession.getInstance().isWidgetHomeEnabled());
        RefreshTokenStore.setToken(null);
        AccessTokenHandler.invalidateToken();
    }


    /**
     * The timer is cancelled so no timeout fires during the switch. The timeout extras go only
     * when handleLogoutRequest set them, and CLEAR_TOP with finishAffinity closes this task's
     * other screens.
     */
    public void redirectToLogin() {
        sessionTimer.cancel();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        if (sessionTimedOut) {
            intent.putExtra("timeout", true);
            intent.putExtra("KEY_SESSION_TIMEOUT_TYPE", sessionTimeoutType);
        }
        intent.putExtra("keyRestartGroup", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishAffinity();
        PreferenceStore.saveInt("screenId", R.drawable.icon_log);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Only the first, non-repeating back press is offered to fragments in map order; other
        // keys, and back presses no fragment handles, go to the default handling.
        if ((fragments != null) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                Iterator<Integer> keys = fragments.keySet().iterator();
                while (keys.hasNext() && !handled) {
                    int key = keys.next();
                    handled = fragments.get(key).handleKeyDown(keyCode, event);
                }
            }
        }
        if (!handled) {
            return super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (actionBar != null)
            handled = actionBar.onItemSelected(item);
        if (!handled)
            return super.onOptionsItemSelected(item);
        return handled;
    }

    /**
     * Default: the activity handles no events itself.
     */
    @Override
    public boolean handleEvent(int eventcode, Object bundle) {
        return false;
    }


    @Override
    public void onDestroy() {
        // The wrapper is destroyed, each registered callback receives this activity, and the list
        // is cleared so the callbacks never run twice.
        super.onDestroy();
        if (actionBar != null) {
            actionBar.destroy();
        }

        if (listeners != null) {
            for (DestroyCallback callback : listeners) {
                callback.onActivityDestroyed(this);
            }
            listeners.clear();
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        /*
         * Delegates to the fragment that requested the dialog.
         */
        return (currentFragment != null) ? currentFragment.createDialog(id) : null;
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
    }

    /*
     * Delegates to the fragment that requested the dialog.
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        // The keyboard is hidden before the owning fragment prepares the dialog.
        hideKeyboard();
        if (currentFragment != null) {
            currentFragment.prepareDialog(id, dialog);
        }
    }

    /**
     * Holds a single listener; a new one replaces the old and null disables notification.
     */
    public void setSelectionListener(FeatureListener listener) {
        selectionListener = listener;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The wrapper fills the menu before the default handling runs.
        actionBar.onCreateMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Stores the unread notification count; values below 1 clear it.
     */
    public static void setNotificationCount(int count) {
        if (count < 1) {
            PreferenceStore.remove("NEW_NOTIFICATION_COUNT");
        } else {
            PreferenceStore.putInt("NEW_NOTIFICATION_COUNT", count);
        }
    }

    public static int getNewNotificationCount() {
        return PreferenceStore.getInt("NEW_NOTIFICATION_COUNT");
    }

    /**
     * Reads, adds one and stores; for example, 3 stored becomes 4. If a handler exists, a refresh
     * message is posted so the resumed screen re-reads the unread count.
     */
    public static void incrementNotificationCount() {
        int current = getNewNotificationCount();
        PreferenceStore.putInt("NEW_NOTIFICATION_COUNT", ++current);
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(ActivityHandler.MESSAGE_WHAT);
        }
    }

    @Override
    public void applyTransition() {
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Posts the same refresh as incrementNotificationCount without changing the stored count.
     */
    public static void sendBadgeUpdate() {
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(ActivityHandler.MESSAGE_WHAT);
        }
    }

    /**
     * Zero when signed out. Otherwise it is the stored count, plus one for unread notification
     * state when that badge is enabled, plus one for a pending helper badge, plus the menu badge
     * count; for example, 2 stored with both extras and 1 menu badge gives 5.
     */
    public static int getTotalBadgeCount() {
        if (!UserSession.getInstance().isLoggedIn()) {
            return 0;
        }
        int count = getNewNotificationCount();
        if (Utils.isNotificationBadgeEnabled() && notificationState.hasUnread()) {
            count++;
        }
        if (BadgeHelper.isEnabled() && BadgeHelper.hasPending()) {
            count++;
        }

        return count + Utils.getMenuBadgeCount();
    }

    public void showErrorDialog(ErrorStatus status) {
        // Tagged with the dialog's simple class name, and the chosen action comes back through
        // onErrorAction.
        ErrorDialogFragment.newInstance(status, this::onErrorAction)
                .show(getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
    }

    public final void onErrorAction(ErrorStatus.Action action) {
        // BACK and DISMISS close this screen; any other action leaves it open.
        if (ErrorStatus.Action.BACK == action || ErrorStatus.Action.DISMISS == action) {
            this.finish();
        }
    }

    public final void showLoadingDialog() {
        // Looked up by tag so an existing loading dialog is reused: it is made non-cancellable and
        // not shown again. Only when none exists is a new non-cancellable one shown.
        DialogFragment loadingDialogFragment = (DialogFragment) getSupportFragmentManager()
                .findFragmentByTag("Loading_Dialog");
        if (loadingDialogFragment != null) {
            loadingDialogFragment.setCancelable(false);
        }
        if (loadingDialogFragment == null) {
            loadingDialogFragment = new DialogFragment(R.layout.loading_dialog_fragment);
            loadingDialogFragment.setCancelable(false);
            loadingDialogFragment.show(getSupportFragmentManager(), "Loading_Dialog");
        }
    }

    public final void dismissLoadingDialog() {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("Loading_Dialog");
        // The type check also covers a missing dialog, so dismissing with none shown does nothing.
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismiss();
        }
    }

    public void showSnackbar(String message) {
        // A snackbar needs a view to attach to, so nothing is shown when the content root is
        // missing.
        View rootView = this.getWindow().getDecorView().findViewById(android.R.id.content);
        if (rootView != null) {
            Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void showSnackbarResource(int resId) {
        showSnackbar(getString(resId));
    }

    public void hideKeyboard() {
        // Uses the decor view's window token, so it works whichever view holds focus; it acts only
        // when the configuration reports the keyboard as not hidden.
        Configuration config = getResources().getConfiguration();
        if (config.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
            View view = this.getWindow().getDecorView();
            InputMethodManager imm =
                    (InputMethodManager) this.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
    }

    /**
     * Default false: inflateLayout builds the fragment map from layout ids and onSaveInstanceState
     * saves no fragments. Returning true reverses both.
     */
    public boolean isFragmentRestoreEnabled() {
        return false;
    }

    /**
     * Helper method for creating and initializing the content with basic header.
     *
     * @param layoutId  containing view
     * @param fragmentIds fragment ids. Can be null
     */
    public final void inflateWithFragments(final int layoutId, final int[] fragmentIds) {
        inflateLayout(layoutId, fragmentIds, false);
    }

    /**
     * With replaceContent true the whole content view is replaced. Otherwise the layout is
     * inflated into the dynamic content area without being attached by the inflater, then added.
     */
    public final void inflateLayout(final int layoutId, final int[] fragmentIds, boolean replaceContent) {
        if (replaceContent) {
            // Replacing the content discards the old toolbar, so it is bound again and the title
            // reapplied.
            setContentView(layoutId);
            bindToolbar();
            updateTitle();
        } else {
            View contentView = getLayoutInflater().inflate(layoutId, dynamicContent, false);
            dynamicContent.addView(contentView);
        }

        // The bottom bar and header shadow are looked up in the resulting hierarchy on either
        // path.
        findBottomNav();

        View dropShadow = findViewById(R.id.header_drop_shadow);

        if (dropShadow != null) {

            if (!ColorContainer.getInstance().getHasShadow()) {
                dropShadow.setVisibility(View.GONE);
            }

        }

        // The map is built once, from fragments declared in the layout, and only when restore is
        // disabled and no map exists yet. An id with no matching fragment is stored with a null
        // value.
        if (!isFragmentRestoreEnabled() && fragments == null && fragmentIds != null && fragmentIds.length > 0) {
            fragments = new LinkedHashMap<>();
            FragmentManager fm = getSupportFragmentManager();
            for (int i = 0; i < fragmentIds.length; i++) {
                fragments.put(fragmentIds[i], ((ActivityFragment) fm.findFragmentById(fragmentIds[i])));
            }
        }
    }

    /**
     * Screens whose layout lacks the bar keep bottomNav null, and the show, hide, refresh and
     * update methods check for that. The bar's items are filled only for signed-in users.
     */
    public final void findBottomNav() {
        bottomNav = findViewById(R.id.bottom_nav_include);
        if (bottomNav == null) {
            return;
        }

        if (UserSession.getInstance().isLoggedIn()) {
            populateBottomNav();
        }
    }

    /**
     * Rebuilds the menu from scratch each time. Item i gets menu id i, and its item view is taken
     * from the menu view at the same index. The bar accepts at most five items, so the main list
     * must not exceed that. Badges are created only for positive counts.
     */
    public final void populateBottomNav() {
        bottomNav.getMenu().clear();
        List<Item> mainItems = NavigationRegistry.INSTANCE.getMainItems();

        BottomNavigationMenuView menuView = (BottomNavigationMenuView)
                bottomNav.getChildAt(0);
        for (int i = 0; i < mainItems.size(); ++i) {
            Item item = mainItems.get(i);
            MenuItem menuItem =
                    bottomNav.getMenu().add(
                            0,
                            i,
                            0,
                            item.fetchLabel());

            NavigationUtils.loadIcon(item.getIconUrl(), menuItem, item.getDefaultDrawable());

            BottomNavigationItemView itemView = (BottomNavigationItemView)
                    menuView.getChildAt(i);

            itemView.setContentDescription(item.fetchLabel());

            int badgeCount = NavigationUtils.getBadgeCount(item);

            if (badgeCount > 0) {
                BadgeDrawable badge = bottomNav.getOrCreateBadge(i);
                badge.setVisible(true);
                badge.setNumber(badgeCount);
            }
        }
    }

    public void hideBottomNav() {
        if (bottomNav != null) {
            bottomNav.setVisibility(View.GONE);
        }
    }

    public void showBottomNav() {
        if (bottomNav != null) {
            bottomNav.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the items, then reselects the current tab with listeners detached.
     */
    public void refreshBottomNav() {
        if (bottomNav == null) {
            return;
        }
        populateBottomNav();
        updateBottomNav(getCurrentNavId());
    }

    /**
     * Stored as fields so updateBottomNav can re-attach the same listener instances after nulling
     * them.
     */
    public final NavigationBarView.OnItemSelectedListener
            onItemSelectedListener = item -> onNavItemSelected(item);

    public final NavigationBarView.OnItemReselectedListener
            onItemReselectedListener = item -> onNavItemReselected(item);

    /**
     * Returning true lets the bar show the tapped tab as selected.
     */
    public final boolean onNavItemSelected(MenuItem item) {
        this.selectMenuItem(item);
        return true;
    }

    /**
     * Re-tapping the current tab sets the reselected flag and runs the same feature handling
     * again.
     */
    public final void onNavItemReselected(MenuItem item) {
        Utils.setNavigationReselected(true);
        handleMenuItem(item);
    }

    /**
     * Updates the current item and notifies the listener. Navigation runs only when the tapped id
     * differs from the static selection; for example, stored 1 and tapped 3 stores 3 and calls
     * handleMenuItem, while a tap matching the stored id navigates nowhere.
     */
    public final void selectMenuItem(MenuItem item) {
        Item nav = findItemForMenu(item);
        if (nav != null) {
            currentFeatureId = nav.getFeatureId();
            currentItem = nav;
        }

        if (selectionListener != null) {
            selectionListener.onFeatureChanged(currentFeatureId);
        }
        if (selectedItemId != item.getItemId()) {
            selectedItemId = item.getItemId();
            Utils.setNavigationReselected(false);
            this.handleMenuItem(item);
        }
    }

    /**
     * Linear search over the main items by label; returns null when no label matches.
     */
    public final Item findItemForMenu(MenuItem item) {
        return NavigationRegistry.INSTANCE.getMainItems().stream()
                .filter(n -> matchesMenuItem(item, n))
                .findAny()
                .orElse(null);
    }

    /**
     * Branches in order: the home feature goes to account navigation, More when not already shown
     * goes to launchMoreItem, and any other feature launches only when the selection differs from
     * the bar or isGliaFeature holds. The listener and the fragments are notified even when no
     * item matched.
     */
    public final void handleMenuItem(MenuItem item) {
        userSelected = true;
        Item nav = findItemForMenu(item);
        if (nav != null) {
            currentFeatureId = nav.getFeatureId();
            currentItem = nav;
            if (isFeatureMatch(getInitialScreenName(), currentFeatureId)) {
                handleAccountNavigation();
            } else if (isMoreFeature(currentFeatureId)) {
                launchMoreItem(nav);
            } else if (isMenuChanged() || isGliaFeature()) {
                launchItemFeature(nav);
            }
        }
        if (selectionListener != null) {
            selectionListener.onFeatureChanged(currentFeatureId);
        }
        notifyFragmentsVisible();
    }

    public final String getInitialScreenName() {
        // The home feature id depends on whether widget home is enabled.
        return UserSession.getInstance().isWidgetHomeEnabled() ? "MyAccounts.Widget" : "Accounts";
    }

    // Case-insensitive feature id comparison; a null current id never matches
    public final boolean isFeatureMatch(String expected, String current) {
        return current != null && current.equalsIgnoreCase(expected);
    }

    public final boolean isGliaFeature() {
        // Checks the feature currently shown, as stored in Utils, not the tapped one, against four
        // static items.
        return Objects.equals(Utils.getCurrentFeatureId(), StaticNavigationItem.GLIA_CHAT.getId()) ||
                Objects.equals(Utils.getCurrentFeatureId(), StaticNavigationItem.GLIA_VOICE.getId()) ||
                Objects.equals(Utils.getCurrentFeatureId(), StaticNavigationItem.GLIA_VIDEO.getId()) ||
                Objects.equals(Utils.getCurrentFeatureId(), StaticNavigationItem.GLIA_NAV.getId());
    }

    public final boolean isMoreFeature(String current) {
        // True only when the tapped feature is More and the screen shown is not already More.
        return isFeatureMatch("More", current) && !isCurrentFeature("More");
    }

    public final boolean isCurrentFeature(String expected) {
        // The argument is passed as the current value, so a null argument never matches; for
        // example, isCurrentFeature(null) is false.
        return isFeatureMatch(Utils.getCurrentFeatureId(), expected);
    }

    public final boolean isMenuChanged() {
        // Compares the static selection with the bar's own selection; the screen must have a bar.
        return selectedItemId != bottomNav.getSelectedItemId();
    }

    public final void launchMoreItem(Item item) {
        // Clears the feature id stored by rememberMoreFeature, along with the More flag, before
        // More is opened.
        if (NavigationUtils.isMoreSelected()) {
            NavigationUtils.setMoreSelected(false);
            Utils.setMoreFeatureId(null);
        }
        launchItem(item);
    }

    public final void launchItemFeature(Item item) {
        // When the screen shown is the saved feature, the More selection flag is cleared before
        // launching.
        if (isCurrentFeature(Utils.getSavedFeatureId())) {
            NavigationUtils.setMoreSelected(false);
        }
        launchItem(item);
    }

    public final void launchItem(Item nav) {
        // Builds a config from the item, its registry destination, the current feature as source
        // and the selected tab id, and hands it to the registry to navigate.
        NavigationConfig.Builder configBuilder = new NavigationConfig
                .Builder(this)
                .setItem(nav);
        NavigationRegistry.INSTANCE
                .navigate(configBuilder
                        .setDestination(NavigationRegistry.INSTANCE.getDestination(nav))
                        .setSourceFeatureId(Utils.getCurrentFeatureId())
                        .setSelectedNavId(selectedItemId)
                        .build());
    }

    public final void handleAccountNavigation() {
        // A changed tab opens accounts through openWithOptions when leaving account preferences
        // and through open otherwise; the same tab uses openFresh.
        if (isMenuChanged()) {
            if (isCurrentFeature("Account_preferences")) {
                AccountNavigator.openWithOptions(sessionCleaner, this,
                        null, true, false, true);
            } else {
                AccountNavigator.open(sessionCleaner, this,
                        null);
            }
        } else {
            AccountNavigator.openFresh(sessionCleaner, this, null, false);
        }
    }

    public void notifyFragmentsVisible() {
        if (fragments != null) {
            // Skips null entries, which inflateLayout can store for ids without a fragment.
            for (int key : fragments.keySet()) {
                ActivityFragment fragment = fragments.get(key);
                if (fragment != null) {
                    fragment.onNavigationChanged();
                }
            }
        }
    }

    public void refreshFragments() {
        if (fragments != null) {
            for (int key : fragments.keySet()) {
                ActivityFragment fragment = fragments.get(key);
                fragment.refresh();
            }
        }
    }

    @Override
    public void handleLogoutRequest(int timeoutType) {
        // With a fragment map, the first fragment accepting the timeout ends the work, and nothing
        // further happens when none accepts. Only with no map at all, and a signed-in user, is the
        // timeout recorded, a remote logout queued and the session cleared.
        if (fragments != null) {
            for (int key : fragments.keySet()) {
                // Stop at the first fragment that handles the timeout.
                if (fragments.get(key).onSessionTimeout(timeoutType)) {
                    return;
                }
            }
        } else {
            if (UserSession.getInstance().isLoggedIn()) {
                sessionTimedOut = true;
                sessionTimeoutType = timeoutType;
                enqueueLogoutWorker("ifs-activity-logout-worker");
                clearSessionData();
            }
        }
    }

    /**
     * Queues work only when remote logout is enabled. The connectivity constraint holds it until
     * the device is online, and KEEP drops a new request while one with the same tag is pending.
     */
    public void enqueueLogoutWorker(final String workerTag) {

        Constraints constraints = new Constraints
                .Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        if (Utils.isRemoteLogoutEnabled()) {
            OneTimeWorkRequest logoutWorkRequest =
                    new OneTimeWorkRequest.Builder(LogoutWorker.class)
                            .setConstraints(constraints)
                            .build();
            WorkManager
                    .getInstance(Utils.getAppContext())
                    .enqueueUniqueWork(workerTag, ExistingWorkPolicy.KEEP, logoutWorkRequest);
        }
    }

    public final void hideKeyboardOnTouch(MotionEvent event, View view) {
        // Acts on finger-up only. A touch outside a focused text field, or any touch with nothing
        // focused, hides the keyboard; touches inside the field or on other focused views leave
        // it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (view != null) {
                if (!isTouchInside(event.getRawX(), event.getRawY(), view)) {
                    if ((view instanceof EditText)) {
                        hideKeyboard();
                    }
                }
            } else {
                // No view has focus
                hideKeyboard();
            }
        }
    }

    public final boolean isTouchInside(
            float rawX,
            float rawY,
            View v) {
        // Compares raw screen coordinates with the view's on-screen bounds, with edges counting as
        // outside. Example: a view at (100, 200) sized 50 by 40 contains (120, 210) but not (100,
        // 210).
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        float x = location[0];
        float y = location[1];
        return (rawX > x) &&
                (rawX < x + v.getWidth()) &&
                (rawY > y) &&
                (rawY < y + v.getHeight());
    }

    public void applyTheme() {
        // Called before super.onCreate so the window uses the chosen theme.
        if (ColorContainer.getInstance().assetIsLight()) {
            setTheme(R.style.applicationTheme);
        } else {
            setTheme(R.style.applicationThemeDark);
        }
    }


    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        // Only the accessibility logout button is routed here.
        if (viewId == R.id.Btn_Logout) {
            logout();
        }
    }


    public interface FeatureListener {
        /**
         * Receives the feature id after tab handling; it can be null before any item has matched.
         */
        default void onFeatureChanged(String featureId) {

        }
    }

    @Override
    public void showCallerDialog(int dialogId, final Bundle extras) {
        // The extras must name the caller fragment's class under "Caller Fragment". The owner is
        // recorded before showDialog, so onCreateDialog and onPrepareDialog route to it.
        currentFragment = findFragmentByClassName(extras.getString("Caller Fragment"));
        showDialog(dialogId);
    }

    @Override
    public void startActivity(Intent intent) {
        // Raises the active flag before starting, so this screen's own onStop does not clear it;
        // the fade transition is applied right after the start, which is when
        // overridePendingTransition takes effect.
        this.markResumed();
        super.startActivity(intent);
        applyTransition();
    }

    /**
     * Created with the no-argument constructor in onResume, so it runs on the main thread's
     * looper. A refresh message updates the unread count, and only the account detail screen
     * rebuilds its options menu; messages arriving while unbound are ignored.
     */
    public static class ActivityHandler extends Handler {

        public static int MESSAGE_WHAT = 1;
        public IFSActivityController activity;

        public void setActivity(IFSActivityController activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (MESSAGE_WHAT == msg.what) {
                if (activity != null) {
                    MessagesFragment.refreshUnreadCount();
                    if (activity instanceof AccountDetailActivity) {
                        activity.invalidateOptionsMenu();
                    }
                }
            }
        }
    }


    public void callPhone(String phoneNumber) {
        // Needs a non-empty number and call support. If no request is running and the permission
        // should be requested, it asks with code 5 and returns without calling; otherwise it calls
        // directly and records the event.
        if (!TextUtils.isEmpty(phoneNumber) && AccessibilityUtils.isCallSupported()) {
            if (!PermissionHelper.isRequestInProgress() && PermissionHelper.shouldRequest(
                    this,
                    Manifest.permission.CALL_PHONE)) {
                PermissionHelper.request(
                        this, Manifest.permission.CALL_PHONE, 5);
            } else {
                Utils.makePhoneCall(phoneNumber);
                AnalyticsTracker.trackEvent(IfsAppEvent.CALL);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                // Request code 5 matches callPhone's request. The in-progress flag is cleared
                // first, so a later callPhone can ask again.
                PermissionHelper.setRequestInProgress(false);
                if (PermissionHelper.isGranted(grantResults)) {
                    FISpecificConfiguration config =
                            ConfigurationAccess.getConfiguration(FISpecificConfiguration.class);
                    Utils.makePhoneCall(config.getPhone().getPhoneNumber());
                    AnalyticsTracker.trackEvent(IfsAppEvent.CALL);
                } else {
                    // A denial shows a dialog to signed-in users and a message otherwise; other
                    // request codes go to the default handling.
                    if (UserSession.getInstance().isLoggedIn()) {
                        PermissionHelper.showDeniedDialog(
                                this,
                                R.string.phonecall_permission_explanation_title,
                                R.string.error_phonecall_permission_denied,
                                false);
                    } else {
                        PermissionHelper.showDeniedMessage(
                                this,
                                R.string.phonecall_permission_explanation_title,
                                R.string.error_phonecall_permission_denied);
                    }
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

}
