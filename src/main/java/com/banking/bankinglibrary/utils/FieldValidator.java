package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.R;

import java.util.Arrays;
import java.util.List;

/**
 * The rules of the bill-pay forms, and the add-payee error codes of the bank that the app knows: each has its own
 * message, and some call for the payee's full address.
 */
public final class FieldValidator {

    private static final List<String> FACTOR6_ERROR_CODES = Arrays.asList("BP_MERCHANT_NOT_FOUND", "BP_ZIP_NOT_MATCHED");
    private static final List<String> KNOWN_ERROR_CODES = Arrays.asList("BP_MERCHANT_NOT_FOUND", "BP_ZIP_NOT_MATCHED",
            "BP_INVALID_ACCOUNT", "BP_DUPLICATE_PAYEE");

    private FieldValidator() {
    }

    public static boolean isKnownErrorCode(String code) {
        return KNOWN_ERROR_CODES.contains(code);
    }

    public static boolean isFactor6ErrorCode(String code) {
        return FACTOR6_ERROR_CODES.contains(code);
    }

    /** Whether the FI needs a phone number with a payee's full address. */
    public static Boolean isPhoneRequired() {
        return Utils.getAppContext().getResources().getBoolean(R.bool.addPayee_phone_required);
    }

    /** Five digits, or five and four with a dash: "12345", "12345-6789". */
    public static boolean isValidZipcode(String zip) {
        return zip.matches("\\d{5}(-\\d{4})?");
    }

    /** A US number of ten digits, with or without a leading 1 and punctuation. */
    public static boolean isValidPhone(String phone) {
        return phone.replaceAll("[^0-9]", "").matches("1?[2-9]\\d{9}");
    }
}
