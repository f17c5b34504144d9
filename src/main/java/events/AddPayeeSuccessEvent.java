package events;

import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeResponseTag;

/**
 * The payee was added; the reply holds its new id.
 */
public class AddPayeeSuccessEvent extends AddPayeeResponseEvent {

    private final PayeeResponseTag responseTag;

    public AddPayeeSuccessEvent(PayeeResponseTag responseTag) {
        super(EventType.ADD_PAYEE_SUCCESS_EVENT);
        this.responseTag = responseTag;
    }

    public PayeeResponseTag getResponseTag() {
        return responseTag;
    }
}
