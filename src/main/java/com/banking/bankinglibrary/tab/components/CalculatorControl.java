package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import adapter.CalculatorAdapter;
import amount.AmountGridAdapter;

/**
 * This class represents a calculator control that retrieves numeric input from the user to perform transfer.
 */
public class CalculatorControl extends LinearLayout implements View.OnClickListener {
    /**
     * 0 selects the schedule layout, and any other value selects the default layout. Starts at 1.
     */
    public int callerContext;
    public MoneyControlTab amountField;
    public android.widget.Button actionButton;
    public Context context;

    public CalculatorControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        callerContext = 1;
        // Must run before inflateLayout, which picks the layout from callerContext.
        readAttributes(attrs);
        inflateLayout();
    }

    public CalculatorControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        callerContext = 1;
        readAttributes(attrs);
        inflateLayout();
    }

    public CalculatorControl(Context context) {
        super(context);
        this.context = context;
        callerContext = 1;
        inflateLayout();
    }

    /*
     * This function reads the showButton attribute of the calculator
     * styleable into the caller context
     * @param attrs attribute set
     */
    public final void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.calculator);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attribute = typedArray.getIndex(i);

            if (R.styleable.calculator_showButton == attribute) {
                // Read as a string. A value that does not parse, including a missing one, gives 0
                // and so the schedule layout.
                String caller = typedArray.getString(attribute);
                try {
                    callerContext = Integer.parseInt(caller);
                } catch (NumberFormatException e) {
                    callerContext = 0;
                }
            }
        }
        typedArray.recycle();
    }

    /**
     * Inflates layout depends on where this control is used.
     */
    public final void inflateLayout() {
        LayoutInflater inflater =  LayoutInflater.from(Utils.getAppContext());
        View root = null;
        if (callerContext == 0) {
            // Both layouts must contain btn_Transfer, moneyGridLayout and tfrAmntEditTxt, or the
            // lookups below return null.
            root = inflater.inflate(R.layout.moneycontroltab_for_schedule,
                    null);
        } else {
            root = inflater.inflate(R.layout.moneycontroltab_layout, null);
        }
        actionButton = (android.widget.Button) root.findViewById(R.id.btn_Transfer);
        GridView gridView = (GridView) root.findViewById(R.id.moneyGridLayout);
        amountField = (MoneyControlTab) root.findViewById(R.id.tfrAmntEditTxt);
        CalculatorAdapter adapter = new CalculatorAdapter(context);
        // Key presses from the grid come back to onClick through this listener.
        gridView.setAdapter(adapter);
        adapter.setOnKeyClickListener(this);
        addView(root);
    }

    /**
     * Gets the caller context.
     *
     * @return the caller context of this instance. A value of 0 selects the schedule layout,
     * other values select the default layout.
     */
    public int getCallerContext() {
        return callerContext;
    }

    @Override
    public void onClick(View view) {
        // Each grid key carries a CalculatorAdapter.Key tag. Type 1 deletes the last digit, 0
        // appends the key's value, and other types are ignored.
        CalculatorAdapter.Key gridItem = (CalculatorAdapter.Key) view.getTag();
        int keyType = gridItem.getType();
        // 0: digit key, 1: delete key
        switch (keyType) {
            case AmountGridAdapter.TYPE_DELETE:
                amountField.handleKeyInput(null, true);
                break;
            case AmountGridAdapter.TYPE_DIGIT:
                amountField.handleKeyInput(gridItem.getValue(), false);
                break;
        }
    }

    /**
     * Sets the listener for the action button.
     *
     * @param listener listener for the action button.
     */
    public void setActionButtonListener(OnClickListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared here.
        if (listener != null) {
            actionButton.setOnClickListener(listener);
        }
    }

    /**
     * Sets the text displayed on the action button.
     *
     * @param text display text
     */
    public void setActionButtonText(String text) {
        if (actionButton != null) {
            actionButton.setText(text);
        }
    }

    /**
     * Sets the initial amount to be displayed in the calculator.
     *
     * @param amount initial amount
     */
    public void setAmount(String amount) {
        this.amountField.setAmount(amount);
    }

    /**
     * Sets the caller context
     *
     * @param context caller context, 0 for the schedule layout
     */
    public void setCallerContext(int context) {
        // Re-inflates only when the value changes. The new layout brings new amountField and
        // actionButton views, so a listener or text set on the old button is not carried over.
        if (callerContext != context) {
            callerContext = context;
            removeAllViews();
            inflateLayout();
            invalidate();
        }
    }

    /**
     * Sets the maximum amount beyond which no input will be accepted.
     *
     * @param amount maximum value
     */
    public void setMaxAmount(String amount) {
        amountField.setMaxAmount(amount);
    }
}
