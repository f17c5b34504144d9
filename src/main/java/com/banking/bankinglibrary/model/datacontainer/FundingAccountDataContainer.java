package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;

import java.util.List;

/**
 * The accounts the user may pay bills from.
 */
public class FundingAccountDataContainer {

    private List<FundingAccount> fundingAccounts;

    public List<FundingAccount> getList() {
        return fundingAccounts;
    }
}
