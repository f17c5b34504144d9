package submission;

import com.alvetec.rdcframework.api.RDCDepositContinuationMethod;

/** The host's answer to a deposit review: how to go on, the hold action, a memo, and whether to ask the user. */
public final class DepositContinuation {

    private final RDCDepositContinuationMethod method;
    private final String actionId;
    private final String actionDescription;
    private final String memo;
    private final boolean confirm;

    public DepositContinuation(RDCDepositContinuationMethod method, String actionId, String actionDescription,
            String memo, boolean confirm) {
        this.method = method;
        this.actionId = actionId;
        this.actionDescription = actionDescription;
        this.memo = memo;
        this.confirm = confirm;
    }

    public RDCDepositContinuationMethod getMethod() {
        return method;
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public String getMemo() {
        return memo;
    }

    public boolean shouldConfirm() {
        return confirm;
    }
}
