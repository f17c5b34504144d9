package n9;

import com.banking.bankinglibrary.utils.Preferences;

/**
 * Keeps the refresh token of the signed-in user, and when it was issued.
 */
public final class RefreshTokenStore {

    private RefreshTokenStore() {
    }

    public static void setToken(String token) {
        if (token == null) {
            Preferences.remove("REFRESH_TOKEN");
        } else {
            Preferences.putString("REFRESH_TOKEN", token);
            Preferences.putString("REFRESH_TOKEN_ISSUED_AT", String.valueOf(System.currentTimeMillis()));
        }
    }

    /** Forgets the token unless keepToken, and its issue time unless keepIssuedAt. */
    public static void reset(boolean keepToken, boolean keepIssuedAt) {
        if (!keepToken) {
            Preferences.remove("REFRESH_TOKEN");
        }
        if (!keepIssuedAt) {
            Preferences.remove("REFRESH_TOKEN_ISSUED_AT");
        }
    }
}
