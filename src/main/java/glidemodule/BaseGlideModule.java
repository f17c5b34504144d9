package glidemodule;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

/**
 * Base of the app's Glide modules, which Glide starts from the manifest's meta-data. Registers nothing itself.
 */
public class BaseGlideModule implements GlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
