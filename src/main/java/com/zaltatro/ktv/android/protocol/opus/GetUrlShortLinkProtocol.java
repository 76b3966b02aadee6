/*
 * Turns a long URL into a short link with a synchronous HTTP call and returns the parsed
 * ShortLinkData. getShortLink first lets SwordProxy supply the result. Otherwise it builds signed
 * parameters and returns URLs shorter than 50 characters directly, with no request. Any other URL
 * is sent to the shortUrl config endpoint, and the UTF-8 JSON body is parsed with Gson. The parsed
 * value is also kept in the shortLinkData field and returned from it.
 */
package com.zaltatro.ktv.android.protocol.opus;

import app.filecache.ProtocolClient;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.dto.sing.opus.ShortLinkData;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.framework.common.kghttp.KgAsyncHttpClient;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Hashtable;

import app.config8.ConfigReader;

public class GetUrlShortLinkProtocol extends ProtocolClient {

    // 短链接数据
    private ShortLinkData shortLinkData;

    public interface Callback {

    }

    public GetUrlShortLinkProtocol(Context context) {
        super(context);
    }

    /**
     * 获取短链接，短于 50 个字符的链接原样返回
     */
    public ShortLinkData getShortLink(final String url) {
        // When the switch is set and the proxy reports isSupported, the proxy's result is returned
        // and none of the code below runs.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult spr = SwordProxy.proxy1Arg(url, this, 198543454614546L);
            if (spr.isSupported) {
                return (ShortLinkData) spr.result;
            }
        }
        ConfigKey shortUrl = KtvConfigKeys.shortUrl;
        String url_shareApp = ConfigReader.getRawConfig(shortUrl);
        Hashtable<String, Object> params = new Hashtable<>();
        String public_key = "kgclientshare";
        // The signature is the MD5 of the fixed prefix followed by the lowercased MD5 of the url,
        // and it is sent as the md5 parameter.
        String signatureData = public_key + Md5Hasher.md5(url).toLowerCase();
        params.put("cmid", 5);
        params.put("url", url);
        params.put("md5", Md5Hasher.md5(signatureData));
        DebugLog.logDebugPair("GetUrlShortLinkProtocol", "lengthUrl:" + url);
        // A 49-character url comes back as-is with status 0 and no request; a url of 50 or more
        // characters, or an empty one, goes to the network.
        if (!TextUtils.isEmpty(url) && url.length() < 50) {
            ShortLinkData linkData = new ShortLinkData();
            linkData.setStatus(0);
            linkData.setData(url);
            DebugLog.logDebugPair("GetUrlShortLinkProtocol", "no fetch");
            return linkData;
        }
        // A null response, or a body that decodes to empty text, makes the method return null.
        KgAsyncHttpClient.BinaryHttpResponse responseData = httpClient.executeSync(true, shortUrl, url_shareApp, params);
        if (responseData == null) return null;
        byte[] data = responseData.getData();
        String string_shareApp = null;
        try {
            string_shareApp = new String(data, "UTF-8");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(string_shareApp)) return null;
        try {
            // A JSON parse failure is reported through DebugLog and is not rethrown to the caller.
            shortLinkData = new Gson().fromJson(string_shareApp, ShortLinkData.class);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return shortLinkData;
    }
}
