package com.banking.bankinglibrary.utils;

import java.math.BigDecimal;

/**
 * Dollar amounts as the screens show them and as numbers.
 */
public final class CurrencyUtils {

    private CurrencyUtils() {
    }

    /** "$1,234.50" gives 1234.50: the dollar sign, grouping and blanks are dropped; no digits give 0. */
    public static BigDecimal parseCurrency(String amount) {
        String plain = amount.replaceAll("[$,\\s]", "");
        return plain.isEmpty() ? BigDecimal.ZERO : new BigDecimal(plain);
    }

    /** "1234.5" gives "$1,234.50". */
    public static String formatCurrency(String amount) {
        return Utils.formatCurrency(amount);
    }
}
