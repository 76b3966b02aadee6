/*
 * Rewrites one OkHttp Request by the rule DevOpsEnvironment.getHostRule finds for its URL: the URL
 * through rule.rewrite, a JSON body through rewriteBody and the headers through rewriteHeaders.
 * When the query or body changes and the old query has a "signature", the old value is verified
 * and a new one computed; payloads signed in ways it cannot reproduce make it throw IOException
 * instead of sending them altered.
 */
package devops.env;

import com.zaltatro.common.network.ParamGenerator;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import okio.Buffer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Rewrites requests for the DevOps test environment while it is enabled. */
public final class DevOpsRequestInterceptor {
    public static Request rewriteRequest(Request request) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(request, null, 560884074829366L);
            if (swordProxyResult.isSupported) {
                return (Request) swordProxyResult.result;
            }
        }
        if (!DevOpsEnvironment.isEnabled()) return request;
        String original = request.url().toString();
        UrlRewriter.Rule rule = DevOpsEnvironment.getHostRule(original);
        if (rule == null) return request;
        // A wildcard rule leaves the request unchanged.
        if (rule.isWildcard()) {
            DevOpsEnvironment.logRewrite(original, original);
            return request;
        }
        String target = rule.rewrite(original);
        Map<String, String> oldQuery = UrlRewriter.parseQuery(original);
        Map<String, String> newQuery = UrlRewriter.parseQuery(target);
        boolean queryChanged = !oldQuery.equals(newQuery);
        // The body is needed when the rule rewrites bodies, or when a changed query carries a
        // signature that must be recomputed over the body.
        boolean needsBody = rule.hasRequestBody() || (queryChanged && oldQuery.containsKey("signature"));
        RequestBody body = request.body();
        // Any content type containing "json", such as "application/json; charset=utf-8", counts as
        // JSON.
        boolean jsonBody = body != null && body.contentType() != null
                && body.contentType().toString().contains("json");
        // Only JSON bodies of known length up to 2 MiB are read for rewriting.
        String bodyText = "";
        if (!jsonBody || !needsBody) {
            // The body is not read and stays unchanged.
        } else if (body.contentLength() > (2L * 1024L * 1024L) || body.contentLength() < 0L) {
            throw new IOException("DevOps does not rewrite streaming/large JSON requests");
        } else {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            // Charset comes from the content type, UTF-8 when it names none.
            bodyText = buffer.readString(body.contentType().charset(StandardCharsets.UTF_8));
        }
        String newBody = jsonBody && needsBody ? rule.rewriteBody(bodyText) : bodyText;
        // An unread body leaves bodyText and newBody both empty, so then only a query change
        // counts.
        boolean bodyChanged = !oldQuery.equals(newQuery) || !bodyText.equals(newBody);
        String signature = oldQuery.get("signature");
        if (bodyChanged && signature != null) {
            Map<String, String> signedParams = new LinkedHashMap<>(oldQuery);
            signedParams.remove("signature");
            // The old signature must equal, ignoring case, sign(joinParams(query without
            // signature) + old body): query {a=1, signature=S} with body "{}" checks S against
            // sign(joinParams({a=1}) + "{}"). Only then is a new one computed from the new query
            // and body; a non-JSON body always fails here.
            if ((body == null || jsonBody)
                    && signature.equalsIgnoreCase(ParamGenerator.sign(ParamGenerator.joinParams(signedParams) + bodyText))) {
                // The target query still holds the old signature, which must not be part of the
                // new signing input.
                newQuery.remove("signature");
                String newSignature = ParamGenerator.sign(ParamGenerator.joinParams(newQuery) + newBody);
                target = HttpUrl.parse(target).newBuilder().setQueryParameter("signature", newSignature).build().toString();
            } else {
                throw new IOException("DevOps cannot re-sign this request's signature algorithm");
            }
        } else if (bodyChanged && (oldQuery.containsKey("sign") || request.header("Authorization") != null)) {
            throw new IOException("DevOps cannot rewrite payload signed by a custom signer");
        }
        Request.Builder builder = request.newBuilder().url(target);
        Map<String, String> headers = new LinkedHashMap<>();
        // request.header returns the last value of a repeated header and builder.header replaces
        // all values, so multi-valued headers end up with one value.
        for (String name : request.headers().names()) headers.put(name, request.header(name));
        Map<String, String> rewrittenHeaders = rule.rewriteHeaders(headers);
        // Headers the rule dropped are removed, and only changed values are set.
        for (String name : request.headers().names()) if (!rewrittenHeaders.containsKey(name)) builder.removeHeader(name);
        for (Map.Entry<String, String> header : rewrittenHeaders.entrySet()) {
            if (!header.getValue().equals(request.header(header.getKey()))) builder.header(header.getKey(), header.getValue());
        }
        if (!bodyText.equals(newBody)) {
            // body is non-null here because newBody can differ only after a JSON body was read;
            // Content-Length is dropped since the new length may differ.
            builder.method(request.method(), RequestBody.create(body.contentType(), newBody));
            builder.removeHeader("Content-Length");
        }
        Request rewritten = builder.build();
        DevOpsEnvironment.logRewrite(original, rewritten.url().toString());
        return rewritten;
    }
}
