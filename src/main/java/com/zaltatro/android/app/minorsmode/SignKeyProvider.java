/*
 * Supplies the secret that TeenPlayUrlRequester.signParams places around the joined request
 * parameters. A SwordProxy result can replace the fixed string literal that is returned by
 * default.
 */
package com.zaltatro.android.app.minorsmode;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

final class SignKeyProvider {

    /**
     * 获取签名密钥。
     */
    static String getSecretKey() {
        // The proxied value is used only when switches1 is set and the proxy reports isSupported.
        // Otherwise the method falls through to the literal.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 96507916578829L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "YOUR_SIGN_SECRET";
    }
}
