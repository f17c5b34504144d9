// Stand-in for App Center's Crashes service, named to App Center's start: it sends nothing.
package com.microsoft.appcenter.crashes;

public final class Crashes {
    private Crashes() {
    }
}
