package com.banking.bankinglibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the bank's requests write them (yyyy-MM-dd), and dates counted from now.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** The date of the text, at local midnight, or null when it is none. */
    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    public static Date getDateAfterDays(int days) {
        return after(Calendar.DAY_OF_YEAR, days);
    }

    public static Date getFutureDate(int years) {
        return after(Calendar.YEAR, years);
    }

    private static Date after(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
