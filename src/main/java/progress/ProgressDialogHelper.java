/*
 * Keeps at most one progress dialog. show first dismisses any earlier dialog, and dismiss clears
 * the reference, so a repeated dismiss does nothing.
 */
package progress;

import android.app.ProgressDialog;
import android.content.Context;

/** The one modal progress dialog of the app. */
public final class ProgressDialogHelper {

    private static ProgressDialog dialog;

    private ProgressDialogHelper() {
    }

    public static void show(Context context, String message) {
        dismiss();
        // The dialog is indeterminate and not cancelable, so only dismiss closes it.
        dialog = ProgressDialog.show(context, null, message, true, false);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
