// Stand-in for Huawei AppGallery Connect's built options (AGConnectOptionsBuilder.build; SDK not served by any
// registry): the config stream is not parsed (no AGConnect config here, as with f_2); only the builder's custom
// values answer getString, by path.
package com.huawei.agconnect.config.impl;

import android.content.Context;

import com.huawei.agconnect.AGConnectOptions;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.agconnect.InstanceSlot;
import app.agconnectext.Interceptor;

public class e_2 implements AGConnectOptions {
    private final Context context;
    private final String name;
    private final InstanceSlot slot;
    private final Map<String, String> customValues;

    public e_2(Context context, String name, InstanceSlot slot, InputStream configStream,
               Map<String, String> customValues, List<Interceptor> interceptors, Object extra) {
        this.context = context;
        this.name = name;
        this.slot = slot;
        this.customValues = customValues == null ? new HashMap<String, String>() : new HashMap<>(customValues);
        b_2.a(configStream);
    }

    @Override
    public String getString(String path) {
        return path == null ? null : customValues.get(path);
    }
}
