// Stand-in for Huawei AppGallery Connect's options implementation (SDK not served by any registry): holds no config, so every value reads as absent.
package com.huawei.agconnect.config.impl;

import android.content.Context;

import config.agconnect.ConfigStreamSource;
import config.agconnect.OptionsRegistry;

public class f_2 extends OptionsRegistry {
    private final Context context;
    private final String packageName;

    public f_2(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void applyConfig(ConfigStreamSource source) {
    }

    @Override
    public String getString(String path) {
        return null;
    }
}
