/*
 * Holds the two credentials as its only non-transient fields, and the fixed type 1025 is what
 * selects its creator.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Sign-in with user id and password (request 1025).
 */
public class AuthTokenInfoObj extends BaseInfoObj {

    private final String userId;
    private final String password;

    public AuthTokenInfoObj(String userId, String password) {
        super(1025);
        this.userId = userId;
        this.password = password;
    }
}
