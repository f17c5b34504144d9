/*
 * Adds SVG support to Glide: SvgDecoder reads an input stream into an SVG object, and
 * SvgDrawableTranscoder turns that SVG into a PictureDrawable that can be shown.
 */
package com.banking.bankinglibrary.svg;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

import glidemodule.BaseGlideModule;
import svgcodec.SvgDecoder;
import svgcodec.SvgDrawableTranscoder;

public class SvgModule extends BaseGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append puts the decoder after any decoders already registered for InputStream, so those
        // are tried first.
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }
}
