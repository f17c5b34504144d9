package com.banking.bankinglibrary.model.JSON.navigation.item;

import com.banking.bankinglibrary.utils.Utils;

import java.util.Collections;
import java.util.List;

/**
 * One navigation item of the FI configuration: a feature with its label, icon and screen, or the More item with
 * the items it holds.
 */
public class Item {

    public enum Type {
        NATIVE,
        SSO
    }

    private String id;
    private String featureId;
    private String label;
    private String iconUrl;
    /** The name of the drawable shown until, or instead of, the icon at iconUrl. */
    private String icon;
    private Type type = Type.NATIVE;
    /** The class name of the feature's screen. */
    private String destination;
    private List<Item> items;

    public String getId() {
        return id;
    }

    public String getFeatureId() {
        return featureId;
    }

    public String fetchLabel() {
        return label;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getDefaultDrawable() {
        return icon == null ? 0 : Utils.getAppContext().getResources()
                .getIdentifier(icon, "drawable", Utils.getAppContext().getPackageName());
    }

    public Type getType() {
        return type;
    }

    public String getDestination() {
        return destination;
    }

    public List<Item> getItems() {
        return items == null ? Collections.emptyList() : items;
    }
}
