/*
 * Wraps the shared DepositModel singleton for the deposit screen and adds two things it lacks:
 * which check is selected, and two display strings. updateTexts rebuilds both strings whenever the
 * item list or the selection changes. It does so only after a getter has supplied a Context and
 * the model holds a deposit; until then the strings stay empty. The count in both strings comes
 * from the deposit's item count, not from the list size.
 */
package viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.Deposit;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.views.DepositSchema;

import java.util.List;

/** The deposit screen's view of DepositModel: the deposit, its checks, the selected check and the header texts. */
public class DepositViewModel extends ViewModel {

    private final DepositModel model = DepositModel.getInstance();
    /**
     * Starts at the first check. The value is a position in model.getItems(), not a check id.
     */
    private final MutableLiveData<Integer> selectedItemIndex = new MutableLiveData<>(0);
    private final MutableLiveData<String> itemsHeaderText = new MutableLiveData<>();
    private final MutableLiveData<String> summaryText = new MutableLiveData<>();
    private Context context;

    public DepositViewModel() {
        // observeForever ignores lifecycles, so the texts follow item edits made anywhere through
        // DepositModel. A change to the deposit alone does not trigger them.
        model.getItems().observeForever(items -> updateTexts());
        selectedItemIndex.observeForever(index -> updateTexts());
    }

    @Override
    protected void onCleared() {
        context = null;
    }

    public LiveData<Deposit> getDeposit() {
        return model.getDeposit();
    }

    /** The deposit handed over for submission. */
    public LiveData<Deposit> getDepositData() {
        return model.getSubmitDeposit();
    }

    public LiveData<List<DepositItem>> getDepositItems() {
        return model.getItems();
    }

    public LiveData<Integer> getSelectedItemIndex() {
        return selectedItemIndex;
    }

    public void setSelectedItemIndex(int index) {
        selectedItemIndex.setValue(index);
    }

    public void selectItem(int index) {
        setSelectedItemIndex(index);
    }

    public DepositItem getSelectedItem() {
        List<DepositItem> items = model.getItems().getValue();
        Integer index = selectedItemIndex.getValue();
        // Any out-of-range index answers null, including the -1 left after deleting the last
        // check.
        return items == null || index == null || index < 0 || index >= items.size() ? null : items.get(index);
    }

    public void addItem() {
        model.addItem();
    }

    public void setAmount(double amount) {
        model.setItemAmount(selectedItemIndex.getValue(), amount);
    }

    /** Removes the check and keeps the selection inside the list. */
    public void deleteItem(DepositItem item) {
        model.deleteItem(item);
        List<DepositItem> items = model.getItems().getValue();
        // Example: with three checks and the third selected, deleting one leaves two, so the
        // selection moves to index 1. Deleting the only check leaves index -1.
        if (items != null && selectedItemIndex.getValue() >= items.size()) {
            setSelectedItemIndex(items.size() - 1);
        }
    }

    /** "Check 2 of 3". */
    public LiveData<String> getItemsHeaderText(Context context) {
        // Only the application context is kept, so the stored reference does not hold on to the
        // calling activity.
        this.context = context.getApplicationContext();
        updateTexts();
        return itemsHeaderText;
    }

    /** "3 checks, $250.00". */
    public LiveData<String> getSummaryText(Context context) {
        this.context = context.getApplicationContext();
        updateTexts();
        return summaryText;
    }

    private void updateTexts() {
        Deposit deposit = model.getDeposit().getValue();
        if (context == null || deposit == null) {
            return;
        }
        int count = deposit.getItemCount();
        // The index is zero-based, hence the +1: index 1 of 3 checks reads as check 2 of 3.
        itemsHeaderText.setValue(context.getString(R.string.rdc_items_header, selectedItemIndex.getValue() + 1, count));
        // The count picks the plural form and is also the first format argument. The total is
        // formatted with the schema's currency format.
        summaryText.setValue(context.getResources().getQuantityString(R.plurals.rdc_summary, count, count,
                DepositSchema.getInstance().getCurrencyFormat().format(deposit.getTotal())));
    }
}
