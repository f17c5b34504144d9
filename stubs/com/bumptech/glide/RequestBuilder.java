// Stand-in for Glide's RequestBuilder (served only as an AAR): loads a file through the registry, at once, into an image view.
package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.Options;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RequestBuilder<TranscodeType> {

    private final Glide glide;
    private final Class<TranscodeType> transcodeClass;
    private File model;

    RequestBuilder(Glide glide, Class<TranscodeType> transcodeClass) {
        this.glide = glide;
        this.transcodeClass = transcodeClass;
    }

    public RequestBuilder<TranscodeType> load(File file) {
        model = file;
        return this;
    }

    /** On failure the view keeps what it showed, and the cause is logged. */
    public void into(ImageView view) {
        try (InputStream stream = new BufferedInputStream(new FileInputStream(model))) {
            Object result = glide.getRegistry().decode(stream, transcodeClass, new Options());
            if (result instanceof Drawable) {
                view.setImageDrawable((Drawable) result);
            } else if (result instanceof Bitmap) {
                view.setImageBitmap((Bitmap) result);
            }
        } catch (IOException e) {
            Log.w("Glide", "Load failed for " + model, e);
        }
    }
}
