/*
 * Rewrites outgoing request URLs, headers, cookies and JSON bodies according to per-host
 * environment rules that are read from a JSON configuration. The constructor checks the "web" and
 * "backend" rule groups and merges them into one sorted, read-only map keyed by URL pattern.
 * findRule validates a URL and picks the matching Rule with the highest priority. The caller then
 * uses that Rule to rewrite the URL, headers and body. Most methods first offer the call to
 * SwordProxy when SwordSwitches.switches6 is non-null, and return the proxied result if it reports
 * support.
 */
package devops.env;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 按环境规则重写请求地址、请求头、Cookie 和请求体。
 */
public final class UrlRewriter {
    private static final String[] imageSuffixes = new String[]{".jpg", ".jpeg", ".png", "", ".gif", ".bmp", ".svg", ".avif", ".ico", ".heic", ".heif"};
    /**
     * Shared Rule with pattern "*" and an empty config, so it matches any host and adds no
     * headers, cookies, query parameters or body fields.
     */
    private static final Rule wildcardRule = new Rule("*", new JsonObject(), true);
    /**
     * Pattern to rule config, taken from both groups; a TreeMap wrapped read-only, so findRule
     * walks the patterns in sorted key order.
     */
    private final Map<String, JsonObject> rules;

    public UrlRewriter(String userJson) {
        JsonObject response;
        JsonParser jsonParser = new JsonParser();
        JsonObject root = jsonParser.parse(userJson).getAsJsonObject();
        // A "status" field is optional, but when it is present it must be the integer 1; otherwise
        // parsing stops before any rules are read.
        if (root.has("status") && root.get("status").getAsInt() != 1) {
            throw new IllegalArgumentException("");
        }
        // The rules may be wrapped in a "data" object or sit directly on the root.
        JsonObject data = UrlRewriter.getObject(root, "data");
        if (data != null) {
            response = data;
        } else {
            response = root;
        }
        JsonObject web = UrlRewriter.getObject(response, "web");
        JsonObject backend = UrlRewriter.getObject(response, "backend");
        if (web == null || backend == null) {
            throw new IllegalArgumentException("");
        }
        // Both groups are fully validated before merging, so a bad pattern or replacement_path
        // fails construction rather than a later rewrite.
        UrlRewriter.validateRules(web);
        UrlRewriter.validateRules(backend);
        TreeMap<String, JsonObject> rules = new TreeMap<String, JsonObject>();
        // Web rules go in first; a backend rule with the same pattern must have an equal config,
        // or mergeRules throws.
        UrlRewriter.mergeRules(rules, web);
        UrlRewriter.mergeRules(rules, backend);
        this.rules = Collections.unmodifiableMap(rules);
    }

    static String encodeParam(String value) {
        return UrlRewriter.encode(value);
    }

    private static String decode(String value) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg((Object)value, null, 560849715090486L);
            if (_result.isSupported) {
                return (String)_result.result;
            }
        }
        try {
            // URLDecoder turns "+" into a space and throws on a malformed percent escape such as
            // "%G1"; that error is rethrown as IllegalArgumentException.
            return URLDecoder.decode(value, "UTF-8");
        }
        catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String encode(String value) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg((Object)value, null, 560845420123189L);
            if (_result.isSupported) {
                return (String)_result.result;
            }
        }
        try {
            // URLEncoder uses form encoding, turning spaces into "+" while a literal "+" is
            // already "%2B", so swapping "+" for "%20" is unambiguous: "a b+c" becomes
            // "a%20b%2Bc".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        }
        catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static boolean isUploadOrImage(URI uri) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg((Object)uri, null, 560802470449715L);
            if (_result.isSupported) {
                return (Boolean)_result.result;
            }
        }
        // Matching runs on the lowercased raw path, so suffix checks ignore case, and a query
        // string never affects the result.
        String path = uri.getRawPath().toLowerCase(Locale.US);
        if ("".equalsIgnoreCase(uri.getHost()) && ("/music/common/upload".equals(path) || path.startsWith("/music/common/upload/"))) {
            return true;
        }
        // The first suffix the path ends with decides the result.
        for (String suffix : imageSuffixes) {
            if (!path.endsWith(suffix)) continue;
            return true;
        }
        return false;
    }

    private static void mergeRules(Map<String, JsonObject> rules, JsonObject domains) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg((Object)rules, (Object)domains, null, 560793880515121L).isSupported) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : domains.entrySet()) {
            String pattern = entry.getKey();
            JsonObject config = entry.getValue().getAsJsonObject();
            JsonObject previous = rules.get(pattern);
            if (previous == null) {
                rules.put(pattern, config);
                continue;
            }
            // A duplicate pattern is allowed only when both configs are equal as JSON; any
            // difference aborts construction, naming the pattern.
            if (previous.equals(config)) continue;
            throw new IllegalArgumentException("web/backend \u5b58\u5728\u51b2\u7a81\u73af\u5883\u89c4\u5219: " + pattern);
        }
    }

    /**
     * Deep-merges source into target without overwriting. Missing keys are added, and when both
     * sides hold objects the merge recurses; any other existing value is kept. Returns true only
     * if something was added. Example: target {"a":{"x":1},"b":2} and source {"a":{"y":3},"b":5}
     * give {"a":{"x":1,"y":3},"b":2} and true.
     */
    static boolean mergeInto(JsonObject target, JsonObject source) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _result = SwordProxy.proxy2Arg((Object)target, (Object)source, null, 560811060384309L);
            if (_result.isSupported) {
                return (Boolean)_result.result;
            }
        }
        boolean changed = false;
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            if (!target.has(entry.getKey())) {
                target.add(entry.getKey(), entry.getValue());
                changed = true;
                continue;
            }
            if (!target.get(entry.getKey()).isJsonObject() || !entry.getValue().isJsonObject()) continue;
            changed |= UrlRewriter.mergeInto(target.getAsJsonObject(entry.getKey()), entry.getValue().getAsJsonObject());
        }
        return changed;
    }

    static JsonObject getObject(JsonObject root, String name) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _result = SwordProxy.proxy2Arg((Object)root, (Object)name, null, 560832535221298L);
            if (_result.isSupported) {
                return (JsonObject)_result.result;
            }
        }
        JsonElement value = root.get(name);
        // Yields null both for a missing member and for a member that is not an object, so callers
        // treat a wrong type as absent.
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    static URI toValidUri(String input) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg((Object)input, null, 560823945286704L);
            if (_result.isSupported) {
                return (URI)_result.result;
            }
        }
        // URI.create throws IllegalArgumentException on bad syntax. The URL must also have a host,
        // must not carry user info, and must use http or https in any case.
        URI uri = URI.create(input);
        if (uri.getHost() == null || uri.getRawUserInfo() != null || !"https".equalsIgnoreCase(uri.getScheme()) && !"http".equalsIgnoreCase(uri.getScheme())) {
            throw new IllegalArgumentException("");
        }
        return uri;
    }

    /**
     * Puts the request path under the replacement path. An empty, null or "/" replacement keeps
     * the path unchanged. If the path already starts with all of the replacement's segments, it is
     * also kept. Otherwise the replacement segments are followed by the path segments that remain
     * after the shared leading segments.
     */
    static String rebasePath(String raw, String replacement) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _result = SwordProxy.proxy2Arg((Object)raw, (Object)replacement, null, 560815355351606L);
            if (_result.isSupported) {
                return (String)_result.result;
            }
        }
        if (replacement == null || replacement.equals("/") || replacement.isEmpty()) {
            return raw;
        }
        // The -1 limit keeps a trailing empty segment, so "/a/" stays "/a/" after rebasing;
        // trailing slashes are stripped only from the replacement.
        String[] sourceSegments = raw.replaceFirst("^/", "").split("/", -1);
        String[] targetSegments = replacement.replaceFirst("^/", "").replaceAll("/+$", "").split("/");
        int prefix = 0;
        while (prefix < sourceSegments.length && prefix < targetSegments.length && sourceSegments[prefix].equals(targetSegments[prefix])) {
            ++prefix;
        }
        // Example: raw "/v2/api/x" with replacement "/v2/api" has prefix 2, which equals the
        // target length, so the path is returned as is.
        if (prefix == targetSegments.length) {
            return raw;
        }
        if (prefix == 0) {
            // No common prefix: find the longest tail of the target that the source starts with.
            overlapSearch:
            for (int overlap = Math.min(targetSegments.length, sourceSegments.length); overlap > 0; --overlap) {
                for (int index = 0; index < overlap; ++index) {
                    if (targetSegments[targetSegments.length - overlap + index].equals(sourceSegments[index])) continue;
                    continue overlapSearch;
                }
                // Example: raw "/api/users" with replacement "/v2/api" matches a one-segment
                // overlap ("api"), so the result is "/v2/api/users". With no overlap at all, as in
                // "/a/b" and "/x", the result is "/x/a/b".
                prefix = overlap;
                break;
            }
        }
        StringBuilder rebased = new StringBuilder();
        for (String segment : targetSegments) {
            rebased.append('/').append(segment);
        }
        // A non-zero prefix from the first loop is used directly. For example, raw "/v2/other"
        // with replacement "/v2/api" has prefix 1 and gives "/v2/api/other".
        for (int index = prefix; index < sourceSegments.length; ++index) {
            rebased.append('/').append(sourceSegments[index]);
        }
        return rebased.toString();
    }

    /**
     * Decodes the query of a valid http or https URL into an insertion-ordered map; an invalid URL
     * throws. A repeated name keeps its first position but takes the last value. An item without
     * "=" maps to an empty value.
     */
    public static Map<String, String> parseQuery(String url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg((Object)url, null, 560819650318903L);
            if (_result.isSupported) {
                return (Map)_result.result;
            }
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        URI uri = UrlRewriter.toValidUri(url);
        String query = uri.getRawQuery();
        if (query != null) {
            for (String item : query.split("&")) {
                int separator = item.indexOf(61);
                String rawName = separator < 0 ? item : item.substring(0, separator);
                String rawValue = separator < 0 ? "" : item.substring(separator + 1);
                params.put(UrlRewriter.decode(rawName), UrlRewriter.decode(rawValue));
            }
        }
        return params;
    }

    static String getString(JsonElement value) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg((Object)value, null, 560841125155892L);
            if (_result.isSupported) {
                return (String)_result.result;
            }
        }
        // Numbers and booleans are returned as their text; JSON null, arrays and objects give
        // null, which callers skip.
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    static String getStringField(JsonObject config, String name) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _result = SwordProxy.proxy2Arg((Object)config, (Object)name, null, 560836830188595L);
            if (_result.isSupported) {
                return (String)_result.result;
            }
        }
        return UrlRewriter.getString(config.get(name));
    }

    private static void validateRules(JsonObject domains) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg((Object)domains, null, 560789585547824L).isSupported) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : domains.entrySet()) {
            // Each rule value must be an object; building a Rule here checks the pattern's host
            // and scheme.
            if (!entry.getValue().isJsonObject()) {
                throw new IllegalArgumentException("\u65e0\u6548\u73af\u5883\u89c4\u5219");
            }
            JsonObject config = Rule.getConfig(new Rule(entry.getKey(), entry.getValue().getAsJsonObject()));
            String replacement = UrlRewriter.getStringField(config, "replacement_path");
            if (replacement == null || replacement.isEmpty()) continue;
            // A replacement without a scheme is checked as https, which matches how rewrite parses
            // it.
            if (!replacement.contains("://")) {
                replacement = "https://" + replacement;
            }
            UrlRewriter.toValidUri(replacement);
        }
    }

    /**
     * Matches the whole value. Each "*" stands for any run of characters, including none, and
     * every other character is literal. For example, "*.example.com" matches "a.b.example.com" but
     * not "example.com".
     */
    static boolean matchesWildcard(String value, String pattern) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _result = SwordProxy.proxy2Arg((Object)value, (Object)pattern, null, 560828240254001L);
            if (_result.isSupported) {
                return (Boolean)_result.result;
            }
        }
        String[] parts = pattern.split("\\*", -1);
        StringBuilder regex = new StringBuilder("^");
        for (int index = 0; index < parts.length; ++index) {
            if (index > 0) {
                regex.append(".*");
            }
            regex.append(Pattern.quote(parts[index]));
        }
        return value.matches(regex.append('$').toString());
    }

    public Rule findRule(String url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg((Object)url, (Object)this, 560798175482418L);
            if (_result.isSupported) {
                return (Rule)_result.result;
            }
        }
        // Returns null for an invalid URL or when no rule matches.
        Rule best = null;
        URI uri;
        try {
            uri = UrlRewriter.toValidUri(url);
        }
        catch (RuntimeException runtimeException) {
            return best;
        }
        // Uploads and images short-circuit to the shared wildcard rule, so configured rules never
        // apply to them.
        if (isUploadOrImage(uri)) {
            return wildcardRule;
        }
        for (Map.Entry<String, JsonObject> entry : this.rules.entrySet()) {
            Rule candidate = new Rule(entry.getKey(), entry.getValue());
            // Only a strictly higher priority replaces the current best, so on a tie the pattern
            // that sorts first wins.
            if (!candidate.matches(uri) || best != null && Rule.getPriority(candidate) <= Rule.getPriority(best)) continue;
            best = candidate;
        }
        return best;
    }

    /**
     * One parsed rule pattern together with its config. The pattern is split into an optional
     * scheme, a lowercased host that may contain "*", and an optional path that keeps its case.
     */
    public static final class Rule {
        private final JsonObject config;
        private final boolean wildcard;
        private final String scheme;
        private final String host;
        private final String path;
        private final int priority;

        Rule(String pattern, JsonObject config) {
            this(pattern, config, false);
        }

        private Rule(String pattern, JsonObject config, boolean wildcard) {
            this.config = config;
            this.wildcard = wildcard;
            int separator = pattern.indexOf("://");
            this.scheme = separator < 0 ? "" : pattern.substring(0, separator).toLowerCase(Locale.US);
            if (separator >= 0) {
                pattern = pattern.substring(separator + 3);
            }
            int pathIndex = pattern.indexOf(47);
            this.host = (pathIndex < 0 ? pattern : pattern.substring(0, pathIndex)).toLowerCase(Locale.US);
            this.path = pathIndex < 0 ? "" : pattern.substring(pathIndex);
            if (this.host.isEmpty() || !this.scheme.isEmpty() && !this.scheme.equals("http") && !this.scheme.equals("https")) {
                throw new IllegalArgumentException("\u65e0\u6548\u73af\u5883\u89c4\u5219\u5730\u5740");
            }
            this.priority = (this.scheme.isEmpty() ? 0 : 10000000) + (this.host.contains("*") ? 0 : 1000000) + this.host.replace("*", "").length() + this.path.length() * 1000;
        }

        static int getPriority(Rule rule) {
            return rule.priority;
        }

        static JsonObject getConfig(Rule rule) {
            return rule.config;
        }

        /**
         * Fills in request_body fields that the JSON object body lacks; existing fields always
         * win. A null or empty body is treated as "{}", so it becomes the patch itself. Non-object
         * JSON is returned unchanged, and so is a body the patch adds nothing to, which keeps its
         * original formatting.
         */
        public String rewriteBody(String body) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult _result = SwordProxy.proxy1Arg((Object)body, (Object)this, 560914139600949L);
                if (_result.isSupported) {
                    return (String)_result.result;
                }
            }
            JsonObject patch = UrlRewriter.getObject(this.config, "request_body");
            if (patch == null || patch.entrySet().isEmpty()) {
                return body;
            }
            try {
                JsonElement parsed = new JsonParser().parse(body != null && !body.isEmpty() ? body : "{}");
                if (!parsed.isJsonObject()) {
                    return body;
                }
                JsonObject json = parsed.getAsJsonObject();
                if (UrlRewriter.mergeInto(json, patch)) {
                    return json.toString();
                }
            }
            catch (RuntimeException runtimeException) {
                // a body that is not valid JSON is sent unchanged
            }
            return body;
        }

        /**
         * Only primitive cookie values are kept, converted to text, in config order.
         */
        public Map<String, String> getCookies() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult _result = SwordProxy.proxy0Arg((Object)this, 560901254699058L);
                if (_result.isSupported) {
                    return (Map)_result.result;
                }
            }
            LinkedHashMap<String, String> cookies = new LinkedHashMap<String, String>();
            JsonObject source = UrlRewriter.getObject(this.config, "cookies");
            if (source != null) {
                for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
                    String value = UrlRewriter.getString(entry.getValue());
                    if (value == null) continue;
                    cookies.put(entry.getKey(), value);
                }
            }
            return cookies;
        }

        public boolean hasRequestBody() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult _result = SwordProxy.proxy0Arg((Object)this, 560909844633652L);
                if (_result.isSupported) {
                    return (Boolean)_result.result;
                }
            }
            JsonObject patch = UrlRewriter.getObject(this.config, "request_body");
            return patch != null && !patch.entrySet().isEmpty();
        }

        public Map<String, String> rewriteHeaders(Map<String, String> headers) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult _result = SwordProxy.proxy1Arg(headers, (Object)this, 560905549666355L);
                if (_result.isSupported) {
                    return (Map)_result.result;
                }
            }
            // Header names compare case-insensitively, so names that differ only in case collapse
            // into one entry, and the map that is returned is sorted by name.
            TreeMap<String, String> rewritten = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            if (headers != null) {
                rewritten.putAll(headers);
            }
            JsonObject requestHeaders = UrlRewriter.getObject(this.config, "request_headers");
            if (requestHeaders != null) {
                JsonElement removal = requestHeaders.get("remove");
                if (removal != null && removal.isJsonArray()) {
                    for (JsonElement item : removal.getAsJsonArray()) {
                        String name = UrlRewriter.getString(item);
                        if (name == null) continue;
                        // Removals run before "set", so a header that is both removed and set ends
                        // up with the configured value.
                        rewritten.remove(name);
                    }
                }
                JsonObject add = UrlRewriter.getObject(requestHeaders, "set");
                if (add != null) {
                    for (Map.Entry<String, JsonElement> entry : add.entrySet()) {
                        String value = UrlRewriter.getString(entry.getValue());
                        if (value == null) continue;
                        rewritten.put(entry.getKey(), value);
                    }
                }
            }
            JsonObject cookies = UrlRewriter.getObject(this.config, "cookies");
            if (cookies != null) {
                LinkedHashMap<String, String> merged = new LinkedHashMap<String, String>();
                String rawCookie = rewritten.get("Cookie");
                if (rawCookie != null) {
                    // Existing cookies are parsed from the Cookie header; a piece with no "=" or
                    // an empty name is dropped, and names and values are trimmed.
                    for (String part : rawCookie.split(";")) {
                        int separator = part.indexOf(61);
                        if (separator <= 0) continue;
                        merged.put(part.substring(0, separator).trim(), part.substring(separator + 1).trim());
                    }
                }
                for (Map.Entry<String, JsonElement> entry : cookies.entrySet()) {
                    String value = UrlRewriter.getString(entry.getValue());
                    // A cookie already sent by the caller keeps its value; configured cookies only
                    // fill in missing names.
                    if (value == null || merged.containsKey(entry.getKey())) continue;
                    merged.put(entry.getKey(), value);
                }
                StringBuilder cookie = new StringBuilder();
                for (Map.Entry entry : merged.entrySet()) {
                    if (cookie.length() > 0) {
                        cookie.append("; ");
                    }
                    cookie.append((String)entry.getKey()).append('=').append((String)entry.getValue());
                }
                // The header is written only when at least one cookie remains, so an empty config
                // never adds an empty Cookie header.
                if (cookie.length() > 0) {
                    rewritten.put("Cookie", cookie.toString());
                }
            }
            return rewritten;
        }

        boolean isWildcard() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult _result = SwordProxy.proxy0Arg((Object)this, 560888369796663L);
                if (_result.isSupported) {
                    return (Boolean)_result.result;
                }
            }
            return this.wildcard;
        }

        boolean matches(URI uri) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult _result = SwordProxy.proxy1Arg((Object)uri, (Object)this, 560892664764464L);
                if (_result.isSupported) {
                    return (Boolean)_result.result;
                }
            }
            String candidatePath = uri.getRawPath();
            // The host is always present because URIs here come from toValidUri. An empty rule
            // path matches every path, and a path with "*" must match the whole raw path. Any
            // other rule path matches itself or anything below it at a "/" boundary, so "/v1"
            // matches "/v1" and "/v1/x" but not "/v10".
            return (this.scheme.isEmpty() || this.scheme.equalsIgnoreCase(uri.getScheme())) && UrlRewriter.matchesWildcard(uri.getHost().toLowerCase(Locale.US), this.host) && (this.path.isEmpty() || (this.path.contains("*") ? UrlRewriter.matchesWildcard(candidatePath, this.path) : candidatePath.equals(this.path) || candidatePath.startsWith(this.path.endsWith("/") ? this.path : this.path + "/")));
        }

        public String rewrite(String value) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult _result = SwordProxy.proxy1Arg((Object)value, (Object)this, 560896959731761L);
                if (_result.isSupported) {
                    return (String)_result.result;
                }
            }
            URI uri = UrlRewriter.toValidUri(value);
            String authority = uri.getRawAuthority();
            String uriScheme = uri.getScheme();
            String path = uri.getRawPath();
            // A replacement_path may give a host, a path and optionally a scheme; without a scheme
            // the request keeps its own scheme, and only the authority and path change.
            String replacement = UrlRewriter.getStringField(this.config, "replacement_path");
            if (replacement != null && !replacement.isEmpty()) {
                boolean replacementHasScheme = replacement.contains("://");
                URI replacementUri = UrlRewriter.toValidUri(replacementHasScheme ? replacement : "https://" + replacement);
                authority = replacementUri.getRawAuthority();
                if (replacementHasScheme) {
                    uriScheme = replacementUri.getScheme();
                }
                String replacementPath = replacementUri.getRawPath();
                // Rules with an empty or wildcard path rebase the request path through rebasePath;
                // a "/" replacement path leaves the request path unchanged.
                if (this.path.isEmpty() || this.path.contains("*") || replacementPath.isEmpty()) {
                    path = UrlRewriter.rebasePath(path, replacementPath);
                } else if (replacementPath.equals("/")) {
                    path = UrlRewriter.rebasePath(path, replacementPath);
                } else {
                    // The rule's literal path prefix is swapped for the replacement base unless
                    // the path is already under it. For example, rule path "/v1" with replacement
                    // "new.host/v2" turns "/v1/users" into "/v2/users".
                    String base = replacementPath.replaceAll("/+$", "");
                    if (!path.equals(base) && !path.startsWith(base + "/")) {
                        String suffix = path.substring(this.path.length());
                        path = base + (suffix.isEmpty() ? "" : (suffix.startsWith("/") ? suffix : "/" + suffix));
                    }
                }
            }
            String query = uri.getRawQuery();
            Map<String, String> existingQuery = UrlRewriter.parseQuery(value);
            JsonObject queryParams = UrlRewriter.getObject(this.config, "query_params");
            if (queryParams != null) {
                for (Map.Entry<String, JsonElement> entry : queryParams.entrySet()) {
                    String text = UrlRewriter.getString(entry.getValue());
                    // A configured query parameter is appended, percent-encoded, only when the
                    // request's decoded query lacks that name, so the caller's values are never
                    // overridden.
                    if (text == null || existingQuery.containsKey(entry.getKey())) continue;
                    query = (query == null || query.isEmpty() ? "" : query + "&") + UrlRewriter.encodeParam(entry.getKey()) + "=" + UrlRewriter.encodeParam(text);
                }
            }
            // The scheme, authority, path, query and fragment are joined raw, so escapes the
            // caller already wrote are not encoded a second time.
            return uriScheme + "://" + authority + path + (query == null ? "" : "?" + query) + (uri.getRawFragment() == null ? "" : "#" + uri.getRawFragment());
        }
    }
}
