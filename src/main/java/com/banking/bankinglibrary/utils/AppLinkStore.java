package com.banking.bankinglibrary.utils;

/**
 * Keeps the app link that came in while signed out, to be opened after sign-in.
 */
public final class AppLinkStore {

    private AppLinkStore() {
    }

    public static void save(AppLinkEvent event) {
        Preferences.putString("PENDING_APP_LINK", event.getUri());
        Preferences.putString("PENDING_APP_LINK_TIME", String.valueOf(event.getReceivedAt()));
    }

    /** Takes the stored link; null when none. */
    public static AppLinkEvent take() {
        String uri = Preferences.getString("PENDING_APP_LINK", null);
        if (uri == null) {
            return null;
        }
        long time = Long.parseLong(Preferences.getString("PENDING_APP_LINK_TIME", "0"));
        Preferences.remove("PENDING_APP_LINK");
        Preferences.remove("PENDING_APP_LINK_TIME");
        return new AppLinkEvent(uri, time);
    }
}
