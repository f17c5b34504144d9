package com.banking.bankinglibrary.model.datacontainer;

import java.util.Collections;
import java.util.List;

/**
 * One account's transactions, newest first, as the bank's history reply lists them (filtered by the search text).
 */
public class TransactionHistoryDataContainer {

    private String accountId;
    private List<Transaction> transactions;

    public String getAccountId() {
        return accountId;
    }

    public List<Transaction> getTransactions() {
        return transactions == null ? Collections.emptyList() : transactions;
    }

    public static class Transaction {
        private String date;
        private String description;
        private double amount;

        @Override
        public String toString() {
            return date + "  " + description + "  " + String.format(java.util.Locale.US, "%.2f", amount);
        }
    }
}
