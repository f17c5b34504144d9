package r6;

/**
 * The outcome of adding an intra-FI recipient: success with the recipient's id, or failure.
 */
public class IntraFIAddSuccessEvent {

    private final boolean success;
    private final String recipientId;

    public IntraFIAddSuccessEvent(boolean success, String recipientId) {
        this.success = success;
        this.recipientId = recipientId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getRecipientId() {
        return recipientId;
    }
}
