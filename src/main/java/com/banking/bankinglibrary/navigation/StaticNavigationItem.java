package com.banking.bankinglibrary.navigation;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

/**
 * The features the app's screens know by name: the feature id they have in the FI configuration, their kind and
 * the label used when the configuration has no item for them.
 */
public enum StaticNavigationItem {
    ACCOUNTS("Accounts", Item.Type.NATIVE, R.string.nav_accounts),
    BMA_ACCOUNTS("BmaAccounts", Item.Type.NATIVE, R.string.nav_accounts),
    MORE("More", Item.Type.NATIVE, R.string.nav_more),
    NPM("NPM", Item.Type.NATIVE, R.string.nav_more),
    GLIA_CHAT("GliaChat", Item.Type.NATIVE, R.string.nav_chat),
    GLIA_VOICE("GliaVoice", Item.Type.NATIVE, R.string.nav_chat),
    GLIA_VIDEO("GliaVideo", Item.Type.NATIVE, R.string.nav_chat),
    GLIA_NAV("GliaNav", Item.Type.NATIVE, R.string.nav_chat);

    private final String id;
    private final Item.Type type;
    private final int labelResourceId;

    StaticNavigationItem(String id, Item.Type type, int labelResourceId) {
        this.id = id;
        this.type = type;
        this.labelResourceId = labelResourceId;
    }

    public String getId() {
        return id;
    }

    public Item.Type getType() {
        return type;
    }

    public int getLabelResourceId() {
        return labelResourceId;
    }
}
