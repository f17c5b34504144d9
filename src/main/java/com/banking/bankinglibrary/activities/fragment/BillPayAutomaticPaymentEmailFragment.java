package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule.RuleType;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel.SendEmailOption;

import session.UserSession;

import java.util.ArrayList;

import base.BaseFragment;

/**
 * Shows one checkbox per email notification option. Each click writes into the view model, and the
 * rule is returned only when leaving with Back.
 */
public class BillPayAutomaticPaymentEmailFragment extends BaseFragment
{
	public ArrayList<SendEmailOption> emailOptions;
	public BillPayPaymentRuleViewModel ruleViewModel;

	/**
	 * The click listener that is attached on the checkbox.
	 */
	public class OptionClickListener implements View.OnClickListener
	{
		public SendEmailOption option;

		public OptionClickListener(SendEmailOption option)
		{
			this.option = option;
		}

		@Override
		public void onClick(View v)
		{	
			CheckBox checkBox = (CheckBox) v;
			boolean checked = checkBox.isChecked();
			
			// Each checkbox changes only its own flag. BEFORE_LAST_PAYMENT affects the model only
			// for recurring rules; for other rule types the click changes nothing.
			switch (option)
			{
			case WHEN_PAYMENT_SCHEDULED:
				ruleViewModel.setSendEmailWhenScheduled(checked);
			        break;
			case WHEN_PAYMENT_SENT:
				ruleViewModel.setSendEmailWhenSent(checked);
			        break;
			case BEFORE_LAST_PAYMENT:
				if (RuleType.RECURRING.equals(ruleViewModel.getRuleType()))
				{
					ruleViewModel.getRecurringRule().setSendEmailBeforeLastPayment(checked);
				}
			default:
			}
		}
	};

	/**
	 * Binds the Rule View Model to a Payment Rule instance.
	 */
	private void bindRule(PaymentRule rule)
	{
		ruleViewModel = new BillPayPaymentRuleViewModel(rule);

		View emailHeader = findView(R.id.bill_pay_automatic_payment_email_header);
		LinearLayout optionsContainer = (LinearLayout) findView(R.id.bill_pay_automatic_payment_email_options);

		bindEmailAddress(emailHeader);

		// An existing list is kept; otherwise the options come from the rule.
		if (emailOptions == null || emailOptions.isEmpty())
		{
			emailOptions = ruleViewModel.getSendEmailOptions();
		}

		for (SendEmailOption option : emailOptions)
		{
			// add an option view to the container
			addOptionView(option, optionsContainer);
		}
	}

	/**
	 * Adds the checkbox view to the ui for the given <code>option</code>.
	 * 
	 * @param option
	 *            The option to be added to the UI
	 * @param optionsContainer
	 *            The container where the option will be added
	 */
	public final void addOptionView(SendEmailOption option, ViewGroup optionsContainer)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		CheckBox checkBox = (CheckBox) inflater.inflate(
				R.layout.bill_pay_automatic_payment_check_box_template,
				optionsContainer, false);
		// The id is the hash of the label text, so it is the same each time the view is built for
		// the same label.
		checkBox.setId(Utils.getString(option.getResourceId()).hashCode());
		checkBox.setText(Utils.getString(option.getResourceId()));
		checkBox.setOnClickListener(new OptionClickListener(option));
		checkBox.setTag(option);
		// The initial state comes from the rule, and the click listener keeps the model in step
		// afterwards.
		checkBox.setChecked(ruleViewModel.isEmailOptionEnabled(option));

		optionsContainer.addView(checkBox);
	}

	/**
	 * Extracts the email address from the user session and binds it to the UI.
	 * 
	 * @param emailHeader
	 *            The email header.
	 */
	public final void bindEmailAddress(View emailHeader)
	{
		String email = UserSession.getInstance().getEmail();
		// A null or empty session email leaves the header text as set in the layout.
		if (!TextUtils.isEmpty(email))
		{
			TextView emailView = (TextView) emailHeader
					.findViewById(R.id.bill_pay_automatic_payment_email);
			emailView.setText(email);
			emailView.setContentDescription(email);
		}
	}

	/**
	 * Restores the state of the fragment by parsing the given saved instance.
	 * 
	 * @param bundle
	 *            The saved instance bundle
	 */
	private void restoreState(Bundle bundle)
	{
		bindRule((PaymentRule) bundle
				.getParcelable("extra_payment_rule"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// This is where this screen sets its result. It always returns RESULT_OK with the current
		// rule, even if nothing changed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// set the result for the previous activity when
			// the back button is pressed
			Intent returnIntent = new Intent();
			returnIntent.putExtra("KEY_PAYMENT_RULE",
					ruleViewModel.getPaymentRule());
			this.getActivity().setResult(Activity.RESULT_OK, returnIntent);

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
				R.layout.bill_pay_automatic_payment_email_fragment, container,
				false);

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Only the rule is saved. The checkboxes are rebuilt from it on restore.
		outState.putParcelable("extra_payment_rule",
				ruleViewModel.getPaymentRule());
	}
}
