/*
 * Static load and save entry points keyed by a string, with Payload2 as a byte-array holder.
 */
package app.payload2;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PayloadCodec {

    public static Payload2 load(String key, Callback2 callback) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, callback, null, 617156737180212L);
            if (result.isSupported) {
                return (Payload2) result.result;
            }
        }
        TextUtils.isEmpty(key);
        // Unless the proxy handles the call, load returns null, so callers must handle a null
        // Payload2.
        return null;
    }

    public static void save(String key, byte[] data, Callback2 callback) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(key, data, callback, null, 617161032147509L).isSupported) {
            return;
        }
        TextUtils.isEmpty(key);
    }

    /**
     * Plain holder whose data is a public field and may be null.
     */
    public static class Payload2 {
        public byte[] data;
    }
}
