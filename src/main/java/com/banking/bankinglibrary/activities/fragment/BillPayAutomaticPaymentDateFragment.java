package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.PaymentOption;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;

import java.util.ArrayList;
import java.util.Iterator;

import base.BaseFragment;

import dialogs.InputDialogFragment;
import dialogs.InputDialogFragment.InputDialogBuilder;
import dialogs.InputDialogFragment.InputDialogCallback;

import ui.adapters.PaymentOptionAdapter;

/**
 * Lets the user pick when an automatic payment runs. One option carries a user-entered number of
 * days prior to the due date, and that number is part of the option's label.
 */
public class BillPayAutomaticPaymentDateFragment extends BaseFragment
{
	public ArrayList<PaymentOption> options = new ArrayList<PaymentOption>();
	public PaymentOptionAdapter optionsAdapter;
	public BillPayPaymentRuleViewModel ruleViewModel;
	/**
	 * Days prior to due, as text. The prior-to-due option is found by comparing labels with
	 * getPriorToDueOptionName(selectedDays), so this value and that label must change together.
	 */
	public String selectedDays;

	/**
	 * Binds the Rule View Model to a Payment Rule instance.
	 */
	public final void bindRule(PaymentRule rule)
	{
		if (rule != null)
		{
			ruleViewModel = new BillPayPaymentRuleViewModel(rule);
			selectedDays = Integer.toString(ruleViewModel.getAutomaticRule().getDaysPriorToDue());

			// Options are built only on the first bind. A later bind on the same instance keeps
			// the existing entries and any labels already renamed by applySelectedDays.
			if (options.isEmpty())
			{
				for (String paymentOption : ruleViewModel.getAutomaticRule().getOptionNames())
				{
					options.add(new PaymentOption(paymentOption));
				}
			}

			ListView optionsListView = (ListView) rootView
					.findViewById(R.id.bill_pay_automatic_payment_date_options);
			optionsAdapter = new PaymentOptionAdapter(this.getActivity(),
					options);
			optionsListView.setAdapter(optionsAdapter);
			optionsListView.setOnItemClickListener(createItemClickListener());
		}
	}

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
				// Positions outside the options list are ignored.
				if (position >= 0 && position < options.size())
				{
					PaymentOption currentOption = options.get(position);

					// Tapping the prior-to-due option asks for the days first. Any other option
					// returns its result at once.
					if (isPriorToDueOption(currentOption))
					{
						showDaysDialog(
								Utils.getString(R.string.bill_pay_payment_date_option_prior_to_due_title),
								position);
					}
					else
					{
						// An empty value does not parse, so the stored days and selectedDays stay
						// unchanged and the call returns false. The result is not checked here.
						applySelectedDays("");
						selectItem(position);
						confirmSelection(position);
					}
				}
			}
		};
	}

	/**
	 * Creates a filter for the days text field that will only allow values
	 * 1,2,3,4 and 5.
	 */
	public final InputFilter createDaysFilter()
	{
		return new InputFilter()
		{
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend)
			{
				// Input is accepted only while the field is empty and only if it occurs in
				// "12345", so one typed digit must be 1 to 5. An empty source, as in a deletion,
				// also passes.
				if (source != null && dest.length() < 1)
				{
					if ("12345".contains(source))
					{
						return source;
					}
				}

				return "";
			}
		};
	}

	/**
	 * Creates the dialog callback that will be shown when the user selects the
	 * prior to due date option.
	 * 
	 * @return The created callback
	 */
	public final InputDialogCallback createDialogCallback(final int optionPosition)
	{
		return new InputDialogCallback()
		{
			@Override
			public void onTextEntered(String text)
			{
				// Text that does not parse as an integer reopens the same dialog. Cancelling
				// leaves the selection unchanged.
				boolean priorToDueRuleApplied = applySelectedDays(text);
				if (priorToDueRuleApplied)
				{
					selectItem(optionPosition);
					confirmSelection(optionPosition);
				}
				else
				{
					showDaysDialog(
							Utils.getString(R.string.bill_pay_payment_date_option_prior_to_due_title),
							optionPosition);
				}
			}

			@Override
			public void onCancel()
			{
			}
		};
	}

	/**
	 * Checks if the option is the default option.
	 * 
	 * @param option
	 *            The option
	 * @return Returns true if the option is the default option
	 */
	public final boolean isDefaultOption(PaymentOption option)
	{
		return ruleViewModel.getAutomaticRule().getDefaultOptionName().equals(option.getText());
	}

	/**
	 * Checks if the given option is the prior to due date option for the
	 * selected days.
	 * 
	 * @param option
	 *            The option.
	 * @return Returns true if the option is the prior to due date option
	 */
	public final boolean isPriorToDueOption(PaymentOption option)
	{
		// Matching is by label text derived from selectedDays, not by key.
		return ruleViewModel.getAutomaticRule().getPriorToDueOptionName(selectedDays).equals(option.getText());
	}

	/**
	 * Refreshes the UI with the selected option (checkbox).
	 * 
	 * @param position
	 *            The selected position
	 */
	private void selectItem(int position)
	{
		if (position >= 0 && position < options.size())
		{
			PaymentOption option = optionsAdapter.getItem(position);
			optionsAdapter.setSelectedOption(option);
		}
	}

	/**
	 * Saves the given option as the selected one and returns the Payment
	 * Rule to the calling activity.
	 * 
	 * @param position
	 *            The position of the option to be selected
	 */
	public final void confirmSelection(int position)
	{
		PaymentOption option = options.get(position);
		BillPayAutomaticRuleViewModel automaticRuleViewModel = ruleViewModel
				.getAutomaticRule();

		// The default option sets useDefault. Another non-prior option resets the days to 0. The
		// prior-to-due option keeps the days stored by applySelectedDays.
		if (isDefaultOption(option))
		{
			automaticRuleViewModel.setUseDefault(true);
		}
		else if (!isPriorToDueOption(option))
		{
			// reset the days prior to due date for the previous selected rule
			automaticRuleViewModel.setDaysPriorToDue(0);
		}

		Intent data = new Intent();
		// The result uses the same key this screen reads its input rule from.
		data.putExtra("KEY_PAYMENT_RULE",
				ruleViewModel.getPaymentRule());
		this.getActivity().setResult(Activity.RESULT_OK, data);
		navigateBack();
	}

	/**
	 * Applies the selected payment rule to the Payment Rule View Model.
	 * 
	 * @return Returns true if the given selected Days are valid false otherwise
	 */
	public final boolean applySelectedDays(String selectedDays)
	{
		BillPayAutomaticRuleViewModel automaticRuleViewModel = ruleViewModel
				.getAutomaticRule();

		// Looked up with the old days value, before this call replaces it.
		String priorOptionName = automaticRuleViewModel
				.getPriorToDueOptionName(this.selectedDays);
		Iterator<PaymentOption> iterator = options.iterator();
		boolean result = true;
		while (iterator.hasNext())
		{
			PaymentOption currentOption = iterator.next();
			if (priorOptionName.equals(currentOption.getText()))
			{
				String updatedOptionName = automaticRuleViewModel
						.getPriorToDueOptionName(selectedDays);

				try
				{
					int selectedDaysInt = Integer.parseInt(selectedDays);
					currentOption.setText(updatedOptionName);
					automaticRuleViewModel
							.setDaysPriorToDue(selectedDaysInt);
					// The label, selectedDays and the model days change only after a successful
					// parse, e.g. "3" stores 3. Any failure leaves all three unchanged.
					this.selectedDays = selectedDays;
				}
				catch (NumberFormatException e)
				{
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * Shows a pop up that will allow the user to input the number of days
	 * prior to the due date.
	 * 
	 * @param title
	 *            The title of the pop up
	 * @param optionPosition
	 *            The position of the corresponding option that was selected
	 */
	public final void showDaysDialog(String title, final int optionPosition)
	{
		InputDialogBuilder theBuilder = new InputDialogBuilder(title,
				createDialogCallback(optionPosition));
		// Prefilled with the current days. The filter below then rejects typing until that text is
		// deleted.
		theBuilder.setText(selectedDays);
		theBuilder.setFilters(new InputFilter[] { createDaysFilter() });
		theBuilder.setInputType(InputType.TYPE_CLASS_NUMBER);
		theBuilder.setPositiveButtonText(Utils
				.getString(R.string.AlertButton_Yes));
		theBuilder.setNegativeButtonText(Utils.getString(R.string.AlertButton_No));
		theBuilder.setHint(Utils
				.getString(R.string.bill_pay_payment_date_option_prior_to_due_hint));
		theBuilder.setCancelable(false);
		InputDialogFragment frag = theBuilder.build();
		frag.show(this.getActivity().getSupportFragmentManager(),
				BillPayAutomaticPaymentDateFragment.class.getSimpleName());
	}

	/**
	 * Restores the state of the fragment by parsing the given saved instance.
	 * 
	 * @param bundle
	 *            The saved instance bundle
	 */
	public final void restoreState(Bundle bundle)
	{
		// Binding creates the options and adapter before selectItem uses them. applySelectedDays
		// then finds the option by the rule's days and relabels it with the saved days.
		bindRule((PaymentRule) bundle
				.getParcelable("extra_payment_rule"));
		selectItem(bundle.getInt("extra_selected_position"));
		applySelectedDays(bundle
				.getString("extra_selected_days",
						""));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the screen without setting a result.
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

		if (savedInstanceState == null)
		{
			Intent intent = getIntent();
			if (intent != null
					&& intent
							.hasExtra("KEY_PAYMENT_RULE"))
			{
				bindRule((PaymentRule) intent
						.getParcelableExtra("KEY_PAYMENT_RULE"));
			}

			// The initial check mark comes from the rule's own selection.
			selectItem(ruleViewModel.getAutomaticRule().getSelectedPosition(options));
		}
		else
		{
			restoreState(savedInstanceState);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		LayoutInflater dedicatedInflater = getThemedInflater(inflater);
		rootView = dedicatedInflater.inflate(
				R.layout.bill_pay_automatic_payment_date_fragment, container,
				false);

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// These keys are read back by restoreState.
		outState.putString("extra_selected_days",
				selectedDays);
		outState.putParcelable("extra_payment_rule",
				ruleViewModel.getPaymentRule());
		outState.putInt("extra_selected_position",
				optionsAdapter.getSelectedPosition());
	}
}
