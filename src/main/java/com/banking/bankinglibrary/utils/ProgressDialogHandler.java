package com.banking.bankinglibrary.utils;

import android.app.Dialog;

/**
 * The progress dialog a screen shows while a request runs, and what the screen does once the work is complete.
 */
public class ProgressDialogHandler {

    private final Dialog dialog;
    private final Runnable onComplete;

    public ProgressDialogHandler(Dialog dialog, Runnable onComplete) {
        this.dialog = dialog;
        this.onComplete = onComplete;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void complete() {
        onComplete.run();
    }
}
