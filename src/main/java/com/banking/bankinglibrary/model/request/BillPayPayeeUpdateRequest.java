package com.banking.bankinglibrary.model.request;

import org.json.JSONException;

/**
 * Reads the updated payee into the session's BillPayPayeeDataContainer, as a payee reply is read.
 */
public class BillPayPayeeUpdateRequest extends BaseRequestCreator {

    public BillPayPayeeUpdateRequest() {
        super("bill-pay-payee-update");
    }

    @Override
    public void parseResponse(String response) throws JSONException {
        new BillPayPayeeRequest().parseResponse(response);
    }
}
