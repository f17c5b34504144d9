/*
 * Holds one account's details as label and value pairs. getDetails returns an empty list rather
 * than null, and a Detail exposes its contents only through toString.
 */
package com.banking.bankinglibrary.model.datacontainer;

import java.util.Collections;
import java.util.List;

/**
 * The additional details of one account, as label and value pairs.
 */
public class AccountDetailsDataContainer {

    private String accountId;
    private List<Detail> details;

    public String getAccountId() {
        return accountId;
    }

    public List<Detail> getDetails() {
        return details == null ? Collections.emptyList() : details;
    }

    public static class Detail {
        private String label;
        private String value;

        @Override
        public String toString() {
            // For example, label "Rate" and value "2.1%" give "Rate: 2.1%". A missing part prints
            // as "null", as in "Rate: null".
            return label + ": " + value;
        }
    }
}
