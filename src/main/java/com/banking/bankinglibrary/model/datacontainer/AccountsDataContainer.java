package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.Collections;
import java.util.List;

/**
 * The user's accounts, as the bank's account-details reply lists them.
 */
public class AccountsDataContainer {

    private List<Account> accounts;

    public List<Account> getAccounts() {
        return accounts == null ? Collections.emptyList() : accounts;
    }
}
