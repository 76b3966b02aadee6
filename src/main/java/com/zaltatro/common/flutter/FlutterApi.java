package com.zaltatro.common.flutter;

import android.app.Activity;

/**
 * What the flutter module offers to the app (its implementation, com.zaltatro.api.FlutterApiImpl,
 * is looked up by name by FlutterManager): opening the teenager-mode page.
 */
public interface FlutterApi {
    void openYoungPage(Activity activity);

    /** Tells the module the directory of the plugin so files (libflutter, libapp) before they load. */
    void setSoPath(String soPath);
}
