/*
 * Adapts a list of RowItem objects for a list with headers: each position's header view, header id
 * and row view all come from the RowItem at that position, built with the stored Context.
 */
package ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import headers.HeaderAdapter;
import rows.RowItem;

import java.util.List;

public class ItemArrayAdapter extends ArrayAdapter<RowItem> implements HeaderAdapter {
    public final Context context;

    public ItemArrayAdapter(Context context, int resource, List<RowItem> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The item builds its own header view and may reuse convertView; parent is not passed on.
        RowItem rowItem = getItem(position);
        return rowItem.getHeaderView(convertView, context);
    }

    @Override
    public long getHeaderId(int position) {
        RowItem rowItem = getItem(position);
        return rowItem.getHeaderId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowItem rowItem = getItem(position);
        return rowItem.getView(convertView, context);
    }
}
