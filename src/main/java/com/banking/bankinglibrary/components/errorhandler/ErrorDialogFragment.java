/*
 * Takes an ErrorStatus and a listener in newInstance. The status goes into the arguments Bundle,
 * and the listener stays on the instance. onCreateDialog reads the status back to build an alert
 * whose OK button passes the status's action on. Build the fragment only through newInstance,
 * because onCreateDialog expects the "status" argument to be there.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Shows an ErrorStatus: its title and message, and one button that closes the dialog and reports the status's
 * action to the listener.
 */
public class ErrorDialogFragment extends DialogFragment {

    public interface ActionListener {
        void onAction(ErrorStatus.Action action);
    }

    /**
     * Kept only on this instance, not in the arguments, so a fragment that the system recreates
     * from its arguments has no listener, and OK then just closes the dialog.
     */
    private ActionListener listener;

    public static ErrorDialogFragment newInstance(ErrorStatus status, ActionListener listener) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        // Must be the same key that onCreateDialog reads.
        args.putSerializable("status", status);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ErrorStatus status = (ErrorStatus) getArguments().getSerializable("status");
        return new AlertDialog.Builder(requireActivity())
                .setTitle(status.getTitle())
                .setMessage(status.getMessage())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onAction(status.getAction());
                    }
                })
                .create();
    }
}
