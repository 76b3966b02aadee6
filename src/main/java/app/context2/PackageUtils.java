/*
 * Package helpers that log their results under the tag KGPackage. Each first lets SwordProxy
 * supply the result when SwordSwitches.switches4 is non-null.
 */
package app.context2;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 判断当前应用的包名是否是意图中的包名
 */
public class PackageUtils {

    public static String getProviderAuthority2(String newAuthority) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult hook1Arg = SwordProxy.proxy1Arg(newAuthority, null, 386723151453728L);
            if (hook1Arg.isSupported) {
                return (String) hook1Arg.result;
            }
        }

        // Apart from the debug log, the authority is returned exactly as passed in.
        String TAG = "KGPackage";
        Log.d(TAG, "getProviderAuthority() newAuthority: " + newAuthority);
        return newAuthority;
    }

    public static boolean isKugouPackage() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 386718856485927L);
            if (hook0Arg.isSupported) {
                return (Boolean) hook0Arg.result;
            }
        }

        String TAG = "KGPackage";
        // Uses equals on AppState.getPackageName, so AppState.init must already have set the
        // application.
        boolean bool = AppState.getPackageName().equals("com.norratra.venus");
        Log.d(TAG, "KGPackage.isKugouPackage() = " + bool);
        return bool;
    }

}
