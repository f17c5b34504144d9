package com.banking.bankinglibrary.model.request;

public class OAuth2TokenExchangeRequest extends BaseRequestCreator {

    public OAuth2TokenExchangeRequest() {
        super("oauth2-token-exchange");
    }
}
