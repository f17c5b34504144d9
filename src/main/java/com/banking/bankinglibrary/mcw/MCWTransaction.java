package com.banking.bankinglibrary.mcw;

import java.math.BigDecimal;

/**
 * A cash withdrawal at an ATM: the ATM scanned from its QR code, the account and the amount, and the OAuth2 token
 * the token exchange gave for it. Its fields are sent as JSON with the token exchange and the initiate request.
 */
public class MCWTransaction {

    private final String atmId;
    private final String accountId;
    private final BigDecimal amount;
    private String oAuth2Token;

    public MCWTransaction(String atmId, String accountId, BigDecimal amount) {
        this.atmId = atmId;
        this.accountId = accountId;
        this.amount = amount;
    }

    public void setOAuth2Token(String oAuth2Token) {
        this.oAuth2Token = oAuth2Token;
    }
}
