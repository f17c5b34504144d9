package com.banking.bankinglibrary.components.errorhandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Turns a failed request into the error to show: the server's message, else the generic one; an invalid session
 * times the session out, a network error may be retried.
 */
public class ErrorHandler {

    public ErrorStatus createErrorDialogArgs(NetworkEventListener.Status status, ErrorDataContainer error) {
        String message = error == null || Utils.isEmpty(error.getErrorMessage())
                ? Utils.getString(R.string.generic_error_message) : error.getErrorMessage();
        ErrorStatus.Action action = ErrorStatus.Action.DISMISS;
        if (status == NetworkEventListener.Status.STATUS_NETWORK_ERROR) {
            action = ErrorStatus.Action.RETRY;
        } else if (error != null && "SESSION_INVALID".equals(error.getErrorCode())) {
            action = ErrorStatus.Action.SESSION_TIMEOUT;
        }
        return new ErrorStatus(Utils.getString(R.string.error_dialog_title), message, action);
    }
}
