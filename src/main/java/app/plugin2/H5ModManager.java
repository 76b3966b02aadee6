/*
 * Registers the H5 module's fragments and activities at most once, by looking up a class by name
 * and reflectively calling its static registerFragmentAndActivity method. isRegistered exposes the
 * flag so RouterManager can choose between routing at once and registering first.
 */
package app.plugin2;

import com.zaltatro.common.utils.DebugLog;

import java.lang.reflect.Method;

public class H5ModManager {

    private volatile boolean registered = false;
    private final byte[] registerLock = new byte[0];
    private volatile boolean loading = false;
    private final byte[] loadLock = new byte[0];
    private static volatile H5ModManager instance;

    private H5ModManager() {
    }

    public static H5ModManager getInstance() {
        if (instance == null) {
            synchronized (H5ModManager.class) {
                if (instance == null) {
                    instance = new H5ModManager();
                }
            }
        }
        return instance;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * The volatile flag lets repeat calls return without locking, and the second check inside the
     * lock stops two threads from both invoking the module.
     */
    public void register() {
        if (registered) {
            return;
        }
        synchronized (registerLock) {
            if (registered) {
                return;
            }
            try {
                Class<?> clazz = Class.forName("com.zaltatro.h5.plugin.H5MakerModule");
                Method method = clazz.getMethod("registerFragmentAndActivity");
                if (method != null) {
                    method.invoke(null);
                }
                // Set only after invoke returns, so a missing class, missing method or exception
                // inside the module leaves the flag false and the next call tries again.
                registered = true;
                DebugLog.logDebugPair("H5ModManager", "registerH5Module end");
            } catch (Exception e) {
                DebugLog.logException("H5ModManager", e);
            }
        }
    }
}
