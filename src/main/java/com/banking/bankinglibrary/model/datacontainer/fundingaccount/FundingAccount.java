package com.banking.bankinglibrary.model.datacontainer.fundingaccount;

/**
 * An account bills may be paid from: its id, name, masked number, and whether it is the user's default.
 */
public class FundingAccount {

    private String fundingAccId;
    private String name;
    private String number;
    private boolean isDefault;

    public String getFundingAccId() {
        return fundingAccId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
