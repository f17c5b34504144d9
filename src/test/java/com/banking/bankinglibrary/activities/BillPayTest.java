/*
 * Robolectric tests of the bill-pay flow, run signed in, that type into the payee search and the
 * add-payee form. They check the list rows, the field errors, whether the Add button is enabled,
 * and the screens or dialogs that follow. Every text entry goes through type, which also advances
 * the main looper so that reactions to the text have run before an assertion. billPay waits until
 * search results fill the list. addPayee opens the form either for a typed payee name or for a
 * chosen merchant, and puts the same number in both account fields.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.Shell;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


/** Bill pay against the stand-in bank server: the payee search, and adding a payee. */
@RunWith(RobolectricTestRunner.class)
public class BillPayTest {

    /**
     * Application context used to build intents and to look up the expected dialog string.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each one starts with a session from Shell.signIn.
     */
    @Before
    public void signIn() throws Exception {
        Shell.signIn();
    }

    /**
     * Sets the text, then runs the main looper through one second of simulated time, so work
     * posted by the field's listeners, including delayed work, is done before the caller checks
     * the screen.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Sets the screen up through resume and types the search. It then blocks in Shell.until until
     * the payee store exists and the list's first row is not a Payee, which is how the tests tell
     * that search results have replaced the saved payees.
     */
    private BillPayActivity billPay(ActivityController<BillPayActivity> controller, String search) throws Exception {
        BillPayActivity activity = controller.setup().get();
        ListView list = activity.findViewById(R.id.bill_pay_list);
        type(activity.getWindow().getDecorView(), R.id.find_payee_search_editor, search);
        Shell.until(() -> AppUtils.getPayeeStore() != null && list.getCount() > 0
                && !(list.getItemAtPosition(0) instanceof Payee));
        return activity;
    }

    /**
     * When extra is "add_payee_add_name", value must be the name String; for any other extra it
     * must be a String array of merchant name then merchant id, or the cast fails. The same
     * account goes into both account fields so they match, and a null zip leaves the billing zip
     * field untouched.
     */
    private BillPayAddPayeeActivity addPayee(String extra, Object value, String account, String zip) {
        Intent intent = new Intent(app, BillPayAddPayeeActivity.class);
        if ("add_payee_add_name".equals(extra)) {
            intent.putExtra(extra, (String) value);
        } else {
            String[] merchant = (String[]) value;
            intent.putExtra("add_merchant_name_key", merchant[0]).putExtra("add_merchant_globe_key", false)
                    .putExtra("add_merchant_id_domain_key", "BILLER").putExtra("add_merchant_id_value_key", merchant[1]);
        }
        // setup() takes the form through create, start and resume, so its views exist for typing.
        BillPayAddPayeeActivity activity = Robolectric.buildActivity(BillPayAddPayeeActivity.class, intent).setup().get();
        View form = activity.getWindow().getDecorView();
        type(form, R.id.your_account_number, account);
        type(form, R.id.confirm_account_number, account);
        if (zip != null) {
            type(form, R.id.billingzipcode, zip);
        }
        return activity;
    }

    @Test
    public void billPayTabSearchShowsTheMerchantsFoundAndAnEmptiedBoxShowsThePayees() throws Exception {
        AccountDetailActivity accounts = Shell.open(AccountDetailActivity.class).get();
        ((ViewGroup) accounts.bottomNav.getChildAt(0)).getChildAt(1).performClick();
        // The screen is built from the BillPayActivity intent that Shell.next returns after the
        // tap on the second bottom-navigation item.
        BillPayActivity activity = billPay(Robolectric.buildActivity(BillPayActivity.class, Shell.next(BillPayActivity.class)), "metro");
        ListView list = activity.findViewById(R.id.bill_pay_list);
        // "metro" matches two merchants, with Metro Water Services first.
        assertEquals(2, list.getCount());
        assertEquals("Metro Water Services", list.getItemAtPosition(0).toString());

        // Emptying the box brings back the saved payees: the row count equals the size of the
        // payee store's list.
        type(activity.getWindow().getDecorView(), R.id.find_payee_search_editor, "");
        assertEquals(AppUtils.getPayeeStore().getPayeeList().size(), list.getCount());
    }

    @Test
    public void searchTextSurvivesRecreationAndTheClearIconEmptiesIt() throws Exception {
        ActivityController<BillPayActivity> controller = Robolectric.buildActivity(BillPayActivity.class);
        billPay(controller, "water");
        // recreate() rebuilds the activity, so the field is read from the new instance through
        // controller.get().
        controller.recreate();
        EditText search = controller.get().findViewById(R.id.find_payee_search_editor);
        assertEquals("water", search.getText().toString());

        // A point 4 pixels inside the right padding edge, at half height; a single ACTION_DOWN
        // there is expected to hit the clear icon and empty the field.
        float x = search.getWidth() - search.getPaddingRight() - 4;
        long now = SystemClock.uptimeMillis();
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, search.getHeight() / 2f, 0));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void addPayeeButtonOpensTheFullAddressFormWithTheTypedName() throws Exception {
        BillPayActivity activity = Robolectric.buildActivity(BillPayActivity.class).setup().get();
        type(activity.getWindow().getDecorView(), R.id.find_payee_search_editor, "Acme Dental");
        // The add-payee button hands the typed search text on as the add_payee_add_name extra.
        activity.findViewById(R.id.add_payee_button).performClick();

        Intent next = Shell.next(BillPayAddPayeeActivity.class);
        assertEquals("Acme Dental", next.getStringExtra("add_payee_add_name"));
    }

    @Test
    public void choosingAMerchantClearsTheSearchAndOpensItsForm() throws Exception {
        BillPayActivity activity = billPay(Robolectric.buildActivity(BillPayActivity.class), "power");
        ListView list = activity.findViewById(R.id.bill_pay_list);
        // A click on row 0, the first merchant found for "power", empties the search and starts
        // the form with that merchant's name and id.
        list.performItemClick(null, 0, 0);

        assertEquals("", ((TextView) activity.findViewById(R.id.find_payee_search_editor)).getText().toString());
        Intent next = Shell.next(BillPayAddPayeeActivity.class);
        assertEquals("City Power & Light", next.getStringExtra("add_merchant_name_key"));
        assertEquals("CPL-100", next.getStringExtra("add_merchant_id_value_key"));
    }

    @Test
    public void payeeByNameIsAddedReadAndItsOptionsOpen() throws Exception {
        // The name carries System.nanoTime(), so each run adds a payee with a new name. The empty
        // account and null zip leave only the address fields to fill.
        BillPayAddPayeeActivity activity = addPayee("add_payee_add_name", "Dental " + System.nanoTime(), "", null);
        View form = activity.getWindow().getDecorView();
        View add = form.findViewById(R.id.Btn_AddPayee);
        type(form, R.id.payee_address1, "12 Main St");
        type(form, R.id.payee_city, "Atlanta");
        // Typing the lower-case code "ga" fills the full-name field with "Georgia".
        type(form, R.id.payee_state, "ga");
        assertEquals("Georgia", ((TextView) form.findViewById(R.id.payee_statefullname)).getText().toString());
        // With street, city and state but no zip the button stays disabled, and the zip alone
        // turns it on.
        assertFalse(add.isEnabled());
        type(form, R.id.payee_zipcode, "30301");
        assertTrue(add.isEnabled());
        add.performClick();

        // Waits for the form to finish, then expects the options screen for the new payee, whose
        // id starts with "PAYEE-" and which is marked as coming from add payee.
        Shell.until(activity::isFinishing);
        Intent options = Shell.next(BillPayPayeeOptionsActivity.class);
        assertTrue(((Payee) options.getParcelableExtra("selected_payee")).getPayeeId().startsWith("PAYEE-"));
        assertTrue(options.getBooleanExtra("from_add_payee", false));
    }

    @Test
    public void fieldsAreCheckedAsTyped() {
        View form = addPayee("merchant", new String[]{"Metro Water Services", "MWS-200"}, "123456", "30301")
                .getWindow().getDecorView();
        View add = form.findViewById(R.id.Btn_AddPayee);
        // A merchant with matching account numbers and a five-digit zip enables Add at once.
        assertTrue(add.isEnabled());

        // A confirmation one digit off shows its error and disables Add; retyping the matching
        // number enables it again.
        type(form, R.id.confirm_account_number, "123457");
        assertEquals(View.VISIBLE, form.findViewById(R.id.confaccount_error_text).getVisibility());
        assertFalse(add.isEnabled());
        type(form, R.id.confirm_account_number, "123456");
        assertTrue(add.isEnabled());

        // Four digits is too short for the billing zip. Six digits are stored with a hyphen after
        // the fifth, so "303011" reads "30301-1".
        type(form, R.id.billingzipcode, "3030");
        assertEquals(View.VISIBLE, form.findViewById(R.id.billingzipcode_error_text).getVisibility());
        assertFalse(add.isEnabled());
        type(form, R.id.billingzipcode, "303011");
        assertEquals("30301-1", ((TextView) form.findViewById(R.id.billingzipcode)).getText().toString());
    }

    @Test
    public void refusalsShowTheirMessageAndAZipNotBilledAsksForTheFullAddress() throws Exception {
        // Account "12" is refused: the latest dialog carries BP_INVALID_ACCOUNT, and the billing
        // zip field stays on screen.
        View form = addPayee("merchant", new String[]{"Metro Water Services", "MWS-200"}, "12", "30301")
                .getWindow().getDecorView();
        form.findViewById(R.id.Btn_AddPayee).performClick();
        Shell.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(app.getString(R.string.BP_INVALID_ACCOUNT), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertEquals(View.VISIBLE, form.findViewById(R.id.billingzipcode).getVisibility());

        // The dialog is dismissed before retyping. With a valid account and zip "99999", the form
        // swaps the billing zip for the full address fields, which the test waits for.
        ShadowDialog.getLatestDialog().dismiss();
        type(form, R.id.your_account_number, "123456");
        type(form, R.id.confirm_account_number, "123456");
        type(form, R.id.billingzipcode, "99999");
        form.findViewById(R.id.Btn_AddPayee).performClick();
        Shell.until(() -> form.findViewById(R.id.payee_address1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.findViewById(R.id.billingzipcode).getVisibility());
    }
}
