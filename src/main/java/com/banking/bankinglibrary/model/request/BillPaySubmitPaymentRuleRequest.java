package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRuleDataContainer;
import com.google.gson.Gson;

import session.UserSession;

/**
 * Reads the rule the bank set up, with its id, into the session's {@link PaymentRuleDataContainer}.
 */
public class BillPaySubmitPaymentRuleRequest extends BaseRequestCreator {

    public BillPaySubmitPaymentRuleRequest() {
        super("bill-pay-submit-payment-rule");
    }

    @Override
    public void parseResponse(String response) {
        UserSession.getInstance().setDataContainer(new Gson().fromJson(response, PaymentRuleDataContainer.class));
    }
}
