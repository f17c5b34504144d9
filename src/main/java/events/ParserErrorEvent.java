package events;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;

/**
 * The reply could not be read.
 */
public class ParserErrorEvent extends ErrorEvent {

    public ParserErrorEvent(ErrorType errorType, Throwable throwable) {
        super(EventType.PARSER_ERROR_EVENT, errorType, throwable);
    }
}
