/*
 * Builds the OkHttp request for an event-stream call from a JSON config supplied by a page. The
 * constructor validates the URL and method, clamps the timeout, and places `param` either in the
 * query (GET) or the body (POST). It copies caller headers, skipping a fixed set of framing and
 * routing names, and fills in defaults for Accept and the read-timeout header. When the URL's port
 * is 443 and its host matches the allowed-domain list, it merges cookies and the app id from
 * `MusicZoneRequest.addCommonHeaders` into the headers. `isHostAllowed` and `mergeCookies` are the
 * helpers for that last step.
 */
package com.zaltatro.android.app.flexowebview.sse;

import android.net.Uri;

import com.zaltatro.android.musiczone.util.MusicZoneRequest;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

final class SseRequestConfig {
  final Request request;
  final long timeoutMs;

  SseRequestConfig(JSONObject json, String allowedDomains) {
    String rawUrl = json.optString("url", "");
    HttpUrl url = HttpUrl.parse(rawUrl);
    // The authority is read with a second parser, Android's Uri, so an '@' in the authority is
    // refused even when HttpUrl itself reports no user name or password.
    String authority = Uri.parse(rawUrl).getEncodedAuthority();
    if (url == null || !url.isHttps() || !url.username().isEmpty() || !url.password().isEmpty()
        || authority == null || authority.contains("@")) {
      throw new IllegalArgumentException("仅支持无用户信息的HTTPS地址");
    }
    String method = json.optString("method", "post").toUpperCase(Locale.US);
    if (!"GET".equals(method) && !"POST".equals(method)) throw new IllegalArgumentException("仅支持GET或POST");
    long requestedTimeout = json.optLong("timeout", 300000L);
    // Zero, negative or missing values fall back to 300000 ms, and large values are capped at
    // Integer.MAX_VALUE; for example, 5000000000 becomes 2147483647.
    timeoutMs = requestedTimeout > 0 ? Math.min(requestedTimeout, Integer.MAX_VALUE) : 300000L;
    String param = json.optString("param", "");
    if ("GET".equals(method) && !param.isEmpty()) {
      String encodedQuery = url.encodedQuery();
      // `param` is appended as already-encoded text, so "a=1" plus a param of "b=2" gives the
      // query "a=1&b=2". A POST keeps its `param` for the body instead.
      url = url.newBuilder().encodedQuery(encodedQuery == null || encodedQuery.isEmpty() ? param
          : encodedQuery + "&" + param).build();
    }
    Headers.Builder headers = new Headers.Builder();
    JSONObject header = json.optJSONObject("header");
    // A "header" key whose value is a string, array or other non-object is rejected, while a
    // missing key is allowed.
    if (json.has("header") && header == null) throw new IllegalArgumentException("header必须为对象");
    if (header != null) {
      for (Iterator<String> it = header.keys(); it.hasNext(); ) {
        String name = it.next();
        if ("Host".equalsIgnoreCase(name) || "Content-Length".equalsIgnoreCase(name)
            || "Transfer-Encoding".equalsIgnoreCase(name) || "Connection".equalsIgnoreCase(name)
            || "Proxy-Authorization".equalsIgnoreCase(name)) {
          continue;
        }
        Object value = header.opt(name);
        // Only string and number values are copied, and booleans, nulls and nested values are
        // dropped. Because `set` is used, each name keeps a single value.
        if (value instanceof String || value instanceof Number) headers.set(name, value.toString());
      }
    }
    if (headers.get("Accept") == null) headers.set("Accept", "text/event-stream");
    // With the default timeout this header reads "300000ms". A header of the same name supplied by
    // the caller is kept as it was given.
    if (headers.get("x-rpc-read-timeout") == null) {
      headers.set("x-rpc-read-timeout", timeoutMs + "ms");
    }
    // `port()` returns the scheme default when no port is written, so a plain https URL passes
    // this port test.
    if (url.port() == 443 && isHostAllowed(url.host(), allowedDomains)) {
      Map<String, String> authHeaders = new LinkedHashMap<>();
      MusicZoneRequest.addCommonHeaders(authHeaders);
      // Cookies the caller supplied are kept, and auth cookies with the same name replace their
      // values.
      headers.set("Cookie", mergeCookies(headers.get("Cookie"), authHeaders.get("Cookie")));
      headers.set("x-auth-app-id", authHeaders.get("x-auth-app-id"));
    }
    Request.Builder builder = new Request.Builder().url(url);
    if ("POST".equals(method)) {
      String contentType = headers.get("Content-Type");
      MediaType mediaType = MediaType.parse(contentType != null ? contentType
          : "application/x-www-form-urlencoded");
      // The body is encoded with the charset named in Content-Type, or UTF-8 if none is named.
      // With no Content-Type, the body is sent as form-urlencoded.
      Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
      builder.post(RequestBody.create(mediaType, param.getBytes(charset)));
    } else {
      builder.get();
    }
    request = builder.headers(headers.build()).build();
  }

  static boolean isHostAllowed(String host, String allowedDomains) {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult result = SwordProxy.proxy2Arg(host, allowedDomains, null, 80706731661326L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // A null or blank list falls back to a single built-in default domain.
    String configured = allowedDomains == null || allowedDomains.trim().isEmpty() ? "qq.com" : allowedDomains;
    // The -1 limit keeps empty entries between '|' separators, and those entries then fail the
    // pattern below.
    for (String rawDomain : configured.split("\\|", -1)) {
      String domain = rawDomain.trim().toLowerCase(Locale.US);
      // Each entry must be a well-formed multi-label name. An entry of "example.com" accepts the
      // hosts "example.com" and "api.example.com" but not "badexample.com".
      if (domain.length() <= 253 && domain.matches("[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?(?:\\.[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?)+")
          && (host.equals(domain) || host.endsWith("." + domain))) return true;
    }
    return false;
  }

  private static String mergeCookies(String existing, String authCookie) {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult result = SwordProxy.proxy2Arg(existing, authCookie, null, 80711026628623L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // Later sources win, and the map keeps each name at its first position. For example, "a=1;
    // b=2" merged with "b=9" gives "a=1; b=9".
    Map<String, String> cookies = new LinkedHashMap<>();
    for (String cookie : new String[] {existing, authCookie}) {
      if (cookie == null) continue;
      for (String item : cookie.split(";")) {
        int separator = item.indexOf('=');
        // Items with no '=' or with an empty name are dropped, and names and values are trimmed.
        if (separator > 0) cookies.put(item.substring(0, separator).trim(), item.substring(separator + 1).trim());
      }
    }
    StringBuilder merged = new StringBuilder();
    for (Map.Entry<String, String> entry : cookies.entrySet()) {
      if (merged.length() > 0) merged.append("; ");
      merged.append(entry.getKey()).append('=').append(entry.getValue());
    }
    return merged.toString();
  }
}
