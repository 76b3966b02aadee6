/*
 * Creates a multi-URL Retrofit builder with the given base URLs. Before that, it switches the
 * builder to the secondary client when SsaUrlHelper recognizes the first URL. A null or empty
 * array skips that check.
 */
package com.zaltatro.android.priribex;

import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.Retrofit;
public class PriribexRequestBuilder {
    public static MultiUrlRetrofitBuilder newRequestBuilder() {
        return new MultiUrlRetrofitBuilder();
    }

    public static MultiUrlRetrofitBuilder buildRequest(String[] urls) {
        MultiUrlRetrofitBuilder builder = newRequestBuilder();
        applyRequestFlag(builder, urls);
        return builder.baseUrls(urls);
    }

    private static void applyRequestFlag(MultiUrlRetrofitBuilder builder, String[] urls) {
        if (urls == null || urls.length <= 0) {
            return;
        }
        if (SsaUrlHelper.isSsaUrl(urls[0])) {
            builder.useSecondaryClient(true);
        }
    }
}
