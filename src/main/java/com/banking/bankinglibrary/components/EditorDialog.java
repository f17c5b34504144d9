package com.banking.bankinglibrary.components;

import android.app.Activity;
import android.app.Dialog;

/**
 * A dialog that holds one editor view, such as a picker.
 */
public class EditorDialog extends Dialog {

    public EditorDialog(Activity activity) {
        super(activity);
    }
}
