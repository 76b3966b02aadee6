/*
 * Turns the first line of a proxy request, "METHOD target VERSION", into a ProtocolHandler holding
 * host, port, path and a tunnel flag. A CONNECT target is read as host[:port] with a default port
 * of 443 and is marked as a tunnel. Any other method is parsed with java.net.URI, falling back to
 * URL_PATTERN when that throws, with a default port of 80. Each step is first offered to
 * SwordProxy while SwordSwitches.switches4 is set.
 */
package net.jalvovia.proxy;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import http.proxy2.ProtocolHandler;

public class HttpRequestParser {
    // 分组: 协议, 主机, 端口, 路径
    private static Pattern URL_PATTERN = Pattern.compile("^(https?://)?([^/:]*):?(\\d+)?(/?.*)$");

    private static String buildPathWithQuery(URI uri) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(uri, null, 404744834496036L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String rawPath = uri.getRawPath();
        String rawQuery = uri.getRawQuery();
        String rawFragment = uri.getRawFragment();
        StringBuilder sb = new StringBuilder();
        if (rawPath != null) {
            sb.append(rawPath);
        } else {
            sb.append("/");
        }
        if (rawQuery != null) {
            sb.append("?");
            sb.append(rawQuery);
        }
        if (rawFragment != null) {
            sb.append("#");
            sb.append(rawFragment);
        }
        return sb.toString();
    }

    /**
     * Returns null when the line has fewer than three space-separated parts, or when a fallback
     * target yields no host; parts after the version are ignored.
     */
    public static ProtocolHandler parseRequestLine(String requestLine) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(requestLine, null, 404736244561442L);
            if (swordProxyResult.isSupported) {
                return (ProtocolHandler) swordProxyResult.result;
            }
        }
        String[] parts = requestLine.split(" ");
        if (parts.length < 3) {
            return null;
        }
        ProtocolHandler protocolHandler = new ProtocolHandler();
        String method = parts[0];
        String target = parts[1];
        String version = parts[2];
        String host;
        int port;
        if (method.equals("CONNECT")) {
            String[] hostAndPort = target.split(":");
            host = hostAndPort[0];
            port = 443;
            if (hostAndPort.length >= 2) {
                try {
                    port = Integer.parseInt(hostAndPort[1]);
                } catch (NumberFormatException ignored) {
                }
            }
            protocolHandler.setTunnel(true);
            target = "https://" + host + ":" + port;
        } else {
            protocolHandler.setTunnel(false);
            // A URI that parses is preferred over the pattern. An origin-form target such as /a?b
            // parses as a relative URI, so host is null and the port stays 80.
            URI parsedUri = parseUri(target);
            port = 80;
            if (parsedUri != null) {
                host = parsedUri.getHost();
                int uriPort = parsedUri.getPort();
                // getPort returns -1 when the URI names no port, which keeps the default.
                if (uriPort >= 0) {
                    port = uriPort;
                }
                protocolHandler.setPath(buildPathWithQuery(parsedUri));
            } else {
                Matcher matcher = URL_PATTERN.matcher(target);
                if (!matcher.find()) {
                    return null;
                }
                host = matcher.group(2);
                if (TextUtils.isEmpty(host)) {
                    return null;
                }
                String portGroup = matcher.group(3);
                if (!TextUtils.isEmpty(portGroup)) {
                    try {
                        port = Integer.parseInt(portGroup);
                    } catch (NumberFormatException ignored) {
                    }
                }
                protocolHandler.setPath(TextUtils.isEmpty(matcher.group(4)) ? "/" : matcher.group(4));
            }
        }
        protocolHandler.setHost(host);
        protocolHandler.setPort(port);
        protocolHandler.setMethod(method);
        protocolHandler.setTarget(target);
        protocolHandler.setVersion(version);
        // The original line is stored as the raw request alongside the parsed pieces.
        protocolHandler.setRawRequest(requestLine);
        return protocolHandler;
    }

    private static URI parseUri(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 404740539528739L);
            if (swordProxyResult.isSupported) {
                return (URI) swordProxyResult.result;
            }
        }
        // Any exception, including a syntax error, yields null, so the caller falls back to the
        // pattern.
        try {
            return new URI(url);
        } catch (Exception ignored) {
            return null;
        }
    }
}
