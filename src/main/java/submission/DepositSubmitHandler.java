package submission;

import android.app.Activity;

import java.util.function.Consumer;

/** The host app's review of a deposit before it is sent; it answers through the continuation, now or later. */
public interface DepositSubmitHandler {
    void review(Activity activity, DepositPayload payload, Consumer<DepositContinuation> continuation);
}
