package com.banking.bankinglibrary.model.datacontainer;

import android.content.Context;

/**
 * The FI's colours and header style, read once from the resources.
 */
public final class ColorContainer {

    private static final ColorContainer INSTANCE = new ColorContainer();

    private int primaryColor;
    private boolean assetIsLight = true;
    private boolean hasShadow = true;

    private ColorContainer() {
    }

    public static ColorContainer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        primaryColor = context.getResources().getColor(com.banking.R.color.colorPrimary, context.getTheme());
        assetIsLight = context.getResources().getBoolean(com.banking.R.bool.asset_is_light);
        hasShadow = context.getResources().getBoolean(com.banking.R.bool.has_shadow);
    }

    /** Whether the FI's assets are light, which gives the light theme. */
    public boolean assetIsLight() {
        return assetIsLight;
    }

    /** Whether the header casts a drop shadow. */
    public boolean getHasShadow() {
        return hasShadow;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }
}
