/*
 * Keeps one process-wide LazyActionHolder, created in the static initializer right after
 * SdkLoadIndicator_501.trigger() runs, whose reference is filled with the shared NoopActionHolder
 * on the first getAction call.
 */
package sdk.singleton;

import java.util.concurrent.atomic.AtomicReference;

import sdk.SdkLoadIndicator_501;
import sdk.SdkMark;

@SdkMark(code = 501)
public final class LazyActionHolder {
    private final AtomicReference<NoopActionHolder> instance =
            new AtomicReference<>();

    LazyActionHolder() {
    }

    private static final LazyActionHolder holder;

    static {
        SdkLoadIndicator_501.trigger();
        holder = new LazyActionHolder();
    }

    public static LazyActionHolder getInstance() {
        return holder;
    }

    // Installs the default holder on first access.
    public NoopActionHolder getAction() {
        // Every branch returns whatever the reference holds after the compare-and-set, so racing
        // first callers all get the same stored instance.
        return instance.get() == null ? instance.compareAndSet(null,
                NoopActionHolder.getInstance()) ?
                instance.get() : instance.get() : instance.get();
    }
}
