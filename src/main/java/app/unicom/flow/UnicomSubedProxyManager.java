/*
 * Holds the SOCKS proxy configuration for a subscribed SIM, built from JSON saved in ProxyPrefs.
 * getSubedProxy loads it lazily and caches it until clearSubedProxy runs. The AvailableReceiver,
 * registered in the constructor, clears that cache on a local broadcast and lets
 * UnicomFlowDowngradeManager downgrade again. The config's buildSignedParams turns the app key,
 * token and secret into a timestamped parameter and an MD5 signature for each request. The
 * singleton uses double-checked locking, and each method may be replaced by SwordProxy as
 * elsewhere.
 */
package app.unicom.flow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.CmtUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import app.proxy.UnicomSocksProxyInfo;
import app.account3.SignUtils;
import netproxy.SignedRequest;

import java.util.Locale;

import org.apache.http.HttpHost;
import org.json.JSONObject;

/**
 * 联通套餐服务查询管理
 */

public class UnicomSubedProxyManager {

    /**
     * Cached config; null means not loaded yet, load failed, or cleared. It is guarded by the
     * synchronized getSubedProxy and clearSubedProxy.
     */
    private SocksProxyConfig subedProxy;
    private AvailableReceiver receiver;
    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully
     * constructed instance.
     */
    private static volatile UnicomSubedProxyManager instance;

    /**
     * 代理配置
     */
    public static class SocksProxyConfig {
        // socks代理地址
        private HttpHost httpHost;
        // 用户令牌
        private String accessToken;
        private String appKey;
        private String appSecret;

        public HttpHost getHttpHost() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491494583697450L);
                if (result.isSupported) {
                    return (HttpHost) result.result;
                }
            }
            return httpHost;
        }

        public SignedRequest.ProxyCredentials buildSignedParams() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491498878664747L);
                if (result.isSupported) {
                    return (SignedRequest.ProxyCredentials) result.result;
                }
            }
            // param is appKey&accessToken&unixSeconds, and the signature is the MD5 of
            // param&appSecret. Example: key "k", token "t", time 100 and secret "s" give param
            // "k&t&100" and sign MD5("k&t&100&s"). A null field is formatted as the text "null".
            String param = String.format(Locale.CHINA, "%s&%s&%d", appKey, accessToken, System.currentTimeMillis() / 1000);
            String signStr = String.format(Locale.CHINA, "%s&%s", param, appSecret);

            // A new credentials object is built per call, so every request carries the current
            // second in its signed param.
            SignedRequest.ProxyCredentials p = new SignedRequest.ProxyCredentials();
            p.setParam(param);
            p.setSign(Md5Hasher.hash(signStr));
            return p;
        }

        public void setAppKey(String appKey) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(appKey, this, 491485993762856L).isSupported) {
                return;
            }
            this.appKey = appKey;
        }

        public void setAppSecret(String appSecret) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(appSecret, this, 491490288730153L).isSupported) {
                return;
            }
            this.appSecret = appSecret;
        }


        public void setHttpHost(HttpHost httpHost) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(httpHost, this, 491477403827758L).isSupported) {
                return;
            }
            this.httpHost = httpHost;
        }

        public void setAccessToken(String accessToken) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(accessToken, this, 491481698795055L).isSupported) {
                return;
            }
            this.accessToken = accessToken;
        }

        @Override
        public String toString() {
            // Only the host is printed, so the debug log in getSubedProxy shows no token, key or
            // secret.
            return "SocksProxy{" +
                    "httpHost=" + httpHost +
                    '}';
        }
    }

    /**
     * 联通可用时清空缓存的代理配置并允许降级
     */
    private class AvailableReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 491503173632044L).isSupported) {
                return;
            }
            // Other actions are ignored. The cache is cleared first, so the next getSubedProxy
            // reloads from prefs; setCanDowngrade(true) then also resets the fail counter when in
            // the foreground process.
            if ("com.zaltatro.android.action_unicom_available".equals(intent.getAction())) {
                clearSubedProxy();
                UnicomFlowDowngradeManager.getInstance().setCanDowngrade(true);
            }
        }
    }

    private UnicomSubedProxyManager() {
        // Because the manager is a singleton, the receiver is registered at most once per process.
        registerReceiver();
    }

    private HttpHost parseHttpHost(String httpHost) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(httpHost, this, 491674972326444L);
            if (result.isSupported) {
                return (HttpHost) result.result;
            }
        }
        if (TextUtils.isEmpty(httpHost)) {
            return null;
        }
        String[] hs = httpHost.split(":");
        if (hs.length != 2) {
            return null;
        }
        return new HttpHost(hs[0], CmtUtils.parseInt(hs[1]));
    }

    private SocksProxyConfig loadSubedProxy(String simNo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(simNo, this, 491666382391850L);
            if (result.isSupported) {
                return (SocksProxyConfig) result.result;
            }
        }
        try {
            // Stored JSON is parsed each load; a null result from fromJson skips to the final null
            // return.
            UnicomSocksProxyInfo origin = UnicomSocksProxyInfo.fromJson(ProxyPrefs.getInstance().getUnicomSocksProxy());
            if (origin != null) {
                // 用户SIMNO和上次记录的不一样，就丢弃
                if (!TextUtils.equals(simNo, origin.getImsi())) {
                    return null;
                }
                SocksProxyConfig config = new SocksProxyConfig();
                // An unparsable host still produces a config, with a null HttpHost.
                HttpHost httpHost = parseHttpHost(origin.getHost());
                config.setHttpHost(httpHost);
                config.setAccessToken(origin.getPhoneNum());

                String unikey = origin.getUnikey();
                String key = origin.getKey();
                // The decrypted text must be JSON holding app_key and app_secret; a decrypt
                // failure or a missing key throws, and the catch turns it into null.
                key = decryptProxyConfig(key, unikey);

                JSONObject obj = new JSONObject(key);
                config.setAppKey(obj.getString("app_key"));
                config.setAppSecret(obj.getString("app_secret"));
                return config;
            }
        } catch (Exception e) {

        }
        // Null leaves the cache empty, so every later getSubedProxy call retries the load from
        // prefs.
        return null;
    }

    private String decryptProxyConfig(String key, String unikey) throws Exception {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, unikey, this, 491670677359147L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Note the argument order: unikey first, then the encrypted key.
        return SignUtils.decrypt(unikey, key);
    }

    public static UnicomSubedProxyManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 491649202522158L);
            if (result.isSupported) {
                return (UnicomSubedProxyManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (UnicomSubedProxyManager.class) {
                if (instance == null) {
                    instance = new UnicomSubedProxyManager();
                }
            }
        }
        return instance;
    }

    private void registerReceiver() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 491653497489455L).isSupported) {
            return;
        }
        // The null check keeps the receiver from being registered twice for the same instance.
        if (receiver == null) {
            receiver = new AvailableReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zaltatro.android.action_unicom_available");
            BroadcastUtils.registerLocalReceiver(receiver, filter);
        }
    }


    /**
     * The cache is not keyed by simNo: once loaded, calls with a different non-empty simNo get the
     * same config until clearSubedProxy runs. An empty simNo returns null without touching the
     * cache.
     */
    public synchronized SocksProxyConfig getSubedProxy(String simNo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(simNo, this, 491662087424553L);
            if (result.isSupported) {
                return (SocksProxyConfig) result.result;
            }
        }
        if (TextUtils.isEmpty(simNo)) return null;
        if (subedProxy == null) {
            subedProxy = loadSubedProxy(simNo);
        }
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("UnicomQrySubedMgr", "" + subedProxy);
        return subedProxy;
    }

    public synchronized void clearSubedProxy() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 491657792457256L).isSupported) {
            return;
        }
        subedProxy = null;
    }
}
