/*
 * Supplies one shared ResourceEncoder that writes nothing to the stream and reports every encode
 * as unsuccessful.
 */
package app.encoder;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.OutputStream;

/**
 * Simple implementation for performing no-op (null) encoding of a resource container.
 */
public class NullResourceEncoder<T> implements ResourceEncoder<T> {
    private static final NullResourceEncoder<?> INSTANCE = new NullResourceEncoder<>();

    @SuppressWarnings("unchecked")
    public static <T> NullResourceEncoder<T> getInstance() {
        // The unchecked cast holds because the instance keeps no state of type T.
        return (NullResourceEncoder<T>) INSTANCE;
    }

    @Override
    public boolean encode(Resource<T> resource, OutputStream os) {
        // The stream is left untouched.
        return false;
    }

    @Override
    public String getId() {
        return "";
    }

}
