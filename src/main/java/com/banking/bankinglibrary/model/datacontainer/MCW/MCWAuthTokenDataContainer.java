package com.banking.bankinglibrary.model.datacontainer.MCW;

/**
 * The OAuth2 token the token exchange (request 1070) gave for a cash withdrawal.
 */
public class MCWAuthTokenDataContainer {

    private final String accessToken;

    public MCWAuthTokenDataContainer(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
