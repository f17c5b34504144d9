/*
 * Sets up process-wide state when the app starts. onCreate loads native libraries, builds and
 * starts the React Native host, then initializes utilities, preferences, optional Firebase, the
 * theme, colors and the locale, and registers lifecycle observers. recreateReactHost rebuilds the
 * host, destroying any existing one on the UI thread first. Configuration changes reapply the
 * locale from Utils.getLocale to the base resources. WorkManager takes its configuration from this
 * class.
 */
package com.banking;

import android.content.res.Configuration;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.DeviceType;
import com.banking.bankinglibrary.utils.Preferences;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;
import com.google.firebase.FirebaseApp;

import app.BaseApplication;

import config.ServiceConfigProvider;

import java.io.IOException;
import java.util.List;

import hostwrapper.WrappedJsHost;

import jsruntime.JsHost;
import jsruntime.JsInstance;

import logging.Logger;

public class IFSApplication extends BaseApplication implements androidx.work.Configuration.Provider, ReactApplication {

    /**
     * Current host: null until initReactHost runs in onCreate, and replaced on each rebuild.
     */
    public JsHost reactHost;

    @Override
    public JsHost getReactHost() {
        return reactHost;
    }

    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // WorkManager built from this provider logs at INFO level and above.
        return new androidx.work.Configuration.Builder().setMinimumLoggingLevel(android.util.Log.INFO).build();
    }

    public final void initReactHost() {
        // Each call builds a fresh host and overwrites the field without destroying the previous
        // one; destroyAndRecreateReactHost is the path that destroys first.
        this.reactHost = new WrappedJsHost(
                this,
                new DefaultReactNativeHost(this) {
                    @Override
                    public String getJSMainModuleName() {
                        return "src/main.tsx";
                    }

                    @Override
                    public boolean getUseDeveloperSupport() {
                        // With developer support off, JavaScript comes from the bundled asset
                        // below rather than a development server.
                        return false;
                    }

                    @Override
                    public List<ReactPackage> getPackages() {
                        // Autolinked packages, with the app's own package appended at the end.
                        List<ReactPackage> packages = new PackageList(this).getPackages();

                        packages.add(new linking.AppPackage());
                        return packages;
                    }

                    @Override
                    public String getJSBundleFile() {
                        return "assets://main.jsbundle";
                    }

                    @Override
                    public Boolean isHermesEnabled() {
                        return Boolean.TRUE;
                    }

                    @Override
                    public boolean isNewArchEnabled() { return false; }
                }
        );

        // Read back through getReactHost, so this is the instance of the host just assigned; start
        // is skipped if it has already started.
        JsInstance reactInstance = getReactHost().getJsInstance();
        if (reactInstance.hasStarted()) {
            return;
        } else {
            reactInstance.start();
        }
    }

    public final void destroyAndRecreateReactHost() {
        // Needs a non-null host; recreateReactHost checks for null before this runs.
        reactHost.destroy();
        initReactHost();
    }

    public void recreateReactHost() {
        if (reactHost != null) {
            // An existing host is torn down and rebuilt on the UI thread; with none yet, the host
            // is built directly on the calling thread.
            UiThreadUtil.runOnUiThread(this::destroyAndRecreateReactHost);
        } else {
            initReactHost();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The copy is taken before super runs, so super and the Expo dispatcher receive the
        // configuration unchanged, while the locale override goes only to the copy.
        Configuration newConfig = new Configuration(configuration);
        super.onConfigurationChanged(configuration);
        expo.modules.ApplicationLifecycleDispatcher.onConfigurationChanged(IFSApplication.this, configuration);

        // The incoming locale is replaced, so the base resources keep the locale from
        // Utils.getLocale rather than the system's.
        newConfig.setLocale(Utils.getLocale());
        getBaseContext().getResources().updateConfiguration(newConfig,
                getBaseContext().getResources().getDisplayMetrics());
        VertifyHardErrors.check(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.register(new app.LogHandler());
        registerActivityLifecycleCallbacks(org.wonday.orientation.OrientationActivityLifecycle.getInstance());

        // An IOException from SoLoader stops startup, with it as the cause, before initReactHost
        // runs.
        try {
            SoLoader.init(this, OpenSourceMergedSoMapping.INSTANCE);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The host is built only after SoLoader has loaded the native libraries, and before Expo's
        // application-create dispatch.
        initReactHost();
        expo.modules.ApplicationLifecycleDispatcher.onApplicationCreate(this);
        Utils.initialize(getApplicationContext());
        contextsetup.ContextInitializer.init(getApplicationContext());
        registerActivityLifecycleCallbacks(new app.ActivityLifecycleTracker(IFSApplication.this));

        // Sets the environment to "PROD".
        ServiceConfigProvider.INSTANCE.setEnvironment("prod".toUpperCase());
        Preferences.init();
        // Checked only after Utils.initialize and Preferences.init have run.
        if (Utils.isFirebaseEnabled()) {
            FirebaseApp.initializeApp(this);
        }
        appsetup.AppInitializer.init(this);
        PropertyFactory.init(getApplicationContext());
        // Written on every process start, overwriting stored values: the menu id is reset to 111
        // and FORCE_LOGOUT is cleared.
        Preferences.putInt("currentSelectedMenuId", 111);
        Preferences.putBoolean("FORCE_LOGOUT", false);
        DeviceType.setPhoneOnly(getApplicationContext().getResources().getBoolean(R.bool.phone_only));
        getApplicationContext().setTheme(R.style.applicationTheme);
        ColorContainer.getInstance().init(getApplicationContext());

        // Same locale override as onConfigurationChanged, but here the resources' current
        // configuration is changed in place rather than through a copy.
        Configuration configuration = getBaseContext().getResources().getConfiguration();

        configuration.setLocale(Utils.getLocale());
        getBaseContext().getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());
        startup.StartupInitializer.init(this);
        com.banking.cardhub.CardHub.INSTANCE.init(this);
        tasks.StartupTask.INSTANCE.run();
        // The process lifecycle observer is attached last, after all the initialization above.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new com.banking.bankinglibrary.lifecycle.AppLifecycleObserver());
    }
}
