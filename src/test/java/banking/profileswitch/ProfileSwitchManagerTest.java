/*
 * Drives ProfileSwitchManager against the test bank server. An initiation returns a one-time
 * passcode; authenticating with it switches the session to the linked consumer profile, and
 * reusing it is refused. The tests also cover unlinking on the server and on the device, and a
 * logout worker that clears the session token. The two helpers share the reply field: each clears
 * it, starts a call whose listener stores either the response or the error, and pumps the main
 * looper until the field is set, so calls must run one at a time.
 */
package banking.profileswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.banking.bankinglibrary.Shell;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserProfileConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.request.settings.toggleprofile.UserProfileRequestBody;
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchAuthenticationsResponseModel;
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchInitiationResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import bankserver.Await;
import bankserver.SignIn;
import session.UserSession;
import storage.keys.LoginStorageKeysKt;
import tasks.ProfileSwitchAuthenticationsTask;
import tasks.ProfileSwitchInitiationTask;
import tasks.ProfileUnlinkTask;

@RunWith(RobolectricTestRunner.class)
public class ProfileSwitchManagerTest {

    /**
     * The session and the manager are singletons, so state one test sets, such as the
     * profile-switch flag, stays for later tests.
     */
    private final UserSession session = UserSession.getInstance();
    private final ProfileSwitchManager manager = ProfileSwitchManager.INSTANCE;
    /**
     * The profile being switched to is tied to device-2, the same device id that each call passes.
     */
    private final UserProfileConfiguration.LinkedUserProfile linked =
            new UserProfileConfiguration.LinkedUserProfile("owner-biz", "BUSINESS", "device-2");
    /**
     * Holds either the response or the ErrorDataContainer from the last call; null means no reply
     * has arrived yet.
     */
    private Object reply;

    private UserProfileSwitchInitiationResponseModel initiate() throws InterruptedException {
        reply = null;
        manager.startProfileSwitchInitiation("device-2", linked, "owner", new ProfileSwitchInitiationTask.CommandListener() {
            @Override public void onSuccess(UserProfileSwitchInitiationResponseModel response) { reply = response; }
            @Override public void onFailure(ErrorDataContainer error) { reply = error; }
        });
        Await.until(() -> reply != null);
        // If the initiation returned an error instead, this cast fails with ClassCastException.
        return (UserProfileSwitchInitiationResponseModel) reply;
    }

    private Object authenticate(UserProfileSwitchInitiationResponseModel passcode) throws InterruptedException {
        reply = null;
        manager.startProfileSwitchAuthentications("device-2", "owner", passcode, new ProfileSwitchAuthenticationsTask.CommandListener() {
            @Override public void onSuccess(UserProfileSwitchAuthenticationsResponseModel response) { reply = response; }
            @Override public void onFailure(ErrorDataContainer error) { reply = error; }
        });
        Await.until(() -> reply != null);
        // Returned untyped because callers check for both a response and an error.
        return reply;
    }

    @Test
    public void theInitiationsPasscodeSwitchesOnceAndTheNextSwitchReadsTheLastLoginDate() throws Exception {
        Shell.signIn("owner");
        UserProfileSwitchInitiationResponseModel passcode = initiate();
        // The passcode must be six digits, and the response names the user it was issued for.
        assertTrue(passcode.getOneTimePasscode().matches("\\d{6}"));
        assertEquals("owner", passcode.getUserName());

        Object first = authenticate(passcode);
        // On the first switch there is no earlier login, so the extracted last-login date is
        // empty.
        assertEquals("", manager.extractLastLoginDate((UserProfileSwitchAuthenticationsResponseModel) first));
        assertTrue(session.isProfileSwitched());
        // After the switch, the session's profile type and the storage keys for bio id and profile
        // all point to the consumer profile.
        assertEquals("CONSUMER", session.getProfileType());
        assertEquals("consumer_bio_id", LoginStorageKeysKt.getBioIdKey());
        assertEquals("LinkedProfileKey", LoginStorageKeysKt.getProfileKey());
        // The same passcode used a second time gets HTTP 401, so a passcode switches only once.
        assertEquals(401, ((ErrorDataContainer) authenticate(passcode)).getHttpStatusCode());

        // A fresh initiation gives a new passcode; a previous login now exists, so the date is
        // filled in and checked only by its leading digits.
        Object second = authenticate(initiate());
        assertTrue(manager.extractLastLoginDate((UserProfileSwitchAuthenticationsResponseModel) second).startsWith("20"));
    }

    @Test
    public void unlinkingTellsTheBankAndClearsTheLinkedProfileFromTheDevice() throws Exception {
        SignIn.as("unlinker");
        reply = null;
        // The unlink body names the profile by id and type only; since onSuccess carries no
        // response, the listener stores a marker string.
        manager.sendUnlinkRequest(new UserProfileRequestBody.LinkedUserProfile("owner-biz", "BUSINESS"),
                new ProfileUnlinkTask.CommandListener() {
                    @Override public void onSuccess() { reply = "unlinked"; }
                    @Override public void onFailure(ErrorDataContainer error) { reply = error; }
                });
        Await.until(() -> reply != null);
        assertEquals("unlinked", reply);

        // The session singleton may still hold the switch from the earlier test, so its flags are
        // reset before the device-side steps.
        session.setProfileSwitched(false);
        session.setBmaCustomer(false);
        SharedPreferences vault = Utils.getAppContext().getSharedPreferences("credential_vault_ConsumerKey", 0);
        // commit writes synchronously, so the secret is stored before unlinking runs.
        vault.edit().putString("secret", "s3cret").commit();
        UserProfileConfiguration configuration = new UserProfileConfiguration(true, Collections.singletonList(linked));
        // With an empty device id, the configuration is emptied but the vault keeps its secret;
        // with device-2, the whole vault is cleared.
        manager.unlinkProfileFromDevice("", configuration);
        assertFalse(configuration.getProfileLinked());
        assertNull(configuration.getLinkedUserProfiles());
        assertTrue(vault.contains("secret"));

        manager.unlinkProfileFromDevice("device-2", configuration);
        assertTrue(Utils.getAppContext().getSharedPreferences("credential_vault_ConsumerKey", 0).getAll().isEmpty());
    }

    @Test
    public void theLogoutWorkerEndsTheSignedInSession() throws Exception {
        SignIn.as("leaving");
        // The worker runs asynchronously, so the test waits until the session's access token
        // becomes null.
        manager.scheduleLogoutWorker();
        Await.until(() -> session.getAccessToken() == null);
    }
}
