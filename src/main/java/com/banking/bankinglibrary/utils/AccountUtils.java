package com.banking.bankinglibrary.utils;

import android.net.Uri;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import config.ServiceConfigProvider;

/**
 * Helpers for accounts: which are held at an external broker, and the single sign-on page of such an account.
 */
public final class AccountUtils {

    public static final String TYPE_EXTERNAL_BROKER = "EXTERNAL_BROKER";

    private AccountUtils() {
    }

    public static boolean isExternalBroker(Account account) {
        return TYPE_EXTERNAL_BROKER.equals(account.getType());
    }

    /** The bank gateway's SSO page of the broker account. */
    public static String buildSsoUrl(Account account) {
        return ServiceConfigProvider.INSTANCE.getServiceConfig().getBaseUrl() + "sso/broker?accountId="
                + Uri.encode(account.getId());
    }
}
