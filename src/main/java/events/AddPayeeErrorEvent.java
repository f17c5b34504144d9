package events;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorTag;

/**
 * The server refused the payee, with its error code and message.
 */
public class AddPayeeErrorEvent extends AddPayeeResponseEvent {

    private final ErrorTag errorTag;

    public AddPayeeErrorEvent(ErrorTag errorTag) {
        super(EventType.ADD_PAYEE_ERROR_EVENT);
        this.errorTag = errorTag;
    }

    public ErrorTag getErrorTag() {
        return errorTag;
    }
}
