package app.encoder;

import com.bumptech.glide.load.Encoder;

import java.io.OutputStream;

/**
 * Simple implementation for performing no-op (null) encoding of a resource to disk cache.
 */
public class NullEncoder<T> implements Encoder<T> {
    /**
     * One stateless instance is shared by every type parameter, so the cast in getInstance is
     * harmless.
     */
    private static final NullEncoder<?> INSTANCE = new NullEncoder<>();

    @SuppressWarnings("unchecked")
    public static <T> Encoder<T> getInstance() {
        return (Encoder<T>) INSTANCE;
    }

    @Override
    public boolean encode(T data, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        return "";
    }

}
