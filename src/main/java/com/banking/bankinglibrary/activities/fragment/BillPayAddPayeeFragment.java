/*
 * Collects the details for a new bill-pay payee and submits them in one of three request shapes,
 * chosen by an integer factor: 2, 3 or 6. onActivityCreated picks the factor from saved state or
 * the launching intent. configureFactorFields then shows only that factor's inputs and attaches
 * text watchers, and each watcher shows or hides an error label before recomputing whether the
 * submit button is enabled. Tapping the button builds the matching payee tag and sends it through
 * an AddPayeeRequest on the shared event bus, and the result returns to onAddPayeeResponse while
 * the fragment is registered between onStart and onStop. A success sends a follow-up request with
 * code 1083, whose reply handleMessage turns into storing the payee and opening the payee options
 * screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import events.AddPayeeErrorEvent;
import events.AddPayeeResponseEvent;
import events.AddPayeeSuccessEvent;
import events.ErrorEvent;
import events.ParserErrorEvent;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayPayeeOptionsActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.PhoneNumberEditText;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorHandler;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.FieldValidator;
import com.banking.bankinglibrary.utils.AppUtils;
import com.banking.bankinglibrary.utils.UrlBuilder;
import com.di.mobilesdk.bp.addpayee.dataobjs.AddPayeeRequestConfig;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor2PayeeTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor3AddressTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor3PayeeTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor6AddressTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor6PayeeTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantIdTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeResponseTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.PhoneNumberTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.PhoneNumberType;

import java.util.Map;

import base.BaseFragment;

import eventbus.EventBus;
import eventbus.Subscribe;

import fonts.TypefaceLoader;

import locator.ServiceLocator;

import requests.AddPayeeRequest;

import tracking.AnalyticsTracker;

/**
 * The fragment is its own click listener, and only the add-payee button is wired to it, so every
 * onClick is a submit. Its public fields are shared state read by the lifecycle methods, the tag
 * builders and the anonymous watchers below.
 */
public class BillPayAddPayeeFragment extends BaseFragment implements View.OnClickListener {


	/**
	 * Set in onCreateView from Utils.getEventBus(), registered in onStart and unregistered in
	 * onStop. It is also handed to each AddPayeeRequest, which is how responses reach
	 * onAddPayeeResponse.
	 */
	public EventBus eventBus;

	/**
	 * Set only from the merchant extras, when the intent lacks add_payee_add_name. It is used to
	 * build the MerchantIdTag for factor 2 and factor 3 tags, and stays null when those extras are
	 * absent.
	 */
	public String merchantIdValue;
	public String merchantIdDomain;

	public EditText nicknameInput;
	public EditText accountNumber;
	public EditText confirmAccountNumber;
	/**
	 * This field does not keep a single view. configureFactorFields, updateSubmitButton and
	 * buildFactor6Tag point it at R.id.billingzipcode for factor 3 and at R.id.payee_zipcode for
	 * factor 6, so it refers to whichever zip field the current factor uses.
	 */
	public EditText billingZipcode;
	public EditText payeeAddress1;
	public EditText payeeAddress2;
	public EditText payeeCity;
	public EditText payeeState;
	public TextView payeeStateFullName;
	public PhoneNumberEditText payeePhone;

	/**
	 * The visibility of these labels is the form's validation state: the watchers set it, and
	 * hasVisibleError reads it to decide whether submitting is allowed.
	 */
	public TextView accountErrorText;
	public TextView confAccountErrorText;
	public TextView payeeAddress1ErrorText;
	public TextView payeeCityErrorText;
	public TextView payeeStateErrorText;
	public TextView payeeZipcodeErrorText;
	public TextView payeePhoneErrorText;
	public TextView billingZipcodeErrorText;

	public Button addPayeeButton;
	/**
	 * Replaced in onCreateView by FieldValidator.isPhoneRequired(). It only changes behaviour for
	 * factor 6, in the submit check, the phone hint and the phone watcher.
	 */
	public Boolean phoneRequired = false;

	public String payeeName;
	/**
	 * Stays 0 until onActivityCreated sets it to 2, 3 or 6, or restores it from the "mFactor" key.
	 * With any other value, no branch in updateSubmitButton, onClick or configureFactorFields
	 * matches, so the button stays disabled and nothing is sent.
	 */
	public int factor = 0;
	/**
	 * When true and the intent has no add_payee_add_name extra, a fresh screen starts as factor 2
	 * instead of factor 3.
	 */
	public boolean merchantGlobe;

	/**
	 * Created anew on each click and null before the first one. In onAddPayeeResponse, a non-null
	 * value is what triggers AddPayeeRequest.cancelAll().
	 */
	public AddPayeeRequest addPayeeRequest;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is handled here by navigating back instead of being passed to super; every
		// other key goes to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			navigateBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}






	/**
	 * Runs last in onActivityCreated, after the factor is chosen and configureFactorFields has
	 * pointed billingZipcode at the right view. This order lets updateSubmitButton evaluate the
	 * correct required fields on the first pass.
	 */
	public void init() {
		applyTypeface();
		updateSubmitButton();
		setScreenMode(0);
	}



	/**
	 * Dispatches on the event type and casts the event to the matching subclass. Success and error
	 * branches show results, and the error branches decide between an inline dialog and the
	 * server-error dialog path.
	 */
	@Subscribe
	public void onAddPayeeResponse(AddPayeeResponseEvent addPayeeResponseEvent) {
		Utils.log("BillPayAddPayeeFragment", "Add Payee Response Received: " + addPayeeResponseEvent.getClass().getName());

		// Any response, success or failure, cancels every outstanding add-payee request once one
		// submit has been made.
		if (addPayeeRequest != null) {
			AddPayeeRequest.cancelAll();
		}

		String errorMessage = "";

		switch (addPayeeResponseEvent.getEventType()) {

			case ADD_PAYEE_SUCCESS_EVENT:
				AddPayeeSuccessEvent successEvent = (AddPayeeSuccessEvent) addPayeeResponseEvent;
				onAddPayeeSuccess(successEvent.getResponseTag());
				break;

			case ADD_PAYEE_ERROR_EVENT:
				AddPayeeErrorEvent errorEvent = (AddPayeeErrorEvent) addPayeeResponseEvent;
				// Only the first validation error in the list is shown. With two validation
				// errors, the user sees the message of entry 0 alone.
				if (errorEvent.getErrorTag().getValidationError() != null) {
					errorMessage = errorEvent.getErrorTag().getValidationError().get(0).getErrorMessage();
				}
				String serverErrorMessage = errorEvent.getErrorTag().getErrorMessage();
				String errorCode = errorEvent.getErrorTag().getErrorCode();

				// Priority order: a validation message wins, then a server message whose code
				// FieldValidator does not know, and otherwise handleServerError. For example, a
				// known code with no validation message goes to handleServerError, which can
				// localize the text and switch the form to factor 6.
				if (!Utils.isEmptyString(errorMessage)) {
					showErrorMessage(errorMessage, R.string.addPayee_generic_error_title, R.string.p2p_error_button);
				} else if (!Utils.isEmptyString(serverErrorMessage) && !FieldValidator.isKnownErrorCode(errorCode)) {
					showErrorMessage(serverErrorMessage, R.string.addPayee_generic_error_title,
							R.string.p2p_error_button);
				} else {
					handleServerError(errorEvent);
				}
				break;

			case PARSER_ERROR_EVENT:
				// Progress is hidden for every parser error, but the generic dialog appears only
				// for the three add-payee error types.
				hideProgress();
				ParserErrorEvent parserErrorEvent = (ParserErrorEvent) addPayeeResponseEvent;
				if (ErrorType.ADD_PAYEE_ERROR == parserErrorEvent.getErrorType() || ErrorType.ADD_PAYEE_RESPONSE == parserErrorEvent.getErrorType()
						|| ErrorType.ADD_PAYEE_INPUT == parserErrorEvent.getErrorType()) {
					Throwable t = parserErrorEvent.getThrowable();
					String message = t != null ? t.getMessage() : "";
					// When the throwable exists but has a null message, the log falls back to
					// errorMessage, which is still the empty string in this branch.
					Utils.log("BillPayAddPayeeFragment", "ParserErrorEvent" + (message != null ? message : errorMessage));
					showErrorResource(R.string.generic_error_message, R.string.addPayee_generic_error_title, R.string.p2p_error_button);
				}
				break;

			case CROSSTALK_ERROR_EVENT:
				// Crosstalk errors of the add-payee types are only logged; this branch shows no
				// dialog.
				ErrorEvent crossTalkErrorEvent = (ErrorEvent) addPayeeResponseEvent;
				if (ErrorType.ADD_PAYEE_ERROR == crossTalkErrorEvent.getErrorType() || ErrorType.ADD_PAYEE_RESPONSE == crossTalkErrorEvent.getErrorType()
						|| ErrorType.ADD_PAYEE_INPUT == crossTalkErrorEvent.getErrorType()) {
					Throwable t = crossTalkErrorEvent.getThrowable();
					String message = t != null ? t.getMessage() : "";
					Utils.log("BillPayAddPayeeFragment", "CrossTalkErrorEvent " + (message != null ? message : errorMessage));
				}
				break;

			case TIMEOUT_ERROR_EVENT:
				ErrorEvent timeOutErrorEvent = (ErrorEvent) addPayeeResponseEvent;
				if (ErrorType.ADD_PAYEE_ERROR == timeOutErrorEvent.getErrorType() || ErrorType.ADD_PAYEE_RESPONSE == timeOutErrorEvent.getErrorType()
						|| ErrorType.ADD_PAYEE_INPUT == timeOutErrorEvent.getErrorType()) {
					Throwable t = timeOutErrorEvent.getThrowable();

					if (t != null) {
						Utils.log("BillPayAddPayeeFragment", "ErrorEvent cause: " + t.getClass().getName() + " : " + t.getMessage());
						// For a NoConnectionError, the nested cause is logged as well, since it
						// carries the underlying network failure.
						if (t instanceof NoConnectionError) {
							Throwable networkError = t.getCause();
							if (networkError != null) {
								Utils.log("BillPayAddPayeeFragment", "NoConnectionError cause: " + networkError.getClass().getName() + " : "
										+ networkError.getMessage());
							}
						}
					}

					// The generic dialog is shown even when the throwable is null, as long as the
					// error type is one of the three add-payee types.
					showErrorResource(R.string.generic_error_message, R.string.addPayee_generic_error_title, R.string.p2p_error_button);
				}
				break;

			case NO_DATA_EVENT:
				// A no-data event is logged only; the screen is left unchanged.
				Utils.log("BillPayAddPayeeFragment", "NoDataEvent " + addPayeeResponseEvent.getEventType().toString());
				break;

			default:
				break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			// With add_payee_add_name, that value becomes the payee name and the merchant fields
			// stay unset. Otherwise the name, the globe flag and both merchant id parts come from
			// the merchant extras.
			if (intent.hasExtra("add_payee_add_name")) {
				payeeName = intent.getStringExtra("add_payee_add_name");
			} else {
				payeeName = intent.getStringExtra("add_merchant_name_key");
				merchantGlobe = intent.getBooleanExtra("add_merchant_globe_key", false);
				this.merchantIdDomain = intent.getStringExtra("add_merchant_id_domain_key");
				this.merchantIdValue = intent.getStringExtra("add_merchant_id_value_key");

			}
		}
		// A saved factor takes precedence over the intent, so a form that handleServerError
		// switched to factor 6 stays factor 6 after recreation. The analytics state is tracked
		// only on a fresh start, not on restore.
		if (savedInstanceState != null) {
			factor = savedInstanceState.getInt("mFactor");
			configureFactorFields();
		} else if (intent != null) {
			// Example: an intent carrying add_payee_add_name gives factor 6, a merchant intent
			// with the globe flag true gives factor 2, and any other merchant intent gives factor
			// 3.
			if (intent.hasExtra("add_payee_add_name")) {
				factor = 6;
				configureFactorFields();
				AnalyticsTracker.trackState(IfsAppState.BP_ADD_PAYEE_FACTOR_6);
			} else if (merchantGlobe == true) {
				factor = 2;
				configureFactorFields();
				AnalyticsTracker.trackState(IfsAppState.BP_ADD_PAYEE_FACTOR_2);
			} else {
				factor = 3;
				configureFactorFields();
				AnalyticsTracker.trackState(IfsAppState.BP_ADD_PAYEE_FACTOR_3);
			}
		}
		init();
	}

	@Override
	public void onClick(View v) {
		// Progress is shown before the request is built; it is hidden later by the response
		// handlers or by handleMessage.
		showProgress(102);
		try {
			String url = Utils.getLocalizedString(R.string.add_new_payee_url);
			String resolvedURL = UrlBuilder.resolveUrl(url);
			// The URL and its parameters both come from the add_new_payee_url string, resolved
			// through UrlBuilder with request type 1. The same type 1 is then passed to
			// AddPayeeRequestConfig along with IMMEDIATE priority.
			Map<String, String> requestParams = UrlBuilder.buildParams(url, UrlBuilder.getRequestType(1));
			AddPayeeRequestConfig addPayeeRequestConfig = new AddPayeeRequestConfig(resolvedURL, 1, Request.Priority.IMMEDIATE);
			addPayeeRequest = new AddPayeeRequest(getActivity(), eventBus, requestParams);
			addPayeeRequest.setRequest(addPayeeRequestConfig);
			// The factor selects which tag is built and sent. Factor 0 matches no branch, so
			// nothing is sent.
			if (factor == 2) {
				// Factor2PayeeTag
				Factor2PayeeTag factor2PayeeTag = buildFactor2Tag();

				addPayeeRequest.sendTag(factor2PayeeTag);
			} else if (factor == 3) {
				// Factor3PayeeTag
				Factor3PayeeTag factor3PayeeTag = buildFactor3Tag();

				addPayeeRequest.sendTag(factor3PayeeTag);
			} else if (factor == 6) {
				// Factor6PayeeTag
				Factor6PayeeTag factor6PayeeTag = buildFactor6Tag();
				addPayeeRequest.sendTag(factor6PayeeTag);
			}

		} catch (Throwable t) {
			// Any throwable thrown while building or sending is logged and goes no further.
			Utils.log("BillPayAddPayeeFragment", t.getMessage());
		}


		// Placed after the try block, so the add-payee event is tracked on every click, even when
		// building or sending failed.
		AnalyticsTracker.trackEvent(IfsAppEvent.ADD_PAYEE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The layout is inflated into rootView before any findView lookups, and every view field
		// is assigned here. This means configureFactorFields and init in onActivityCreated can
		// rely on them.
		rootView = inflater.inflate(R.layout.bill_pay_add_payee_layout, container,
				false);
		eventBus = Utils.getEventBus();
		nicknameInput = (EditText) this.findView(R.id.nicknameInput);
		accountNumber = (EditText) this.findView(R.id.your_account_number);

		confirmAccountNumber = (EditText) this.findView(R.id.confirm_account_number);
		billingZipcode = (EditText) this.findView(R.id.billingzipcode);
		payeeAddress1 = (EditText) this.findView(R.id.payee_address1);
		payeeAddress2 = (EditText) this.findView(R.id.payee_address2);
		payeeCity = (EditText) this.findView(R.id.payee_city);
		payeeState = (EditText) this.findView(R.id.payee_state);

		payeePhone = (PhoneNumberEditText) this.findView(R.id.payee_phone);
		// Only the phone field is null-checked here; the other views are used later without a
		// check.
		if(payeePhone!=null) {
			payeePhone.setFormattingRequired(true);
		}
		addPayeeButton = (Button) this.findView(R.id.Btn_AddPayee);

		addPayeeButton.setOnClickListener(this);

		// Read once per view creation, so the requirement applies for the life of this view.
		phoneRequired = FieldValidator.isPhoneRequired();

		accountErrorText = (TextView) this.findView(R.id.account_error_text);
		confAccountErrorText = (TextView) this.findView(R.id.confaccount_error_text);
		payeeAddress1ErrorText = (TextView) this.findView(R.id.payee_address1_error_text);
		payeeCityErrorText = (TextView) this.findView(R.id.payee_city_error_text);
		payeeStateFullName = (TextView) this.findView(R.id.payee_statefullname);
		payeeStateErrorText = (TextView) this.findView(R.id.payee_state_error_text);
		payeeZipcodeErrorText = (TextView) this.findView(R.id.payee_zipcode_error_text);
		payeePhoneErrorText = (TextView) this.findView(R.id.payee_phone_error_text);
		billingZipcodeErrorText = (TextView) this.findView(R.id.billingzipcode_error_text);
		return rootView;

	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the factor is saved, because it decides which fields configureFactorFields shows
		// when the view is rebuilt.
		outState.putInt("mFactor", factor);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The subscription is active only between onStart and onStop, so onAddPayeeResponse runs
		// only while the fragment is started.
		eventBus.register(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Unregistering here pairs with the register in onStart, so the bus holds no reference to
		// a stopped fragment.
		eventBus.unregister(this);

	}

	@Override
	public void handleMessage(Message message) {
		// Any success hides progress, but only the reply tagged 1083 is acted on; that is the same
		// code that onAddPayeeSuccess passes in its follow-up request. Non-success messages go to
		// the base class.
		if (message.arg1 == NetworkEventListener.Status.STATUS_SUCCESS.getCode()) {
			hideProgress();
			if (message.arg2 == 1083) {
				// The payee comes from the container returned by AppUtils.getPayeeContainer(). It
				// is added to the payee store only when one exists.
				Payee payee = AppUtils.getPayeeContainer().getPayee();
				if (AppUtils.getPayeeStore() != null) {
					AppUtils.getPayeeStore().addPayee(payee);
				}
				Intent optionIntent = new Intent(getHostActivity(), BillPayPayeeOptionsActivity.class);
				optionIntent.putExtra("selected_payee", payee);
				optionIntent.putExtra("from_add_payee", true);
				startActivity(optionIntent);
				// After launching the options activity with the payee and the from_add_payee flag,
				// this screen navigates back so the form is not left behind.
				navigateBack();
			}
		} else {
			super.handleMessage(message);

		}
	}

	public final ErrorDataContainer buildErrorContainer(AddPayeeErrorEvent errorEvent) {

		ErrorDataContainer errorDataContainer = new ErrorDataContainer();

		String errorType = errorEvent.getEventType().toString();
		String errorCode = errorEvent.getErrorTag().getErrorCode();
		// Looks up a string resource whose name is exactly the error code. getIdentifier returns 0
		// when there is no such resource, and that result selects the server-message branch.
		int res = getActivity().getResources().getIdentifier(errorCode,"string", getActivity().getPackageName());
		// The server's own message is used when no resource exists or when the localized text is
		// empty; otherwise the localized text replaces it. Both branches end by setting the error
		// type to the event type's name.
		if (res == 0 || (TextUtils.isEmpty(Utils.getLocalizedString(res))) ) {
			// no localized content for the error code - display the message sent from the server

			errorDataContainer.setErrorType("APP_ERROR");
			errorDataContainer.setErrorMessage(errorEvent.getErrorTag().getErrorMessage());
			errorDataContainer.setErrorCode(errorCode);
			errorDataContainer.setErrorType(errorType);
		} else {
			errorDataContainer.setErrorType("USER_ERROR");
			errorDataContainer.setErrorMessage(Utils.getLocalizedString(res));
			errorDataContainer.setErrorCode(errorCode);
			errorDataContainer.setErrorType(errorType);
		}
		return errorDataContainer;
	}

	public final void updateSubmitButton() {
		// The button is disabled first, so any factor other than 2, 3 or 6 leaves it disabled.
		addPayeeButton.setEnabled(false);

		boolean nickNameEmpty = TextUtils.isEmpty(nicknameInput.getText());
		boolean accountEmpty = TextUtils.isEmpty(accountNumber.getText());
		boolean confirmAccountEmpty = TextUtils.isEmpty(confirmAccountNumber.getText());
		boolean hasErrors = hasVisibleError();

		if (factor == 2) {
			// Factor 2 needs a nickname, both account fields and no visible error label.
			addPayeeButton.setEnabled(!hasErrors && !nickNameEmpty && !accountEmpty && !confirmAccountEmpty);
		} else if (factor == 3) {
			// The reference is reset to the factor 3 zip view, so the check reads the field that
			// is actually shown.
			billingZipcode = (EditText) this.findView(R.id.billingzipcode);
			boolean zipcodeEmpty = TextUtils.isEmpty(billingZipcode.getText());

			addPayeeButton.setEnabled(!hasErrors && !nickNameEmpty && !accountEmpty && !confirmAccountEmpty && !zipcodeEmpty);
		} else if (factor == 6) {
			// For factor 6 the payee zip field is the one checked. Nickname and account number are
			// not required here, which matches the account label being marked optional in
			// configureFactorFields.
			billingZipcode = (EditText) this.findView(R.id.payee_zipcode);

			boolean addressEmpty = TextUtils.isEmpty(payeeAddress1.getText());
			boolean cityEmpty = TextUtils.isEmpty(payeeCity.getText());
			boolean stateEmpty = TextUtils.isEmpty(payeeState.getText());
			boolean phoneEmpty = TextUtils.isEmpty(payeePhone.getText());
			boolean zipcodeEmpty = TextUtils.isEmpty(billingZipcode.getText());

			if (phoneRequired) {
				addPayeeButton.setEnabled(!hasErrors && !addressEmpty && !cityEmpty && !stateEmpty && !phoneEmpty && !zipcodeEmpty);
			} else {
				addPayeeButton.setEnabled(!hasErrors && !addressEmpty && !cityEmpty && !stateEmpty && !zipcodeEmpty);
			}
		}
	}

	public void onAddPayeeSuccess(PayeeResponseTag responseTag) {
		// The follow-up request, with code 1083, 2 and the new payee's id, is sent only when the
		// response carries an id. Its reply is handled in handleMessage. Progress is hidden either
		// way.
		if (responseTag.getId() != null) {
			sendRequest(new BillPayPayeeInfoObj(1083, 2, responseTag.getId().getValue()));
		}
		hideProgress();
	}

	public final Factor2PayeeTag buildFactor2Tag() {
		String name = payeeName; 
		String nickName =nicknameInput.getText().toString();
		// The confirmation field is not sent; only the normalized account number goes into the
		// tag.
		String accountNum = AppUtils.normalizeAccountNumber(accountNumber.getText().toString());

		MerchantIdTag merchantIdTag = new MerchantIdTag(merchantIdDomain, merchantIdValue);

		return new Factor2PayeeTag(name, nickName, accountNum, merchantIdTag);
	}

	public final Factor3PayeeTag buildFactor3Tag() {
		String name = payeeName; 
		String nickName = nicknameInput.getText().toString();
		String accountNum = AppUtils.normalizeAccountNumber(accountNumber.getText().toString());
		// The zip is sent exactly as typed, including any dash that zipcodeWatcher inserted.
		String zipCode = billingZipcode.getText().toString();
		Factor3AddressTag addressTag = new Factor3AddressTag(zipCode);
		MerchantIdTag merchantIdTag = new MerchantIdTag(merchantIdDomain, merchantIdValue);

		return new Factor3PayeeTag(name, nickName, accountNum, addressTag, merchantIdTag);
	}

	public final Factor6PayeeTag buildFactor6Tag() {
		Factor6PayeeTag factor6Tag = null;
		// The reference is reset to the payee zip field before reading it, so the tag always uses
		// the factor 6 zip input.
		billingZipcode = (EditText) this.findView(R.id.payee_zipcode);
		String name = payeeName; 
		String nickName = nicknameInput.getText().toString();
		// An empty account number is replaced by a single space before normalization, because the
		// account number is optional for factor 6.
		String accountNum = AppUtils.normalizeAccountNumber(!TextUtils.isEmpty(accountNumber.getText()) ? accountNumber.getText().toString() : " ");
		// Both address lines are joined with a space. For example, "12 Main St" with an empty
		// second line becomes "12 Main St " with a trailing space.
		String address1 = payeeAddress1.getText().toString() + " " + payeeAddress2.getText().toString();
		String city = payeeCity.getText().toString();
		String state = payeeState.getText().toString().toUpperCase();
		// Every non-alphanumeric character is removed, so "12345-6789" is sent as "123456789". The
		// country is always "US".
		String zipCode = billingZipcode.getText().toString().replaceAll("[^a-zA-Z0-9]", "");
		String country = "US";
		Factor6AddressTag addressTag = new Factor6AddressTag(address1, city, state, country, zipCode);
		if (!TextUtils.isEmpty(payeePhone.getText())) {
			// Separators are stripped before PhoneNumberUtils.formatNumber reformats the digits.
			// The number is always tagged as WORK, and when the phone field is empty the tag is
			// built without a phone.
			String phone = payeePhone.getText().toString().replaceAll("[^a-zA-Z0-9]", "");
			phone = PhoneNumberUtils.formatNumber(phone);
			PhoneNumberTag phoneNumberTag = new PhoneNumberTag(PhoneNumberType.WORK, phone);
			factor6Tag = new Factor6PayeeTag(name, nickName, accountNum, addressTag, phoneNumberTag);
		} else {
			factor6Tag = new Factor6PayeeTag(name, nickName, accountNum, addressTag);
		}
		return factor6Tag;
	}

	public final boolean hasVisibleError() {
		// All eight labels are checked whatever the factor is. A label from a field the current
		// factor hides still blocks submitting if it is visible.
		boolean accountErrorVisible = accountErrorText.getVisibility() == View.VISIBLE;
		boolean confAccountErrorVisible = confAccountErrorText.getVisibility() == View.VISIBLE;
		boolean payeeZipcodeErrorVisible = payeeZipcodeErrorText.getVisibility() == View.VISIBLE;
		boolean payeeAddressErrorVisible = payeeAddress1ErrorText.getVisibility() == View.VISIBLE;
		boolean cityErrorVisible = payeeCityErrorText.getVisibility() == View.VISIBLE;
		boolean stateErrorVisible = payeeStateErrorText.getVisibility() == View.VISIBLE;
		boolean payeePhoneErrorVisible = payeePhoneErrorText.getVisibility() == View.VISIBLE;
		boolean billingZipcodeErrorVisible = billingZipcodeErrorText.getVisibility() == View.VISIBLE;
		return (accountErrorVisible || confAccountErrorVisible || payeeZipcodeErrorVisible || payeeAddressErrorVisible || cityErrorVisible || stateErrorVisible || payeePhoneErrorVisible || billingZipcodeErrorVisible);
	}

	public final void handleServerError(AddPayeeErrorEvent errorEvent) {
		// Hides progress, then shows the dialog that ErrorHandler, obtained from ServiceLocator,
		// builds for a server-error status from the container below.
		hideProgress();
		ErrorDataContainer errorDataContainer = buildErrorContainer(errorEvent);
		ErrorDialogFragment dlg = ErrorDialogFragment.newInstance(ServiceLocator.getInstance(ErrorHandler.class)
				.createErrorDialogArgs(NetworkEventListener.Status.STATUS_SERVER_ERROR, errorDataContainer), null);
		dlg.show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
		// For codes that FieldValidator marks as factor 6 codes, the form switches to factor 6,
		// which shows the address and phone fields. The phone error label then starts hidden.
		if (FieldValidator.isFactor6ErrorCode(errorDataContainer.getErrorCode())) {
			factor = 6;
			configureFactorFields();
			payeePhoneErrorText.setVisibility(View.GONE);
		}
	}

	/**
	 * Configures the factor-specific fields and adjusts the displayed info
	 */
	public final void configureFactorFields() {

		// Hide all of the factor fields
		this.findView(R.id.billingaddresswithnickname).setVisibility(android.view.View.GONE);
		// Every factor-specific view is hidden first, so switching from one factor to another
		// leaves only the new factor's fields visible.
		this.findView(R.id.billingaddressTxt).setVisibility(android.view.View.GONE);
		this.findView(R.id.billingaddressavailable).setVisibility(android.view.View.GONE);
		this.findView(R.id.billingzipcoderequired).setVisibility(android.view.View.GONE);

		this.findView(R.id.payee_zipcode).setVisibility(android.view.View.GONE);
		payeeAddress1.setVisibility(View.GONE);
		payeeAddress2.setVisibility(View.GONE);
		payeeCity.setVisibility(View.GONE);
		payeeState.setVisibility(View.GONE);
		payeePhone.setVisibility(View.GONE);
		// At this point billingZipcode is whichever zip view it last referred to, or the
		// billingzipcode view on the first call.
		billingZipcode.setVisibility(View.GONE);

		TextView addPayeeHeader = (TextView) this.findView(R.id.add_payee_header);
		addPayeeHeader.setText(payeeName);
		addPayeeHeader.setContentDescription(payeeName);

		// The nickname defaults to the payee name only when it is empty, so a nickname typed
		// before a factor switch is kept.
		if (TextUtils.isEmpty(nicknameInput.getText())) {
			nicknameInput.setText(payeeName);
			nicknameInput.setContentDescription(payeeName);
		}




		if (factor == 2) {
			// Show billing address available since we don't need an address
			this.findView(R.id.billingaddressTxt).setVisibility(android.view.View.VISIBLE);
			this.findView(R.id.billingaddressavailable).setVisibility(android.view.View.VISIBLE);
			// For factor 2 the confirm-account field is the last input, so its keyboard action
			// becomes Done.
			confirmAccountNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);

		} else if (factor == 3) {
			// Show billing zipcode
			this.findView(R.id.billingaddressTxt).setVisibility(android.view.View.VISIBLE);
			this.findView(R.id.billingzipcoderequired).setVisibility(android.view.View.VISIBLE);
			this.findView(R.id.billingzipcode).setVisibility(android.view.View.VISIBLE);
			// The reference is pointed at the factor 3 zip view, and that field gets the Done
			// action because it is the last input.
			billingZipcode = (EditText)this.findView(R.id.billingzipcode);
			billingZipcode.setVisibility(android.view.View.VISIBLE);

			billingZipcode.setImeOptions(EditorInfo.IME_ACTION_DONE);

		} else if (factor == 6) {
			this.findView(R.id.billingaddresswithnickname).setVisibility(android.view.View.VISIBLE);
			// The reference is pointed at the factor 6 zip view, and the address, city, state and
			// phone inputs are shown with it.
			billingZipcode = (EditText) this.findView(R.id.payee_zipcode);
			// Show the address entry fields
			payeeAddress1.setVisibility(View.VISIBLE);
			payeeAddress2.setVisibility(View.VISIBLE);
			payeeCity.setVisibility(View.VISIBLE);
			payeeState.setVisibility(View.VISIBLE);
			payeePhone.setVisibility(View.VISIBLE);
			payeePhone.setInputType(InputType.TYPE_CLASS_PHONE);
			this.findView(R.id.payee_zipcode).setVisibility(android.view.View.VISIBLE);

			// Update the helpful text for account number.
			TextView yourAccountText = (TextView) this.findView(R.id.youraccountTxt);
			// The account label gets the optional suffix, since account number is not required for
			// factor 6 in updateSubmitButton.
			String lblyouraccount = Utils.getLocalizedString(R.string.addPayee_youraccount) + " "
					+ Utils.getLocalizedString(R.string.addPayee_optional_text);
			yourAccountText.setText(lblyouraccount);
			yourAccountText.setContentDescription(lblyouraccount);

			// The billing-address heading is built from a format string that receives the payee
			// name.
			String billingAddressText = String
					.format(Utils.getLocalizedString(R.string.addPayee_billingaddress_withnickname), payeeName);

			TextView billingAddressTextWithNickName = (TextView) this.findView(R.id.billingaddresswithnickname);
			billingAddressTextWithNickName.setText(billingAddressText);
			billingAddressTextWithNickName.setContentDescription(billingAddressText);

			// When the phone is not required, the hint is marked optional.
			if (!phoneRequired) {
				payeePhone.setHint(Utils.getLocalizedString(R.string.addPayee_phone_helptext) + " "
						+ Utils.getLocalizedString(R.string.addPayee_optional_text));
			}
		}

		// Watchers are attached after billingZipcode has been repointed, so the zip watcher goes
		// on the field the current factor shows.
		accountNumber.addTextChangedListener(accountNumberWatcher);
		confirmAccountNumber.addTextChangedListener(confirmAccountWatcher);
		payeeAddress1.addTextChangedListener(payeeAddress1Watcher);
		payeeCity.addTextChangedListener(payeeCityWatcher);
		payeeState.addTextChangedListener(stateWatcher);
		billingZipcode.addTextChangedListener(zipcodeWatcher);

		payeePhone.addTextChangedListener(phoneWatcher);
	}
	
	public final void applyTypeface() {
		// One font is loaded from TypefaceLoader and applied to every label, input and error text
		// on the screen.
		Typeface typeface = TypefaceLoader.load(context, 13);

		((TextView) this.findView(R.id.add_payee_header)).setTypeface(typeface);
		((TextView) this.findView(R.id.nicknameTxt)).setTypeface(typeface);
		((TextView) this.findView(R.id.nicknameOptionalTxt)).setTypeface(typeface);
		((TextView) this.findView(R.id.youraccountTxt)).setTypeface(typeface);
		((TextView) this.findView(R.id.billingaddressTxt)).setTypeface(typeface);
		((TextView) this.findView(R.id.billingaddressavailable)).setTypeface(typeface);
		((TextView) this.findView(R.id.billingzipcoderequired)).setTypeface(typeface);
		((TextView) this.findView(R.id.billingaddresswithnickname)).setTypeface(typeface);

		((TextView) this.findView(R.id.billingaddressavailable)).setTypeface(typeface);
		((TextView) this.findView(R.id.billingzipcoderequired)).setTypeface(typeface);
		((TextView) this.findView(R.id.billingaddresswithnickname)).setTypeface(typeface);
		payeeStateFullName.setTypeface(typeface);
		((EditText) this.findView(R.id.payee_zipcode)).setTypeface(typeface);
		nicknameInput.setTypeface(typeface);
		accountNumber.setTypeface(typeface);
		confirmAccountNumber.setTypeface(typeface);
		billingZipcode.setTypeface(typeface);
		payeeAddress1.setTypeface(typeface);
		payeeAddress2.setTypeface(typeface);
		payeeCity.setTypeface(typeface);
		payeeState.setTypeface(typeface);
		payeePhone.setTypeface(typeface);

		accountErrorText.setTypeface(typeface);
		confAccountErrorText.setTypeface(typeface);
		billingZipcodeErrorText.setTypeface(typeface);
		payeeAddress1ErrorText.setTypeface(typeface);
		payeeCityErrorText.setTypeface(typeface);
		payeeStateErrorText.setTypeface(typeface);
		payeeZipcodeErrorText.setTypeface(typeface);
		payeePhoneErrorText.setTypeface(typeface);

	}

	/**
	 * Validates the account number against emptiness and against the confirm field, then refreshes
	 * the submit state.
	 */
	public TextWatcher accountNumberWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable editable) {

			String confirmTextContent = getConfirmAccountNumber().getText().toString();

			// If field is empty and we're factor 2 or 3 set error
			if (TextUtils.isEmpty(editable.toString()) && (getFactor() == 2 || getFactor() == 3)) {
				getAccountErrorText().setVisibility(View.VISIBLE);
				String lblemptyAcc = Utils.getLocalizedString(R.string.addPayee_emtpy_accountnumber);
				getAccountErrorText().setText(lblemptyAcc);
				getAccountErrorText().setContentDescription(lblemptyAcc);
			} else if (!TextUtils.isEmpty(confirmTextContent) && !confirmTextContent.equalsIgnoreCase(editable.toString())) {
				getAccountErrorText().setVisibility(View.VISIBLE);
				String lblnoMatchAcc = Utils.getLocalizedString(R.string.addPayee_accountnumber_nomatch);
				getAccountErrorText().setText(lblnoMatchAcc);
				getAccountErrorText().setContentDescription(lblnoMatchAcc);
			} else {
				// When the values match, or the confirm field is empty, both account labels are
				// cleared, so fixing either field removes both errors.
				getAccountErrorText().setVisibility(View.GONE);
				getConfAccountErrorText().setVisibility(View.GONE);
			}

			refreshSubmitEnabled();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			/*
			 * no-op
			 */
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			/*
			 * no-op
			 */
		}
	};

	/**
	 * Mirrors the account watcher from the confirm side: the comparison ignores case, and there is
	 * no error while the account field is empty.
	 */
	public TextWatcher confirmAccountWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable editable) {

			String textContent = getYourAccountNumber().getText().toString();
			if (!textContent.isEmpty() && !textContent.equalsIgnoreCase(editable.toString())) {
				getConfAccountErrorText().setVisibility(View.VISIBLE);
				String lblnoMatchAcc = Utils.getLocalizedString(R.string.addPayee_accountnumber_nomatch);
				getConfAccountErrorText().setText(lblnoMatchAcc);
				getConfAccountErrorText().setContentDescription(lblnoMatchAcc);
			} else {
				// A match clears both labels, including an error the account watcher set earlier.
				getConfAccountErrorText().setVisibility(View.GONE);
				getAccountErrorText().setVisibility(View.GONE);
			}

			refreshSubmitEnabled();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			/*
			 * no-op
			 */
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			/*
			 * no-op
			 */
		}
	};

	public TextWatcher payeeAddress1Watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable editable) {
			// Acts only for factor 6. Other factors leave the label unchanged but still refresh
			// the submit state.
			if (TextUtils.isEmpty(getPayeeAddress1().getText()) && getFactor() == 6) {
				getPayeeAddress1ErrorText().setVisibility(View.VISIBLE);
				String lblemptyAddress = Utils.getLocalizedString(R.string.addPayee_empty_address);
				getPayeeAddress1ErrorText().setText(lblemptyAddress);
				getPayeeAddress1ErrorText().setContentDescription(lblemptyAddress);
			} else if(getFactor() == 6){
				getPayeeAddress1ErrorText().setVisibility(View.GONE);
			}

			refreshSubmitEnabled();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			/*
			 * no-op
			 */
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			/*
			 * no-op
			 */
		}
	};


	public TextWatcher payeeCityWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable editable) {
			// Only factor 6 shows an empty-city error or clears it.
			if (TextUtils.isEmpty(editable.toString()) && getFactor() == 6) {
				getPayeeCityErrorText().setVisibility(View.VISIBLE);
				String lblemptyCity = Utils.getLocalizedString(R.string.addPayee_empty_city);
				getPayeeCityErrorText().setText(lblemptyCity);
				getPayeeCityErrorText().setContentDescription(lblemptyCity);
			} else if( getFactor() == 6){
				getPayeeCityErrorText().setVisibility(View.GONE);
			}

			refreshSubmitEnabled();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			/*
			 * no-op
			 */
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			/*
			 * no-op
			 */
		}
	};
	public TextWatcher stateWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable editable) {
			// The full name is looked up on every edit, but it is used only when exactly two
			// characters are entered.
			String validState = AppUtils.getStateFullName(editable.toString());
			if (editable.length() == 2) {
				// The string "Invalid State" from AppUtils is treated as a failed lookup, the same
				// as an empty result. A good lookup shows the full name and clears the error.
				if (!TextUtils.isEmpty(validState) && !validState.equals("Invalid State")) {
					getPayeeStateFullName().setVisibility(View.VISIBLE);
					getPayeeStateFullName().setText(validState);
					getPayeeStateFullName().setContentDescription(validState);
					getPayeeStateErrorText().setVisibility(View.GONE);
				} else {
					getPayeeStateErrorText().setVisibility(View.VISIBLE);
					String emptyState = Utils.getLocalizedString(R.string.addPayee_empty_state);
					getPayeeStateErrorText().setText(emptyState);
					getPayeeStateErrorText().setContentDescription(emptyState);
				}
			} else if (TextUtils.isEmpty(editable.toString()) && getFactor() == 6) {
				getPayeeStateErrorText().setVisibility(View.VISIBLE);
				String emptyState = Utils.getLocalizedString(R.string.addPayee_empty_state);
				getPayeeStateErrorText().setText(emptyState);
				getPayeeStateErrorText().setContentDescription(emptyState);
			} else if (getFactor() == 6) {
				getPayeeStateFullName().setVisibility(View.GONE);
			}
			refreshSubmitEnabled();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			/*
			 * no-op
			 */
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			/*
			 * no-op
			 */
		}
	};

	/**
	 * Inserts a dash into ZIP+4 input and validates the zip. The fields below carry state from
	 * beforeTextChanged into afterTextChanged across one edit.
	 */
	public TextWatcher zipcodeWatcher = new TextWatcher() {

		boolean deleting;
		boolean deleteForward;
		int deletePosition;
		// Guards against re-entry, because editing the Editable inside afterTextChanged fires the
		// watchers again.
		boolean updating;

		@Override
		public void afterTextChanged(Editable editable) {
			if (updating) {
				return;
			}
				// Set before the edits below so the nested callbacks they cause return at once.
				updating = true;
			// When a dash was deleted, also remove the digit next to it
			if (deleting) {
				// Example, backspace with the cursor after the dash in "12345-6": the text becomes
				// "123456" and deletePosition is 5, so index 4 is removed, leaving "12346". A
				// forward delete with the cursor before the dash removes index 5 instead, leaving
				// "12345".
				if (deletePosition > 0) {
					if (deleteForward) {
						if (deletePosition - 1 < editable.length()) {
							editable.delete(deletePosition - 1, deletePosition);
						}
					} else if (deletePosition < editable.length()) {
						editable.delete(deletePosition, deletePosition + 1);
					}
				}
			}

			// The dash goes in only when the length is exactly 6 and there is none yet: typing a
			// sixth digit turns "123456" into "12345-6".
			if (editable.length() == 6) {
				int dashIndex = editable.toString().indexOf("-", 0);
				if (dashIndex == -1) {
					editable.insert(5, "-");
				}
			}

			// Cleared before validation, so later edits to this field are processed normally.
			updating = false;

			TextView zipCodeError = BillPayAddPayeeFragment.this
					.getPayeeZipcodeErrorText();
			TextView zipCodeErrorMessage = BillPayAddPayeeFragment.this
					.getPayeeZipcodeErrorText();
			// Factor 3 reports on the billing zip label; other factors report on the payee zip
			// label. Both variables always hold the same label.
			if (getFactor() == 3) {
				zipCodeError = getBillingZipcodeErrorText();
				zipCodeErrorMessage = getBillingZipcodeErrorText();
			}

			// An empty zip is an error only for factors 3 and 6. An invalid non-empty zip is an
			// error for any factor and uses the same message.
			if (TextUtils.isEmpty(editable.toString())) {
				if (getFactor() == 6 || getFactor() == 3) {
					zipCodeError.setVisibility(View.VISIBLE);
					String errorZipCode = Utils.getLocalizedString(R.string.addPayee_empty_zipcode);
					zipCodeErrorMessage.setText(errorZipCode);
					zipCodeErrorMessage.setContentDescription(errorZipCode);
				}
			} else if (!FieldValidator.isValidZipcode(editable.toString())) {
				zipCodeError.setVisibility(View.VISIBLE);
				String errorZipCode = Utils.getLocalizedString(R.string.addPayee_empty_zipcode);
				zipCodeErrorMessage.setText(errorZipCode);
				zipCodeErrorMessage.setContentDescription(errorZipCode);
			} else {
				zipCodeError.setVisibility(View.GONE);
			}

			refreshSubmitEnabled();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
			if (updating) {
				return;
			}
			int selectionStart = Selection.getSelectionStart(s);
			int selectionEnd = Selection.getSelectionEnd(s);

			// A deletion is flagged only for one character removed with nothing inserted, when
			// that character is a dash, the cursor is collapsed and the text is longer than one
			// character.
			if ((s.length() > 1) && (count == 1) && (after == 0)
					&& (s.charAt(start) == '-') && (selectionStart == selectionEnd)) {
				this.deleting = true;
				this.deletePosition = start;

				// A cursor just after the dash means backspace; any other collapsed position means
				// forward delete. afterTextChanged uses this to decide which neighbour to remove.
				if (selectionStart == start + 1) {
					this.deleteForward = true;
				} else {
					this.deleteForward = false;
				}
			} else {
				this.deleting = false;
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
		}
	};

	public TextWatcher phoneWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable editable) {
			// A lone "1" is cleared. setText re-enters this watcher, which checks the empty text;
			// this call's editable still holds the "1", so it stops here.
			if(editable.toString().equalsIgnoreCase("1") && editable.length()==1){
				getPayeePhone().setText("");
				getPayeePhone().setContentDescription("");
				return;
			}
			// An empty phone is an error only when the phone is required and the factor is 6.
			if (getPhoneRequired() && TextUtils.isEmpty(editable.toString()) && getFactor() == 6) {
				getPayeePhoneErrorText().setVisibility(View.VISIBLE);
				String errorPhone = Utils.getLocalizedString(R.string.addPayee_empty_phone);
				getPayeePhoneErrorText().setText(errorPhone);
				getPayeePhoneErrorText().setContentDescription(errorPhone);
			} else if (!FieldValidator.isValidPhone(editable.toString()) && !TextUtils.isEmpty(editable.toString())
					&& getFactor() == 6) {
				getPayeePhoneErrorText().setVisibility(View.VISIBLE);
				String errorPhone = Utils.getLocalizedString(R.string.addPayee_empty_phone);
				getPayeePhoneErrorText().setText(errorPhone);
				getPayeePhoneErrorText().setContentDescription(errorPhone);
			} else if(getFactor() == 6){
				getPayeePhoneErrorText().setVisibility(View.GONE);
			}

			refreshSubmitEnabled();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			/*
			 * no-op
			 */
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			/*
			 * no-op
			 */
		}
	};

	/**
	 * These private accessors are how the anonymous watchers reach the fragment's fields.
	 */
	private EditText getYourAccountNumber() {
		return accountNumber;
	}

	private EditText getConfirmAccountNumber() {
		return confirmAccountNumber;
	}

	private EditText getPayeeAddress1() {
		return payeeAddress1;
	}

	private EditText getPayeePhone() {
		return payeePhone;
	}


	private TextView getPayeeAddress1ErrorText() {
		return payeeAddress1ErrorText;
	}


	private TextView getPayeeCityErrorText() {
		return payeeCityErrorText;
	}

	private TextView getPayeePhoneErrorText() {
		return payeePhoneErrorText;
	}

	private TextView getPayeeStateErrorText() {
		return payeeStateErrorText;
	}

	private TextView getPayeeZipcodeErrorText() {
		return payeeZipcodeErrorText;
	}

	private TextView getAccountErrorText() {
		return accountErrorText;
	}

	private TextView getConfAccountErrorText() {
		return confAccountErrorText;
	}

	private TextView getPayeeStateFullName() {
		return payeeStateFullName;
	}

	private TextView getBillingZipcodeErrorText() {
		return billingZipcodeErrorText;
	}

	private Boolean getPhoneRequired() {
		return phoneRequired;
	}

	/**
	 * Read on every call, so the watchers follow a factor change made later by handleServerError.
	 */
	private int getFactor() {
		return factor;
	}

	/**
	 * Every watcher ends here, so the button state is recomputed after each edit to any watched
	 * field.
	 */
	private void refreshSubmitEnabled() {
		updateSubmitButton();
	}

}
