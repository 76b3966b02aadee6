// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): the SDK's debug settings page; its debug switch is off here (the page itself is not part of the stand-in).
package com.tencent.kg.hippy.loader.ui;

import android.app.Activity;

public class HippyDebugConfigActivity extends Activity {
    /** Whether the debug switch of this page is on: never here. */
    public static boolean isOpenEvvivoDebug() {
        return false;
    }
}
