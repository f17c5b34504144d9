/*
 * Inflates the given layout, sets its title and fills its list with one "name number" row per
 * item. The click listener is attached during build, so it must be set before build is called; a
 * row's position is its item's index.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import java.util.ArrayList;

import picker.PickerItem;

/**
 * Builds a titled list of accounts to pick from; a row's position is the item's index.
 */
public class AccountPickerBuilder {

    private final Context context;
    private AdapterView.OnItemClickListener listener;

    public AccountPickerBuilder(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The layout holds a TextView title and a ListView list. */
    public View build(String title, int layoutRes, ArrayList<PickerItem> items) {
        // Inflating with a null parent ignores the root's layout params; the caller places the
        // view, for example in a dialog.
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ArrayList<String> rows = new ArrayList<>();
        for (PickerItem item : items) {
            // An item named "Checking" with number "1234" gives the row "Checking 1234".
            rows.add(item.getName() + " " + item.getNumber());
        }
        ListView list = view.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        // The listener is read at this point, so setting it after build has no effect on this
        // view; with null, taps do nothing.
        list.setOnItemClickListener(listener);
        return view;
    }
}
