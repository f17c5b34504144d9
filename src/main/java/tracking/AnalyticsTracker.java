package tracking;

/**
 * The analytics tracker under the name the bill-pay screens import: the one w5.AnalyticsTracker.
 */
public final class AnalyticsTracker extends w5.AnalyticsTracker {

    private AnalyticsTracker() {
    }
}
