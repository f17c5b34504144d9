/*
 * A Button that sets a typeface chosen by TypefaceHelper from layout attributes or a text
 * appearance style, and keeps the default typeface when the helper returns null.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import fonts.TypefaceHelper;

public class Button extends android.widget.Button {

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the constructors that take attributes look up a typeface; the context-only
        // constructor leaves the default.
        Typeface tface = TypefaceHelper.fromAttributes(context, attrs);
        if (tface != null) {
            setTypeface(tface);
        }
    }

    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface tface = TypefaceHelper.fromAttributes(context, attrs);
        if (tface != null) {
            setTypeface(tface);
        }
    }

    @Override
    public void setTextAppearance(Context context, int resid) {

        // The super call runs first so that the looked-up typeface replaces whatever the style
        // set, instead of being overwritten by it.
        super.setTextAppearance(context, resid);
        Typeface tface = TypefaceHelper.fromTextAppearance(context, resid);
        if (tface != null) {
            setTypeface(tface);
        }
    }

}
