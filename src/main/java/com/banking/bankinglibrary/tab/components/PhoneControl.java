/*
 * Builds a phone-number entry from an inflated layout. The layout holds a phone text field, a key
 * grid whose digit and delete keys feed that field, and a collapsible list of country codes opened
 * by a button. Picking a country from the list stores it in selectedCountry, shows its code on the
 * button, marks it in the adapter, turns number formatting on only for the default country, and
 * collapses the list. The selection is written to a Bundle beside the superclass state so it can
 * be restored.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.CountryUtils;
import com.banking.bankinglibrary.utils.CountryUtils.Country;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import amount.AmountGridAdapter;
import country.CountryAdapter;

/**
 * Phone number input with an amount key grid and a selectable list of country codes.
 */


public class PhoneControl extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Declares no methods.
     */
    public interface OnCountrySelectionListener {
    }

    /**
     * Shared by all instances. The first entry is the default country, so the list must be
     * non-empty or class initialisation throws.
     */
    public static final ArrayList<Country> countries = CountryUtils.getCountries();
    public static final Country defaultCountry = countries.get(0);

    public View          rootView = null;
    public Context       context;
    public ListView      countryList;
    public CountryAdapter countryAdapter;
    public AmountGridAdapter amountGridAdapter;
    public PhoneTextView phoneText;
    public Button        countryButton;

    /**
     * This control's selection. getCountry, setCountry and saved state all read or write it.
     */
    public Country selectedCountry;


    public PhoneControl(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        initViews();
    }


    public PhoneControl(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }


    public PhoneControl(Context context) {

        super(context);
        this.context = context;
        initViews();
    }


    /**
     * Inflates with the application context and no parent, then adds the result as a child of this
     * layout. setSelectedCountry runs after the button, text field and adapter all exist, so each
     * gets the default country's state.
     */
    public final void initViews() {
        rootView = LayoutInflater.from(Utils.getAppContext()).inflate(R.layout.phonecontrol_layout, null);

        phoneText = (PhoneTextView) rootView.findViewById(R.id.tfrAmntEditTxt);

        countryButton = (Button) rootView.findViewById(R.id.button_country_code_selector);
        countryButton.setOnClickListener(this);

        amountGridAdapter = new AmountGridAdapter(context);
        amountGridAdapter.setOnClickListener(this);
        GridView amountGrid = (GridView) rootView.findViewById(R.id.moneyGridLayout);
        amountGrid.setAdapter(amountGridAdapter);

        countryList = (ListView) rootView.findViewById(R.id.country_code_list);
        countryAdapter = new CountryAdapter(context, R.layout.country_list_row, R.id.country_name, countries);

        setSelectedCountry(defaultCountry);

        countryList.setAdapter(countryAdapter);
        countryList.setOnItemClickListener(this);
        this.addView(rootView);
    }


    /**
     * A state that is not a Bundle goes straight to the superclass. The stored country must be
     * non-null because setSelectedCountry calls getCode on it, and the keys must match
     * onSaveInstanceState.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setSelectedCountry((Country) bundle.getParcelable("KEY_SELECTED_COUNTRY"));
            state = bundle.getParcelable("KEY_INSTANCE_STATE");
        }
        super.onRestoreInstanceState(state);
    }


    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is nested under its own key so that restore can unwrap it before
        // passing it on.
        Parcelable state = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_INSTANCE_STATE", state);
        bundle.putParcelable("KEY_SELECTED_COUNTRY", selectedCountry);
        return bundle;
    }


    public void setOnCountrySelectionListener(OnCountrySelectionListener listener) {

    }


    /**
     * Grows the list vertically from zero to full height over 300 ms and switches the button arrow
     * to point up.
     */
    public final void showCountryList() {
        if (countryList.getVisibility() != View.VISIBLE) {
            Animation flip = new ScaleAnimation(1f, 1f, 0f, 1f);
            flip.setDuration(300);
            countryList.startAnimation(flip);
            countryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
            countryList.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The list stays VISIBLE until the 300 ms shrink ends and the listener sets GONE; the arrow
     * switches down as the shrink starts.
     */
    public final void hideCountryList() {
        if (countryList.getVisibility() == View.VISIBLE) {
            Animation flip = new ScaleAnimation(1f, 1f, 1f, 0f);
            flip.setDuration(300);
            flip.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    countryList.setVisibility(View.GONE);
                }


                @Override
                public void onAnimationRepeat(Animation animation) {
                }


                @Override
                public void onAnimationStart(Animation animation) {
                    countryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                }
            });
            countryList.startAnimation(flip);
        }
    }


    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.button_country_code_selector) {
            // A tap during the shrink still finds the list VISIBLE, so it calls hideCountryList
            // again.
            if (countryList.getVisibility() == View.GONE)
                showCountryList();
            else
                hideCountryList();
        } else {
            // Any other clicked view is treated as a grid key carrying a ViewTag. A delete key
            // passes null and true, a digit passes its value and false, and other key types are
            // ignored.
            final AmountGridAdapter.ViewTag tag = (AmountGridAdapter.ViewTag) view.getTag();
            int btnType = tag.getType();
            if (AmountGridAdapter.TYPE_DELETE == btnType) {
                phoneText.handleInput(null, true);
            } else if (AmountGridAdapter.TYPE_DIGIT == btnType) {
                phoneText.handleInput(tag.getValue(), false);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Applies the tapped row's country in full and then collapses the list.
        setSelectedCountry(countryAdapter.getItem(position));
        hideCountryList();
    }


    /**
     * An empty code falls back to the default country's code on the button. The null checks skip
     * any view not yet created.
     */
    private void setSelectedCountry(Country selectedCountry) {
        this.selectedCountry = selectedCountry;
        String countrySelected = selectedCountry.getCode();
        if (countryButton != null) {
            countryButton.setText(TextUtils.isEmpty(countrySelected) ? defaultCountry.getCode() : countrySelected);
        }
        if (countryAdapter != null) {
            countryAdapter.setSelectedCountry(selectedCountry);
        }
        if (phoneText != null) {
            // Formatting is on only while the selection equals the default country, the first list
            // entry.
            phoneText.setFormattingRequired(defaultCountry.equals(selectedCountry));
        }
    }


    public Country getCountry() {
        return selectedCountry;
    }


    /**
     * Sets only the field, unlike setSelectedCountry; the button text, adapter mark and formatting
     * flag keep their previous state.
     */
    public void setCountry(Country country) {

        this.selectedCountry = country;
    }


    public CharSequence getText() {

        return phoneText.getText();
    }


    /**
     * Returns whatever the phone field reports as its original string, beside the displayed text
     * from getText.
     */
    public String getOrginalText() {

        return phoneText.getOriginalString();
    }


    public void setText(String number) {

        // Passes the number to the phone field.
        phoneText.setNumber(number);
    }
}
