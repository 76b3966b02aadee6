/*
 * Wraps one non-null value as a Glide resource, and get() hands back that same object.
 */
package app.encoder;

public class SimpleResource<T> extends com.bumptech.glide.load.engine.a_2<T> {
    protected final T data;

    public SimpleResource(T data) {
        // Null is rejected at construction, so get() never returns null.
        if (data == null) {
            throw new NullPointerException("Data must not be null");
        }
        this.data = data;
    }

    @Override
    public void b() {
    }

    @Override
    public final int e() {
        return 1;
    }

    @Override
    public final T get() {
        return data;
    }
}
