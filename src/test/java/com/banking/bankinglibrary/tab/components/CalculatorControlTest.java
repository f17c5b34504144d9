/*
 * Drives the amount keypad by clicking the views its grid adapter creates, and reads the formatted
 * amount back from amountField. setUp builds a control on a fresh activity and resets the field.
 * press runs the main looper after each click so queued updates land before the next key. shown
 * returns the text as displayed.
 */
package com.banking.bankinglibrary.tab.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.banking.bankinglibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The amount keypad: keys build the amount in cents, delete takes one digit, the maximum resets. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorControlTest {

    private CalculatorControl calculator;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        calculator = new CalculatorControl(activity);
        calculator.amountField.reset();
    }

    /** Presses the key at the grid position: 0-8 are 1-9, 10 is 0, 11 is delete. */
    private void press(int... positions) {
        GridView grid = calculator.findViewById(R.id.moneyGridLayout);
        ListAdapter keys = grid.getAdapter();
        for (int position : positions) {
            keys.getView(position, null, grid).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String shown() {
        return calculator.amountField.getText().toString();
    }

    @Test
    public void keysBuildCentsAndDeleteTakesOneDigit() {
        // Positions 0, 1 and 2 are keys 1, 2 and 3. That makes 123 cents, shown as $1.23; one
        // delete leaves 12 cents, and three more stop at zero.
        press(0, 1, 2);
        assertEquals("$1.23", shown());
        press(11);
        assertEquals("$0.12", shown());
        press(11, 11, 11);
        assertEquals("$0.00", shown());
        // Once the amount is at zero, this call reports false.
        assertTrue(!calculator.amountField.handleKeyInput(null, true));
    }

    @Test
    public void aNewKeypadStartsFromZero() {
        press(0, 1, 2);
        calculator = new CalculatorControl(calculator.getContext());
        // press now uses the new control, so showing 3 cents alone means the earlier keys were not
        // carried over.
        press(2);
        assertEquals("$0.03", shown());
    }

    @Test
    public void amountOverMaximumResets() {
        calculator.setMaxAmount("$10.00");
        // Keys 1, 0, 0, 1 make 1001 cents, which is over the 1000-cent maximum, so the amount
        // resets. Keys 1, 0, 0, 0 equal the maximum and stay.
        press(0, 10, 10, 0);
        assertEquals("$0.00", shown());
        press(0, 10, 10, 10);
        assertEquals("$10.00", shown());
    }

    @Test
    public void setAmountShowsTheAmount() {
        calculator.setAmount("12.34");
        assertEquals("$12.34", shown());
    }

    @Test
    public void actionButtonCallsListener() {
        boolean[] clicked = new boolean[1];
        calculator.setActionButtonText("Pay");
        calculator.setActionButtonListener(view -> clicked[0] = true);
        calculator.findViewById(R.id.btn_Transfer).performClick();
        assertTrue(clicked[0]);
        // Caller context 0 hides the action button.
        calculator.setCallerContext(0);
        assertEquals(View.GONE, calculator.actionButton.getVisibility());
    }
}
