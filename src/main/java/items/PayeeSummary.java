package items;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

/**
 * A payee as the automatic payment screen shows it.
 */
public class PayeeSummary {

    private final Payee payee;

    public PayeeSummary(Payee payee) {
        this.payee = payee;
    }

    public String getName() {
        return payee.toString();
    }

    /** A memo goes on the check mailed to a payee that takes no eBills; an electronic biller gets none. */
    public boolean supportsMemo() {
        return !payee.isEbillEligible();
    }
}
