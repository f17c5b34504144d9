/*
 * Checks the click handling of a selectable action view by subclassing it inline with a real row
 * layout and recording what its action listener receives.
 */
package com.banking.bankinglibrary.components.actionview;

import static org.junit.Assert.assertEquals;

import com.banking.bankinglibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A click on a selectable action view sends the id of its first child with action 0. */
@RunWith(RobolectricTestRunner.class)
public class BaseSelectableActionViewTest {

    @Test
    public void clickSendsFirstChildId() {
        BaseSelectableActionView view = new BaseSelectableActionView(RuntimeEnvironment.getApplication()) {
            @Override
            public int getLayoutId() {
                // The row layout gives the view real children, and the test expects the id of its
                // first child, country_name, to be reported.
                return R.layout.country_list_row;
            }
        };
        int[] sent = new int[2];
        view.setActionListener((viewId, action) -> {
            sent[0] = viewId;
            // Storing action + 1 tells a call with action 0 (stored as 1) apart from no call at
            // all, which would leave the array's default 0.
            sent[1] = action + 1;
        });
        view.performClick();
        assertEquals(R.id.country_name, sent[0]);
        assertEquals(1, sent[1]);
    }
}
