/*
 * Passes a debug-mode switch on to CylevelUniSdkInitializer, unless the SwordProxy hook handles
 * the call first.
 */
package app.veltetec;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.cylevel.ads.CylevelUniSdkInitializer;

public final class UniSdkHelper {
    public static void setEnabled(boolean enabled) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(enabled, null, 109740709478934L).isSupported) {
            return;
        }
        CylevelUniSdkInitializer.setDebugMode(enabled);
    }
}
