package com.banking.bankinglibrary.model.JSON.navigation;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

import java.util.Collections;
import java.util.List;

/**
 * The navigation part of the FI configuration: the main items, one bottom tab each.
 */
public class Navigation extends FIConfiguration {

    private List<Item> items;

    public List<Item> getItems() {
        return items == null ? Collections.emptyList() : items;
    }
}
