// Stand-in for Glide's SimpleResource (served only as an AAR): holds one object.
package com.bumptech.glide.load.resource;

import com.bumptech.glide.load.engine.Resource;

public class SimpleResource<T> implements Resource<T> {

    protected final T data;

    public SimpleResource(T data) {
        this.data = data;
    }

    @Override
    public T get() {
        return data;
    }
}
