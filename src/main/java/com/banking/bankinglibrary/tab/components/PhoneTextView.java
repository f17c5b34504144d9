package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Phone number display fed one digit at a time. With formatting on, a number of the default
 * country shows as (555) 123-4567.
 */
public class PhoneTextView extends TextView {

    public final StringBuilder digits = new StringBuilder();
    public boolean formattingRequired;

    public PhoneTextView(Context context) {
        super(context);
    }

    public PhoneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Appends the digit, or deletes the last one. */
    public void handleInput(String digit, boolean isDelete) {
        if (!isDelete) {
            digits.append(digit);
        } else if (digits.length() > 0) {
            digits.deleteCharAt(digits.length() - 1);
        }
        showNumber();
    }

    public void setFormattingRequired(boolean formattingRequired) {
        this.formattingRequired = formattingRequired;
        showNumber();
    }

    public String getOriginalString() {
        return digits.toString();
    }

    /** Replaces the number with the digits of the given one. */
    public void setNumber(String number) {
        digits.setLength(0);
        digits.append(number == null ? "" : number.replaceAll("\\D", ""));
        showNumber();
    }

    private void showNumber() {
        String number = digits.toString();
        int length = number.length();
        if (!formattingRequired || length <= 3 || length > 10) {
            setText(number);
        } else if (length <= 6) {
            setText("(" + number.substring(0, 3) + ") " + number.substring(3));
        } else {
            setText("(" + number.substring(0, 3) + ") " + number.substring(3, 6) + "-" + number.substring(6));
        }
    }
}
