package com.banking.bankinglibrary.components;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A phone number field that can format the digits as they are typed, the US way: "(555) 123-4567".
 */
public class PhoneNumberEditText extends EditText {

    private final PhoneNumberFormattingTextWatcher formatter = new PhoneNumberFormattingTextWatcher("US");

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormattingRequired(boolean formattingRequired) {
        removeTextChangedListener(formatter);
        if (formattingRequired) {
            addTextChangedListener(formatter);
        }
    }
}
