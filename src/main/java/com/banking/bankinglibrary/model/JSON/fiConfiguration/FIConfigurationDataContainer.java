/*
 * Holds each top-level part of the FI configuration document in its own field, and the getters
 * return those fields exactly as parsed. Every field except apigeeConfiguration has a type that
 * extends FIConfiguration. Several of those types declare no fields, so those parts carry no data
 * here beyond whether they are present. Navigation and FISpecificConfiguration are the parts with
 * their own structure.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.navigation.Navigation;

/**
 * The whole FI configuration as read from its JSON document: one field per part, named as its JSON key.
 */
public class FIConfigurationDataContainer {

    /**
     * The only field whose type does not extend FIConfiguration.
     */
    private ApigeeConfig apigeeConfiguration;
    private FISpecificConfiguration fi;
    private CredentialConfiguration credential;
    /**
     * The JSON key loginImage fills the unsecure login part. The field name, not the type name,
     * has to match the key, so renaming the field breaks parsing.
     */
    private UnSecureLoginConfiguration loginImage;
    private DemoConfiguration demoConfiguration;
    private FirstTimeLoginMigrationConfiguration firstTimeLoginMigrationConfiguration;
    private Navigation navigation;
    private LoginPageConfiguration loginPageConfiguration;
    private TasConfiguration tas;
    private WebViewConfiguration webViewConfiguration;
    private BioCatchConfiguration bioCatchConfiguration;
    private EpoxyForBma epoxyForBma;
    /**
     * Likewise, the JSON key is rdcConfig, not the type's name.
     */
    private UnsecureRDCConfig rdcConfig;
    private UnauthorizedInstallationDetectionConfig unauthorizedInstallationDetectionConfig;
    private CallSignConfiguration callSignConfiguration;
    private FirstTimeSplashPageConfiguration firstTimeSplashPageConfiguration;
    private FDIC fdic;

    /**
     * No field here has an initializer, so this getter and every other one returns null when the
     * document lacks the key. Navigation.getItems does give an empty list, but only once a
     * navigation part exists.
     */
    public ApigeeConfig getApigeeConfiguration() {
        return apigeeConfiguration;
    }

    public FISpecificConfiguration getFi() {
        return fi;
    }

    public CredentialConfiguration getCredential() {
        return credential;
    }

    public UnSecureLoginConfiguration getLoginImage() {
        return loginImage;
    }

    public DemoConfiguration getDemoConfiguration() {
        return demoConfiguration;
    }

    public FirstTimeLoginMigrationConfiguration getFirstTimeLoginMigrationConfiguration() {
        return firstTimeLoginMigrationConfiguration;
    }

    public Navigation getNavigation() {
        return navigation;
    }

    public LoginPageConfiguration getLoginPageConfiguration() {
        return loginPageConfiguration;
    }

    public TasConfiguration getTas() {
        return tas;
    }

    public WebViewConfiguration getWebViewConfiguration() {
        return webViewConfiguration;
    }

    public BioCatchConfiguration getBioCatchConfiguration() {
        return bioCatchConfiguration;
    }

    public EpoxyForBma getEpoxyForBma() {
        return epoxyForBma;
    }

    public UnsecureRDCConfig getRdcConfig() {
        return rdcConfig;
    }

    public UnauthorizedInstallationDetectionConfig getUnauthorizedInstallationDetectionConfig() {
        return unauthorizedInstallationDetectionConfig;
    }

    public CallSignConfiguration getCallSignConfiguration() {
        return callSignConfiguration;
    }

    public FirstTimeSplashPageConfiguration getFirstTimeSplashPageConfiguration() {
        return firstTimeSplashPageConfiguration;
    }

    public FDIC getFdic() {
        return fdic;
    }
}
