/*
 * Runs the screen for creating, viewing or turning off one payee's automatic payment rule.
 * onActivityCreated builds a BillPayPaymentRuleViewModel from saved state, from a rule passed in
 * the launching intent (editorMode 1, read-only rows plus a delete button) or from a new rule
 * (editorMode 0, editable rows plus a setup button). refreshViews redraws the rows from that
 * model, and each row update picks clickable or read-only display from editorMode. Clicks open
 * inline amount or memo editors, picker dialogs or sub-activities whose returned rule replaces the
 * model in onActivityResult; most click handlers first call commitActiveEditor so an open inline
 * edit is written back before anything else starts. Submit, delete and business-date requests are
 * guarded by ongoingRequest, and onNetworkResponse acts on the reply according to its message
 * code.
 */
package com.banking.bankinglibrary.activities.fragment;

import theme.ThemeColors;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentAmountConfigurationActivity;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentDateActivity;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentEmailActivity;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentEndConfigurationsActivity;
import com.banking.bankinglibrary.activities.ScheduledAutomaticPaymentActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.AccountPickerBuilder;
import com.banking.bankinglibrary.components.DatePickerDialog;
import com.banking.bankinglibrary.components.EditorDialog;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FundingAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRuleDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayDeletePaymentRuleInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeUpdateInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPaySubmitPaymentRuleInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessDateInfoObj;
import com.banking.bankinglibrary.utils.BillPayHelper;
import com.banking.bankinglibrary.utils.BusinessDateUtils;
import com.banking.bankinglibrary.utils.ContextUtils;
import com.banking.bankinglibrary.utils.DateUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;
import com.google.android.material.textfield.TextInputEditText;

import session.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import items.BusinessDateConverter;
import items.FundingAccountItem;
import items.PayeeSummary;

import picker.PickerItem;

import dialogs.ConfirmationDialog;

import vn.Subscribe;

import listeners.KeyboardDismissListener;
import listeners.ViewTouchListener;

import locator.ServiceLocator;

import base.BaseFragment;
import tracking.AnalyticsTracker;

/**
 * State lives in public fields that the listeners, the row update methods and the lifecycle
 * callbacks all read and write directly, so changing a field's meaning affects every one of those
 * paths.
 */
public class BillPayAutomaticPaymentFragment extends BaseFragment  {

    /**
     * Read from the "selected_payee" intent extra; submitPaymentRule and submitDeletePaymentRule
     * replace it with a copy carrying or lacking the rule when the payee is not enrolled.
     */
    public Payee payee;
    /**
     * Stays null when the session holds no FundingAccountDataContainer; each method in this class
     * that reads it checks for null first.
     */
    public List<FundingAccount> fundingAccounts;
    /**
     * True only when the payee is e-bill eligible and BillPayHelper reports e-bills enabled; it
     * gates the radio selector and whether ruleCache is saved and restored.
     */
    public boolean hasUseEbillOption;
    /**
     * Set to true by the 1031 success branch of onNetworkResponse and back to false by the
     * matching non-system error in onNetworkError; while true, the start date picker takes its
     * limits from BusinessDateUtils and no further business-date request is sent.
     */
    public boolean hasBusinessDates;
    /**
     * Set before each sendRequest and cleared in onNetworkResponse, so a second submit, delete or
     * business-date request is dropped while one is pending; it is also kept across recreation.
     */
    public boolean ongoingRequest;
    /**
     * Replaced as a whole by the radio selector, by activity results and by restore, rather than
     * edited in place, so views must be redrawn from it afterwards.
     */
    public BillPayPaymentRuleViewModel ruleViewModel;

    /**
     * Holds the rule the screen started with (null rule for a new one) so that switching the radio
     * selector back to that rule's type restores it instead of building a fresh rule.
     */
    public RuleCache ruleCache;
    /**
     * 0 means a new rule with editable rows and a setup button; 1 means an existing rule with
     * read-only rows and a delete button. Only onActivityCreated and restore set it.
     */
    public int editorMode;
    /**
     * Set from BillPayHelper.shouldAddRule for a new rule; after a successful submit in create
     * mode, true returns RESULT_OK to the caller instead of opening
     * ScheduledAutomaticPaymentActivity.
     */
    public boolean addRuleToList;
    /**
     * Becomes true on the first change to the rule; enableUpdateIfEditing only sets it in edit
     * mode, while the radio selector sets it in either mode.
     */
    public boolean enableUpdate;

    /**
     * Created on first use and then reused, with its content view swapped for each picker.
     */
    public EditorDialog editorDialog;
    /**
     * Row id of the inline editor currently open; the commit paths reset it to -1, which matches
     * no row and makes commitActiveEditor do nothing.
     */
    public int activeEditorId;
    /**
     * Snapshot of activeEditorId taken in onPause, because committing there resets activeEditorId;
     * -1 means onResume has nothing to reopen.
     */
    public int activeEditorIdOnPause;
    public PayeeSummary payeeSummary;
    /**
     * Kept so updateMemoRow can remove the previous watcher before adding a new one; without that,
     * each refresh would stack another watcher on the memo field.
     */
    public RevertingTextWatcher memoWatcher;

    // Restores the previous memo text when an edit makes it invalid.
    public static class RevertingTextWatcher implements TextWatcher {

        /**
         * The memo field this watcher guards; it is also the field the watcher rewrites.
         */
        public final EditText editText;
        /**
         * Text as it stood just before the latest edit, captured in beforeTextChanged.
         */
        public CharSequence previousText;

        public RevertingTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Runs before every change, so after an invalid edit this still holds the last text
            // that went through, ready to be put back.
            previousText = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Empty text skips the check, so clearing the memo is always accepted even if
            // isValidMemo would reject an empty string.
            if (!TextUtils.isEmpty(text) && !BillPayHelper.isValidMemo(text)) {
                // Detaching first keeps setText and append from calling afterTextChanged again on
                // this watcher; the watcher is reattached once the old text is back. Example: the
                // memo reads "Rent", the user types a character isValidMemo rejects, and the field
                // goes back to "Rent".
                editText.removeTextChangedListener(this);
                editText.setText("");
                editText.append(previousText);
                editText.addTextChangedListener(this);
            }
        }
    }

    /**
     * Remembers a single rule for the e-bill radio selector; the rule may be null for a new payee
     * rule, in which case every type check fails and the id is null.
     */
    public class RuleCache {

        public PaymentRule rule;

        public RuleCache(PaymentRule rule) {
            this.rule = rule;
        }

        /**
         * False whenever no rule is cached, so ebillListener then builds a fresh rule of the
         * chosen type.
         */
        public boolean matchesRuleType(PaymentRule.RuleType ruleType) {
            return rule != null && rule.getRuleType() == ruleType;
        }

        public PaymentRule getRule() {
            return rule;
        }

        /**
         * ebillListener stamps this id on whichever rule it selects, so an existing rule keeps its
         * payment rule id when the user switches types; for a new rule the id is null.
         */
        public String getRuleId() {
            return rule != null ? rule.getPaymentRuleId() : null;
        }
    }

    /**
     * Put on the amount and last-payment rows while they show a value; a click commits whatever
     * editor is open and then opens the inline amount editor for this row. The fragment is held
     * weakly and a cleared reference makes the click do nothing.
     */
    public class RowClickListener implements View.OnClickListener {

        public final WeakReference<BillPayAutomaticPaymentFragment> fragmentRef;
        public final int rowId;

        public RowClickListener(BillPayAutomaticPaymentFragment fragment, int rowId) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.rowId = rowId;
        }

        @Override
        public void onClick(View view) {
            BillPayAutomaticPaymentFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.commitActiveEditor();
                fragment.openEditor(rowId);
            }
        }
    }

    /**
     * One instance is attached to each editor as it opens. The done action, a keyboard dismiss and
     * loss of focus each commit the editor; a touch on the control or a click on its row only
     * brings the keyboard back.
     */
    public class RowEditorListener implements TextView.OnEditorActionListener,
                                                ViewTouchListener,
                                                View.OnFocusChangeListener,
                                                View.OnClickListener,
                                                KeyboardDismissListener {

        public WeakReference<BillPayAutomaticPaymentFragment> fragmentRef;

        public RowEditorListener(BillPayAutomaticPaymentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            BillPayAutomaticPaymentFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Other IME actions such as next are ignored here.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    fragment.commitActiveEditor();
                }
            }
            // Returning false leaves the event for the default IME handling.
            return false;
        }

        @Override
        public void onTouched() {
            BillPayAutomaticPaymentFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.restoreEditorFocus();
            }
        }

        @Override
        public boolean onDismiss() {
            BillPayAutomaticPaymentFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.commitActiveEditor();
            }
            return false;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            BillPayAutomaticPaymentFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Focus gain is ignored; only leaving the field commits it.
                if (!hasFocus) {
                    fragment.commitActiveEditor();
                }
            }
        }

        @Override
        public void onClick(View view) {
            BillPayAutomaticPaymentFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.restoreEditorFocus();
            }
        }
    }

    /**
     * Called when the "use e-bill" or "specify" radio changes, which can also come from the
     * check() calls in updateEbillSelector. It reuses the cached rule when its type matches the
     * choice and otherwise builds a new rule of that type. Example: editing a RECURRING rule,
     * picking e-bill finds no AUTOMATIC match and creates an e-bill rule; picking specify again
     * returns the cached RECURRING rule.
     */
    public RadioGroup.OnCheckedChangeListener ebillListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            PaymentRule rule = null;
            if (R.id.radio_use_ebill == checkedId) {
                if (ruleCache.matchesRuleType(PaymentRule.RuleType.AUTOMATIC)) {
                    rule = ruleCache.getRule();
                } else {
                    rule = BillPayHelper.createEbillRule();
                }
            } else {
                if (ruleCache.matchesRuleType(PaymentRule.RuleType.RECURRING)) {
                    rule = ruleCache.getRule();
                } else {
                    rule = BillPayHelper.createSpecifyRule();
                }
            }
            // The cached id is copied onto the selected rule, so a newly built rule still refers
            // to the existing server rule when one was passed in.
            rule.setPaymentRuleId(ruleCache.getRuleId());
            rule.setPayeeId(payee.getPayeeId());
            ruleViewModel = new BillPayPaymentRuleViewModel(rule);
            // A newly built rule carries no funding account, so the single account or the default
            // one is filled in through findFundingAccount(null).
            if (TextUtils.isEmpty(ruleViewModel.getFundingAccountId())) {
                FundingAccount account = findFundingAccount(null);
                ruleViewModel.setFundingAccount(account);
            }
            enableUpdate = true;
            // A switch to a recurring rule in create mode may need business dates for the start
            // date, so a request can go out here before the rows are redrawn.
            requestBusinessDateIfNeeded();
            refreshViews();
        }
    };

    /**
     * The account picker is shown only when updatePayFromRow made this row editable, which needs
     * more than one funding account.
     */
    public View.OnClickListener payFromClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BillPayAutomaticPaymentFragment.this.commitActiveEditor();
            BillPayAutomaticPaymentFragment.this.showEditorDialog(BillPayAutomaticPaymentFragment.this.createAccountPickerView());
        }
    };

    /**
     * Used for e-bill (AUTOMATIC) rules, whose amount is set in its own activity; recurring
     * amounts are edited inline through RowClickListener instead.
     */
    public View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BillPayAutomaticPaymentFragment.this.commitActiveEditor();
            // Request codes 201 to 204 tell the launches apart, but onActivityResult does not read
            // the code; any RESULT_OK carrying a rule replaces the model.
            Intent intent = new Intent(getActivity(), BillPayAutomaticPaymentAmountConfigurationActivity.class);
            intent.putExtra("selected_payee", payee);
            intent.putExtra("KEY_PAYMENT_RULE", ruleViewModel.getPaymentRule());
            startActivityForResult(intent, 201);
        }
    };

    /**
     * Only shown for AUTOMATIC rules, see updatePaymentDateRow.
     */
    public View.OnClickListener paymentDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BillPayAutomaticPaymentFragment.this.commitActiveEditor();
            Intent intent = new Intent(getActivity(), BillPayAutomaticPaymentDateActivity.class);
            intent.putExtra("KEY_PAYMENT_RULE", ruleViewModel.getPaymentRule());
            startActivityForResult(intent, 202);
        }
    };

    /**
     * Builds the start date picker's range. Without business dates the range runs from now to
     * DateUtils.getDateAfterDays(1); with them it runs from the business date for -2L to the one
     * for -1L. If an end date lies before that upper limit, the limit moves to midnight of the day
     * before the end date. Example: end date on the 10th at 15:00 and a later limit gives a limit
     * of the 9th at 00:00, keeping the start before the end.
     */
    public View.OnClickListener startOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BillPayAutomaticPaymentFragment.this.commitActiveEditor();
            Date rangeStart = ruleViewModel.getRecurringRule().getStartDate();
            // When the current start is not a business date, the picker opens on the lower limit
            // instead, so its initial selection is a day the range allows.
            if(hasBusinessDates && !BusinessDateUtils.isBusinessDate(rangeStart)) {
                BusinessDate date = BusinessDateUtils.getBusinessDate(-2L);
                rangeStart = new BusinessDateConverter(date).toDate();
            }
            // date and minTime are fetched again here whether or not rangeStart was replaced
            // above, so minTime is the -2L business date whenever hasBusinessDates is true.
            BusinessDate date = hasBusinessDates ? BusinessDateUtils.getBusinessDate(-2L) : null;
            long minTime = hasBusinessDates ? new BusinessDateConverter(date).toDate().getTime() : new Date().getTime();
            long maxTime;
            if (hasBusinessDates) {
                date = BusinessDateUtils.getBusinessDate(-1L);
                maxTime = new BusinessDateConverter(date).toDate().getTime();
            } else {
                maxTime = DateUtils.getDateAfterDays(1).getTime();
            }
            // A rule with no end date keeps the upper limit computed above.
            Date rangeEnd = ruleViewModel.getRecurringRule().getEndDate();
            if (rangeEnd != null) {
                long endTime = rangeEnd.getTime();
                if (endTime < maxTime) {
                    GregorianCalendar calendarDayBeforeEnd = new GregorianCalendar();
                    calendarDayBeforeEnd.setTime(rangeEnd);
                    // Clearing the time fields before stepping back one day makes the limit the
                    // start of that day rather than the end date's time minus 24 hours.
                    calendarDayBeforeEnd.set(GregorianCalendar.HOUR_OF_DAY, 0);
                    calendarDayBeforeEnd.set(GregorianCalendar.MINUTE, 0);
                    calendarDayBeforeEnd.set(GregorianCalendar.SECOND, 0);
                    calendarDayBeforeEnd.set(GregorianCalendar.MILLISECOND, 0);
                    calendarDayBeforeEnd.add(GregorianCalendar.DAY_OF_YEAR, -1);
                    maxTime = calendarDayBeforeEnd.getTime().getTime();
                }
            }
            DatePicker.OnDateChangedListener listener =
                BillPayAutomaticPaymentFragment.this.createDateChangedListener();
            // The listener updates the rule only for recurring rules and then redraws the start
            // row.
            BillPayAutomaticPaymentFragment.this.showDatePicker(rangeStart, minTime, maxTime, listener);
        }
    };

    /**
     * The until (end) settings are edited in their own activity, which returns the changed rule
     * through onActivityResult.
     */
    public View.OnClickListener untilClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BillPayAutomaticPaymentFragment.this.commitActiveEditor();
            Intent intent = new Intent(getActivity(), BillPayAutomaticPaymentEndConfigurationsActivity.class);
            intent.putExtra("selected_payee", payee);
            intent.putExtra("KEY_PAYMENT_RULE", ruleViewModel.getPaymentRule());
            startActivityForResult(intent, 203);
        }
    };

    /**
     * Email options are edited in their own activity; the row is only clickable in create mode,
     * see updateEmailRow.
     */
    public View.OnClickListener emailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BillPayAutomaticPaymentFragment.this.commitActiveEditor();
            Intent intent = new Intent(getActivity(), BillPayAutomaticPaymentEmailActivity.class);
            intent.putExtra("selected_payee", payee);
            intent.putExtra("KEY_PAYMENT_RULE", ruleViewModel.getPaymentRule());
            startActivityForResult(intent, 204);
        }
    };

    /**
     * The memo field starts non-focusable, so this click is what turns it into an active editor.
     */
    public View.OnClickListener memoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BillPayAutomaticPaymentFragment.this.commitActiveEditor();
            BillPayAutomaticPaymentFragment.this.focusMemoEditor();
        }
    };

    /**
     * The picker lists the recurring rule's frequency labels; a choice is applied by
     * createFrequencyClickListener.
     */
    public View.OnClickListener frequencyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BillPayAutomaticPaymentFragment.this.commitActiveEditor();
            View view = BillPayAutomaticPaymentFragment.this.createFrequencyPickerView(
                BillPayAutomaticPaymentFragment.this.context,
                BillPayAutomaticPaymentFragment.this.createFrequencyClickListener());
            BillPayAutomaticPaymentFragment.this.showEditorDialog(view);
        }
    };

    /**
     * Turning the switch on sets the last payment amount to "0", turning it off clears it to null;
     * updateLastPaymentRow then shows or hides the value for that state.
     */
    public CompoundButton.OnCheckedChangeListener lastPaymentSwitchListener =
        new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            BillPayAutomaticPaymentFragment.this.commitActiveEditor();
            if (isChecked) {
                ruleViewModel.getRecurringRule().setLastPaymentAmount("0");
            } else {
                ruleViewModel.getRecurringRule().setLastPaymentAmount(null);
            }
            BillPayAutomaticPaymentFragment.this.updateLastPaymentRow();
            enableUpdateIfEditing();
        }
    };

    /**
     * Pending inline edits are committed first so submitPaymentRule validates the amounts just
     * typed.
     */
    public View.OnClickListener setupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BillPayAutomaticPaymentFragment.this.commitActiveEditor();
            BillPayAutomaticPaymentFragment.this.submitPaymentRule();
        }
    };

    /**
     * Clicking only opens a confirmation; the delete request is sent from onConfirmationEvent,
     * which subscribes to the DialogConfirmationEvent type handed in for the confirm label. The
     * cancel side gets null.
     */
    public View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BillPayAutomaticPaymentFragment.this.commitActiveEditor();
            FragmentManager fragmentManager = BillPayAutomaticPaymentFragment.this.getActivity().getSupportFragmentManager();
            ConfirmationDialog confirmationDialog =
                ConfirmationDialog.newInstance(Utils.getString(R.string.automatic_payment_turn_off_dialog_title),
                    Utils.getString(R.string.automatic_payment_turn_off_dialog_message),
                    Utils.getString(R.string.automatic_payment_turn_off_confirm_label),
                    new DialogConfirmationEvent(),
                    Utils.getString(R.string.automatic_payment_turn_off_cancel_label),
                    null);
            confirmationDialog.show(fragmentManager, getClass().getName());
        }
    };

    /**
     * Resolved from resources in onActivityCreated; used as the background of read-only rows and
     * of the whole view in edit mode.
     */
    public int notEditableColor;


    /**
     * Leaves fundingAccounts as it was when the session holds no container.
     */
    private void loadFundingAccounts() {
        UserSession userSession = UserSession.getInstance();
        FundingAccountDataContainer fundingAccountDataContainer =
            (FundingAccountDataContainer)userSession.getDataContainer(FundingAccountDataContainer.class.getName());
        if (fundingAccountDataContainer != null) {
            fundingAccounts = fundingAccountDataContainer.getList();
        }
    }

    /**
     * Leaves payee unchanged when the extra is missing; onActivityCreated then logs an error and
     * builds no model.
     */
    public final void loadPayeeFromIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("selected_payee")) {
            payee = intent.getParcelableExtra("selected_payee");
        }
    }

    /**
     * Content description mirrors the visible text so screen readers announce the same value.
     */
    public final void setTextAndDescription(TextView view, String text) {
        view.setText(text);
        view.setContentDescription(text);
    }

    /**
     * A single dialog serves both the account and frequency pickers, with its content swapped
     * before each show.
     */
    private void showEditorDialog(View view) {
        if (null == editorDialog) {
            editorDialog = new EditorDialog(getActivity());
        }
        editorDialog.setContentView(view);
        editorDialog.show();
    }

    private void dismissEditorDialog() {
        if (editorDialog != null) {
            editorDialog.dismiss();
        }
        // The soft input mode is reset to adjust-resize after every dismiss, including the one
        // from onStop, even when no dialog was ever created.
        getActivity().getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Returns the requested visibility so updateEmailRow can OR the results and tell whether any
     * option line is showing.
     */
    public final boolean setEmailOptionVisibility(boolean visible, View rowView, int viewId) {
        TextView optionView = (TextView) rowView.findViewById(viewId);
        if (visible) {
            optionView.setVisibility(View.VISIBLE);
        } else {
            optionView.setVisibility(View.GONE);
        }
        return visible;
    }

    /**
     * An out-of-range position or a missing list gives null, which createAccountClickListener then
     * passes on to setFundingAccount unchanged.
     */
    private FundingAccount getFundingAccountAt(int pos) {
        if (fundingAccounts != null && pos >= 0 && pos < fundingAccounts.size()) {
            return fundingAccounts.get(pos);
        }
        return null;
    }

    /**
     * Keeps the RGB of the current color and sets alpha to 128. Example: 0xFF336699 becomes
     * 0x80336699. The alpha is replaced, not scaled, so repeated calls leave it at 128.
     */
    private void dimTextColor(TextView textView) {
        int color = textView.getCurrentTextColor();
        color = Color.argb(128, Color.red(color), Color.green(color), Color.blue(color));
        textView.setTextColor(color);
    }

    /**
     * Looks up the account by id first; if there is none or no id was given, falls back to the
     * only account, or else the first account marked default. Example: id "B" with accounts A
     * (default) and B gives B; an unknown id with the same list gives A; with no default and two
     * accounts the result is null.
     */
    public final FundingAccount findFundingAccount(String fundingAccountId) {
        FundingAccount fundingAccount = null;
        if (fundingAccounts != null) {
            if (!TextUtils.isEmpty(fundingAccountId)) {
                for (FundingAccount account : fundingAccounts) {
                    if (fundingAccountId.equals(account.getFundingAccId())) {
                        fundingAccount = account;
                        break;
                    }
                }
            }
            // This fallback also covers an id that matches no account, so a stale id shows the
            // default account rather than nothing.
            if (fundingAccount == null) {
                if (1 == fundingAccounts.size()) {
                    fundingAccount = fundingAccounts.get(0);
                } else {
                    for (FundingAccount account : fundingAccounts) {
                        if (account.isDefault()) {
                            fundingAccount = account;
                            break;
                        }
                    }
                }
            }
        }
        return fundingAccount;
    }

    /**
     * Removes any BusinessDateDataContainer already in the session, then asks for business dates
     * from today to the same date one year later.
     */
    private BillPayBaseInfoObj buildBusinessDateRequest(String fiPayeeId, UserSession userSession) {
        if (userSession.getDataContainer(BusinessDateDataContainer.class.getName()) != null) {
            userSession.removeDataContainer(BusinessDateDataContainer.class.getName());
        }
        GregorianCalendar calendar = new GregorianCalendar();
        String startDate = DateUtils.formatDate(calendar.getTime());
        calendar.add(GregorianCalendar.YEAR, 1);
        String endDate = DateUtils.formatDate(calendar.getTime());
        return new BusinessDateInfoObj(fiPayeeId, startDate, endDate);
    }

    /**
     * One picker item per funding account in list order, so a picker position is the same index
     * getFundingAccountAt reads.
     */
    public final View createAccountPickerView() {
        AccountPickerBuilder builder = new AccountPickerBuilder(context);
        builder.setOnItemClickListener(createAccountClickListener());

        ArrayList<PickerItem> pickerItems = new ArrayList<>();
        if (fundingAccounts != null) {
            for (FundingAccount account : fundingAccounts) {
                pickerItems.add(new FundingAccountItem(account));
            }
        }

        return builder.build(Utils.getString(R.string.bill_pay_from), R.layout.bill_pay_account_picker_layout, pickerItems);
    }

    /**
     * Positions in this list follow getFrequencyLabels, and createFrequencyClickListener hands the
     * position straight to setFrequency, so the two orders must match.
     */
    public View createFrequencyPickerView(Context context, AdapterView.OnItemClickListener listener) {
        String title = Utils.getString(R.string.bill_pay_automatic_payment_frequency_label);
        View view = LayoutInflater.from(context).inflate(R.layout.bill_pay_recurring_payment_frequency_layout, null);
        ListView listView = (ListView)view.findViewById(R.id.list);
        TextView titleView = (TextView)view.findViewById(R.id.title);
        titleView.setText(title);
        titleView.setBackgroundColor(ThemeColors.getHighlightColor());
        List<String> items = ruleViewModel.getRecurringRule().getFrequencyLabels();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.bill_pay_frequency_list_cell, R.id.frequency_label, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        return view;
    }

    public final AdapterView.OnItemClickListener createAccountClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed before the model changes, and the row is redrawn afterwards
                // with the new account.
                BillPayAutomaticPaymentFragment.this.dismissEditorDialog();
                FundingAccount fundingAccount = BillPayAutomaticPaymentFragment.this.getFundingAccountAt(position);
                ruleViewModel.setFundingAccount(fundingAccount);
                updatePayFromRow();
                enableUpdateIfEditing();
            }
        };
    }

    public final AdapterView.OnItemClickListener createFrequencyClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BillPayAutomaticPaymentFragment.this.dismissEditorDialog();
                // Frequency is applied only to recurring rules; the row is redrawn in either case.
                if (PaymentRule.RuleType.RECURRING == ruleViewModel.getRuleType()) {
                    ruleViewModel.getRecurringRule().setFrequency(position);
                    enableUpdateIfEditing();
                }
                updateFrequencyRow();
            }
        };
    }

    public final DatePicker.OnDateChangedListener createDateChangedListener() {
        return new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based like GregorianCalendar's, so they pass straight
                // through; the time is midnight local time.
                GregorianCalendar calendar = new GregorianCalendar(year, month, day);
                Date date = calendar.getTime();

                if (PaymentRule.RuleType.RECURRING == ruleViewModel.getRuleType()) {
                    ruleViewModel.getRecurringRule().setStartDate(date);
                    enableUpdateIfEditing();
                }
                updateStartOnRow();
            }
        };
    }

    /**
     * Swaps the row's value text for a MoneyControl limited to 0 through
     * BillPayHelper.getMaxAmount, focuses it and raises the keyboard; a new RowEditorListener
     * handles commit and refocus for this editor.
     */
    public final void openEditor(int rowId) {
        View rowView = findView(rowId);
        if (rowView != null) {
            // Non-recurring rules give a null starting amount here.
            String amount = getAmountForEditor(rowId);
            activeEditorId = rowId;

            rowView.setVisibility(View.VISIBLE);

            TextView valueView = (TextView) rowView.findViewById(R.id.auto_pay_value);
            valueView.setVisibility(View.GONE);

            MoneyControl moneyControl = (MoneyControl) rowView.findViewById(R.id.auto_pay_amount);
            moneyControl.setVisibility(View.VISIBLE);
            moneyControl.setMinMaxFilter("0", BillPayHelper.getMaxAmount());
            moneyControl.setAmount(amount);
            moneyControl.requestFocus();
            RowEditorListener listener = new RowEditorListener(this);
            moneyControl.setOnEditorActionListener(listener);
            moneyControl.setKeyBoardDismissListener(listener);
            moneyControl.setOnFocusChangeListener(listener);

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(moneyControl, 0);

            moneyControl.setViewTouchListener(listener);
            // While editing, a click on the row itself only brings the keyboard back instead of
            // reopening the editor.
            rowView.setOnClickListener(listener);
        }
    }

    /**
     * Any row other than the amount row is read as the last-payment row, so only those two ids
     * should reach this.
     */
    public final String getAmountForEditor(int rowId) {
        String amount = null;
        if (PaymentRule.RuleType.RECURRING == ruleViewModel.getRuleType()) {
            if(R.id.auto_pay_amount_layout == rowId) {
                amount = ruleViewModel.getRecurringRule().getAmountText();
            } else {
                amount = ruleViewModel.getRecurringRule().getLastPaymentAmountText();
            }
        }
        return amount;
    }

    /**
     * Reverses openEditor: reads the typed amount, writes it into the model and shows the
     * formatted text again.
     */
    public final void updateAmountRowFor(int rowId) {
        View rowView = findView(rowId);
        if (rowView != null) {
            // Cleared before the control is hidden so that a focus-loss callback during the change
            // finds no active editor.
            activeEditorId = -1;
            rowView.setVisibility(View.VISIBLE);

            MoneyControl moneyControl = (MoneyControl) rowView.findViewById(R.id.auto_pay_amount);
            String amount = moneyControl.getAmountString();
            // Listeners are detached before the control is hidden; hiding a focused view drops its
            // focus, which would otherwise call onFocusChange and commit a second time.
            moneyControl.setOnEditorActionListener(null);
            moneyControl.setKeyBoardDismissListener(null);
            moneyControl.setOnFocusChangeListener(null);
            moneyControl.setViewTouchListener(null);
            moneyControl.setVisibility(View.GONE);

            // The model's formatted text replaces the raw typed string; it is null for a row this
            // method does not know.
            amount = updateAmountText(rowId, amount);

            TextView valueView = (TextView) rowView.findViewById(R.id.auto_pay_value);
            valueView.setText(amount);
            valueView.setVisibility(View.VISIBLE);
            // The row becomes clickable again to reopen its editor.
            rowView.setOnClickListener(new RowClickListener(this, rowId));
        }
    }

    /**
     * updateMemoRow keeps the memo field non-focusable, so it is made focusable here and the row's
     * click listener removed, letting taps go to the text field while it is being edited.
     */
    public final void focusMemoEditor() {
        View rowView = findView(R.id.auto_pay_fiserv_memo_layout);
        if (rowView != null) {
            activeEditorId = R.id.auto_pay_fiserv_memo_layout;
            rowView.setOnClickListener(null);
            TextInputEditText memoEditor = (TextInputEditText) rowView.findViewById(R.id.text_input);
            memoEditor.setFocusable(true);
            memoEditor.setFocusableInTouchMode(true);
            memoEditor.setOnClickListener(null);
            RowEditorListener listener = new RowEditorListener(this);
            memoEditor.setOnEditorActionListener(listener);
            memoEditor.setOnFocusChangeListener(listener);
            memoEditor.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(memoEditor, 0);
        }
    }

    /**
     * Only the two amount rows are reopened; a memo editor open at pause is not restored here.
     */
    public final void restoreEditorOnResume() {
        int editorId = activeEditorId;
        if (R.id.auto_pay_amount_layout == editorId ||
            R.id.auto_pay_fiserv_diff_last_payment_layout == editorId) {
            openEditor(editorId);
        }
    }

    /**
     * Raises the keyboard again for an amount editor that is still open, without rebuilding it.
     */
    public final void restoreEditorFocus() {
        int editorId = activeEditorId;
        if (R.id.auto_pay_amount_layout == editorId ||
            R.id.auto_pay_fiserv_diff_last_payment_layout == editorId) {
            showAmountKeyboard(editorId);
        }
    }

    public final void showAmountKeyboard(int rowId) {
        View rowView = findView(rowId);
        if (rowView != null) {
            MoneyControl moneyControl = (MoneyControl) rowView.findViewById(R.id.auto_pay_amount);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(moneyControl, 0);
        }
    }

    /**
     * Returns the model's formatted text for the row after storing the amount; it returns null for
     * any other row or when the rule has no recurring part.
     */
    public final String updateAmountText(int rowId, String amount) {
        String text = null;
        BillPayRecurringRuleViewModel recurringRuleViewModel = ruleViewModel.getRecurringRule();
        if (recurringRuleViewModel != null) {
            if (rowId == R.id.auto_pay_amount_layout) {
                recurringRuleViewModel.setAmount(amount);
                text = recurringRuleViewModel.getAmountText();
                enableUpdateIfEditing();
            } else if (rowId == R.id.auto_pay_fiserv_diff_last_payment_layout) {
                recurringRuleViewModel.setLastPaymentAmount(amount);
                text = recurringRuleViewModel.getLastPaymentAmountText();
                enableUpdateIfEditing();
            }
        }
        return text;
    }

    /**
     * The one place that closes an open inline editor; every click listener and lifecycle pause
     * goes through it first, so a second editor never opens while one is active.
     */
    public final void commitActiveEditor() {
        int editorId = activeEditorId;
        if (editorId == R.id.auto_pay_amount_layout || editorId == R.id.auto_pay_fiserv_diff_last_payment_layout) {
            updateAmountRowFor(editorId);
        } else if (editorId == R.id.auto_pay_fiserv_memo_layout) {
            updateMemoEditor();
        }
    }

    /**
     * Writes the memo into the model, hides the keyboard and redraws the row, which makes the
     * field non-focusable again until the next click.
     */
    public final void updateMemoEditor() {
        View rowView = findView(R.id.auto_pay_fiserv_memo_layout);
        if (rowView != null) {
            activeEditorId = -1;
            TextInputEditText memoEditor = (TextInputEditText) rowView.findViewById(R.id.text_input);
            memoEditor.setOnEditorActionListener(null);
            memoEditor.setOnFocusChangeListener(null);
            String memoText = memoEditor.getText().toString();
            ruleViewModel.setMemo(memoText);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(memoEditor.getWindowToken(), 0);
            updateMemoRow();
            enableUpdateIfEditing();
        }
    }

    /**
     * Start date applies only to recurring rules and is hidden for e-bill rules.
     */
    public final void updateStartOnRow() {
        if (PaymentRule.RuleType.RECURRING == ruleViewModel.getRuleType()) {
            String startOn = ruleViewModel.getRecurringRule().getStartOnText();
            if (0 ==  editorMode) {
                updateEditableRow(R.id.auto_pay_start_on_layout, R.string.bill_pay_automatic_payment_start_on_label, startOn, startOnClickListener);
            } else {
                updateReadOnlyRow(R.id.auto_pay_start_on_layout, R.string.bill_pay_automatic_payment_start_on_label, startOn);
            }
        } else {
            hideRow(R.id.auto_pay_start_on_layout);
        }
    }

    /**
     * Builds the account text as "name number" when both exist, else whichever one is present.
     * Example: name "Checking" and number "x1234" give "Checking x1234"; no account found leaves
     * the text null.
     */
    public final void updatePayFromRow() {
        FundingAccount account = findFundingAccount(ruleViewModel.getFundingAccountId());
        String accountText = null;
        if (account != null) {
            FundingAccountItem item = new FundingAccountItem(account);
            if (!TextUtils.isEmpty(item.getNumber())) {
                if (!TextUtils.isEmpty(item.getName())) {
                    accountText = String.format("%s %s", item.getName(), item.getNumber());
                } else {
                    accountText = item.getNumber();
                }
            } else {
                accountText = item.getName();
            }
        }

        if (0 == editorMode) {
            // With zero or one account there is nothing to choose, so the row is shown dimmed and
            // not clickable.
            if (fundingAccounts != null && 1 < fundingAccounts.size()) {
                updateEditableRow(R.id.auto_pay_pay_from_layout, R.string.bill_pay_automatic_payment_pay_from_label, accountText, payFromClickListener);
            } else {
                updateHighlightedRow(R.id.auto_pay_pay_from_layout, R.string.bill_pay_automatic_payment_pay_from_label, accountText);
            }
        } else {
            updateReadOnlyRow(R.id.auto_pay_pay_from_layout, R.string.bill_pay_automatic_payment_pay_from_label, accountText);
        }
    }

    /**
     * Recurring amounts are edited inline in the row; e-bill amounts open a separate activity.
     */
    public final void updateAmountRow() {
        String amount = null;
        if (PaymentRule.RuleType.RECURRING == ruleViewModel.getRuleType()) {
            amount = ruleViewModel.getRecurringRule().getAmountText();
            if (0 == editorMode) {
                updateEditableRow(R.id.auto_pay_amount_layout, R.string.bill_pay_automatic_payment_amount_label, amount, new RowClickListener(this, R.id.auto_pay_amount_layout));
            } else {
                updateReadOnlyRow(R.id.auto_pay_amount_layout, R.string.bill_pay_automatic_payment_amount_label, amount);
            }
        } else {
            amount = ruleViewModel.getAutomaticRule().getAmountText();
            if (0 == editorMode) {
                updateEditableRow(R.id.auto_pay_amount_layout, R.string.bill_pay_automatic_payment_amount_label, amount, amountClickListener);
            } else {
                updateReadOnlyRow(R.id.auto_pay_amount_layout, R.string.bill_pay_automatic_payment_amount_label, amount);
            }
        }
    }

    /**
     * Payment date exists only for AUTOMATIC rules; recurring rules use start, frequency and until
     * instead.
     */
    public final void updatePaymentDateRow() {
        if (PaymentRule.RuleType.AUTOMATIC == ruleViewModel.getRuleType()) {
            String paymentDate = ruleViewModel.getAutomaticRule().getPaymentDateText();
            if (0 == editorMode) {
                updateEditableRow(R.id.auto_pay_payment_date_layout, R.string.bill_pay_automatic_payment_payment_date_label, paymentDate, paymentDateClickListener);
            } else {
                updateReadOnlyRow(R.id.auto_pay_payment_date_layout, R.string.bill_pay_automatic_payment_payment_date_label, paymentDate);
            }
        } else {
            hideRow(R.id.auto_pay_payment_date_layout);
        }
    }

    public final void updateHighlightedRow(int rowId, int labelId, String text) {
        updateRow(rowId, labelId, text, true);
    }

    public final void updateReadOnlyRow(int rowId, int labelId, String text) {
        updateRow(rowId, labelId, text, false);
    }

    /**
     * Empty text hides the row. Otherwise the row loses its click listener; highlighted rows get
     * dimmed text, and read-only rows get the not-editable background.
     */
    public final void updateRow(int rowId, int labelId, String text, boolean highlighted) {
        View rowView = findView(rowId);
        if (rowView != null) {
            if (!TextUtils.isEmpty(text)) {
                rowView.setVisibility(View.VISIBLE);
                TextView label = (TextView) rowView.findViewById(R.id.auto_pay_label);
                TextView value = (TextView) rowView.findViewById(R.id.auto_pay_value);

                setTextAndDescription(label, Utils.getString(labelId));
                setTextAndDescription(value, text);

                rowView.setOnClickListener(null);
                rowView.setClickable(false);

                // Dimming reads the current text color, so a row drawn again stays at alpha 128
                // rather than fading further.
                if (highlighted) {
                    dimTextColor(label);
                    dimTextColor(value);
                } else {
                    rowView.setBackgroundColor(notEditableColor);
                }
            } else {
                rowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An editable row stays visible when it has a listener even if its text is empty, so the user
     * can still tap it to supply the value.
     */
    public final void updateEditableRow(int rowId, int labelId, String text, View.OnClickListener listener) {
        View rowView = findView(rowId);
        if (rowView != null) {
            if (!TextUtils.isEmpty(text) || listener != null) {
                rowView.setVisibility(View.VISIBLE);
                TextView label = (TextView) rowView.findViewById(R.id.auto_pay_label);
                TextView value = (TextView) rowView.findViewById(R.id.auto_pay_value);

                setTextAndDescription(label, Utils.getString(labelId));
                setTextAndDescription(value, text);

                rowView.setOnClickListener(listener);
                rowView.setClickable(true);
            } else {
                rowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Until text is only shown for recurring rules.
     */
    public final void updateUntilRow() {
        if (PaymentRule.RuleType.RECURRING == ruleViewModel.getRuleType()) {
            String untilText = ruleViewModel.getRecurringRule().getUntilText();
            if (0 == editorMode) {
                updateEditableRow(R.id.auto_pay_until_layout, R.string.bill_pay_automatic_payment_until_label, untilText, untilClickListener);
            } else {
                updateReadOnlyRow(R.id.auto_pay_until_layout, R.string.bill_pay_automatic_payment_until_label, untilText);
            }
        } else {
            hideRow(R.id.auto_pay_until_layout);
        }
    }

    /**
     * Frequency text is only shown for recurring rules.
     */
    public final void updateFrequencyRow() {
        if (PaymentRule.RuleType.RECURRING == ruleViewModel.getRuleType()) {
            String frequency = ruleViewModel.getRecurringRule().getFrequencyText();
            if (0 == editorMode) {
                updateEditableRow(R.id.auto_pay_frequency_layout, R.string.bill_pay_automatic_payment_frequency_label, frequency, frequencyClickListener);
            } else {
                updateReadOnlyRow(R.id.auto_pay_frequency_layout, R.string.bill_pay_automatic_payment_frequency_label, frequency);
            }
        } else {
            hideRow(R.id.auto_pay_frequency_layout);
        }
    }

    /**
     * The row shows only for recurring rules when the feature is enabled and the rule allows a
     * different last payment; every other case falls through to hideRow.
     */
    public final void updateLastPaymentRow() {
        if (PaymentRule.RuleType.RECURRING == ruleViewModel.getRuleType() && BillPayHelper.isDifferentLastPaymentEnabled()) {
            BillPayRecurringRuleViewModel recurringRuleViewModel = ruleViewModel.getRecurringRule();
            if (recurringRuleViewModel.isDifferentLastPaymentAllowed()) {
                int rowId = R.id.auto_pay_fiserv_diff_last_payment_layout;
                View rowView = findView(rowId);
                if (rowView != null) {
                    rowView.setVisibility(View.VISIBLE);
                    String lastPaymentAmount = recurringRuleViewModel.getLastPaymentAmountText();
                    Switch lastPaymentSwitch = (Switch) rowView.findViewById(R.id.auto_pay_last_amount_switch);
                    TextView label = (TextView) rowView.findViewById(R.id.auto_pay_label);
                    setTextAndDescription(label, Utils.getString(R.string.bill_pay_automatic_payment_different_last_payment_label));
                    TextView value = (TextView) rowView.findViewById(R.id.auto_pay_value);
                    // A non-empty amount shows a checked switch and the value, clickable in create
                    // mode; an empty one shows an unchecked switch with the value hidden, and only
                    // the switch is usable in create mode.
                    if (!TextUtils.isEmpty(lastPaymentAmount)) {
                        lastPaymentSwitch.setChecked(true);
                        value.setVisibility(View.VISIBLE);
                        setTextAndDescription(value, lastPaymentAmount);
                        if (0 == editorMode) {
                            rowView.setOnClickListener(new RowClickListener(this, rowId));
                            rowView.setClickable(true);
                            lastPaymentSwitch.setOnCheckedChangeListener(lastPaymentSwitchListener);
                            lastPaymentSwitch.setEnabled(true);
                        } else {
                            lastPaymentSwitch.setOnCheckedChangeListener(null);
                            lastPaymentSwitch.setEnabled(false);
                            rowView.setOnClickListener(null);
                            rowView.setClickable(false);
                            rowView.setBackgroundColor(notEditableColor);
                        }
                    } else {
                        rowView.setOnClickListener(null);
                        rowView.setClickable(false);
                        lastPaymentSwitch.setChecked(false);
                        value.setVisibility(View.GONE);
                        if (0 == editorMode) {
                            lastPaymentSwitch.setOnCheckedChangeListener(lastPaymentSwitchListener);
                            lastPaymentSwitch.setEnabled(true);
                        } else {
                            lastPaymentSwitch.setOnCheckedChangeListener(null);
                            lastPaymentSwitch.setEnabled(false);
                            rowView.setBackgroundColor(notEditableColor);
                        }
                    }
                }
                // Returning here skips the hideRow below, which is only reached when the
                // conditions above fail.
                return;
            }
        }
        hideRow(R.id.auto_pay_fiserv_diff_last_payment_layout);
    }

    /**
     * The row shows only when email is enabled and the rule has an address. Each enabled option
     * line is shown; if none is, the "no email" line is shown instead. Example: no option enabled
     * gives false three times, then setEmailOptionVisibility(true) shows the no-email line and
     * makes visible true.
     */
    public final void updateEmailRow() {
        View rowView = findView(R.id.auto_pay_fiserv_email_layout);
        if (rowView != null) {
            boolean visible = false;
            if (BillPayHelper.isEmailEnabled() &&
                !TextUtils.isEmpty(ruleViewModel.getEmail())) {
                visible |= setEmailOptionVisibility(ruleViewModel.isEmailOptionEnabled(BillPayPaymentRuleViewModel.SendEmailOption.WHEN_PAYMENT_SCHEDULED),
                                                    rowView, R.id.auto_pay_when_payment_schedule);

                visible |= setEmailOptionVisibility(ruleViewModel.isEmailOptionEnabled(BillPayPaymentRuleViewModel.SendEmailOption.WHEN_PAYMENT_SENT),
                                                    rowView, R.id.auto_pay_when_payment_sent);

                visible |= setEmailOptionVisibility(ruleViewModel.isEmailOptionEnabled(BillPayPaymentRuleViewModel.SendEmailOption.BEFORE_LAST_PAYMENT),
                                                    rowView, R.id.auto_pay_before_last_payment);
                visible |= setEmailOptionVisibility(!visible, rowView, R.id.auto_pay_no_email);
                rowView.setVisibility(View.VISIBLE);

                if (0 == editorMode) {
                    rowView.setOnClickListener(emailClickListener);
                    rowView.setClickable(true);
                } else {
                    rowView.setOnClickListener(null);
                    rowView.setClickable(false);
                    rowView.setBackgroundColor(notEditableColor);
                }
            }
            // Also hides the row when email is disabled or the address is empty, since visible
            // stays false then.
            if (!visible) {
                rowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The memo row exists only for payees whose summary supports memos.
     */
    public final void updateMemoRow() {

        if (payeeSummary.supportsMemo()) {
            int rowId = R.id.auto_pay_fiserv_memo_layout;
            View rowView = findView(rowId);
            if (rowView != null) {
                rowView.setVisibility(View.VISIBLE);
                TextInputEditText memoEditor = (TextInputEditText) rowView.findViewById(R.id.text_input);
                String memo = ruleViewModel.getMemo();
                memoEditor.setText(memo);

                if (0 == editorMode) {
                    memoEditor.setEnabled(true);
                    memoEditor.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                    memoEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    // Kept non-focusable so a tap reaches memoClickListener, which commits other
                    // editors and then turns this field into the active editor.
                    memoEditor.setFocusable(false);
                    memoEditor.setFocusableInTouchMode(false);
                    memoEditor.setOnClickListener(memoClickListener);
                    rowView.setOnClickListener(memoClickListener);
                    // The old watcher is removed before a new one is added, so repeated refreshes
                    // keep one watcher on the field.
                    memoEditor.removeTextChangedListener(memoWatcher);
                    memoEditor.addTextChangedListener(memoWatcher = new RevertingTextWatcher(memoEditor));
                } else {
                    // In edit mode an empty memo has nothing to show, so the row is hidden.
                    if (!TextUtils.isEmpty(memo)) {
                        memoEditor.setBackground(null);
                        memoEditor.setEnabled(false);
                        memoEditor.setFocusable(false);
                        memoEditor.setFocusableInTouchMode(false);
                        memoEditor.setOnClickListener(null);
                        rowView.setOnClickListener(null);
                    } else {
                        hideRow(rowId);
                    }
                }
            }
        } else {
            hideRow(R.id.auto_pay_fiserv_memo_layout);
        }
    }

    public final void hideRow(int rowId) {
        View rowView = findView(rowId);
        if (rowView != null) {
            rowView.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws each row from ruleViewModel in display order; with no payee summary or model there
     * is nothing to show and the screen navigates back.
     */
    public final void refreshViews() {
        if (payeeSummary != null && ruleViewModel != null) {
            TextView payeeNameView = (TextView) findView(R.id.bill_pay_payee_header_text);
            payeeNameView.setText(payeeSummary.getName());
            updateEbillSelector();
            updatePayFromRow();
            updateAmountRow();
            updateLastPaymentRow();
            updatePaymentDateRow();

            // The divider separates the recurring-only rows and is hidden for e-bill rules.
            View divider = findView(R.id.recurring_payment_divider_line);
            if (divider != null) {
                if (PaymentRule.RuleType.RECURRING == ruleViewModel.getRuleType()) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
            }
            updateFrequencyRow();
            updateStartOnRow();
            updateUntilRow();
            updateEmailRow();
            updateMemoRow();
            updateSetupButton();
            updateDeleteButton();

            // A date picker restored by the fragment manager lost its listener in onStop, so a
            // fresh one is attached here.
            DatePickerDialog datePickerDialog = (DatePickerDialog)getFragmentManager().findFragmentByTag(DatePickerDialog.class.getSimpleName());
            if (datePickerDialog != null) {
                datePickerDialog.setListener(createDateChangedListener());
            }

        } else {
            navigateBack();
        }
    }

    /**
     * The selector is offered only in create mode and only when hasUseEbillOption is set.
     */
    public final void updateEbillSelector() {
        if (hasUseEbillOption && 0 == editorMode) {
            View rowView = findView(R.id.auto_pay_use_ebill_selector_layout);
            if (rowView != null) {
                RadioGroup ebillRadioGroup = (RadioGroup) rowView.findViewById(R.id.use_ebill_selector);
                if (ebillRadioGroup != null) {
                    // The listener is attached before check(), so a check that changes the
                    // selection goes through ebillListener.
                    ebillRadioGroup.setOnCheckedChangeListener(ebillListener);
                    if (PaymentRule.RuleType.AUTOMATIC == ruleViewModel.getRuleType()) {
                        ebillRadioGroup.check(R.id.radio_use_ebill);
                    } else {
                        ebillRadioGroup.check(R.id.radio_specify);
                    }
                    rowView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            hideRow(R.id.auto_pay_use_ebill_selector_layout);
        }
    }

    /**
     * Setup appears in create mode; in edit mode the delete button takes its place.
     */
    public final void updateSetupButton() {
        Button button = (Button)findView(R.id.auto_pay_setup_button);
        if (button != null) {
            if (1 == editorMode) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(setupClickListener);
            }
        }
    }

    /**
     * Delete appears only in edit mode.
     */
    public final void updateDeleteButton() {
        Button button = (Button)findView(R.id.auto_pay_delete_button);
        if (button != null) {
            if (1 == editorMode) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(deleteClickListener);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Order matters here: payee and accounts load first, fields are reset to defaults, saved state
     * overrides them, and only if no rule came from saved state is one built from the intent or
     * created new.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadPayeeFromIntent();
        loadFundingAccounts();

        // Defaults are set before restore so fields not present in saved state still start in a
        // known state.
        hasUseEbillOption = false;
        hasBusinessDates = false;
        ruleCache = null;
        editorMode = 0;
        addRuleToList = false;
        enableUpdate = false;
        activeEditorIdOnPause = -1;
        notEditableColor = ContextCompat.getColor(context, R.color.bill_pay_automatic_payment_rule_not_editable_color);

        // With no payee, payeeSummary and ruleViewModel stay null and refreshViews later navigates
        // back.
        if (null != payee) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_AUTOMATIC_PAYMENT_ENROLLMENT_LAUNCH);
            payeeSummary = new PayeeSummary(payee);
            if (null != savedInstanceState) {
                hasUseEbillOption = savedInstanceState.getBoolean("HAS_USE_EBILL_OPTION");
                ongoingRequest = savedInstanceState.getBoolean("ON_GOING_REQUEST");
                hasBusinessDates = savedInstanceState.getBoolean("HAS_BUSINESS_DATES");
                editorMode = savedInstanceState.getInt("EDITOR_MODE");
                addRuleToList = savedInstanceState.getBoolean("ADD_RULE_TO_LIST");
                enableUpdate = savedInstanceState.getBoolean("ENABLE_UPDATE");
                activeEditorIdOnPause = savedInstanceState.getInt("ACTIVE_EDITOR_ID_ON_PAUSE", -1);
                PaymentRule rule = savedInstanceState.getParcelable("KEY_PAYMENT_RULE");
                if (null != rule) {
                    ruleViewModel = new BillPayPaymentRuleViewModel(rule);
                }
                // RULE_CACHE is only written when hasUseEbillOption was true, so it is read under
                // the same condition.
                if (hasUseEbillOption) {
                    rule = savedInstanceState.getParcelable("RULE_CACHE");
                    ruleCache = new RuleCache(rule);
                }
            }

            // Reached on first creation, or when saved state carried no rule.
            if (null == ruleViewModel){
                boolean ebillEligible = BillPayHelper.isEbillEligible(payee);
                // An eligible payee still gets no selector unless e-bills are enabled.
                hasUseEbillOption = ebillEligible && BillPayHelper.isEbillEnabled();
                Intent intent = getIntent();
                PaymentRule rule =  intent.getParcelableExtra("KEY_PAYMENT_RULE");
                if (null != rule) {
                    // A rule in the launching intent means an existing rule, so the screen opens
                    // in edit mode.
                    editorMode = 1;
                    ruleViewModel = new BillPayPaymentRuleViewModel(rule);
                    if (hasUseEbillOption) {
                        ruleCache = new RuleCache(rule);
                    }
                    // In edit mode the whole screen takes the not-editable background.
                    rootView.setBackgroundColor(notEditableColor);
                } else {
                    addRuleToList = BillPayHelper.shouldAddRule(payee);
                    // The new rule's type follows e-bill eligibility alone, so an eligible payee
                    // starts with an e-bill rule even when the selector is not offered.
                    PaymentRule newRule = ebillEligible ? BillPayHelper.createEbillRule() : BillPayHelper.createSpecifyRule();
                    newRule.setPayeeId(payee.getPayeeId());
                    ruleViewModel = new BillPayPaymentRuleViewModel(newRule);
                    ruleViewModel.setFundingAccount(findFundingAccount(null));
                    if (hasUseEbillOption) {
                        ruleCache = new RuleCache(null);
                    }
                }
            }
            // Sends a business-date request only for a recurring rule in create mode without dates
            // yet.
            requestBusinessDateIfNeeded();
        } else {
            Utils.logError("BillPayAutomaticPaymentFragment", "No payee data provided.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bill_pay_automatic_payment_fragment, container, false);
        return rootView;
    }

    /**
     * Keys here pair with the reads in onActivityCreated; ruleViewModel is read unguarded, so the
     * model is expected to exist by the time state is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("HAS_USE_EBILL_OPTION", hasUseEbillOption);
        outState.putParcelable("KEY_PAYMENT_RULE", ruleViewModel.getPaymentRule());
        outState.putBoolean("ON_GOING_REQUEST", ongoingRequest);
        outState.putBoolean("HAS_BUSINESS_DATES", hasBusinessDates);
        // The cache is saved only when the selector is in use, matching the read on restore.
        if (hasUseEbillOption) {
            outState.putParcelable("RULE_CACHE", ruleCache.getRule());
        }
        outState.putInt("EDITOR_MODE", editorMode);
        outState.putBoolean("ADD_RULE_TO_LIST", addRuleToList);
        outState.putBoolean("ENABLE_UPDATE", enableUpdate);
        outState.putInt("ACTIVE_EDITOR_ID_ON_PAUSE", activeEditorIdOnPause);
    }

    /**
     * The editor id is copied before commitActiveEditor resets it to -1.
     */
    @Override
    public void onPause() {
        super.onPause();
        activeEditorIdOnPause = activeEditorId;
        commitActiveEditor();
    }

    /**
     * Rows are redrawn first so openEditor can then swap the restored row's value for its editor.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
        if (-1 != activeEditorIdOnPause) {
            activeEditorId = activeEditorIdOnPause;
            activeEditorIdOnPause = -1;
            restoreEditorOnResume();
        }
    }

    /**
     * The request code is not checked; any sub-activity returning RESULT_OK with a rule replaces
     * the model, and in edit mode marks it changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode && data != null) {
            PaymentRule rule = data.getParcelableExtra("KEY_PAYMENT_RULE");
            if (rule != null) {
                ruleViewModel = new BillPayPaymentRuleViewModel(rule);
                enableUpdateIfEditing();
            }
        }
    }

    /**
     * Logs the error details when present, then a session timeout goes to onSessionTimeout, a
     * non-system 1031 error only clears hasBusinessDates, and any other error shows an error
     * dialog.
     */
    @Override
    public void onNetworkError(Message msg) {

        UserSession userSession = UserSession.getInstance();
        ErrorDataContainer errorData = userSession.getErrorData(msg.arg2);
        if (errorData !=null) {
            Utils.logError("Automatic Payment Error",
                            errorData.getErrorType() + ":" + errorData.getErrorCode() + ": " + errorData.getErrorMessage());
        }
        ErrorHandler errorHandler = ServiceLocator.get(ErrorHandler.class);
        ErrorStatus errorStatus = errorHandler.createErrorDialogArgs(NetworkEventListener.Status.fromCode(msg.arg1), errorData);

        if (ErrorStatus.Action.SESSION_TIMEOUT == errorStatus.getAction()) {
            onSessionTimeout(2);
        } else {
            // This case stays silent so the start date picker falls back to plain calendar limits.
            if (1031 == msg.arg2 && null != errorData && !"SYSTEM_ERROR".equals(errorData.getErrorType())) {
                hasBusinessDates = false;
            } else {
                ErrorDialogFragment errorDialog = ErrorDialogFragment.newInstance(errorStatus, null);
                errorDialog.show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
            }
        }
    }

    /**
     * ongoingRequest is cleared and dismissDialog runs on every response before the code is
     * examined, success or not.
     */
    @Override
    public void onNetworkResponse(Message msg) {
        ongoingRequest  = false;
        dismissDialog();
        if (NetworkEventListener.Status.STATUS_SUCCESS.getCode() == msg.arg1) {
            switch (msg.arg2) {
                case 1086:
                    PaymentRuleDataContainer container = BillPayHelper.getPaymentRuleContainer();
                    // The stored rule container must belong to this screen's payee; otherwise
                    // nothing happens and the screen stays open.
                    if (container != null && TextUtils.equals(container.getPaymentRule().getPayeeId(), ruleViewModel.getPayeeId())) {
                        // In create mode without adding to a list, the scheduled automatic payment
                        // screen opens; otherwise the caller gets RESULT_OK. Either way the screen
                        // then navigates back.
                        if (0 == editorMode && !addRuleToList) {
                            Intent intent = new Intent(this.getActivity(), ScheduledAutomaticPaymentActivity.class);
                            intent.putExtra("selected_payee", payee);
                            startActivity(intent);
                        } else {
                            this.getActivity().setResult(Activity.RESULT_OK);
                        }
                        AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_AUTOMATIC_PAYMENT_ENROLL);
                        navigateBack();
                    }
                    break;
                case 1088:
                    BillPayPayeeDataContainer payeeContainer = BillPayHelper.getPayeeContainer();
                    if (payeeContainer != null) {
                        Payee updatedPayee = payeeContainer.getPayee();
                        // The updated payee goes back to the caller as KEY_UPDATED_PAYEE; the
                        // tracked event is enrol in create mode and delete in edit mode.
                        if (updatedPayee != null && updatedPayee.getPayeeId().equals(payee.getPayeeId())) {
                            Intent intent = new Intent();
                            intent.putExtra("KEY_UPDATED_PAYEE", updatedPayee);
                            this.getActivity().setResult(Activity.RESULT_OK, intent);
                            if (0 == editorMode) {
                                AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_AUTOMATIC_PAYMENT_ENROLL);
                            } else {
                                AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_AUTOMATIC_PAYMENT_DELETE);
                            }
                            navigateBack();
                        }
                    }
                    break;
                // Returns RESULT_OK and leaves the screen.
                case 1087:
                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_AUTOMATIC_PAYMENT_DELETE);
                    this.getActivity().setResult(Activity.RESULT_OK);
                    navigateBack();
                    break;
                // Business dates are now usable; in recurring create mode the start date moves to
                // the -2L business date and its row is redrawn.
                case 1031:
                    hasBusinessDates = true;
                    if (PaymentRule.RuleType.RECURRING == ruleViewModel.getRuleType() && 0 == editorMode) {
                        BusinessDate businessDate = BusinessDateUtils.getBusinessDate(-2L);
                        BusinessDateConverter converter = new BusinessDateConverter(businessDate);
                        ruleViewModel.getRecurringRule().setStartDate(converter.toDate());
                        updateStartOnRow();
                    }
                    break;
                default:
                    break;
            }
        } else {
            super.onNetworkResponse(msg);
        }
    }

    /**
     * Sends a request only when no business dates are known yet, the rule is recurring, the screen
     * is in create mode and no request is pending.
     */
    public final void requestBusinessDateIfNeeded() {
        if (!hasBusinessDates
            && PaymentRule.RuleType.RECURRING == ruleViewModel.getRuleType()
            && 0 == editorMode
            && !this.ongoingRequest) {
            ongoingRequest = true;
            UserSession userSession = UserSession.getInstance();
            BillPayBaseInfoObj infoObj = buildBusinessDateRequest(payee.getPayeeId(), userSession);
            sendRequest(infoObj);
        }
    }

    // In edit mode, marks the rule as changed once and refreshes the setup button.
    public final void enableUpdateIfEditing() {
        if (1 == editorMode && !enableUpdate) {
            enableUpdate = true;
            updateSetupButton();
        }
    }

    /**
     * Registers for the event bus so onConfirmationEvent can receive the delete confirmation while
     * the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        Utils.getEventBus().register(this);
    }

    /**
     * Unregisters, closes the editor dialog and detaches the date picker's listener so a picker
     * that outlives this fragment does not call into it; refreshViews reattaches it.
     */
    @Override
    public void onStop() {
        Utils.getEventBus().unregister(this);
        dismissEditorDialog();
        DatePickerDialog datePickerDialog = (DatePickerDialog)getFragmentManager().findFragmentByTag(DatePickerDialog.class.getSimpleName());
        if (datePickerDialog != null) {
            datePickerDialog.setListener(null);
        }
        super.onStop();
    }

    /**
     * The tag lets refreshViews and onStop find this dialog again by class name.
     */
    public final void showDatePicker(Date start, long minDate, long maxDate, DatePicker.OnDateChangedListener listener) {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(minDate, maxDate, start, listener);
        datePickerDialog.show(getActivity().getSupportFragmentManager(), DatePickerDialog.class.getSimpleName());
    }

    /**
     * For an enrolled payee a delete request with the rule id is sent; otherwise the payee is
     * updated with its rule removed.
     */
    public final void submitDeletePaymentRule() {
        if (!ongoingRequest) {
            ongoingRequest = true;
            if (BillPayHelper.isPayeeEnrolled()) {
                BillPayDeletePaymentRuleInfoObj requestObj = new BillPayDeletePaymentRuleInfoObj(payee.getPayeeId(), ruleViewModel.getPaymentRuleId());
                sendRequest(requestObj);
            } else {
                payee = BillPayHelper.withoutPaymentRule(payee);
                sendRequest(new BillPayPayeeUpdateInfoObj(payee));
            }
        }
    }

    /**
     * Checks in order: an incomplete rule opens the account picker; a recurring rule over the
     * limit shows dialog 1001; an invalid amount or last-payment amount reopens that row's editor.
     * Only a rule passing all checks is sent.
     */
    public final void submitPaymentRule() {

        if (!ruleViewModel.isComplete()) {
            showEditorDialog(createAccountPickerView());
        } else {
            if (PaymentRule.RuleType.RECURRING == ruleViewModel.getRuleType()) {
                if (!ruleViewModel.getRecurringRule().isAmountWithinLimit()) {
                    // 1001 is the id onCreateDialog maps to the invalid-amount dialog.
                    showDialog(1001);
                    return;
                } else if (!ruleViewModel.getRecurringRule().isAmountValid()) {
                    openEditor(R.id.auto_pay_amount_layout);
                    return;
                } else if (!ruleViewModel.getRecurringRule().isLastPaymentAmountValid()) {
                    openEditor(R.id.auto_pay_fiserv_diff_last_payment_layout);
                    return;
                }
            }

            // A submit while a request is pending does nothing.
            if (!ongoingRequest) {
                ongoingRequest = true;
                if (BillPayHelper.isPayeeEnrolled()) {
                    // The last argument is true in create mode and false in edit mode.
                    BillPaySubmitPaymentRuleInfoObj infoObj = new BillPaySubmitPaymentRuleInfoObj(payee.getPayeeId(), ruleViewModel.getPaymentRule(), 0 == editorMode);
                    sendRequest(infoObj);
                } else {
                    // For a payee not yet enrolled, the rule travels inside a payee update
                    // instead.
                    payee = BillPayHelper.withPaymentRule(payee, ruleViewModel.getPaymentRule());
                    sendRequest(new BillPayPayeeUpdateInfoObj(payee));
                }
            }
        }
    }

    /**
     * prepareDialog runs for every id; only 1001 is built here and other ids go to BaseFragment.
     */
    @Override
    public Dialog onCreateDialog(int dialogId) {
        prepareDialog(dialogId);
        switch (dialogId) {
            case 1001:
                return createInvalidAmountDialog();
            default:
                break;
        }
        return super.onCreateDialog(dialogId);
    }

    private Dialog createInvalidAmountDialog() {
        Context context = ContextUtils.toThemedContext(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Utils.getString(R.string.Dialog_Information_Title));
        // The limit string goes through float and back before currency formatting. Example: "2500"
        // becomes 2500.0f, then "2500.0", then a currency string.
        builder.setMessage(Utils.getFormattedString(R.string.Invalid_ammount_filled,
            new Object[] {Utils.formatCurrency(Float.toString(Utils.toFloat(BillPayHelper.getPaymentLimit())))}));
        builder.setPositiveButton(Utils.getString(R.string.AlertButton_OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // After OK the amount editor reopens so the user can correct the value.
                BillPayAutomaticPaymentFragment.this.dismissDialog();
                BillPayAutomaticPaymentFragment.this.openEditor(R.id.auto_pay_amount_layout);
            }
        });
        return builder.create();
    }

    /**
     * Back is handled by navigateBack and false is returned for it; other keys go to BaseFragment.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
            navigateBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any DialogConfirmationEvent received while registered starts the delete, and ongoingRequest
     * blocks a repeat while it is pending.
     */
    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent event) {
        submitDeletePaymentRule();
    }
}
