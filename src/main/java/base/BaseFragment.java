package base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorHandler;
import com.banking.bankinglibrary.controller.ActivityFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.ContextUtils;

import locator.ServiceLocator;
import session.UserSession;

/**
 * A form fragment of a signed-in screen: its views under {@link #rootView}, keys through {@link #onKeyDown}, the
 * screen's progress dialog, error dialogs, and bank requests whose replies come to {@link #handleMessage}: every reply
 * goes on to {@link #onNetworkResponse}, which hands a failure to {@link #onNetworkError}, which shows the error.
 */
public class BaseFragment extends ActivityFragment implements NetworkEventListener {

    public View rootView;
    public Context context;
    private Dialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event);
    }

    /** Back to the fragment below, or out of the screen when there is none. */
    public void navigateBack() {
        if (!getParentFragmentManager().popBackStackImmediate()) {
            requireActivity().finish();
        }
    }

    /** Sets how the window makes room for the keyboard (a WindowManager.LayoutParams.SOFT_INPUT_* mode). */
    public void setScreenMode(int mode) {
        getWindow().setSoftInputMode(mode);
    }

    public void showErrorMessage(String message, int titleRes, int buttonRes) {
        new AlertDialog.Builder(requireActivity()).setTitle(titleRes).setMessage(message)
                .setPositiveButton(buttonRes, null).show();
    }

    public void showErrorResource(int messageRes, int titleRes, int buttonRes) {
        showErrorMessage(getString(messageRes), titleRes, buttonRes);
    }

    public void showProgress(int id) {
        if (getHost() != null) {
            getHost().showLoadingDialog();
        }
    }

    public void hideProgress() {
        IFSActivityController host = getHost();
        if (host != null) {
            host.dismissLoadingDialog();
        }
    }

    /** Shows the dialog that {@link #onCreateDialog(int)} makes for the id, in place of the one shown. */
    public void showDialog(int id) {
        dismissDialog();
        dialog = onCreateDialog(id);
        if (dialog != null) {
            dialog.show();
        }
    }

    /** Closes the dialog shown by {@link #showDialog(int)} and the screen's progress. */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        hideProgress();
    }

    public Dialog onCreateDialog(int id) {
        return null;
    }

    public void prepareDialog(int id) {
    }

    /** The inflater in the app's theme. */
    public LayoutInflater getThemedInflater(LayoutInflater inflater) {
        return inflater.cloneInContext(ContextUtils.toThemedContext(inflater.getContext()));
    }

    public Intent getIntent() {
        return requireActivity().getIntent();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /** Looks in the root view, which is there from onCreateView on. */
    @Override
    public View findView(int id) {
        return rootView != null ? rootView.findViewById(id) : super.findView(id);
    }

    public void sendRequest(BaseInfoObj request) {
        sendRequest(request, this);
    }

    @Override
    public void onNetworkEvent(Message msg) {
        if (isAdded()) {
            handleMessage(msg);
        }
    }

    public void handleMessage(Message message) {
        onNetworkResponse(message);
    }

    public void onNetworkResponse(Message message) {
        if (message.arg1 != Status.STATUS_SUCCESS.getCode()) {
            onNetworkError(message);
        }
    }

    /** Shows the failed request's error, as the session holds it under the request type. */
    public void onNetworkError(Message message) {
        hideProgress();
        ErrorDialogFragment.newInstance(ServiceLocator.getInstance(ErrorHandler.class).createErrorDialogArgs(
                Status.fromCode(message.arg1), UserSession.getInstance().getErrorData(message.arg2)), null)
                .show(getParentFragmentManager(), ErrorDialogFragment.class.getSimpleName());
    }
}
