// Stand-in for Material's TextInputLayout (Material is served only as an AAR): its edit text with a line below that
// shows the error, or else the helper text.
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private TextView indicator;
    private CharSequence error;
    private CharSequence errorContentDescription;
    private CharSequence helperText;
    private ColorStateList helperTextColor;
    private boolean errorEnabled;
    private boolean helperTextEnabled;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EditText getEditText() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                return (EditText) getChildAt(i);
            }
        }
        return null;
    }

    public void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
        if (!enabled) {
            error = null;
        }
        update();
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    public void setError(CharSequence errorText) {
        error = errorText;
        if (!TextUtils.isEmpty(errorText)) {
            errorEnabled = true;
        }
        update();
    }

    public CharSequence getError() {
        return errorEnabled ? error : null;
    }

    public void setErrorContentDescription(CharSequence description) {
        errorContentDescription = description;
        update();
    }

    public CharSequence getErrorContentDescription() {
        return errorContentDescription;
    }

    public void setHelperTextEnabled(boolean enabled) {
        helperTextEnabled = enabled;
        update();
    }

    public boolean isHelperTextEnabled() {
        return helperTextEnabled;
    }

    public void setHelperText(CharSequence text) {
        helperText = text;
        if (!TextUtils.isEmpty(text)) {
            helperTextEnabled = true;
        }
        update();
    }

    public CharSequence getHelperText() {
        return helperTextEnabled ? helperText : null;
    }

    public void setHelperTextColor(ColorStateList color) {
        helperTextColor = color;
        update();
    }

    public void setBoxBackgroundColor(int color) {
        EditText editText = getEditText();
        if (editText != null) {
            // This stub paints the edit text's own background, while Material fills the layout's
            // box behind the field and does not touch the edit text background.
            editText.setBackgroundColor(color);
        }
    }

    private void update() {
        boolean showError = errorEnabled && !TextUtils.isEmpty(error);
        boolean showHelper = !showError && helperTextEnabled && !TextUtils.isEmpty(helperText);
        if (indicator == null) {
            if (!showError && !showHelper) {
                return;
            }
            indicator = new TextView(getContext());
            addView(indicator);
        }
        indicator.setVisibility(showError || showHelper ? View.VISIBLE : View.GONE);
        if (showError) {
            indicator.setText(error);
            // This stub always uses one fixed error color, unlike Material, which takes the error
            // color from the error text appearance and the theme.
            indicator.setTextColor(Color.rgb(0xB0, 0x00, 0x20));
            indicator.setContentDescription(errorContentDescription != null ? errorContentDescription : error);
        } else if (showHelper) {
            indicator.setText(helperText);
            indicator.setTextColor(helperTextColor != null ? helperTextColor : ColorStateList.valueOf(Color.GRAY));
            indicator.setContentDescription(null);
        }
    }
}
