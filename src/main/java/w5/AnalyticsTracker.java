package w5;

import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;

import logging.Logger;

/**
 * Reports screens, sections, user actions and the user's attributes to analytics. The app has no analytics back end
 * here: each report goes to the log.
 */
public class AnalyticsTracker {

    protected AnalyticsTracker() {
    }

    public static void trackState(IfsAppState state) {
        Logger.log("Analytics", "state " + state);
    }

    public static void trackSection(IfsAppSection section) {
        Logger.log("Analytics", "section " + section);
    }

    public static void trackEvent(IfsAppEvent event) {
        Logger.log("Analytics", "event " + event);
    }

    public static void setCustomerId(String customerId) {
        Logger.log("Analytics", "customer " + customerId);
    }

    public static void setEnrolled(boolean enrolled) {
        Logger.log("Analytics", "enrolled " + enrolled);
    }

    public static void setWidgetHomeEnabled(boolean enabled) {
        Logger.log("Analytics", "widget home " + enabled);
    }
}
