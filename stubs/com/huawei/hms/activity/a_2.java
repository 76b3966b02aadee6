// Stand-in for the Huawei Mobile Services SDK's window helper (SDK not served by any registry): a(params, mode) sets the
// window's display-cutout mode (1 = short edges), which the callers ask for on Android 9+.
package com.huawei.hms.activity;

import android.view.WindowManager;

public class a_2 {
    public static void a(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
