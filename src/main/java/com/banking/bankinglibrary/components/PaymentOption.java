package com.banking.bankinglibrary.components;

/**
 * One choice of a payment option list: its key, and the text shown for it.
 */
public class PaymentOption {

    private final String key;
    private String text;

    public PaymentOption(String text) {
        this(text, text);
    }

    public PaymentOption(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
