package com.banking.bankinglibrary.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.banking.bankinglibrary.model.datacontainer.ColorContainer;

/**
 * Colour state lists of the FI's colours.
 */
public final class ColorConfig {

    private ColorConfig() {
    }

    /** The bottom tabs: the primary colour when selected, grey otherwise. */
    public static ColorStateList getNavigationItemColors() {
        return new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{ColorContainer.getInstance().getPrimaryColor(), Color.GRAY});
    }
}
