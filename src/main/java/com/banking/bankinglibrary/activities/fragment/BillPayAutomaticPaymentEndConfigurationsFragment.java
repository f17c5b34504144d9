/*
 * Lets the user choose how a recurring bill payment ends (until canceled, after a number of
 * payments, or on an end date) and returns the updated payment rule to the calling activity.
 * onActivityCreated reads the rule from saved state or the launching intent and wraps it in the
 * rule and recurring view models. It then computes the date bounds, fills the list and marks the
 * current option. A tap either applies the choice at once or opens a number-of-payments dialog or
 * a date picker, whose callbacks apply the value and call finishWithRule. The callbacks are held
 * in fields: onActivityCreated reattaches them to a dialog found by tag after a restore, and
 * onStop detaches them.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.PaymentOption;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.utils.DateUtils;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel.RecurringRuleUntilEnum;

import filters.NumberRangeFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import base.BaseFragment;

import dialogs.DatePickerFragment;
import dialogs.InputDialogFragment;
import dialogs.InputDialogFragment.InputDialogBuilder;
import dialogs.InputDialogFragment.InputDialogCallback;

import ui.adapters.PaymentOptionAdapter;

public class BillPayAutomaticPaymentEndConfigurationsFragment extends
		BaseFragment
{
	public ArrayList<PaymentOption> options = new ArrayList<PaymentOption>();

	public PaymentOptionAdapter optionsAdapter;

	public BillPayPaymentRuleViewModel ruleViewModel;

	public BillPayRecurringRuleViewModel recurringViewModel;

	public long minDate;

	public long maxDate;

	public InputDialogCallback inputCallback = new InputDialogCallback()
	{
		@Override
		public void onTextEntered(String text)
		{
			// The isEmpty check runs first, so empty text never reaches parseInt. Empty or zero
			// input reopens the dialog instead of applying anything. For example, "12" stores 12
			// payments and returns the rule, while "" shows the dialog again.
			if (!TextUtils.isEmpty(text) && Integer.parseInt(text) > 0)
			{
				applyNumberOfPayments(text);
				finishWithRule();
			}
			else
			{
				showNumberOfPaymentsDialog();
			}
		}

		@Override
		public void onCancel()
		{
		}
	};

	public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int month,
				int dayOfMonth)
		{
			// DatePicker months are zero-based, and they go unchanged into GregorianCalendar in
			// applyEndDate, which also counts months from zero.
			applyEndDate(year, month, dayOfMonth);
			finishWithRule();
		}
	};

	/**
	 * Creates a listener for <code>ListView</code> items tap operations.
	 */
	public final ListView.OnItemClickListener createItemClickListener()
	{
		return new ListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id)
			{
				if (position >= 0 && position < options.size())
				{
					PaymentOption option = options.get(position);
					// The option key must be the exact name of a RecurringRuleUntilEnum constant,
					// otherwise valueOf throws IllegalArgumentException.
					RecurringRuleUntilEnum recurringOption = RecurringRuleUntilEnum
							.valueOf(option.getKey());

					switch (recurringOption)
					{
					case AUTO_PAY_I_CANCEL:
						// No value is needed for the cancel case, so null is passed. Only this
						// choice returns the rule straight from the tap.
						applyUntilOption(option, null);
						finishWithRule();
						break;
					// The dialog and picker callbacks apply the entered value and finish, so this
					// branch only opens the dialog.
					case AUTO_PAY_NUMBER_OF_PAYMENT:

						showNumberOfPaymentsDialog();
						break;
					case AUTO_PAY_END_DATE:

						showEndDatePicker();
						break;
					}
				}
			}
		};
	}

	/**
	 * Extracts the rule from the <code>Bundle</code> or from the
	 * <code>Intent</code> and returns it if one is found.
	 * 
	 * @param savedInstanceState
	 *            The bundle.
	 */
	public final PaymentRule getPaymentRule(Bundle savedInstanceState)
	{
		PaymentRule rule = null;
		// Saved state takes priority over the intent. When neither holds a rule, null is returned
		// and onActivityCreated binds nothing.
		if (savedInstanceState != null)
		{
			rule = savedInstanceState
					.getParcelable("KEY_PAYMENT_RULE");
		}
		else
		{
			Intent intent = getIntent();
			if (intent != null
					&& intent
							.hasExtra("KEY_PAYMENT_RULE"))
			{
				rule = intent
						.getParcelableExtra("KEY_PAYMENT_RULE");
			}
		}

		return rule;
	}

	/**
	 * Shows the list of options in the UI.
	 */
	public final void showOptions()
	{
		// This replaces the list, so position lookups in the click listener and findOption
		// searches use the view model's options from here on.
		options = recurringViewModel.getUntilOptions();
		ListView optionsListView = (ListView) rootView
				.findViewById(R.id.bill_pay_automatic_payment_end_date_configuration);
		optionsAdapter = new PaymentOptionAdapter(this.getActivity(), options);
		optionsListView.setAdapter(optionsAdapter);
		optionsListView.setOnItemClickListener(createItemClickListener());
	}

	/**
	 * Sends the result back to the calling activity.
	 */
	public final void finishWithRule()
	{
		// The rule goes back under the same key it was read from, which lets the caller read it as
		// it wrote it.
		Intent returnIntent = new Intent()
				.putExtra("KEY_PAYMENT_RULE",
						ruleViewModel.getPaymentRule());

		this.getActivity().setResult(Activity.RESULT_OK, returnIntent);
		navigateBack();
	}

	/**
	 * Refreshes the UI component for the given option.
	 * 
	 * @param option
	 *            The option
	 */
	public final void refreshOption(PaymentOption option)
	{
		optionsAdapter.setSelectedOption(option);
	}

	/**
	 * Applies the payment rule to the Payment Rule View Model.
	 * 
	 * @param option
	 *            The option
	 * @param value
	 *            The new rule value
	 */
	public final void applyUntilOption(PaymentOption option, String value)
	{
		RecurringRuleUntilEnum untilOption = RecurringRuleUntilEnum
				.valueOf(option.getKey());

		switch (untilOption)
		{
		case AUTO_PAY_I_CANCEL:
			refreshOption(option);
			recurringViewModel.setUntilCanceled();
			break;
		case AUTO_PAY_NUMBER_OF_PAYMENT:
			// A null value falls back to the number already stored in the view model. The label is
			// updated before parseInt runs, so non-numeric text changes the label and then throws.
			if (value == null)
			{
				value = recurringViewModel.getNumberOfPayments();
			}
			option.setText(recurringViewModel.getNumberOfPaymentsText(value));
			refreshOption(option);
			recurringViewModel
					.setNumberOfPayments(Integer.parseInt(value));
			break;
		// The label is read from the view model, so setEndDate has to run first, as applyEndDate
		// does. The value argument is not used here.
		case AUTO_PAY_END_DATE:
			option.setText(recurringViewModel.getEndDateText());
			refreshOption(option);
		}
	}

	/**
	 * Applies the number of payments for the current user custom rule.
	 * 
	 * @param text
	 *            The number of payments
	 */
	public final void applyNumberOfPayments(String text)
	{
		// If the list has no number-of-payments option, nothing is applied, but the dialog
		// callback still calls finishWithRule.
		PaymentOption recurringRuleUntilOption = recurringViewModel.findOption(
				RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT.name(),
				options);
		if (recurringRuleUntilOption != null)
		{
			applyUntilOption(recurringRuleUntilOption, text);
		}
	}

	/**
	 * Shows the date picker for setting the end date.
	 */
	public final void showEndDatePicker()
	{
		DatePickerFragment datePicker = DatePickerFragment.newInstance(minDate, maxDate,
				getInitialEndDate(), dateSetListener);
		datePicker.show(this.getActivity().getSupportFragmentManager(),
				DatePickerFragment.class.getSimpleName());
	}

	/**
	 * Initializes the minimum and the maximum date.
	 */
	public final void initDates()
	{
		// The minimum end date is moved to midnight and then one day later. For example, a minimum
		// at 14:30 on some day becomes 00:00 at the start of the following day, and the picker's
		// earliest selectable day is that following day.
		Date minDateValue = recurringViewModel.getMinimumEndDate();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(minDateValue);
		calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
		calendar.set(GregorianCalendar.MINUTE, 0);
		calendar.set(GregorianCalendar.SECOND, 0);
		calendar.set(GregorianCalendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		minDate = calendar.getTime().getTime();
		maxDate = DateUtils.getFutureDate(100).getTime();
	}

	/**
	 * Returns the initial date that will be used to initialize the date picker.
	 * 
	 * @return The saved end date or the minimum end date.
	 */
	public final Date getInitialEndDate()
	{
		// A previously chosen end date is preferred. Otherwise the picker opens on the unshifted
		// minimum end date.
		Date date = recurringViewModel.getEndDate();
		if (date == null)
		{
			date = recurringViewModel.getMinimumEndDate();
		}

		return date;
	}

	/**
	 * Shows the dialog for entering the number of payments.
	 */
	public final void showNumberOfPaymentsDialog()
	{
		InputDialogBuilder theBuilder = new InputDialogBuilder(
				getString(R.string.bill_pay_automatic_payment_end_configuration_no_of_payments),
				inputCallback);
		// The field is prefilled with the current number of payments.
		theBuilder.setText(recurringViewModel.getNumberOfPayments());
		// The length filter caps input at three digits and the range filter keeps it within 1 to
		// 999, so parseInt in the callback gets a small positive number.
		theBuilder.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3),
				new NumberRangeFilter(1, 999) });
		theBuilder.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The dialog can be closed only through its buttons. inputCallback's onCancel does
		// nothing, which leaves the rule unchanged.
		theBuilder.setCancelable(false);
		InputDialogFragment inputFrag = theBuilder.build();
		inputFrag.show(this.getActivity().getSupportFragmentManager(),
				InputDialogFragment.class.getSimpleName());
	}

	/**
	 * Applies the specified date (as end date) to the Payment Rule View Model.
	 * 
	 * @param year
	 *            The year
	 * @param monthOfYear
	 *            The month
	 * @param dayOfMonth
	 *            The day
	 */
	public final void applyEndDate(int year, int monthOfYear, int dayOfMonth)
	{
		PaymentOption recurringRuleUntilOption = recurringViewModel.findOption(
				RecurringRuleUntilEnum.AUTO_PAY_END_DATE.name(), options);
		if (recurringRuleUntilOption != null)
		{
			Calendar calendar = new GregorianCalendar(year, monthOfYear,
					dayOfMonth);

			// The date is stored before applyUntilOption, so getEndDateText builds the label from
			// the new date.
			recurringViewModel.setEndDate(calendar.getTime());
			applyUntilOption(recurringRuleUntilOption,
					recurringViewModel.getEndDateString());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			navigateBack();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		PaymentRule rule = getPaymentRule(savedInstanceState);
		if (rule != null)
		{
			ruleViewModel = new BillPayPaymentRuleViewModel(rule);
			recurringViewModel = ruleViewModel.getRecurringRule();
			// The bounds must be computed before any picker opens. showOptions must run before
			// refreshOption, because getSelectedOption searches the newly assigned options list.
			initDates();
			showOptions();
			refreshOption(recurringViewModel.getSelectedOption(options));
		}

		// A dialog that was showing is restored by the fragment manager without its listener. It
		// is found by the same tag used when it was shown. The date picker is looked up only when
		// no input dialog is found.
		if (savedInstanceState != null)
		{
			// restore the callback
			InputDialogFragment inputFragment = (InputDialogFragment) getFragmentManager()
					.findFragmentByTag(InputDialogFragment.class.getSimpleName());
			if (inputFragment != null)
			{
				inputFragment.setCallback(inputCallback);
			}
			else
			{
				DatePickerFragment datePicker = (DatePickerFragment) getFragmentManager()
						.findFragmentByTag(DatePickerFragment.class.getSimpleName());
				if (datePicker != null)
				{
					datePicker.setOnDateSetListener(dateSetListener);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater
				.inflate(
						R.layout.bill_pay_automatic_payment_end_configurations_fragment,
						container, false);

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// The rule is saved under the same key getPaymentRule reads from saved state.
		outState.putParcelable("KEY_PAYMENT_RULE",
				ruleViewModel.getPaymentRule());
	}

	@Override
	public void onStop()
	{
		// clean callbacks
		InputDialogFragment inputFragment = (InputDialogFragment) getFragmentManager()
				.findFragmentByTag(InputDialogFragment.class.getSimpleName());
		if (inputFragment != null)
		{
			// The callback is cleared so a surviving dialog holds no reference to this fragment.
			// onActivityCreated sets it again after a restore.
			inputFragment.setCallback(null);
		}
		else
		{
			DatePickerFragment datePicker = (DatePickerFragment) getFragmentManager()
					.findFragmentByTag(DatePickerFragment.class.getSimpleName());
			if (datePicker != null)
			{
				datePicker.setOnDateSetListener(null);
			}
		}

		// The listeners are cleared before the superclass stop runs, while getFragmentManager can
		// still find the dialogs by tag.
		super.onStop();
	}
}
