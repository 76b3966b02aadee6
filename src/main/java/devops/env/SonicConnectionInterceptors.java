/*
 * Serves GalnoVel session page loads through DevOps host rules. getConnection looks up the rule
 * for the session's current URL and returns null when there is no rule or the rule is a wildcard.
 * Otherwise it returns a DevOpsConnection, whose constructor rewrites the URL, builds the headers
 * and creates one GET call. The engine then drives that call through internalConnect, the response
 * getters, internalGetResponseStream and disconnect.
 */
package devops.env;

import android.os.Looper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.galnovel.GalnoVelEngine;
import com.lordaren.galnovel.connection.GalnoVelSessionConnection;
import com.lordaren.galnovel.connection.GalnoVelSessionConnectionInterceptor;
import com.lordaren.galnovel.http.URLCell;
import com.lordaren.galnovel.http.URLConnectionClient;
import com.lordaren.galnovel.http.URLRequest;
import com.lordaren.galnovel.session.GalnoVelSession;
import com.lordaren.galnovel.session.GalnoVelSessionConfig;
import com.lordaren.galnovel.session.GalnoVelSessionRequestData;

import java.io.BufferedInputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SonicConnectionInterceptors extends GalnoVelSessionConnectionInterceptor {

    /**
     * The constructor is private, so this shared instance is the only one that can exist.
     */
    public static final SonicConnectionInterceptors INSTANCE = new SonicConnectionInterceptors();

    private SonicConnectionInterceptors() {
    }

    @Override
    public GalnoVelSessionConnection getConnection(
            GalnoVelSession session,
            GalnoVelSessionRequestData data
    ) {
        // When the SwordSwitches hook is present and the proxy reports support, its result
        // replaces the method body; every method in this file except the constructor opens with
        // the same guard.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(session, data, this, 560755225808944L);
            if (proxyOneArg.isSupported) {
                return (GalnoVelSessionConnection) proxyOneArg.result;
            }
        }
        String url = session.getCurrentUrl();
        UrlRewriter.Rule rule = DevOpsEnvironment.getHostRule(url);
        // A URL with no host rule is left alone and nothing is logged.
        if (rule == null) {
            return null;
        }
        // A wildcard rule is logged as a rewrite of the URL to itself, and no connection is
        // supplied.
        if (rule.isWildcard()) {
            DevOpsEnvironment.logRewrite(url, url);
            return null;
        }
        return new DevOpsConnection(session, data, rule, url);
    }

    private static final class DevOpsConnection extends GalnoVelSessionConnection {

        /**
         * Created once in the constructor and shared by every override below, so execute, the
         * response getters, the stream and cancel all act on the same request.
         */
        private final URLCell call;

        DevOpsConnection(
                GalnoVelSession session,
                GalnoVelSessionRequestData data,
                UrlRewriter.Rule rule,
                String originalUrl
        ) {
            super(session, data);
            GalnoVelSessionConfig config = session.getConfig();
            // The session headers are built first, then passed through
            // WebPreloader.buildRequestHeaders. That step applies the rule's header rewriting,
            // adds the stored cookie for the target and seeds the rule's cookies into
            // CookieManager.
            String targetUrl = rule.rewrite(originalUrl);
            Map<String, String> headers = WebPreloader.buildRequestHeaders(
                    rule,
                    targetUrl,
                    buildHeaders(config, data)
            );
            URLRequest request = new URLRequest.Builder()
                    .url(targetUrl)
                    .get()
                    .addHeaders(headers)
                    .build();
            // A configured timeout is used when it is above -1, so 0 is passed through as is; for
            // example -1 becomes 3000 ms.
            call = new URLConnectionClient.Builder()
                    .connectTimeout(config.getCONNECT_TIMEOUT_MILLIS() > -1 ? config.getCONNECT_TIMEOUT_MILLIS() : 3000)
                    .readTimeout(config.getREAD_TIMEOUT_MILLIS() > -1 ? config.getREAD_TIMEOUT_MILLIS() : 3000)
                    .build()
                    .newCall(request);
            // Only the call object exists at this point; nothing is sent until internalConnect
            // runs execute.
            DevOpsEnvironment.logRewrite(originalUrl, targetUrl);
        }

        private static Map<String, String> buildHeaders(
                GalnoVelSessionConfig config,
                GalnoVelSessionRequestData data
        ) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(config, data, null, 560763815743538L);
                if (proxyOneArg.isSupported) {
                    return (Map<String, String>) proxyOneArg.result;
                }
            }
            // The case-insensitive map lets later puts replace keys that differ only in case.
            // Custom headers therefore override the six fixed headers above them. Cookie (when
            // non-empty), User-Agent and sonic-preload are put afterwards and override any custom
            // header of the same name.
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            headers.put("accept-diff", String.valueOf(config.getACCEPT_DIFF_DATA()));
            headers.put("eTag", data.getETag());
            headers.put("template-tag", data.getTemplateTag());
            headers.put("Accept-Encoding", "gzip, deflate, br");
            headers.put("Accept-Language", "zh-CN,zh;");
            headers.put("sonic-sdk-version", "Sonic/3.0.2");
            Map<String, String> customHeaders = config.getCustomRequestHeaders();
            if (customHeaders != null) {
                headers.putAll(customHeaders);
            }
            if (!data.getCookie().isEmpty()) {
                headers.put("Cookie", data.getCookie());
            }
            headers.put("User-Agent", data.getUserAgent());
            headers.put("sonic-preload", String.valueOf(data.getSonicPreload()));
            return headers;
        }

        @Override
        public void disconnect() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 560785290580023L).isSupported) {
                return;
            }
            // On the main looper the cancel is posted to the engine runtime's task thread with no
            // delay instead of running inline; off the main thread it runs directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                GalnoVelEngine.getInstance().getRuntime().postTaskToThread(call::cancel, 0L);
            } else {
                call.cancel();
            }
        }

        @Override
        public int getResponseCode() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 560776700645429L);
                if (proxyOneArg.isSupported) {
                    return (Integer) proxyOneArg.result;
                }
            }
            return call.getResponseCode();
        }

        @Override
        public Map<String, List<String>> getResponseHeaderFields() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 560780995612726L);
                if (proxyOneArg.isSupported) {
                    return (Map<String, List<String>>) proxyOneArg.result;
                }
            }
            return call.getResponseHeaderFields();
        }

        @Override
        public int internalConnect() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 560768110710835L);
                if (proxyOneArg.isSupported) {
                    return (Integer) proxyOneArg.result;
                }
            }
            // The request is only sent here; the response code, headers and stream read from the
            // call afterwards.
            return call.execute();
        }

        @Override
        public BufferedInputStream internalGetResponseStream() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 560772405678132L);
                if (proxyOneArg.isSupported) {
                    return (BufferedInputStream) proxyOneArg.result;
                }
            }
            // The stream is taken from the call once and cached in the base class, so repeated
            // calls return the same stream object.
            if (getMResponseStream() == null) {
                setMResponseStream(call.getResponseStream());
            }
            return getMResponseStream();
        }
    }
}
