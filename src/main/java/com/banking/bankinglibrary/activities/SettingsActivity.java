/*
 * Attaches the settings fragment under the tag "settings" and passes it to PushCampaignAdapter,
 * the only section in the CompositeListAdapter. The header view of section 0 goes above the list.
 * The list then becomes the content under the shared header, with More as the selected tab.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

import app.adapters.CompositeListAdapter;
import app.adapters.PushCampaignAdapter;
import fragments.BaseFragment;

/**
 * The settings list of the More tab: its sections, each under its header; the settings fragment sends the changes.
 */
public class SettingsActivity extends IFSActivityController {

    private static final String TAG_SETTINGS = "settings";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseFragment settings = BaseFragment.attach(this, TAG_SETTINGS);
        CompositeListAdapter sections = new CompositeListAdapter();
        sections.addAdapter(new PushCampaignAdapter(this, settings));
        ListView list = new ListView(this);
        // The header is added before setAdapter and marked not selectable (false), so it doesn't
        // act as a tappable row.
        list.addHeaderView(sections.getHeaderView(0, null, list), null, false);
        list.setAdapter(sections);
        setContentViewWithHeader(list, false);
    }

    @Override
    public StaticNavigationItem getCurrentNavigationItem() {
        return StaticNavigationItem.MORE;
    }
}
