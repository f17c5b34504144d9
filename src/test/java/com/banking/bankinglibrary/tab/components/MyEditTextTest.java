/*
 * Feeds key events straight to onKeyPreIme and counts how often the dismissal listener runs.
 */
package com.banking.bankinglibrary.tab.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyEditText reports BACK and ENTER as a keyboard dismissal; the listener's answer decides. */
@RunWith(RobolectricTestRunner.class)
public class MyEditTextTest {

    @Test
    public void backAndEnterReachTheListener() {
        MyEditText editText = new MyEditText(RuntimeEnvironment.getApplication());
        int[] calls = new int[1];
        // The listener answers false on its first call and true on its second, so each assertion
        // shows the listener's answer returned unchanged.
        editText.setKeyBoardDismissListener(() -> ++calls[0] > 1);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertFalse(editText.onKeyPreIme(KeyEvent.KEYCODE_BACK, back));
        assertTrue(editText.onKeyPreIme(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        editText.onKeyPreIme(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // BACK on key down and ENTER on key up each reached the listener; the A key did not.
        assertEquals(2, calls[0]);
    }
}
