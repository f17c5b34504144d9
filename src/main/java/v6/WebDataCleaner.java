package v6;

import android.app.Application;
import android.webkit.WebViewDatabase;

/**
 * Clears what web pages of the session left in the WebView: saved form data and HTTP authentication.
 */
public final class WebDataCleaner {

    private WebDataCleaner() {
    }

    @SuppressWarnings("deprecation")
    public static void clear(Application application) {
        WebViewDatabase database = WebViewDatabase.getInstance(application);
        database.clearFormData();
        database.clearHttpAuthUsernamePassword();
    }
}
