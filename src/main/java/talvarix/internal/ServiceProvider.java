package talvarix.internal;

import sdk.SdkMark;

/**
 * Lazy holder: get() builds the object with getInstance() on first use and hands back that same
 * object afterwards.
 */
@SdkMark(code = 58)
public abstract class ServiceProvider<T> {
    private T instance;

    public abstract T getInstance();

    public final T get() {
        synchronized (this) {
            if (instance == null) {
                instance = getInstance();
            }
            return instance;
        }
    }
}
