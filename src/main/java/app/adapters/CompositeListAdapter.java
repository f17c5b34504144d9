package app.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import listheaders.SectionHeaderAdapter;
import session.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that can contain several other adapters and can register like a regular adapter to a list view while feeding it with data from the registered sub adapters.
 * Positions are mapped onto the sub adapters in the order they were added: the first adapter serves
 * the first positions, the next adapter the following ones, and so on.
 * The item and header IDs are the sub adapters' own IDs and are not remapped.
 */
public class CompositeListAdapter extends BaseAdapter implements SectionHeaderAdapter {

	/**
	 * The order of this list decides which positions each sub adapter serves.
	 */
	public final List<SectionHeaderAdapter> adapters = new ArrayList<>();
	/** The observer registered on each sub adapter, at the same index. */
	private final List<DataSetObserver> observers = new ArrayList<>();

	/* -----------------------------------------
	 *  Adapter Collection
	 * -----------------------------------------*/

	/**
	 * @param adapter Adapter to add.
	 */
	public void addAdapter(SectionHeaderAdapter adapter) {
		// in this mode only the latest sub adapter is kept
		if(UserSession.getInstance().shouldResetAdapters()) {
			for (int i = 0; i < adapters.size(); i++)
				adapters.get(i).unregisterDataSetObserver(observers.get(i));
			adapters.clear();
			observers.clear();
		}
		// The observer forwards the sub adapter's changes, so the list view refreshes. An adapter
		// added twice serves two ranges and gets two observers.
		adapters.add(adapter);
		observers.add(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
		adapter.registerDataSetObserver(observers.get(observers.size() - 1));
	}



    /* -----------------------------------------
     *  Adapter Implementation
     * -----------------------------------------*/

	/**
	 * Returns the header view of the sub adapter serving the position.
	 * @param position Position of the object for processing.
	 * @param convertView A view to reuse, or null.
	 * @param parent Parent to the view object.
	 * @return The header view for the position, or null if no sub adapter serves it.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Example: with sub adapters of 3 and 5 items, position 4 becomes position 1 of the second
		// adapter. Position 8 or more falls past both and gives null.
		int cursor = position;
		for (SectionHeaderAdapter adapter : adapters) {
			int size = adapter.getCount();
			if (cursor < size) {
				return adapter.getHeaderView(cursor, convertView, parent);
			}
			cursor -= size;
		}
		return null;
	}

	/**
	 * The header id of an item.
	 * @param position The index of the item.
	 * @return The header id of the item, or -1 if no sub adapter serves the position.
	 */
	@Override
	public long getHeaderId(int position) {
		int cursor = position;
		for(SectionHeaderAdapter adapter : adapters) {
			int size = adapter.getCount();
			if(cursor < size) {
				return adapter.getHeaderId(cursor);
			}
			cursor -= size;
		}
		return -1L;
	}

	/**
	 * @return Total counts of items from the registered adapters.
	 */
	@Override
	public int getCount() {
		// Counts are read again on every call, so the position mapping always follows the sub
		// adapters' current sizes.
		int count = 0;
		for(SectionHeaderAdapter adapter : adapters) {
			count += adapter.getCount();
		}
		return count;
	}

	/**
	 * Returns the item from the position.
	 * @param position Position of the object for processing.
	 * @return The object stored at the position.
	 */
	@Override
	public Object getItem(int position) {
		int cursor = position;
		for(SectionHeaderAdapter adapter : adapters) {
			int size = adapter.getCount();
			if(cursor < size) {
				return adapter.getItem(cursor);
			}
			cursor -= size;
		}
		return null;
	}

	/**
	 * The id of an item.
	 * @param position Position of the object for processing.
	 * @return The id of the object.
	 */
	@Override
	public long getItemId(int position) {
		int cursor = position;
		for(SectionHeaderAdapter adapter : adapters) {
			int size = adapter.getCount();
			if(cursor < size) {
				return adapter.getItemId(cursor);
			}
			cursor -= size;
		}
		return -1;
	}

	/**
	 * The item view type is relative to the list view that they'd be held by.
	 * Each sub adapter numbers its own view types from zero, so an offset of the
	 * view type counts of all adapters previously handling indexes is added to
	 * what the adapter returns.
	 * @param position Position to lookup the object for processing.
	 * @return The view type of the position, or -1 if no sub adapter serves it.
	 */
	@Override
	public int getItemViewType(int position) {
		// Example: if the first adapter has 2 view types and the second has 3, type 1 of the
		// second becomes 3. Results range from 0 to 4, matching getViewTypeCount of 5.
		int cursor = position;
		int typeCount= 0;
		for(SectionHeaderAdapter adapter : adapters) {
			int size = adapter.getCount();
			if(cursor < size) {
				return typeCount + adapter.getItemViewType(cursor);
			}
			cursor -= size;
			typeCount += adapter.getViewTypeCount();
		}
		return -1;
	}

	/**
	 * Returns the sub view that the item on the position requests.
	 * @param position Position of the object for processing.
	 * @param convertView A view to reuse, or null.
	 * @param parent Parent to the view object.
	 * @return A visual component that is used to represent the position on the data.
	 */
	@Override
	public View getView(int position, View convertView, android.view.ViewGroup parent) {
		int cursor = position;
		for(SectionHeaderAdapter adapter : adapters) {
			int size = adapter.getCount();
			if(cursor < size) {
				return adapter.getView(cursor, convertView, parent);
			}
			cursor -= size;
		}
		return null;
	}

	/**
	 * Returns the sum of number of different types of views of all sub adapters.
	 * @return The total amount of item types based on child adapters.
	 */
	@Override
	public int getViewTypeCount() {
		int totalCount = 0;
		for(SectionHeaderAdapter adapter : adapters) {
			totalCount += adapter.getViewTypeCount();
		}
		// With no sub adapters the sum is 0. ListView rejects an adapter whose view type count is
		// below 1.
		return Math.max(totalCount, 1); //at least one view type
	}
}
