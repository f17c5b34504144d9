/*
 * Collects one line of text in an alert holding a single EditText. Callers configure an
 * InputDialogBuilder, whose build makes the fragment, keeps the builder as its settings and copies
 * over the callback and cancelable flag. onCreateDialog reads those settings to set up the field
 * and buttons, and button taps report to whichever callback is current.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

/**
 * Asks for one line of text under a title: OK hands the text to the callback, the other button tells it of the
 * cancel.
 */
public class InputDialogFragment extends DialogFragment {

    /** Told what the user entered, or that the user cancelled. */
    public interface InputDialogCallback {
        void onTextEntered(String text);

        void onCancel();
    }

    /**
     * Set only by InputDialogBuilder.build, the one path that gives onCreateDialog its settings.
     */
    private InputDialogBuilder builder;
    /**
     * Starts as the builder's callback and may be swapped by setCallback; both buttons check it
     * for null.
     */
    private InputDialogCallback callback;

    public void setCallback(InputDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText input = new EditText(requireActivity());
        input.setInputType(builder.inputType);
        input.setHint(builder.hint);
        // The text goes in before the filters, which would refuse it otherwise.
        input.setText(builder.text);
        input.setFilters(builder.filters);
        // A null label falls back to the platform's own OK or Cancel string.
        String positive = builder.positive != null ? builder.positive : getString(android.R.string.ok);
        String negative = builder.negative != null ? builder.negative : getString(android.R.string.cancel);
        return new AlertDialog.Builder(requireActivity()).setTitle(builder.title).setView(input)
                .setPositiveButton(positive, (dialog, which) -> {
                    if (callback != null) {
                        // Reads the field at tap time, so it carries whatever edits the filters
                        // let through.
                        callback.onTextEntered(input.getText().toString());
                    }
                })
                .setNegativeButton(negative, (dialog, which) -> {
                    if (callback != null) {
                        // Only this button reaches onCancel; a back press or an outside tap, when
                        // cancelable, closes the dialog without telling the callback.
                        callback.onCancel();
                    }
                })
                .create();
    }

    /** What the dialog shows; the platform's OK and Cancel unless told otherwise. */
    public static class InputDialogBuilder {
        private final String title;
        private final InputDialogCallback callback;
        private String text;
        /**
         * Starts empty, meaning the field accepts any text.
         */
        private InputFilter[] filters = new InputFilter[0];
        /**
         * Left at 0 unless set, which is InputType.TYPE_NULL.
         */
        private int inputType;
        private String hint;
        private String positive;
        private String negative;
        /**
         * Applied through DialogFragment.setCancelable in build, covering back presses and taps
         * outside.
         */
        private boolean cancelable = true;

        public InputDialogBuilder(String title, InputDialogCallback callback) {
            this.title = title;
            this.callback = callback;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setFilters(InputFilter[] filters) {
            this.filters = filters;
        }

        public void setInputType(int inputType) {
            this.inputType = inputType;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setPositiveButtonText(String positive) {
            this.positive = positive;
        }

        public void setNegativeButtonText(String negative) {
            this.negative = negative;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public InputDialogFragment build() {
            InputDialogFragment fragment = new InputDialogFragment();
            // The fragment keeps this builder itself, not a copy, so setters called after build
            // still change what a later onCreateDialog shows.
            fragment.builder = this;
            fragment.callback = callback;
            fragment.setCancelable(cancelable);
            return fragment;
        }
    }
}
