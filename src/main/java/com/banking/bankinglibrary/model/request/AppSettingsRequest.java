/*
 * POSTs to the app-settings path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class AppSettingsRequest extends BaseRequestCreator {

    public AppSettingsRequest() {
        super("app-settings");
    }
}
