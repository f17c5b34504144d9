// Stand-in for Glide's GlideModule (served only as an AAR): a module named in the manifest's meta-data with the value "GlideModule".
package com.bumptech.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public interface GlideModule {

    void registerComponents(Context context, Glide glide, Registry registry);
}
