// Stand-in for Glide's Registry (served only as an AAR): decoders from a data type to a resource, and transcoders from a resource to what is shown.
package com.bumptech.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Registry {

    private final List<Object[]> decoders = new ArrayList<>();
    private final List<Object[]> transcoders = new ArrayList<>();

    public <Data, TResource> Registry append(Class<Data> dataClass, Class<TResource> resourceClass,
                                             ResourceDecoder<Data, TResource> decoder) {
        decoders.add(new Object[]{dataClass, resourceClass, decoder});
        return this;
    }

    public <TResource, Transcode> Registry register(Class<TResource> resourceClass, Class<Transcode> transcodeClass,
                                                    ResourceTranscoder<TResource, Transcode> transcoder) {
        transcoders.add(new Object[]{resourceClass, transcodeClass, transcoder});
        return this;
    }

    /** Decodes the data with the first decoder that handles it and whose resource a transcoder turns into the asked type. */
    @SuppressWarnings("unchecked")
    <T> T decode(Object data, Class<T> transcodeClass, Options options) throws IOException {
        for (Object[] transcoder : transcoders) {
            if (!transcodeClass.isAssignableFrom((Class<?>) transcoder[1])) {
                continue;
            }
            for (Object[] decoder : decoders) {
                ResourceDecoder<Object, Object> resourceDecoder = (ResourceDecoder<Object, Object>) decoder[2];
                if (((Class<?>) decoder[0]).isInstance(data) && decoder[1] == transcoder[0]
                        && resourceDecoder.handles(data, options)) {
                    Resource<Object> resource = resourceDecoder.decode(data, Integer.MIN_VALUE, Integer.MIN_VALUE, options);
                    return ((ResourceTranscoder<Object, T>) transcoder[2]).transcode(resource, options).get();
                }
            }
        }
        throw new IOException("No decoder from " + data.getClass().getName() + " to " + transcodeClass.getName());
    }
}
