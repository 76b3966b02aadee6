package url;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Urls rewritten for a carrier reverse proxy (netproxy.ProxyRouteInfo): the request goes to the
 * proxy's host:port instead of the original host, which travels in a header (X-Real-Host).
 */
public class UrlBuilder {

    /**
     * url with its host and port replaced by proxyHostPort ("host:port") and extraParam (query text,
     * a leading '?' or '&' ignored) added to its query. url is returned as it is when it or
     * proxyHostPort is empty.
     */
    public static String buildCustomUrl(String url, String proxyHostPort, String extraParam) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(proxyHostPort)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().encodedAuthority(proxyHostPort);
        if (!TextUtils.isEmpty(extraParam)) {
            String param = extraParam.startsWith("?") || extraParam.startsWith("&") ? extraParam.substring(1) : extraParam;
            String query = uri.getEncodedQuery();
            builder.encodedQuery(TextUtils.isEmpty(query) ? param : query + "&" + param);
        }
        return builder.build().toString();
    }
}
