package events;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;

/**
 * The server did not answer in time or could not be reached.
 */
public class TimeoutErrorEvent extends ErrorEvent {

    public TimeoutErrorEvent(ErrorType errorType, Throwable throwable) {
        super(EventType.TIMEOUT_ERROR_EVENT, errorType, throwable);
    }
}
