/*
 * Keeps one options object per package name in a static map guarded by a shared lock. A new f_2 is
 * created on the first request for each package, and later requests return the cached one.
 * Subclasses implement applyConfig to take a ConfigStreamSource.
 */
package config.agconnect;

import android.content.Context;

import com.huawei.agconnect.AGConnectOptions;
import com.huawei.agconnect.config.impl.f_2;

import java.util.HashMap;
import java.util.Map;

import sdk.SdkLoadIndicator_4;
import sdk.SdkMark;

@Deprecated
@SdkMark(code = 4)
public abstract class OptionsRegistry implements AGConnectOptions {
    private static final Map<String, OptionsRegistry> instances = new HashMap();
    private static final Object lock;

    static {
        SdkLoadIndicator_4.trigger();
        // Set in the static block after the SDK indicator is triggered, so it exists before any
        // getInstance call.
        lock = new Object();
    }

    /**
     * Returns the options for the context's package, preferring the application context.
     */
    public static OptionsRegistry getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            // The given context is kept only when getApplicationContext returns null; the package
            // name is read from whichever context is kept.
            context = applicationContext;
        }
        return getInstance(context, context.getPackageName());
    }

    /**
     * Returns the cached options for the given package, creating them on first use.
     */
    public static OptionsRegistry getInstance(Context context, String packageNAme) {
        OptionsRegistry options;
        Object obj;
        obj = lock;
        // Lookup and insertion happen under one lock, so concurrent callers for the same package
        // share one instance, built with the first caller's Context.
        synchronized (obj) {
            options = instances.get(packageNAme);
            if (options == null) {
                OptionsRegistry registry = options = new f_2(context, packageNAme);
                instances.put(packageNAme, registry);
            }
        }
        return options;
    }

    public abstract void applyConfig(ConfigStreamSource source);
}
