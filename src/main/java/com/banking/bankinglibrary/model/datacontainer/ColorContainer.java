package com.banking.bankinglibrary.model.datacontainer;

import android.content.Context;

/**
 * The FI's colours, read once from the resources.
 */
public final class ColorContainer {

    private static final ColorContainer INSTANCE = new ColorContainer();

    private int primaryColor;

    private ColorContainer() {
    }

    public static ColorContainer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        primaryColor = context.getResources().getColor(com.banking.R.color.colorPrimary, context.getTheme());
    }

    public int getPrimaryColor() {
        return primaryColor;
    }
}
