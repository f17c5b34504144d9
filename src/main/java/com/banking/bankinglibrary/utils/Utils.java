package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.os.SystemClock;

import com.banking.R;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Set;

import eventbus.EventBus;
import logging.Logger;

import session.UserSession;

/**
 * Shared helpers of the app: the application context, the app language and the feature switches.
 */
public final class Utils {

    public static final String KEY_APP_LANGUAGE = "appLanguage";

    private static Context appContext;

    private static long lastClick = -1000;

    private Utils() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The language the user chose in the app, else the device's. */
    public static Locale getLocale() {
        String language = appContext == null ? null : Preferences.getString(KEY_APP_LANGUAGE, null);
        return isEmpty(language) ? Locale.getDefault() : Locale.forLanguageTag(language);
    }

    public static boolean isFirebaseEnabled() {
        return appContext.getResources().getBoolean(R.bool.firebase_enabled);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    // The shell's navigation state: the feature on screen, the feature of the More tab, a reselected tab.
    private static String currentFeatureId;
    private static String moreFeatureId;
    private static boolean navigationReselected;
    private static int screenWidth;
    private static int screenHeight;
    private static final EventBus EVENT_BUS = new EventBus();

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /** A tablet-sized screen: large or extra large. */
    public static boolean isLargeLayout() {
        int size = appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** "1234.5" gives "$1,234.50"; text that is no number is returned as it is. */
    public static String formatCurrency(String amount) {
        try {
            return NumberFormat.getCurrencyInstance(Locale.US).format(new BigDecimal(amount));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    public static String getFormattedString(int resId, Object[] args) {
        return appContext.getString(resId, args);
    }

    /** The number the text gives, or 0 when it gives none. */
    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static String getString(int resId) {
        return appContext.getString(resId);
    }

    public static String getStringResource(int resId) {
        return getString(resId);
    }

    public static void logDebug(String tag, String message) {
        Logger.debug("%s: %s", tag, message);
    }

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }

    /**
     * Signs the session in or out: the session's flag and the LOGIN_STATUS preference. A session signed in counts
     * its inactivity from now.
     */
    public static void setUserLoggedIn(boolean loggedIn) {
        UserSession.getInstance().setLoggedIn(loggedIn);
        Preferences.putBoolean("LOGIN_STATUS", loggedIn);
        if (loggedIn) {
            SessionTimer.getInstance().setLastActiveTime(System.currentTimeMillis());
        }
    }

    public static boolean isSecureScreenEnabled() {
        return appContext.getResources().getBoolean(R.bool.secure_screen_enabled);
    }

    public static boolean isViewTrackingEnabled() {
        return appContext.getResources().getBoolean(R.bool.view_tracking_enabled);
    }

    public static boolean isNotificationBadgeEnabled() {
        return appContext.getResources().getBoolean(R.bool.notification_badge_enabled);
    }

    /** Whether logout also ends the session at the bank (LogoutWorker). */
    public static boolean isRemoteLogoutEnabled() {
        return appContext.getResources().getBoolean(R.bool.remote_logout_enabled);
    }

    /** The badge count of the More menu's items, as stored when it changes. */
    public static int getMenuBadgeCount() {
        return Preferences.getInt("MENU_BADGE_COUNT", 0);
    }

    public static void setStatusBarColor(Window window, int color) {
        window.setStatusBarColor(color);
    }

    /** Adds every view with an id under the root to the tracked views. */
    public static void trackViews(ViewGroup root, Set<View> trackedViews) {
        if (root == null) {
            return;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child.getId() != View.NO_ID) {
                trackedViews.add(child);
            }
            if (child instanceof ViewGroup) {
                trackViews((ViewGroup) child, trackedViews);
            }
        }
    }

    /** Dials the number (the caller holds CALL_PHONE). */
    public static void makePhoneCall(String number) {
        appContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static String getCurrentFeatureId() {
        return currentFeatureId;
    }

    public static void setCurrentFeatureId(String featureId) {
        currentFeatureId = featureId;
    }

    public static void setMoreFeatureId(String featureId) {
        moreFeatureId = featureId;
    }

    /** The feature last opened from the More tab. */
    public static String getSavedFeatureId() {
        return moreFeatureId;
    }

    public static void setNavigationReselected(boolean reselected) {
        navigationReselected = reselected;
    }

    public static boolean isNavigationReselected() {
        return navigationReselected;
    }

    /** Readies a screen opened afresh: a tab reselection seen before no longer counts. */
    public static void prepareActivity() {
        navigationReselected = false;
    }

    public static boolean isTablet() {
        return !DeviceType.isPhoneOnly()
                && appContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Keeps the screen size, its longer side across in landscape. */
    public static void updateScreenMetrics(int width, int height, int orientation) {
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        screenWidth = landscape ? Math.max(width, height) : Math.min(width, height);
        screenHeight = landscape ? Math.min(width, height) : Math.max(width, height);
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        return screenWidth > 0 ? screenWidth : metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        return screenHeight > 0 ? screenHeight : metrics.heightPixels;
    }

    /** Signed in: the session holds an access token. */
    public static boolean isLoggedIn() {
        return UserSession.getInstance().getAccessToken() != null;
    }

    /** The signed-in session to return to after a profile switch: its access token. */
    public static String getLoginSessionInfo() {
        return UserSession.getInstance().getAccessToken();
    }

    /** The FI id without its "DI" prefix: "DI1234" gives "1234". */
    public static String convertFIIDfromDIFormat(String fiid) {
        return fiid == null ? null : fiid.replaceFirst("^DI", "");
    }

    public static boolean isEmptyString(String value) {
        return value == null || value.isEmpty();
    }

    public static String getLocalizedString(int resId) {
        return getString(resId);
    }

    /** True for a click within a second of the last one let through, so a double tap acts once. */
    public static boolean isClickBlocked() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < 1000) {
            return true;
        }
        lastClick = now;
        return false;
    }

    /** The FI's card theme: message cards take the theme's radius and elevation. */
    public static boolean isCardThemeEnabled() {
        return appContext.getResources().getBoolean(R.bool.card_theme_enabled);
    }

    /** The FI's custom theme: list texts take the theme's typeface and colours. */
    public static boolean isCustomThemeEnabled() {
        return appContext.getResources().getBoolean(R.bool.custom_theme_enabled);
    }

    public static boolean isModernUi() {
        return appContext.getResources().getBoolean(R.bool.modern_ui);
    }

    public static void applySwitchTint(MaterialSwitch materialSwitch, ColorStateList tint) {
        materialSwitch.setThumbTintList(tint);
        materialSwitch.setTrackTintList(tint);
    }
}
