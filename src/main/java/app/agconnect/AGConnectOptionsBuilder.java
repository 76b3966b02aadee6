/*
 * Collects settings for an options object and builds it with build(context), which passes the
 * context plus the current slot, name, input stream, extras map and interceptor list to e_2. Only
 * the input stream has a setter here. The slot starts as InstanceSlot.primary, the name stays
 * null, and the map and list start empty.
 */
package app.agconnect;

import android.content.Context;

import app.agconnectext.Interceptor;

import com.huawei.agconnect.AGConnectOptions;
import com.huawei.agconnect.config.impl.e_2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.SdkLoadIndicator_4;
import sdk.SdkMark;

@SdkMark(
        code = 4
)
public final class AGConnectOptionsBuilder {
    private InstanceSlot slot;
    private String name;
    private final Map<String, String> extras;
    private InputStream inputStream;
    private final List<Interceptor> interceptors;

    static {
        SdkLoadIndicator_4.trigger();
    }

    public AGConnectOptionsBuilder() {
        this.slot = InstanceSlot.primary;
        this.extras = new HashMap();
        this.interceptors = new ArrayList();
    }

    /**
     * Returns the same builder so calls can be chained.
     */
    public AGConnectOptionsBuilder setInputStream(InputStream in) {
        this.inputStream = in;
        return this;
    }

    public AGConnectOptions build(Context context) {
        return new e_2(context, this.name, this.slot, this.inputStream, this.extras, this.interceptors, null);
    }
}
