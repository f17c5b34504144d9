package events;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;

/**
 * The server answered with an error that is no refusal the app knows.
 */
public class CrossTalkErrorEvent extends ErrorEvent {

    public CrossTalkErrorEvent(ErrorType errorType, Throwable throwable) {
        super(EventType.CROSSTALK_ERROR_EVENT, errorType, throwable);
    }
}
