/*
 * POSTs to the bill-pay-payee path and parses either a list of payees or a single payee. The
 * result replaces the session's current data container.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

import java.util.List;

import session.UserSession;

/**
 * Reads the user's payees into the session's {@link PayeeDataContainer}, or one payee into its
 * {@link BillPayPayeeDataContainer}.
 */
public class BillPayPayeeRequest extends BaseRequestCreator {

    public BillPayPayeeRequest() {
        super("bill-pay-payee");
    }

    @Override
    public void parseResponse(String response) throws JSONException {
        Gson gson = new Gson();
        try {
            JsonObject reply = gson.fromJson(response, JsonObject.class);
            // A reply with a payees array becomes a PayeeDataContainer. Otherwise its payee object
            // is read into a BillPayPayeeDataContainer.
            if (reply.has("payees")) {
                // The TypeToken keeps the element type, so Gson builds each entry as a Payee
                // rather than as a generic map.
                List<Payee> payees = gson.fromJson(reply.get("payees"), new TypeToken<List<Payee>>() { }.getType());
                UserSession.getInstance().setDataContainer(new PayeeDataContainer(payees));
            } else {
                UserSession.getInstance().setDataContainer(
                        new BillPayPayeeDataContainer(gson.fromJson(reply.get("payee"), Payee.class)));
            }
        } catch (RuntimeException e) {
            // Runtime failures are rethrown as the JSONException that parseResponse declares, so
            // callers deal with one checked error type. Examples are a Gson syntax error, or a
            // NullPointerException when the body parses to null.
            throw new JSONException("Not a payee reply: " + e.getMessage());
        }
    }
}
