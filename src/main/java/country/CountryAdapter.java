/*
 * Marks one country of the list as selected. setSelectedCountry stores it and redraws the list,
 * and getView then paints the matching row with the selected color and every other row
 * transparent. Rows are recycled, so the background is set again on every bind.
 */
package country;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.CountryUtils.Country;

import java.util.List;

/**
 * The country code list; the selected country's row is highlighted.
 */
public class CountryAdapter extends ArrayAdapter<Country> {

    public Country selectedCountry;

    public CountryAdapter(Context context, int resource, int textViewResourceId, List<Country> countries) {
        super(context, resource, textViewResourceId, countries);
    }

    public void setSelectedCountry(Country country) {
        selectedCountry = country;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // The row's country is compared to the selection with its equals, so a null selection
        // matches no row.
        row.setBackgroundColor(getItem(position).equals(selectedCountry)
                ? getContext().getResources().getColor(R.color.country_selected_color) : Color.TRANSPARENT);
        return row;
    }
}
