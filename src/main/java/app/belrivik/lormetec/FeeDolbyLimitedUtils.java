/*
 * Reports whether the Dolby-limited state applies by asking the registered IVipFeeInterface
 * implementation for isVipJumpEnabled. It falls back to false when no implementation is registered
 * or the lookup throws, in which case the stack trace is logged; the activity argument reaches
 * only the SwordProxy call.
 */
package app.belrivik.lormetec;

import android.app.Activity;
import android.util.Log;

import com.zaltatro.framework.valrenix.IVipFeeInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ixvezo.Logger2;
import app.router.CommonModuleFactory;

public class FeeDolbyLimitedUtils {
    public static boolean isDolbyLimited(Activity activity){
        // When the proxy reports the call as supported, its boxed result is returned in place of
        // the lookup below.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(activity, null, 376067337433127L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            IVipFeeInterface dolbyCommonUtils = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (dolbyCommonUtils != null) {
                return dolbyCommonUtils.isVipJumpEnabled();
            }
        } catch (Exception e) {
            Logger2.logForce("FeeDolbyLimitedCommonUtils", "dolbyLimited e:"+Log.getStackTraceString(e));
        }
        return false;
    }
}
