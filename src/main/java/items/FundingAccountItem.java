package items;

import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;

import picker.PickerItem;

/**
 * A funding account as a picker row: its name and masked number.
 */
public class FundingAccountItem implements PickerItem {

    private final FundingAccount account;

    public FundingAccountItem(FundingAccount account) {
        this.account = account;
    }

    @Override
    public String getName() {
        return account.getName();
    }

    @Override
    public String getNumber() {
        return account.getNumber();
    }
}
