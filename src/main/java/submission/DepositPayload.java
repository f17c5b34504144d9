/*
 * A mutable summary filled through setters. The total is whatever the caller sets and is not
 * worked out from the items, so whoever fills the payload must keep the two in agreement.
 */
package submission;

import java.util.ArrayList;
import java.util.List;

/** What the host's review handler is shown of a deposit: the account, the total and each check. */
public final class DepositPayload {

    private String accountNumber;
    private DepositAccount.AccountType accountType;
    private double total;
    /**
     * Created empty and never replaced; since there is no setter, callers add checks through the
     * list that getItems returns.
     */
    private final List<DepositItemPayload> items = new ArrayList<>();

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public DepositAccount.AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(DepositAccount.AccountType accountType) {
        this.accountType = accountType;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public List<DepositItemPayload> getItems() {
        return items;
    }
}
