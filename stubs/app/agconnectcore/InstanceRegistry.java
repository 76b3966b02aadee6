// Stand-in for AppGallery Connect's instance registry (relocated to app.agconnectcore; the SDK is not served by any
// registry): initialize makes the default instance over the application context with the builder's options;
// fromOptions makes one more instance over the same context. No AGConnect services run.
package app.agconnectcore;

import android.content.Context;

import com.huawei.agconnect.AGConnectOptions;

import app.agconnect.AGConnectInstance;
import app.agconnect.AGConnectOptionsBuilder;

public final class InstanceRegistry {
    private static volatile AGConnectInstance defaultInstance;

    private InstanceRegistry() {
    }

    public static synchronized void init(Context context) {
        if (defaultInstance != null || context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultInstance = new Instance(app, new AGConnectOptionsBuilder().build(app));
    }

    /** Null until init has run. */
    public static AGConnectInstance getDefaultInstance() {
        return defaultInstance;
    }

    /** Null until init has run (an instance needs the application context). */
    public static AGConnectInstance createInstance(AGConnectOptions options) {
        AGConnectInstance base = defaultInstance;
        return base == null ? null : new Instance(base.getContext(), options);
    }

    private static final class Instance extends AGConnectInstance {
        private final Context context;
        private final AGConnectOptions options;

        Instance(Context context, AGConnectOptions options) {
            this.context = context;
            this.options = options;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public AGConnectOptions getOptions() {
            return options;
        }
    }
}
