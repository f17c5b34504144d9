// Stand-in for AndroidX's DialogFragment (fragment is served only as an AAR): a fragment shown in a Dialog, which
// holds its view, shows while it is started and goes with its view.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;
    public static final int STYLE_NO_FRAME = 2;
    public static final int STYLE_NO_INPUT = 3;

    private Dialog dialog;
    private boolean cancelable = true;
    private boolean dismissed;
    private int style = STYLE_NORMAL;
    private int theme;

    public DialogFragment() {
    }

    public DialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        dismissInternal(false);
    }

    private void dismissInternal(boolean allowStateLoss) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        if (fragmentManager != null && added) {
            FragmentTransaction t = fragmentManager.beginTransaction().remove(this);
            if (allowStateLoss) {
                t.commitAllowingStateLoss();
            } else {
                t.commit();
            }
        }
    }

    public void setStyle(int style, int theme) {
        this.style = style;
        this.theme = theme;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), theme);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!dismissed) {
            dismissInternal(true);
        }
    }

    @Override
    void performCreateView(ViewGroup parentView) {
        Bundle saved = savedState;
        super.performCreateView(parentView);
        // The dialog is made after the view, so the view is inflated with the activity's inflater,
        // not with one for the dialog's context as in DialogFragment.
        dialog = onCreateDialog(saved);
        // Only the title is dropped for these styles; DialogFragment also gives NO_FRAME and
        // NO_INPUT a panel theme when none is set, and makes NO_INPUT's window neither focusable
        // nor touchable.
        if (style == STYLE_NO_TITLE || style == STYLE_NO_FRAME || style == STYLE_NO_INPUT) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
    }

    @Override
    void performStart() {
        super.performStart();
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    void performStop() {
        super.performStop();
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    void performDestroyView() {
        super.performDestroyView();
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }
}
