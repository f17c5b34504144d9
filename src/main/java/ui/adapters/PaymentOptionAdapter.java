/*
 * Shows each option in the platform's single-choice row and checks the row whose item is the
 * selected option. setSelectedOption redraws the list so the check moves to the new row.
 */
package ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.banking.bankinglibrary.components.PaymentOption;

import java.util.ArrayList;

/**
 * Payment options in a list, the selected one checked.
 */
public class PaymentOptionAdapter extends ArrayAdapter<PaymentOption> {

    private PaymentOption selected;

    public PaymentOptionAdapter(Activity activity, ArrayList<PaymentOption> options) {
        super(activity, android.R.layout.simple_list_item_single_choice, options);
    }

    public void setSelectedOption(PaymentOption option) {
        selected = option;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        // Returns -1 when nothing has been selected yet or the selected option is not in the list.
        return getPosition(selected);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        // Set on every call because convertView may be a reused row still showing another item's
        // check. The test compares references, so a separate but equal option object is not shown
        // as checked.
        view.setChecked(getItem(position) == selected);
        return view;
    }
}
