/*
 * Gives typed access to the sections of the configuration container held on the UserSession
 * singleton, and loads that container lazily. clearConfiguration only drops the stored container.
 * The next getConfiguration call then finds it missing, runs ConfigurationLoader, and rewrites the
 * quick balance and BFF URL preferences from the Apigee section. On every call getConfiguration
 * compares the requested class against a fixed chain and returns the one matching section of the
 * container. The preferences are therefore refreshed only on the reload path, never on calls that
 * find a container already stored.
 */
package app.service;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.ApigeeConfig;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.BioCatchConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.CallSignConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.CredentialConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.DemoConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.EpoxyForBma;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FDIC;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FirstTimeLoginMigrationConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FirstTimeSplashPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.TasConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnauthorizedInstallationDetectionConfig;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnsecureRDCConfig;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.WebViewConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.utils.ConfigurationLoader;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import session.UserSession;

/**
 * This class is used for returning FIConfiguration objects from the stored
 * configuration container. When no container is stored, the configuration is
 * loaded again before the requested object is returned.
 */
public class ConfigurationAccess {

    /**
     * Remove stored configuration, so that it is loaded again
     * on the next access.
     */
    public static void clearConfiguration() {
        // A null container is the only signal the reload branch in getConfiguration checks, so
        // this is how a refresh of both the configuration and the derived URL preferences is
        // forced.
        UserSession.getInstance().setFiConfigurationDataContainer(null);
    }

    /**
     * Get the requested configuration subdocument from the FIConfiguration
     * document. When no configuration is stored, it is loaded again and the
     * dynamic quick balance and BFF URL preferences are updated.
     */
    public static <T extends FIConfiguration> T getConfiguration(Class<T> clazz) {
        // The container is re-read from the session after loading because loadConfiguration
        // returns nothing here and is expected to store its result on the session.
        FIConfigurationDataContainer dataContainer = UserSession.getInstance().getFiConfigurationDataContainer();
        if (null == dataContainer) {
            ConfigurationLoader.loadConfiguration();
            dataContainer = UserSession.getInstance().getFiConfigurationDataContainer();
            if (null == dataContainer) {
                // The empty fallback lets the class dispatch below run instead of failing on a
                // null container. It is kept only in this local variable, so the next call still
                // sees no stored container and loads again.
                dataContainer = new FIConfigurationDataContainer();
            }

            ApigeeConfig apigeeConfig = dataContainer.getApigeeConfiguration();

            // useDynamicUrl yields a nullable flag, and only an explicitly set value is copied.
            // The base URL is built as url + context + "/", so url "U" with context "C" stores
            // "UC/".
            if (apigeeConfig != null && apigeeConfig.useDynamicUrl() != null) {
                PreferenceUtils.putBoolean("use_dynamic_quickbalance_url",
                        apigeeConfig.useDynamicUrl());
                PreferenceUtils.putString(
                        "dynamic_quickbalance_base_url",
                        (apigeeConfig.getUrl() + apigeeConfig.getContext() + "/"));
            } else {
                // When there is no Apigee section or its flag is unset, dynamic quick balance is
                // switched off. The previously stored base URL string is left as it was.
                PreferenceUtils.putBoolean("use_dynamic_quickbalance_url", false);

            }

            // This branch is keyed on the BFF URL being present, not on its flag. The URL is
            // stored exactly as given, without the trailing slash added to the quick balance URL.
            if (apigeeConfig != null && apigeeConfig.getBffUrl() != null) {
                PreferenceUtils.putBoolean("use_dynamic_bff_url",
                        apigeeConfig.useBffDynamicUrl());
                PreferenceUtils.putString("dynamic_bff_base_url",
                        (apigeeConfig.getBffUrl()));
            } else {
                PreferenceUtils.putBoolean("use_dynamic_bff_url", false);
            }

        }
        // Matching uses exact class equality, so a subclass of a listed section does not match it.
        // clazz.cast passes a null section through as null.
        if (clazz.equals(FISpecificConfiguration.class)) {
            return clazz.cast(dataContainer.getFi());
        } else if (clazz.equals(CredentialConfiguration.class)) {
            return clazz.cast(dataContainer.getCredential());
        } else if (clazz.equals(UnSecureLoginConfiguration.class)) {
            // UnSecureLoginConfiguration is served by the loginImage section of the container, and
            // UnsecureRDCConfig further down by the rdcConfig section.
            return clazz.cast(dataContainer.getLoginImage());
        } else if (clazz.equals(DemoConfiguration.class)) {
            return clazz.cast(dataContainer.getDemoConfiguration());
        } else if (clazz.equals(FirstTimeLoginMigrationConfiguration.class)) {
            return clazz.cast(dataContainer.getFirstTimeLoginMigrationConfiguration());
        } else if (clazz.equals(Navigation.class)) {
            return clazz.cast(dataContainer.getNavigation());
        } else if (clazz.equals(LoginPageConfiguration.class)) {
            return clazz.cast(dataContainer.getLoginPageConfiguration());

        } else if (clazz.equals(TasConfiguration.class)) {
            return clazz.cast(dataContainer.getTas());

        } else if (clazz.equals((WebViewConfiguration.class))) {
            return clazz.cast(dataContainer.getWebViewConfiguration());

        } else if (clazz.equals(BioCatchConfiguration.class)) {
            return clazz.cast(dataContainer.getBioCatchConfiguration());
        } else if (clazz.equals(EpoxyForBma.class)) {
            return clazz.cast(dataContainer.getEpoxyForBma());
        } else if (clazz.equals(UnsecureRDCConfig.class)) {
            return clazz.cast(dataContainer.getRdcConfig());
        } else if (clazz.equals(UnauthorizedInstallationDetectionConfig.class)) {
            return clazz.cast(dataContainer.getUnauthorizedInstallationDetectionConfig());
        } else if (clazz.equals(CallSignConfiguration.class)) {
            return clazz.cast(dataContainer.getCallSignConfiguration());
        } else if (clazz.equals(FirstTimeSplashPageConfiguration.class)) {
            return clazz.cast(dataContainer.getFirstTimeSplashPageConfiguration());
        } else if (clazz.equals(FDIC.class)) {
            return clazz.cast(dataContainer.getFdic());
        } else {
            // Any class without a branch here throws, including FIConfiguration itself, so each
            // new section type needs its own branch.
            throw new IllegalArgumentException("Class not valid");
        }
    }

}
