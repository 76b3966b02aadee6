/*
 * Serves WebView resource requests through DevOps host rules. handleRequest and handleUrl both end
 * in fetchResponse, which rewrites the URL and builds headers through resolveHeaders and
 * buildRequestHeaders. It then fetches with HttpURLConnection, following redirects by hand while
 * copying every Set-Cookie into CookieManager, and wraps the result in a WebResourceResponse.
 * CookieManager is the state shared between these steps and with the WebView. WebBridge hands the
 * environment JSON to page scripts.
 */
package devops.env;

import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WebPreloader {

    public static final class WebBridge {
        @JavascriptInterface
        public String getEnvironment() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 560750930841143L);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            return DevOpsEnvironment.getEnvironmentJson();
        }
    }

    public static WebResourceResponse handleRequest(WebResourceRequest request) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(request, null, 560866894960178L);
            if (proxyOneArg.isSupported) {
                return (WebResourceResponse) proxyOneArg.result;
            }
        }
        // Returning null lets the WebView load the request itself. That happens when the
        // environment is off, the request is null or the method is not GET, because a
        // WebResourceRequest carries no body to forward.
        if (!DevOpsEnvironment.isEnabled()
                || request == null
                || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return fetchResponse(request.getUrl().toString(), request.getRequestHeaders());
    }

    /**
     * Unlike handleRequest, this skips the enabled and method checks and goes straight to the rule
     * lookup.
     */
    public static WebResourceResponse handleUrl(
            String url,
            Map<String, String> originalHeaders
    ) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(url, originalHeaders, null, 560871189927475L);
            if (proxyOneArg.isSupported) {
                return (WebResourceResponse) proxyOneArg.result;
            }
        }
        return fetchResponse(url, originalHeaders);
    }

    private static WebResourceResponse fetchResponse(
            String url,
            Map<String, String> originalHeaders
    ) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(url, originalHeaders, null, 560875484894772L);
            if (proxyOneArg.isSupported) {
                return (WebResourceResponse) proxyOneArg.result;
            }
        }
        // Uses the same rule lookup as the session interceptor, with null for no rule and a
        // self-logged null for a wildcard.
        UrlRewriter.Rule rule = DevOpsEnvironment.getHostRule(url);
        if (rule == null) {
            return null;
        }
        if (rule.isWildcard()) {
            DevOpsEnvironment.logRewrite(url, url);
            return null;
        }

        HttpURLConnection connection = null;
        try {
            String target = rule.rewrite(url);
            DevOpsEnvironment.logRewrite(url, target);
            // Headers are resolved from the original URL; resolveHeaders repeats the rule lookup
            // and passes the same rewritten target to buildRequestHeaders.
            Map<String, String> headers = resolveHeaders(url, originalHeaders);
            int code = 0;
            // Redirects are followed by hand so that cookies are synced on every hop.
            for (int i = 0; i <= 5; i++) {
                connection = (HttpURLConnection) new URL(target).openConnection();
                connection.setConnectTimeout(15_000);
                connection.setReadTimeout(20_000);
                // Automatic redirects are off so each hop's response passes through syncCookies
                // before the next request.
                connection.setInstanceFollowRedirects(false);
                // Host and Content-Length are skipped because HttpURLConnection sets them itself
                // from the URL and request.
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (!"Host".equalsIgnoreCase(header.getKey())
                            && !"Content-Length".equalsIgnoreCase(header.getKey())) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                // Set after the copied headers, so identity always replaces any Accept-Encoding
                // the page sent.
                connection.setRequestProperty("Accept-Encoding", "identity");
                code = connection.getResponseCode();
                syncCookies(target, connection);
                // Any code outside 300–399 ends the loop, so a 404 is served like a 200, with its
                // body read from the error stream below.
                if (code < 300 || code >= 400) {
                    break;
                }
                String location = connection.getHeaderField("Location");
                // The loop allows six requests at most: a redirect at i == 5, or one without
                // Location, throws and ends as the 502 response.
                if (location == null || i == 5) {
                    throw new IOException("Invalid DevOps resource redirect");
                }
                // The Location is resolved against the current hop, so a relative path keeps the
                // current scheme and authority.
                URL next = new URL(new URL(target), location);
                if (!"https".equalsIgnoreCase(next.getProtocol())
                        && !"http".equalsIgnoreCase(next.getProtocol())) {
                    throw new IOException("Invalid DevOps redirect scheme");
                }
                // When the next hop changes authority the carried headers are replaced by an empty
                // map. Only that host's stored cookie, if any, is sent there.
                if (!new URL(target).getAuthority().equalsIgnoreCase(next.getAuthority())) {
                    headers = new LinkedHashMap<>();
                }
                String cookie = CookieManager.getInstance().getCookie(next.toString());
                if (cookie != null) {
                    headers.put("Cookie", cookie);
                }
                // Each redirect's connection is closed before the next opens; only the final one
                // stays open to supply the body.
                connection.disconnect();
                target = next.toString();
            }
            Map<String, String> responseHeaders = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The null key is the status line. Set-Cookie is dropped because it was already
                // stored by syncCookies, and only the first value of each header is kept.
                if (header.getKey() == null
                        || "Set-Cookie".equalsIgnoreCase(header.getKey())
                        || header.getValue().isEmpty()) {
                    continue;
                }
                responseHeaders.put(header.getKey(), header.getValue().get(0));
            }
            String contentType = connection.getContentType();
            // For "text/html; charset=GBK" the MIME type is "text/html" and the encoding becomes
            // GBK with quotes removed. Without a charset the encoding stays UTF-8.
            String mimeType = contentType == null
                    ? "application/octet-stream"
                    : contentType.split(";", 2)[0];
            String encoding = "UTF-8";
            if (contentType != null) {
                for (String part : contentType.split(";")) {
                    if (part.trim().toLowerCase(Locale.US).startsWith("charset=")) {
                        encoding = part.trim().substring(8).replace("\"", "");
                    }
                }
            }
            // Codes of 400 and up read the error stream; a missing stream becomes an empty one so
            // the response always has a body.
            InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (stream == null) {
                stream = new ByteArrayInputStream(new byte[0]);
            }
            // Closing the wrapped stream disconnects the final connection, so the connection stays
            // open until the WebView finishes reading.
            HttpURLConnection activeConnection = connection;
            stream = new FilterInputStream(stream) {
                @Override
                public void close() throws IOException {
                    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 560759520776241L).isSupported) {
                        return;
                    }
                    try {
                        super.close();
                    } finally {
                        activeConnection.disconnect();
                    }
                }
            };
            String reason = connection.getResponseMessage();
            WebResourceResponse response = new WebResourceResponse(
                    mimeType,
                    encoding,
                    code,
                    reason == null || reason.isEmpty() ? "Response" : reason,
                    responseHeaders,
                    stream
            );
            return response;
        } catch (Exception e) {
            // Any failure, including the redirect checks, disconnects and returns a 502 text body
            // rather than null. The WebView therefore never falls back to loading the unrewritten
            // URL.
            if (connection != null) {
                connection.disconnect();
            }

            return new WebResourceResponse(
                    "text/plain",
                    "UTF-8",
                    502,
                    "DevOps routing failed",
                    new LinkedHashMap<>(),
                    new ByteArrayInputStream("DevOps resource request failed. Check environment configuration."
                            .getBytes(StandardCharsets.UTF_8))
            );
        }
    }

    public static Map<String, String> resolveHeaders(
            String url,
            Map<String, String> originalHeaders
    ) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(url, originalHeaders, null, 560858305025584L);
            if (proxyOneArg.isSupported) {
                return (Map<String, String>) proxyOneArg.result;
            }
        }
        UrlRewriter.Rule rule = DevOpsEnvironment.getHostRule(url);
        // With no rule or a wildcard rule, the caller's own map is returned unchanged.
        if (rule == null || rule.isWildcard()) {
            return originalHeaders;
        }
        String target = rule.rewrite(url);
        return buildRequestHeaders(rule, target, originalHeaders);
    }

    static Map<String, String> buildRequestHeaders(
            UrlRewriter.Rule rule,
            String target,
            Map<String, String> originalHeaders
    ) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyThreeArg = SwordProxy.proxy3Arg(rule, target, originalHeaders, null, 560862599992881L);
            if (proxyThreeArg.isSupported) {
                return (Map<String, String>) proxyThreeArg.result;
            }
        }
        // Copying into a new map keeps the caller's headers untouched; null original headers give
        // an empty map.
        Map<String, String> headers = new LinkedHashMap<>();
        if (originalHeaders != null) {
            headers.putAll(originalHeaders);
        }
        String stored = CookieManager.getInstance().getCookie(target);
        // The stored cookie is added only when no "Cookie" key is present. This map is
        // case-sensitive, so a "cookie" key does not block it.
        if (stored != null && !headers.containsKey("Cookie")) {
            headers.put("Cookie", stored);
        }
        headers = rule.rewriteHeaders(headers);
        Map<String, String> cookieNames = new LinkedHashMap<>();
        if (stored != null) {
            // For "a=1; b=2" this records names a and b. A part with no '=' or starting with '='
            // is skipped.
            for (String part : stored.split(";")) {
                int index = part.indexOf('=');
                if (index > 0) {
                    cookieNames.put(part.substring(0, index).trim(), part.substring(index + 1));
                }
            }
        }
        // Rule cookies missing from the stored cookie are recorded with saveCookie and set in
        // CookieManager with Path=/. They are not added to the returned headers, so they reach the
        // server only on later requests that read CookieManager.
        for (Map.Entry<String, String> entry : rule.getCookies().entrySet()) {
            if (!cookieNames.containsKey(entry.getKey())) {
                DevOpsEnvironment.saveCookie(target, entry.getKey());
                CookieManager.getInstance().setCookie(
                        target,
                        entry.getKey() + "=" + entry.getValue() + "; Path=/"
                );
            }
        }
        return headers;
    }

    private static void syncCookies(
            String source,
            HttpURLConnection connection
    ) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(source, connection, null, 560879779862069L).isSupported) {
            return;
        }
        // Each Set-Cookie value is stored against the URL of the hop that returned it, not the
        // final target.
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String cookie : header.getValue()) {
                    CookieManager.getInstance().setCookie(source, cookie);
                }
            }
        }
    }
}
