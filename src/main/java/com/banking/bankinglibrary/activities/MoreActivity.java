/*
 * Marks More as selected in the navigation and attaches the base fragment under the tag "more". It
 * then looks up the More item in NavigationRegistry and lists the labels of its child items. Row
 * positions index straight into the items list, and a tap hands the item to launchItemFeature.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fragments.BaseFragment;
import i7.NavigationRegistry;
import i7.NavigationUtils;

/**
 * The More tab: the features that the navigation's More item holds, one row each; a tap opens the feature.
 */
public class MoreActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationUtils.setMoreSelected(true);
        BaseFragment.attach(this, "more");
        Item more = NavigationRegistry.INSTANCE.findItemById(StaticNavigationItem.MORE.getId());
        // A missing More item gives an empty list rather than null, so the screen still builds,
        // with no rows.
        List<Item> items = more == null ? Collections.emptyList() : more.getItems();
        List<String> labels = new ArrayList<>();
        for (Item item : items) {
            labels.add(item.fetchLabel());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        // labels was built from items in the same order, so each position maps to its own item.
        list.setOnItemClickListener((parent, view, position, id) -> launchItemFeature(items.get(position)));
        setContentViewWithHeader(list, false);
    }

    @Override
    public StaticNavigationItem getCurrentNavigationItem() {
        // Reports More as this screen's tab, the same as SettingsActivity.
        return StaticNavigationItem.MORE;
    }
}
