package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.banking.bankinglibrary.Shell;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLinkActivityTest {

    private static AppLinkActivity receive(Intent intent) {
        AppLinkActivity activity = Robolectric.buildActivity(AppLinkActivity.class, intent).create().get();
        // The activity is expected to finish during create, whatever the link.
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri), RuntimeEnvironment.getApplication(), AppLinkActivity.class);
    }

    @Test
    public void aLinkWhileSignedOutIsKeptThroughSignInThenOpensItsFeature() throws Exception {
        Utils.setUserLoggedIn(false);
        // Signed out, the link only opens sign-in.
        receive(link("banking://open/Messages"));
        Shell.next(LoginActivity.class);

        Shell.signIn();
        // After sign-in, the same link comes back to AppLinkActivity with its data unchanged.
        Intent replayed = Shell.next(AppLinkActivity.class);
        assertEquals("banking://open/Messages", replayed.getDataString());
        receive(replayed);
        // Messages opens with bottom-nav selection 3.
        assertEquals(3, Shell.next(MessagesActivity.class).getIntExtra("BOTTOM_NAV_SELECTION_ID", -1));
    }

    @Test
    public void signedInTheAccountsLinkOpensDirectlyAndAnUnsupportedLinkOpensNothing() {
        Utils.setUserLoggedIn(true);
        receive(link("banking://open/Accounts"));
        Shell.next(AccountDetailActivity.class);

        Application app = RuntimeEnvironment.getApplication();
        // An unknown path or a scheme other than banking opens no screen.
        receive(link("banking://open/Nowhere"));
        receive(link("https://open/Messages"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
