package com.zaltatro.android.priribex;

import retrofit2.Retrofit;
public class PriribexRequestBuilder {
    public static Retrofit.Builder newRequestBuilder() {
        return new Retrofit.Builder();
    }

    /**
     * Flags are applied before n(urls). A null or empty urls skips the flag but still reaches n.
     */
    public static Retrofit.Builder buildRequest(String[] urls) {
        Retrofit.Builder builder = newRequestBuilder();
        applyRequestFlag(builder, urls);
        return builder.n(urls);
    }

    private static void applyRequestFlag(Retrofit.Builder builder, String[] urls) {
        if (urls == null || urls.length <= 0) {
            return;
        }
        // k(true) is set only when the first URL passes isSsaUrl; later URLs are not checked.
        if (SsaUrlHelper.isSsaUrl(urls[0])) {
            builder.k(true);
        }
    }
}
