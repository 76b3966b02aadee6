/*
 * Exposes one shared collector object through a lazily created singleton, forwarding each call to
 * it unchanged. The collector is built and configured once in the static initializer when the
 * class first loads, so every instance method works on that same configured object.
 */
package app.timer;

import android.content.Context;

import sdkcommon.SdkConfig2;

import java.util.Properties;

public class DataCollector2 {
    private static com.tencent.cloud.huiyansdkface.analytics.a_2 collector;
    private static volatile DataCollector2 instance;

    static {
        com.tencent.cloud.huiyansdkface.analytics.a_2 analytics = new com.tencent.cloud.huiyansdkface.analytics.a_2();
        collector = analytics;
        analytics.a("", "https://kycwa.tencentcloudapi.com/rcrm-codcs/mob-data-collect");
    }

    private DataCollector2() {
    }

    public static DataCollector2 getInstance() {
        // Double-checked locking: the volatile field makes the fully constructed instance visible
        // to other threads, and the second null check stops two threads from both creating one.
        if (instance == null) {
            synchronized (DataCollector2.class) {
                if (instance == null) {
                    instance = new DataCollector2();
                }
            }
        }
        return instance;
    }

    public boolean initSdk(Context context, SdkConfig2 config) {
        return collector.b(context, config);
    }

    public void track(Context context, String event, String detail, Properties properties) {
        collector.c(context, event, detail, properties);
    }

    public void trackImmediate(Context context, String event, String detail, Properties properties) {
        collector.d(context, event, detail, properties);
    }

    public void setDebugMode(boolean enabled) {
        collector.e(enabled);
    }

    public void setProperty(String key, String value) {
        collector.f(key, value);
    }
}
