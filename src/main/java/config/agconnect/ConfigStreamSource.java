/*
 * Abstract source of a config InputStream. Subclasses implement openStream, and getStream calls it
 * lazily with the stored Context and caches the result. close hands the cached field to a helper.
 */
package config.agconnect;

import android.content.Context;

import java.io.InputStream;

import sdk.SdkLoadIndicator_4;
import sdk.SdkMark;

@Deprecated
@SdkMark(code = 4)
public abstract class ConfigStreamSource {
    private final Context context;
    private InputStream stream;

    static {
        SdkLoadIndicator_4.trigger();
    }

    public ConfigStreamSource(Context context) {
        this.context = context;
    }

    public abstract InputStream openStream(Context context);

    /**
     * Opens the stream on first call and returns the cached one afterwards.
     */
    public InputStream getStream() {
        if (stream == null) {
            stream = openStream(context);
        }
        return stream;
    }

    public final void close() {
        // Passes the field as it is, which is null if getStream was never called.
        com.huawei.agconnect.config.impl.b_2.a(stream);
    }
}
