/*
 * Drives the automatic-payment flow through the real activities under Robolectric, signing in
 * through Shell before each test. Most tests add a new payee through the add-payee form, go from
 * Bill Pay to the payee's options to automatic payment, and then work the form's rows, dialogs and
 * sub-screens. Each sub-screen's result is handed back by hand with receiveResult. The fields hold
 * the screens currently open, and each helper sets them for the next, so helpers must run in the
 * order the app opens screens. Waits go through Shell.until, which also runs started services, so
 * requests reach the bank. The last two tests build single screens directly to check input limits.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.Shell;
import com.banking.bankinglibrary.activities.fragment.BillPayAutomaticPaymentFragment;
import com.banking.bankinglibrary.components.EditorDialog;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FundingAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.utils.AppUtils;
import com.banking.bankinglibrary.utils.BillPayHelper;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import bankserver.SignIn;
import session.UserSession;

/** Automatic payments, from the Bill Pay tab, a payee and its options, against the stand-in bank server. */
@RunWith(RobolectricTestRunner.class)
public class AutoPayTest {

    /**
     * The screen opened after sign-in; billPay sets it to null after using its tab once, so later
     * calls build Bill Pay directly.
     */
    private AccountDetailActivity accounts;
    private ActivityController<BillPayActivity> bills;
    private ActivityController<BillPayPayeeOptionsActivity> options;
    private ActivityController<BillPayAutomaticPaymentActivity> host;
    private BillPayAutomaticPaymentFragment screen;
    /**
     * The intent of the sub-screen last opened by open; back passes it as the request intent.
     */
    private Intent started;
    /**
     * Bill Pay's payee list, replaced on each billPay call.
     */
    private ListView list;

    @Before
    public void signIn() throws Exception {
        Shell.signIn();
        accounts = Shell.open(AccountDetailActivity.class).get();
    }

    /** Adds a payee through the add-payee form: a directory merchant, which sends eBills, or one by name. */
    private String addPayee(boolean merchant) throws Exception {
        // Gives each payee a ten-digit account number while nanoTime is non-negative, for example
        // 12,345 ns gives 1,000,012,345, so payees added in one run differ.
        String account = Long.toString(1_000_000_000L + System.nanoTime() % 9_000_000_000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillPayAddPayeeActivity.class);
        if (merchant) {
            intent.putExtra("add_merchant_name_key", "City Power & Light").putExtra("add_merchant_globe_key", true)
                    .putExtra("add_merchant_id_domain_key", "BILLER").putExtra("add_merchant_id_value_key", "CPL-100");
        } else {
            intent.putExtra("add_payee_add_name", "Dental " + account);
        }
        Activity activity = Robolectric.buildActivity(BillPayAddPayeeActivity.class, intent).setup().get();
        View form = activity.getWindow().getDecorView();
        int[] fields = {R.id.your_account_number, R.id.confirm_account_number, R.id.payee_address1, R.id.payee_city,
                R.id.payee_state, R.id.payee_zipcode};
        String[] values = {account, account, "1 Main St", "Atlanta", "GA", "30301"};
        // Each field is set, then queued main-thread work runs, so whatever the form posts in
        // reply to one entry runs before the next is typed.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
            shadowOf(Looper.getMainLooper()).idle();
        }
        form.findViewById(R.id.Btn_AddPayee).performClick();
        // The form finishes only after the bank has added the payee; the new payee then travels in
        // the intent for the payee-options screen.
        Shell.until(activity::isFinishing);
        Payee payee = Shell.next(BillPayPayeeOptionsActivity.class).getParcelableExtra("selected_payee");
        return payee.getPayeeId();
    }

    /** The Bill Pay screen, from the tab at first, and the payee as the bank now lists it with the funding accounts. */
    private Payee billPay(String payeeId) throws Exception {
        // Dropping both containers makes Bill Pay fetch them again, so the wait below sees the
        // bank's current payees and funding accounts.
        UserSession.getInstance().removeDataContainer(FundingAccountDataContainer.class.getName());
        UserSession.getInstance().removeDataContainer(PayeeDataContainer.class.getName());
        if (accounts != null) {
            ((ViewGroup) accounts.bottomNav.getChildAt(0)).getChildAt(1).performClick();
        }
        bills = accounts != null ? Shell.open(BillPayActivity.class)
                : Robolectric.buildActivity(BillPayActivity.class).setup();
        list = bills.get().findViewById(R.id.bill_pay_list);
        accounts = null;
        // Checking find first keeps getItemAtPosition from being called with -1.
        Shell.until(() -> find(payeeId) >= 0
                && UserSession.getInstance().getDataContainer(FundingAccountDataContainer.class.getName()) != null);
        return (Payee) list.getItemAtPosition(find(payeeId));
    }

    /**
     * Linear scan of the list; -1 when the payee is not listed.
     */
    private int find(String payeeId) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Payee && ((Payee) item).getPayeeId().equals(payeeId)) {
                return i;
            }
        }
        return -1;
    }

    /** Bill Pay, the payee, its options, automatic payment; waits for the screen's first request. */
    private void autoPay(String payeeId, boolean dropAccounts) throws Exception {
        billPay(payeeId);
        // Removed after Bill Pay has loaded them, so the automatic-payment screen finds no funding
        // accounts in the session.
        if (dropAccounts) {
            UserSession.getInstance().removeDataContainer(FundingAccountDataContainer.class.getName());
        }
        list.performItemClick(null, find(payeeId), 0);
        options = Shell.open(BillPayPayeeOptionsActivity.class);
        openAutoPay();
    }

    /** Automatic payment from the payee's options; waits for the screen's first request. */
    private void openAutoPay() throws Exception {
        options.get().findViewById(R.id.payee_options_auto_pay).performClick();
        host = Shell.open(BillPayAutomaticPaymentActivity.class);
        screen = (BillPayAutomaticPaymentFragment) host.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_automatic_payment);
        // The fragment's ongoingRequest flag is false once its first request has been answered.
        Shell.until(() -> !screen.ongoingRequest);
    }

    /** Automatic payment closes: its result goes back to the payee's options, which read the payee; it opens again. */
    private void reopen() throws Exception {
        // Dropping the stored payee first means the wait on AppUtils.getPayeeContainer below ends
        // after a new read, not at once on old data.
        UserSession.getInstance().removeDataContainer(BillPayPayeeDataContainer.class.getName());
        // Delivers the automatic-payment screen's result code and intent to the options screen, as
        // if it had returned.
        shadowOf(options.get()).receiveResult(new Intent(options.get(), BillPayAutomaticPaymentActivity.class),
                shadowOf(host.get()).getResultCode(), shadowOf(host.get()).getResultIntent());
        Shell.until(() -> AppUtils.getPayeeContainer() != null);
        openAutoPay();
    }

    /** The Bill Pay screen shows again, until it lists the payee with a rule (or without). */
    private void listed(String payeeId, boolean rule) throws Exception {
        // Cycling Bill Pay through stop and restart makes it load the list again; the wait ends
        // when the payee's rule presence matches the expected value.
        bills.pause().stop().restart().resume();
        Shell.until(() -> (((Payee) list.getItemAtPosition(find(payeeId))).getPaymentRule() != null) == rule);
    }

    private View row(int id) {
        return screen.rootView.findViewById(id);
    }

    private String value(int rowId) {
        return ((TextView) row(rowId).findViewById(R.id.auto_pay_value)).getText().toString();
    }

    /** Taps the row and opens the screen it starts. */
    private <T extends Activity> T open(int rowId, Class<T> type) {
        row(rowId).performClick();
        started = Shell.next(type);
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The screen's result goes back to the automatic payment screen, which resumes. */
    private void back(Activity sub) {
        // The sub-screen must have finished; the host is paused around receiving the result, as in
        // a real return, so its resume sees the new values.
        assertTrue(sub.isFinishing());
        host.pause();
        shadowOf(host.get()).receiveResult(started, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        host.resume();
    }

    /** Taps the list's item. */
    private static void choose(Activity activity, int listId, int position) {
        ((ListView) activity.findViewById(listId)).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps an item in the latest dialog's list without running the looper.
     */
    private static void pick(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, position, 0);
    }

    /** Taps the positive button of the latest dialog. */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the latest input dialog and taps its positive button. */
    private static void enter(String text) {
        ((EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).setText(text);
        ok();
    }

    private void setUp() throws Exception {
        // The host finishes only after the bank has accepted the rule.
        row(R.id.auto_pay_setup_button).performClick();
        Shell.until(() -> host.get().isFinishing());
    }

    private void turnOff() throws Exception {
        // The delete button first shows a confirmation dialog; running the looper shows it, and ok
        // confirms.
        row(R.id.auto_pay_delete_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ok();
        Shell.until(() -> host.get().isFinishing());
    }

    @Test
    public void fixedRuleIsSetUpFromTheFirstBusinessDayAndTheScheduledPaymentShows() throws Exception {
        // A payee added by name has no eBills, so the eBill selector stays hidden.
        autoPay(addPayee(false), false);
        assertTrue(screen.hasBusinessDates);
        assertEquals(View.GONE, row(R.id.auto_pay_use_ebill_selector_layout).getVisibility());
        row(R.id.auto_pay_pay_from_layout).performClick();
        // Position 1 of the account picker is the savings account.
        pick(1);
        assertEquals("Savings ****9034", value(R.id.auto_pay_pay_from_layout));
        row(R.id.auto_pay_amount_layout).performClick();
        ((EditText) row(R.id.auto_pay_amount_layout).findViewById(R.id.auto_pay_amount)).setText("50");
        // Moving to another row makes the typed 50 show formatted as $50.00; picking position 0
        // sets the frequency shown later as Weekly.
        row(R.id.auto_pay_frequency_layout).performClick();
        pick(0);
        assertEquals("$50.00", value(R.id.auto_pay_amount_layout));
        row(R.id.auto_pay_fiserv_memo_layout).performClick();
        EditText memo = (EditText) row(R.id.text_input);
        memo.setText("Rent 5");
        // The memo refuses the "<" character, so its text stays Rent 5.
        memo.append("<");
        assertEquals("Rent 5", memo.getText().toString());
        setUp();

        // After setup, the app opens the scheduled-payment screen, which describes the new rule.
        String shown = ((TextView) Shell.open(ScheduledAutomaticPaymentActivity.class).get()
                .findViewById(R.id.scheduled_automatic_payment_text)).getText().toString();
        assertTrue(shown, shown.contains("$50.00, Weekly"));
        assertEquals("Rent 5", BillPayHelper.getPaymentRuleContainer().getPaymentRule().memo);
    }

    @Test
    public void existingRuleShowsReadOnlyAndTurningItOffRemovesItAtTheBank() throws Exception {
        String payeeId = addPayee(true);
        autoPay(payeeId, false);
        // Keeps the first form; the next autoPay replaces screen with a second one, which sets up
        // the rule.
        BillPayAutomaticPaymentFragment form = screen;
        autoPay(payeeId, false);
        setUp();
        for (int i = 0; i < 2; i++) { // the payee already pays automatically: each Set up is sent, refused and answered
            form.rootView.findViewById(R.id.auto_pay_setup_button).performClick();
            assertTrue(form.ongoingRequest);
            Shell.until(() -> !form.ongoingRequest);
        }
        // Bill Pay now lists the rule, and the reopened screen shows it read-only, with no Set up
        // button and no editable amount.
        listed(payeeId, true);
        reopen();
        assertEquals(View.GONE, row(R.id.auto_pay_setup_button).getVisibility());
        assertTrue(!row(R.id.auto_pay_amount_layout).isClickable());

        turnOff();
        // Turning the rule off ends the screen with RESULT_OK, and the payee is then listed
        // without a rule.
        assertEquals(Activity.RESULT_OK, shadowOf(host.get()).getResultCode());
        listed(payeeId, false);
        reopen();
        assertEquals(View.VISIBLE, row(R.id.auto_pay_setup_button).getVisibility());
    }

    @Test
    public void eBillPaymentDateDaysBeforeDueComeBackToTheRule() throws Exception {
        autoPay(addPayee(true), false);
        Activity dates = open(R.id.auto_pay_payment_date_layout, BillPayAutomaticPaymentDateActivity.class);
        // Position 1 is the days-before-due option, which asks for a number.
        choose(dates, R.id.bill_pay_automatic_payment_date_options, 1);
        enter("3");
        back(dates);
        assertEquals("3 days before the due date", value(R.id.auto_pay_payment_date_layout));
    }

    @Test
    public void emailNoticesChosenComeBackOnBack() throws Exception {
        autoPay(addPayee(true), false);
        // With no notices chosen, the no-email row shows.
        assertEquals(View.VISIBLE, row(R.id.auto_pay_no_email).getVisibility());
        Activity email = open(R.id.auto_pay_fiserv_email_layout, BillPayAutomaticPaymentEmailActivity.class);
        TextView address = email.findViewById(R.id.bill_pay_automatic_payment_email);
        // The address is filled with the signed-in user's email.
        assertEquals("jdoe@example.com", address.getText().toString());
        ViewGroup options = email.findViewById(R.id.bill_pay_automatic_payment_email_options);
        // Two notice options are offered; checking the first and pressing back returns the choice.
        assertEquals(2, options.getChildCount());
        ((CheckBox) options.getChildAt(0)).performClick();
        email.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back(email);
        assertEquals(View.VISIBLE, row(R.id.auto_pay_when_payment_schedule).getVisibility());
        assertEquals(View.GONE, row(R.id.auto_pay_no_email).getVisibility());
    }

    @Test
    public void fixedRuleEndsAfterTheNumberOfPaymentsEntered() throws Exception {
        autoPay(addPayee(false), false);
        // The different-last-payment row shows only once the rule ends after a number of payments.
        assertEquals(View.GONE, row(R.id.auto_pay_fiserv_diff_last_payment_layout).getVisibility());
        Activity ends = open(R.id.auto_pay_until_layout, BillPayAutomaticPaymentEndConfigurationsActivity.class);
        choose(ends, R.id.bill_pay_automatic_payment_end_date_configuration, 1);
        enter("12");
        back(ends);
        assertEquals("After 12 payments", value(R.id.auto_pay_until_layout));
        assertEquals(View.VISIBLE, row(R.id.auto_pay_fiserv_diff_last_payment_layout).getVisibility());
    }

    @Test
    public void eBillAmountOptionChosenComesBack() throws Exception {
        autoPay(addPayee(true), false);
        // An eBill payee starts with the amount due; position 1 chooses the minimum amount due.
        assertEquals("The amount due", value(R.id.auto_pay_amount_layout));
        Activity amounts = open(R.id.auto_pay_amount_layout, BillPayAutomaticPaymentAmountConfigurationActivity.class);
        choose(amounts, R.id.bill_pay_automatic_payment_amount_options, 1);
        back(amounts);
        assertEquals("The minimum amount due", value(R.id.auto_pay_amount_layout));
    }

    @Test
    public void setupChecksTheAmountThenItsLimitThenTheLastPayment() throws Exception {
        autoPay(addPayee(false), false);
        View amount = row(R.id.auto_pay_amount_layout).findViewById(R.id.auto_pay_amount);
        // With no amount entered, Set up only shows the amount field.
        row(R.id.auto_pay_setup_button).performClick();
        assertEquals(View.VISIBLE, amount.getVisibility());

        ((EditText) amount).setText("20000");
        row(R.id.auto_pay_setup_button).performClick();
        // 20,000 is over the 10,000.00 limit, so a dialog refuses it and the field stays open.
        assertEquals("The amount can't be more than $10,000.00.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ok();
        assertEquals(View.VISIBLE, amount.getVisibility());

        ((EditText) amount).setText("100");
        // Setting three payments directly and refreshing shows the last-amount switch; with it on,
        // Set up asks for the last amount.
        screen.ruleViewModel.getRecurringRule().setNumberOfPayments(3);
        screen.refreshViews();
        ((android.widget.Switch) row(R.id.auto_pay_last_amount_switch)).setChecked(true);
        row(R.id.auto_pay_setup_button).performClick();
        View lastAmount = row(R.id.auto_pay_fiserv_diff_last_payment_layout).findViewById(R.id.auto_pay_amount);
        assertEquals(View.VISIBLE, lastAmount.getVisibility());
        assertTrue(screen.ruleViewModel.getRecurringRule().isAmountWithinLimit());
    }

    @Test
    public void payeeNotEnrolledCarriesTheRuleInAPayeeUpdate() throws Exception {
        SignIn.as("unenrolled");
        // With output enabled and a body written, HttpURLConnection sends a POST, here marking the
        // user as not enrolled in bill pay.
        HttpURLConnection office = (HttpURLConnection) new URL(System.getProperty("bank.server.url")
                + "/bank/bill-pay-enrolment").openConnection();
        office.setDoOutput(true);
        office.getOutputStream().write("{\"user\": \"unenrolled\", \"enrolled\": false}"
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, office.getResponseCode());
        String payeeId = addPayee(true);
        autoPay(payeeId, false);
        setUp();
        // For an unenrolled user, the rule travels in a payee update, and the bank returns the
        // payee with a rule id starting RULE-.
        Payee updated = shadowOf(host.get()).getResultIntent().getParcelableExtra("KEY_UPDATED_PAYEE");
        assertEquals(payeeId, updated.getPayeeId());
        assertTrue(updated.getPaymentRule().getPaymentRuleId().startsWith("RULE-"));
        listed(payeeId, true);
        reopen();
        turnOff();
        // Turning it off returns the payee with no rule.
        updated = shadowOf(host.get()).getResultIntent().getParcelableExtra("KEY_UPDATED_PAYEE");
        assertNull(updated.getPaymentRule());
        listed(payeeId, false);
    }

    @Test
    public void withoutFundingAccountsSetupOpensTheAccountPicker() throws Exception {
        // With funding accounts dropped, the pay-from row is hidden, and Set up opens an
        // EditorDialog to pick an account.
        autoPay(addPayee(false), true);
        assertEquals(View.GONE, row(R.id.auto_pay_pay_from_layout).getVisibility());
        row(R.id.auto_pay_setup_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof EditorDialog);
    }

    /** The days are one digit from 1 to 5; a refused entry asks again and leaves the option as it was. */
    @Test
    public void daysBeforeDueTakeOneDigitFromOneToFive() {
        PaymentRule rule = BillPayHelper.createEbillRule();
        // The rule starts at 2 days, so a refused entry must leave 2.
        new BillPayAutomaticRuleViewModel(rule).setDaysPriorToDue(2);
        Activity dates = Robolectric.buildActivity(BillPayAutomaticPaymentDateActivity.class,
                new Intent().putExtra("KEY_PAYMENT_RULE", rule)).setup().get();
        choose(dates, R.id.bill_pay_automatic_payment_date_options, 1);
        // 7 is outside 1 to 5, so the option still reads 2 days and a new entry is asked for; 4 is
        // accepted and returned.
        enter("7");
        ListView options = dates.findViewById(R.id.bill_pay_automatic_payment_date_options);
        assertEquals("2 days before the due date", options.getItemAtPosition(1).toString());
        enter("4");
        PaymentRule result = shadowOf(dates).getResultIntent().getParcelableExtra("KEY_PAYMENT_RULE");
        assertEquals(4, result.daysPriorToDue);
    }

    /** The number of payments is 1 to 999: 0 asks again, a fourth digit is cut off. */
    @Test
    public void numberOfPaymentsRunsFromOneTo999() {
        PaymentRule rule = BillPayHelper.createSpecifyRule();
        Activity ends = Robolectric.buildActivity(BillPayAutomaticPaymentEndConfigurationsActivity.class,
                new Intent().putExtra("KEY_PAYMENT_RULE", rule)).setup().get();
        choose(ends, R.id.bill_pay_automatic_payment_end_date_configuration, 1);
        // 0 is refused and the screen stays open.
        enter("0");
        assertTrue(!ends.isFinishing());
        // Only three digits are kept, so 1000 becomes 100, which reads After 100 payments.
        enter("1000");
        PaymentRule result = shadowOf(ends).getResultIntent().getParcelableExtra("KEY_PAYMENT_RULE");
        assertEquals("After 100 payments", new BillPayRecurringRuleViewModel(result).getUntilText());
    }
}
