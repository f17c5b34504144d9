/*
 * Drives PhoneControl through its own widgets: grid keys for digits, the country button and list,
 * and save and restore of instance state. type maps characters to adapter positions. Each test
 * reads back the displayed text, the chosen country, or colours and fonts drawn in native graphics
 * mode.
 */
package com.banking.bankinglibrary.tab.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.banking.bankinglibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Phone number entry: country list, key grid, formatting for the default country, saved selection. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneControlTest {

    private Activity activity;
    private PhoneControl phone;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        phone = new PhoneControl(activity);
    }

    /** Presses the keys of the digits; "<" is delete. */
    private void type(String keys) {
        GridView grid = phone.findViewById(R.id.moneyGridLayout);
        ListAdapter adapter = grid.getAdapter();
        for (char key : keys.toCharArray()) {
            // Position 11 is delete and 10 is zero. Subtracting '1' maps '1' to '9' onto 0 to 8,
            // so '5' becomes position 4.
            adapter.getView(key == '<' ? 11 : key == '0' ? 10 : key - '1', null, grid).performClick();
        }
    }

    @Test
    public void defaultCountryNumberIsFormatted() {
        type("5551234567");
        assertEquals("(555) 123-4567", phone.getText().toString());
        // The control is measured exactly 320 wide with a height spec of 0, which is UNSPECIFIED,
        // so it picks its own height before the one-line and full-width checks.
        phone.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        phone.layout(0, 0, 320, phone.getMeasuredHeight());
        assertEquals(1, phone.phoneText.getLineCount());
        assertEquals(320, phone.findViewById(R.id.moneyGridLayout).getWidth());
        type("<");
        // getOrginalText keeps only the digits: one delete leaves nine of them, without the
        // formatting.
        assertEquals("555123456", phone.getOrginalText());
    }

    @Test
    public void pickedCountryShowsItsCodeWithoutFormatting() {
        phone.countryButton.performClick();
        assertEquals(View.VISIBLE, phone.countryList.getVisibility());
        // Position 2 selects the +52 entry, and numbers for that country stay unformatted below.
        phone.countryList.performItemClick(null, 2, 2);
        assertEquals("+52", phone.countryButton.getText().toString());
        View row = phone.countryAdapter.getView(2, null, phone.countryList);
        // The adapter colours the selected row's background.
        assertEquals(activity.getColor(R.color.country_selected_color), ((ColorDrawable) row.getBackground()).getColor());
        type("5551234");
        assertEquals("5551234", phone.getText().toString());
    }

    @Test
    public void selectionIsSavedAndRestored() {
        phone.countryList.performItemClick(null, 3, 3);
        // State is saved with +44 selected, then the selection is changed so restoring has
        // something to undo.
        Parcelable state = phone.onSaveInstanceState();
        phone.countryList.performItemClick(null, 0, 0);
        phone.onRestoreInstanceState(state);
        assertEquals("+44", phone.getCountry().getCode());
        assertEquals("+44", phone.countryButton.getText().toString());
    }

    @Test
    public void eachControlKeepsItsOwnCountry() {
        phone.countryList.performItemClick(null, 3, 3);
        PhoneControl other = new PhoneControl(activity);
        assertEquals("+44", phone.getCountry().getCode());
        // A new control starts at the default even after another control picked +44, so each
        // instance keeps its own choice.
        assertEquals(PhoneControl.defaultCountry, other.getCountry());
    }

    @Test
    public void countryButtonHasTheNamedFont() {
        // The font is compared with a plain Button's default typeface.
        assertNotEquals(new Button(activity).getTypeface(), phone.countryButton.getTypeface());
    }
}
