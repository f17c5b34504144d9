// Stand-in for Glide (served only as an AAR): one instance per app whose registry the GlideModules named in the manifest's meta-data fill.
package com.bumptech.glide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bumptech.glide.module.GlideModule;

public class Glide {

    private static Glide glide;

    private final Context context;
    /**
     * This registry starts empty, so only components added by the manifest modules can decode,
     * while Glide's registry comes with built-in decoders.
     */
    private final Registry registry = new Registry();

    private Glide(Context context) {
        this.context = context;
    }

    public static synchronized Glide get(Context context) {
        if (glide == null) {
            glide = new Glide(context.getApplicationContext());
            for (GlideModule module : glide.manifestModules()) {
                module.registerComponents(glide.context, glide, glide.registry);
            }
        }
        return glide;
    }

    /**
     * Glide hands back a lifecycle-bound RequestManager that it reuses, while this stub makes a
     * new one on each call.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(get(context));
    }

    public Registry getRegistry() {
        return registry;
    }

    /** The meta-data entries whose value is "GlideModule" name the module classes. */
    private java.util.List<GlideModule> manifestModules() {
        java.util.List<GlideModule> modules = new java.util.ArrayList<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    if ("GlideModule".equals(metaData.get(key))) {
                        modules.add((GlideModule) Class.forName(key).getDeclaredConstructor().newInstance());
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to find the GlideModules", e);
        }
        return modules;
    }
}
