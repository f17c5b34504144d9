/*
 * Shows a fixed list of strings through the platform ArrayAdapter, but swaps in a filter that does
 * nothing, so typed text never narrows the items.
 */
package ui.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

public class StringArrayAdapter extends ArrayAdapter<String> {

    public StringArrayAdapter(Context context, int resource, int textViewResourceId, List<String> items) {
        super(context, resource, textViewResourceId, items);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // no filtering is done
                return null;
            }

            // Left empty, so the filter never changes the adapter's contents.
            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            }
        };
    }

}
