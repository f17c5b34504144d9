package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.banking.bankinglibrary.tab.components.MyEditText;

import java.math.BigDecimal;

import listeners.ViewTouchListener;

/**
 * An amount field: digits with up to two decimals, kept between a minimum and a maximum; a touch is told to the
 * touch listener.
 */
public class MoneyControl extends MyEditText {

    private ViewTouchListener touchListener;

    public MoneyControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /** Refuses an edit whose result is no amount of two decimals from min to max. */
    public void setMinMaxFilter(String min, String max) {
        BigDecimal low = new BigDecimal(min);
        BigDecimal high = new BigDecimal(max);
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            if (result.isEmpty()) {
                return null;
            }
            if (!result.matches("\\d+\\.?\\d{0,2}|\\.\\d{1,2}")) {
                return "";
            }
            BigDecimal value = new BigDecimal(result.endsWith(".") ? result + "0" : result);
            return value.compareTo(low) >= 0 && value.compareTo(high) <= 0 ? null : "";
        }});
    }

    /** Shows the amount as a plain number; currency signs and separators are dropped. */
    public void setAmount(String amount) {
        setText(amount == null ? "" : amount.replaceAll("[^0-9.]", ""));
    }

    public String getAmountString() {
        return getText().toString();
    }

    public void setViewTouchListener(ViewTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            touchListener.onTouched();
        }
        return super.onTouchEvent(event);
    }
}
