package events;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;

/**
 * A request of the given {@link ErrorType} failed with no reply the app could read.
 */
public abstract class ErrorEvent extends AddPayeeResponseEvent {

    private final ErrorType errorType;
    private final Throwable throwable;

    protected ErrorEvent(EventType type, ErrorType errorType, Throwable throwable) {
        super(type);
        this.errorType = errorType;
        this.throwable = throwable;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public Throwable getCause() {
        return throwable;
    }
}
