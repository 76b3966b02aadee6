/*
 * Supplies active network info only when SwordSwitches.switches4 is non-null and SwordProxy
 * reports the call supported; otherwise getActiveNetworkInfo returns null, so callers must handle
 * null.
 */
package app.context2;

import android.net.NetworkInfo;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NetworkUtils {

    @Nullable
    public static NetworkInfo getActiveNetworkInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 386693086682145L);
            if (hook0Arg.isSupported) {
                return (NetworkInfo) hook0Arg.result;
            }
        }

        return null;
    }
}
