// Stand-in for Glide's Resource (served only as an AAR).
package com.bumptech.glide.load.engine;

public interface Resource<Z> {

    Z get();
}
