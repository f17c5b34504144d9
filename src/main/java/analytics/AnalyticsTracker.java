package analytics;

import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;

import logging.Logger;

/**
 * Reports app states and events to analytics; each report is written to the app's log under the tag "Analytics".
 */
public final class AnalyticsTracker {

    private static final String TAG = "Analytics";

    private AnalyticsTracker() {
    }

    public static void trackState(IfsAppState state) {
        Logger.log(TAG, "state " + state);
    }

    public static void trackEvent(IfsAppEvent event) {
        Logger.log(TAG, "event " + event);
    }
}
