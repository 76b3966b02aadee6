/*
 * Chooses how to query Unicom proxy info from the stored access token and the useCache flag, then
 * hands the work to UnicomProxyInfoLoader.
 */
package app.unicom;

import android.text.TextUtils;

import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.unicom3.UnicomProxyInfo;

public class UnicomProxyLoader {
    public UnicomProxyLoader() {
    }

    public UnicomProxyInfo loadProxy(String simNo, boolean useCache) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sProxy = SwordProxy.proxy2Arg(simNo, useCache, this, 489282675506735l);
            if (sProxy.isSupported) {
                return (UnicomProxyInfo) sProxy.result;
            }
        }
        String accessToken = ProxyPrefs.getInstance().getAccessToken();

        boolean checkTokenOnserver;
        // With no usable token (empty or the literal "null") and useCache false, the token is
        // passed as null and the server checks it; e.g. a stored "null" gives a null token with
        // the check on. In every other case the stored token is sent unchanged, even an empty one
        // when useCache is true, without a check.
        if ((TextUtils.isEmpty(accessToken)
                || accessToken.equals("null")) && !useCache) { // 无缓存token查询服务端
            accessToken = null;
            checkTokenOnserver = true;
        } else if (useCache) { // 直接使用token
            checkTokenOnserver = false;
        } else { // 使用token
            checkTokenOnserver = false;
        }

        return new UnicomProxyInfoLoader().loadProxyInfo(simNo, accessToken, checkTokenOnserver);
    }
}
