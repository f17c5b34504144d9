// Stand-in for App Center's Analytics service, named to App Center's start: it sends nothing.
package com.microsoft.appcenter.analytics;

public final class Analytics {
    private Analytics() {
    }
}
