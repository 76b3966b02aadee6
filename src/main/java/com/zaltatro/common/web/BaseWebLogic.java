/*
 * Turns a page URL and a product id into a web key, and gives subclasses a base holding the page
 * callback with an empty onPause. Each method first asks SwordProxy when SwordSwitches.switches4
 * is set, and returns the proxy's result if the call is supported.
 */
package com.zaltatro.common.web;

import app.realtime.ConfigManager2;
import app.account3.AesCipher;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.CommonConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 对于webView的业务逻辑抽取
 */
public abstract class BaseWebLogic implements IKugouWebLogicCallBack {

    /**
     * Stored exactly as the constructor receives it, null included.
     */
    protected IKugouBaseWebCallback webCallback;

    public BaseWebLogic(IKugouBaseWebCallback webCallback) {
        this.webCallback = webCallback;
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 399689657913379L).isSupported) {
                return;
            }
        }
    }

    /**
     * @param originUrl 原始URL
     * @param pid productId
     * @return webKey
     */
    public static String buildWebKey(String originUrl, String pid) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy2Arg(originUrl, pid, null, 399685362946082L);
            if (pr.isSupported) {
                return (String) pr.result;
            }
        }
        // These are the fallbacks when the URL cannot be parsed; the host 'unknown' later yields
        // the prefix 'nwonknu7'.
        String host = "unknown";
        String protocol = "http";
        StringBuilder prefix = new StringBuilder();
        try {
            host = new URL(originUrl).getHost();
            protocol = new URL(originUrl).getProtocol();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The prefix is min(host length, 9), then at most the last 11 host characters, all
        // reversed; for example 'a.example.com' (13 characters) gives 'moc.elpmaxe9', followed by
        // '::' plus the pid for https or ':' plus the pid for http.
        int hostLength = host.length();
        if (hostLength >= 9) {
            prefix.append(9);
        } else prefix.append(host.length());
        if (hostLength > 11) {
            prefix.append(host.substring(hostLength - 11, hostLength));
        } else  prefix.append(host);

        prefix.reverse();
        if (protocol.equals("http")) {
            prefix.append(":").append(pid);
        } else {
            prefix.append("::").append(pid);
        }
        // With the switch off, the built prefix is unused and the pid itself is returned.
        boolean encrypt = ConfigManager2.getInstance().getBoolean(KGConfigKeys.WEB_KEY_ENCRYPT_SWITCH);
        if (encrypt) {
            return "h5" + AesCipher.encrypt(String.valueOf(prefix), ConfigManager2.getInstance().getString(CommonConfigKeys.WEB_KEY_SECRET));
        }
        return pid;
    }
}
