/*
 * Sets the font named by the view's XML attributes once the framework constructor has run. The
 * code-only constructor skips this step, so a view built without attributes keeps its default
 * typeface.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import fonts.TypefaceHelper;

/**
 * Text view that takes the font its XML attributes name, like Button.
 */
public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context, attrs);
    }

    private void applyTypeface(Context context, AttributeSet attrs) {
        Typeface tface = TypefaceHelper.fromAttributes(context, attrs);
        // A null result leaves the font that the style or theme already gave.
        if (tface != null) {
            setTypeface(tface);
        }
    }
}
