/*
 * Shows a two-button alert whose labels and events come from newInstance; a tap on either button
 * posts that button's event to the app's event bus through post, and the dialog then closes.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.utils.Utils;

/**
 * Asks the user to confirm: each button posts its event, where it has one, on the app's event bus.
 */
public class ConfirmationDialog extends DialogFragment {

    private String title;
    private String message;
    private String okLabel;
    /**
     * Posted on OK; null makes OK only close the dialog.
     */
    private Object okEvent;
    private String cancelLabel;
    private Object cancelEvent;

    public static ConfirmationDialog newInstance(String title, String message, String okLabel, Object okEvent,
                                                 String cancelLabel, Object cancelEvent) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.okLabel = okLabel;
        dialog.okEvent = okEvent;
        dialog.cancelLabel = cancelLabel;
        dialog.cancelEvent = cancelEvent;
        return dialog;
    }

    /**
     * Skips null so that a button given no event just dismisses without posting anything.
     */
    private void post(Object event) {
        if (event != null) {
            Utils.getEventBus().post(event);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder takes the hosting activity, so the fragment must be attached when the dialog
        // is created.
        return new AlertDialog.Builder(requireActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(okLabel, (dialog, which) -> post(okEvent))
                .setNegativeButton(cancelLabel, (dialog, which) -> post(cancelEvent))
                .create();
    }
}
