/*
 * Holds one shared set of look settings for the deposit screens, reached through getInstance. The
 * colour getters read colour resources through ContextCompat and so need a Context. Several reuse
 * others, so the accent, error and background colours each serve more than one role. The flags and
 * style ids are fixed values.
 */
package com.alvetec.rdcframework.views;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.alvetec.rdcframework.R;

import java.text.NumberFormat;
import java.util.Locale;

/** The look of the deposit screens: colours (res/values/colors_rdc.xml), text styles, dividers and hints. */
public final class DepositSchema {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final DepositSchema INSTANCE = new DepositSchema();

    private DepositSchema() {
    }

    public static DepositSchema getInstance() {
        return INSTANCE;
    }

    /** 0 keeps the theme that the manifest gives each screen. */
    public int themeResId() {
        return 0;
    }

    public NumberFormat getCurrencyFormat() {
        // Amounts always format as US dollars, e.g. 1234.5 shows as $1,234.50, whatever the device
        // locale.
        return NumberFormat.getCurrencyInstance(Locale.US);
    }

    public boolean showListDividers() {
        return true;
    }

    public boolean isHintAnimationEnabled() {
        return true;
    }

    public boolean useAltIconColor() {
        return false;
    }

    public boolean usesIconTint() {
        return true;
    }

    public int primaryTextStyle() {
        return R.style.RdcPrimaryText;
    }

    public int secondaryTextStyle() {
        return R.style.RdcSecondaryText;
    }

    public int getIconColor(Context context) {
        return ContextCompat.getColor(context, R.color.rdc_icon);
    }

    public int iconTint(Context context) {
        // The tint is the same colour as the icon colour.
        return getIconColor(context);
    }

    public int getAltIconColor(Context context) {
        // The alternate and info icon colours are both the accent.
        return accentColor(context);
    }

    public int getInfoIconColor(Context context) {
        return accentColor(context);
    }

    public int accentColor(Context context) {
        return ContextCompat.getColor(context, R.color.rdc_accent);
    }

    public int primaryTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.rdc_primary_text);
    }

    public int secondaryTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.rdc_secondary_text);
    }

    public int backgroundColor(Context context) {
        return ContextCompat.getColor(context, R.color.rdc_background);
    }

    public int acceptedColor(Context context) {
        return ContextCompat.getColor(context, R.color.rdc_accepted);
    }

    public int heldForReviewColor(Context context) {
        return ContextCompat.getColor(context, R.color.rdc_held);
    }

    public int deletedColor(Context context) {
        // Deleted items share the secondary text colour.
        return ContextCompat.getColor(context, R.color.rdc_secondary_text);
    }

    public int stopTint(Context context) {
        return ContextCompat.getColor(context, R.color.rdc_error);
    }

    public int deleteBackgroundColor(Context context) {
        // Delete backgrounds use the error colour from stopTint, and deleteIconColor gives the
        // background colour, so the icon stands out against it.
        return stopTint(context);
    }

    public int deleteIconColor(Context context) {
        return backgroundColor(context);
    }
}
