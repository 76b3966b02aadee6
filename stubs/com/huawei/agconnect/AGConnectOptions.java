// Stand-in for Huawei AppGallery Connect's AGConnectOptions (SDK not served by any registry): the app's config options.
package com.huawei.agconnect;

public interface AGConnectOptions {
    /** The config value at the given path (e.g. "client/app_id"), or null. */
    String getString(String path);
}
