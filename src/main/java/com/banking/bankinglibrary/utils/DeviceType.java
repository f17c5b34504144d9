package com.banking.bankinglibrary.utils;

/**
 * Whether the app runs as a phone-only app, which keeps tablet layouts off.
 */
public final class DeviceType {

    private static boolean phoneOnly;

    private DeviceType() {
    }

    public static void setPhoneOnly(boolean value) {
        phoneOnly = value;
    }

    public static boolean isPhoneOnly() {
        return phoneOnly;
    }
}
