/*
 * Checks that ConfigurationAccess loads every part in a fixed set from one shipped file, rebases
 * some base-URL preferences onto the test server on load, and refuses a class outside its set. It
 * also checks that the loaded container is cached in the user session until clearConfiguration is
 * called. Every test begins by clearing, so the first getConfiguration call in each test does a
 * full load and writes the preferences.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.*;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationAccessTest {

    @Before
    public void reload() {
        // Clearing before each test drops the cached container, so one test's load or preference
        // edits cannot satisfy another test's assertions.
        ConfigurationAccess.clearConfiguration();
    }

    @Test
    public void everyPartComesFromTheShippedFileAndTheUrlsArePointedAtTheServer() {
        // Each listed part must come back as an instance of its own class; asSubclass fails at
        // once if a listed class is not an FIConfiguration.
        Class<?>[] parts = {FISpecificConfiguration.class, CredentialConfiguration.class,
                UnSecureLoginConfiguration.class, DemoConfiguration.class, FirstTimeLoginMigrationConfiguration.class,
                Navigation.class, LoginPageConfiguration.class, TasConfiguration.class, WebViewConfiguration.class,
                BioCatchConfiguration.class, EpoxyForBma.class, UnsecureRDCConfig.class,
                UnauthorizedInstallationDetectionConfig.class, CallSignConfiguration.class,
                FirstTimeSplashPageConfiguration.class, FDIC.class};
        for (Class<?> part : parts) {
            assertTrue(part.getName(), part.isInstance(
                    ConfigurationAccess.getConfiguration(part.asSubclass(FIConfiguration.class))));
        }
        // The loaded URLs are rebased onto the bank.server.url property, so the expected values
        // are that base plus /apigee/ or /bff/.
        String server = System.getProperty("bank.server.url");
        assertTrue(PreferenceUtils.getBoolean("use_dynamic_quickbalance_url"));
        assertEquals(server + "/apigee/", PreferenceUtils.getString("dynamic_quickbalance_base_url"));
        assertEquals(server + "/bff/", Preferences.getString("dynamic_bff_base_url", null));
        assertEquals("18005550100",
                ConfigurationAccess.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber());
    }

    @Test
    public void anotherClassIsRefused() {
        // FIConfiguration is the common parent, not one of the parts, so it is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ConfigurationAccess.getConfiguration(FIConfiguration.class));
    }

    @Test
    public void clearingMakesTheNextCallReloadAndRewriteThePreferences() {
        ConfigurationAccess.getConfiguration(TasConfiguration.class);
        FIConfigurationDataContainer first = UserSession.getInstance().getFiConfigurationDataContainer();
        PreferenceUtils.putString("dynamic_quickbalance_base_url", "stale");
        // This second call uses the cached container: the same object stays in the session and the
        // hand-set stale preference survives, so preferences are written only on a load.
        ConfigurationAccess.getConfiguration(TasConfiguration.class);
        assertSame(first, UserSession.getInstance().getFiConfigurationDataContainer());
        assertEquals("stale", PreferenceUtils.getString("dynamic_quickbalance_base_url"));

        // After clearing, the next call reloads: a new container replaces the first and the URL
        // preference is written over the stale value.
        ConfigurationAccess.clearConfiguration();
        assertNotNull(ConfigurationAccess.getConfiguration(TasConfiguration.class));
        assertNotSame(first, UserSession.getInstance().getFiConfigurationDataContainer());
        assertFalse("stale".equals(PreferenceUtils.getString("dynamic_quickbalance_base_url")));
    }
}
