/*
 * Keeps the deposit history list as LiveData. The first depositHistory call starts a load, and
 * refresh starts another. Each successful reply replaces the list and also the held-for-review
 * count in DepositModel. A failed reply leaves both as they were, and in either case the spinner
 * passed in is stopped. A delete builds a Deposit from the account's member and the item's id and
 * runs it off the main thread.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvetec.rdcframework.model.Deposit;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.network.CertificatePinner;
import com.alvetec.rdcframework.network.DepositDeleteOperation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import executors.AppExecutors;
import history.DepositHistoryItem;
import submission.DepositAccount;

/** The account's deposits from the RDC server: loaded on first use and on refresh; deletes go to the server. */
public class DepositHistoryViewModel extends ViewModel {

    private final MutableLiveData<List<DepositHistoryItem>> history = new MutableLiveData<>();
    private boolean loaded;

    public LiveData<List<DepositHistoryItem>> depositHistory() {
        // The flag is set before the load starts. Later calls, even while the first reply is still
        // pending, only return the same LiveData.
        if (!loaded) {
            loaded = true;
            load(null);
        }
        return history;
    }

    public void refresh(SwipeRefreshLayout swipeRefreshLayout) {
        load(swipeRefreshLayout);
    }

    /** The list, and the held-for-review count the deposit screen's badge shows; the spinner stops either way. */
    private void load(SwipeRefreshLayout spinner) {
        CertificatePinner.Companion.getInstance().requestHistory(new CertificatePinner.JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONArray deposits = json.optJSONArray("deposits");
                List<DepositHistoryItem> items = new ArrayList<>();
                int held = 0;
                // A reply without a deposits array gives an empty list and a held count of zero.
                for (int i = 0; deposits != null && i < deposits.length(); i++) {
                    JSONObject d = deposits.optJSONObject(i);
                    items.add(new DepositHistoryItem(d.optLong("id"), d.optString("status"), d.optString("date"),
                            d.optDouble("amount"), d.optInt("itemCount")));
                    // Counts by exact status text: the statuses Held for Review, Accepted, Held
                    // for Review give a count of 2.
                    held += "Held for Review".equals(d.optString("status")) ? 1 : 0;
                }
                DepositModel.getInstance().getHeldForReviewDepositCount().setValue(held);
                // This uses setValue, not postValue, so the callback has to arrive on the main
                // thread.
                history.setValue(items);
                stop(spinner);
            }

            @Override
            public void onFailure(Exception error) {
                stop(spinner);
            }
        });
    }

    private static void stop(SwipeRefreshLayout spinner) {
        // The spinner is null when the load came from depositHistory rather than from a
        // pull-to-refresh.
        if (spinner != null) {
            spinner.setRefreshing(false);
        }
    }

    /** Sends the delete for the deposit with the item's id, off the main thread. */
    public void deleteDeposit(DepositAccount account, DepositHistoryItem item, CertificatePinner.OperationCallback callback) {
        Deposit deposit = Deposit.withId(account.getMember(), item.getId());
        AppExecutors.getInstance().background().execute(new DepositDeleteOperation(deposit, callback));
    }
}
