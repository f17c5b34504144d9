// Stand-in for Glide's RequestManager (served only as an AAR).
package com.bumptech.glide;

public class RequestManager {

    private final Glide glide;

    RequestManager(Glide glide) {
        this.glide = glide;
    }

    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new RequestBuilder<>(glide, resourceClass);
    }
}
