/*
 * Stores an integer code per web callback in a static map keyed by the callback's toString()
 * value, and lets callers set, read, test and remove that code. getCallbackResult combines
 * hasCallback and getCallbackCode: a registered callback yields a holder with its code, an
 * unregistered one a holder built with 0 and true.
 */
package app.device;

import androidx.annotation.IntRange;

import app.data3.IntBoolHolder;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class WebCallbackRegistry {
    /**
     * Keyed by toString(), so two callbacks with equal strings share one entry; this plain HashMap
     * has no locking around it.
     */
    private static Map<String, Integer> callbackCodes = new HashMap();

    public static void setCallbackCode(IKugouBaseWebCallback callback, @IntRange(from = -2147483648L) int code) {
        // The combined condition runs the put only when the proxy switches are absent or the proxy
        // does not take the call.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(callback, Integer.valueOf(code), null, 79392471649292L).isSupported) {
            // A second call for the same callback overwrites the earlier code, and a null callback
            // throws NullPointerException at toString().
            callbackCodes.put(callback.toString(), Integer.valueOf(code));
        }
    }

    public static boolean isCallbackMapEmpty() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy0Arg(null, 79413946486281L);
            if (s.isSupported) {
                return ((Boolean) s.result).booleanValue();
            }
        }
        return callbackCodes.isEmpty();
    }

    public static IntBoolHolder getCallbackResult(IKugouBaseWebCallback callback) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy1Arg(callback, null, 79409651518984L);
            if (s.isSupported) {
                return (IntBoolHolder) s.result;
            }
        }
        // After setCallbackCode(cb, 5) this returns new IntBoolHolder(5); with nothing stored it
        // returns new IntBoolHolder(0, true).
        return hasCallback(callback) ? new IntBoolHolder(getCallbackCode(callback)) : new IntBoolHolder(0, true);
    }

    public static int getCallbackCode(IKugouBaseWebCallback callback) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy1Arg(callback, null, 79401061583886L);
            if (s.isSupported) {
                return ((Integer) s.result).intValue();
            }
        }
        // Returns 0 when absent, so a stored 0 and no entry look alike here; hasCallback tells
        // them apart.
        return callbackCodes.containsKey(callback.toString()) ? callbackCodes.get(callback.toString()).intValue() : 0;
    }

    public static boolean hasCallback(IKugouBaseWebCallback callback) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy1Arg(callback, null, 79405356551183L);
            if (s.isSupported) {
                return ((Boolean) s.result).booleanValue();
            }
        }
        return callbackCodes.containsKey(callback.toString());
    }

    public static void removeCallback(IKugouBaseWebCallback callback) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(callback, null, 79396766616589L).isSupported) {
            // Removing a callback that was never stored changes nothing.
            callbackCodes.remove(callback.toString());
        }
    }
}
