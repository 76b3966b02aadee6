/*
 * Builds a JSONObject of client identity fields plus a key derived from them with Md5Hasher. The
 * app id and app key come from ConfigManager2, the client version from the app's version code, mid
 * from SystemUtils, and the client time from the current clock in milliseconds.
 */
package com.zaltatro.android.app.eq.protocol;

import android.text.format.Time;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequestParams {
    public static JSONObject buildSignedParams() throws JSONException {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 242029997598239L);
            if (proxyOneArg.isSupported) {
                return (JSONObject) proxyOneArg.result;
            }
        }
        String appId = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId);
        String appKey = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppKey);
        String clientver = String.valueOf(SystemUtils.getVersionCode(AppState.getContext()));
        String mid = SystemUtils.getMid(AppState.getContext());
        Time time = new Time();
        time.setToNow();
        // clienttime is computed once and used both in the hash input and in the output, so the
        // two values always match.
        String clienttime = String.valueOf(time.toMillis(false));
        // the key is signed over app id, app key, client version and client time
        String key = appId + appKey + clientver + clienttime;
        // The app key enters only the hash and is never put in the output. The parts are joined
        // with no separators: id 12, key ab, version 3 and time 100 hash the string 12ab3100.
        Md5Hasher hashUtils = new Md5Hasher();
        key = hashUtils.hash(key);
        JSONObject signedParams = new JSONObject();
        signedParams.put("appid", appId);
        signedParams.put("clientver", clientver);
        signedParams.put("mid", mid);
        signedParams.put("clienttime", clienttime);
        signedParams.put("key", key);
        return signedParams;
    }
}
