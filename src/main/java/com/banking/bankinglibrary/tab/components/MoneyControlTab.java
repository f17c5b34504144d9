package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.banking.bankinglibrary.utils.Utils;

import money.MoneyControlListener;

/**
 * Amount display fed one digit at a time and read as cents, so each digit shifts the value one
 * place left. Digits 1, 2, 3 show 0.01, then 0.12, then 1.23.
 */
public class MoneyControlTab extends TextView {

    /**
     * Text shown for an empty amount
     */
    private static final String DEFAULT_VALUE = "0.00";
    /**
     * This control's current and pending amount.
     */
    public String currentAmount = DEFAULT_VALUE;
    public String pendingText = "";
    public float maxAmount = (float) 100000000.00;
    public char[] amountDigits;
    public int digitIndex;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view. Each message applies the pending text as it is when handled, not when sent.
     */
    public Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateAmount(getPendingText());

        }
    };

    public MoneyControlTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(DEFAULT_VALUE);
    }

    public MoneyControlTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(DEFAULT_VALUE);
    }

    public MoneyControlTab(Context context) {
        super(context);
        setText(DEFAULT_VALUE);
    }

    public String getPendingText() {
        return pendingText;
    }

    /**
     * Reads a digit string as cents after removing one leading zero: "" gives "0.00", "5" gives
     * "0.05", "007" gives "0.07" and "12345" gives "123.45". Null input throws.
     */
    public static String formatAmount(String value) {
        if (value.length() > 1 && value.charAt(0) == '0') {

            value = value.substring(1);
        }

        if (value.length() == 0) {
            return "0.00";
        } else if (value.length() == 1) {
            return "0.0" + value;
        } else if (value.length() == 2) {
            return "0." + value;
        } else if (value.length() == 3) {
            return value.substring(0, 1) + '.' + value.substring(1, value.length());
        } else {
            return value.substring(0, value.length() - 2) + '.' + value.substring(value.length() - 2, value.length());
        }
    }

    /**
     * Resets this control.
     */
    public void reset() {
        currentAmount = DEFAULT_VALUE;
        setText(DEFAULT_VALUE);
    }

    public final void updateAmount(String amount) {

        if (null == amount || amount.equalsIgnoreCase(currentAmount)) {
            return;
        }

        amount = amount.replace(".", "");

        // Fewer digits than the current amount means a deletion, which skips the maximum check. A
        // longer entry above maxAmount resets to 0.00: max 1000 and digits "100001" give 1000.01,
        // so "0.00" is shown.
        int completedDigits = amount.length();
        currentAmount = currentAmount.replace(".", "");
        if (null != currentAmount && currentAmount.length() > completedDigits) {
            if (amount.length() > 0) {
                amount = formatAmount(amount);
            } else {
                amount = DEFAULT_VALUE;
            }
            setText(amount);
            currentAmount = amount;

        } else {
            try {
                if (Float.valueOf(formatAmount(amount)) > maxAmount) {
                    amount = DEFAULT_VALUE;
                } else {
                    amount = formatAmount(amount);
                }
            } catch (NumberFormatException e) {
                amount = formatAmount(amount);
            }
            setText(amount);
            currentAmount = amount;
        }

        // Feeds the remaining setAmount digits through appendNextDigit, with one nested call per
        // digit.
        if (amountDigits != null && digitIndex < amountDigits.length - 1) {
            digitIndex++;
            appendNextDigit();
        }
    }

    public final void appendNextDigit() {
        if (digitIndex == 0) {
            updateAmount(DEFAULT_VALUE.concat(String.valueOf(amountDigits[digitIndex])));
        } else {
            updateAmount(currentAmount.concat(String.valueOf(amountDigits[digitIndex])));
        }
    }

    /**
     * This function handles input from the numeric keypad.
     *
     * @param digit    digit entered, unused for deletion
     * @param isDelete <code>true</code> if this event indicates deletion, <code>false</code> otherwise
     * @return <code>true</code> if the input result in non-empty value, <code>false</code> otherwise
     */
    public boolean handleKeyInput(String digit, boolean isDelete) {
        if (isDelete) {
            if (currentAmount.length() > 1) {
                // Drops the last digit: "1.23" becomes "12", which updateAmount turns into "0.12".
                pendingText = currentAmount.replace(".", "").substring(0, currentAmount.length() - 2);
                updateHandler.sendEmptyMessage(0);
            } else {
                pendingText = DEFAULT_VALUE;
                updateHandler.sendEmptyMessage(0);
            }
        } else {
            // "1.23" plus "4" gives "1234", shown as "12.34".
            pendingText = currentAmount.replace(".", "").concat(digit);
            updateHandler.sendEmptyMessage(0);
        }
        // Computed from pendingText before the handler runs. Deleting from "0.05" leaves "00" and
        // returns false.
        return (!pendingText.replace(".", "").matches("0*"));
    }

    /**
     * Sets the amount to be displayed
     *
     * @param amount amount to display
     */
    public void setAmount(String amount) {
        reset();
        // The amount must keep at least one character after removing dots and trimming, since the
        // first digit is read right away.
        amountDigits = amount.replace(".", "").trim().toCharArray();
        digitIndex = 0;
        appendNextDigit();
    }

    /**
     * This method can be called to set Max amount
     *
     * @param amount , the max amount string
     */
    public void setMaxAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            try {
                // Everything but digits and dots is removed first, so "$1,000.50" gives 1000.5.
                // Unparsable input is logged and the previous maximum kept, and null or empty
                // input is ignored.
                maxAmount = Float.parseFloat(amount.replaceAll("[^\\d.]", ""));
            } catch (NumberFormatException e) {
                Utils.log("setMaxAmount", e.getMessage());
            }
        }
    }

    /**
     * The listener is not used by this control.
     *
     * @param listener listener
     */
    public void setMoneyControlListener(MoneyControlListener listener) {
    }

    /**
     * All String text set by this class passes through Utils.formatCurrency.
     */
    public void setText(String text) {
        super.setText(Utils.formatCurrency(text));
    }
}
