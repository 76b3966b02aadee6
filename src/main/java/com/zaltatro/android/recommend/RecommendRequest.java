package com.zaltatro.android.recommend;

import com.zaltatro.common.network.ParamGenerator;

import java.util.Map;

/**
 * Signs a recommend-service request: the signature over the sorted query parameters followed by
 * the body is added to the caller's parameter map, which the caller then sends as the query.
 */
public class RecommendRequest {
    private final String body;
    private final Map<String, String> params;
    private boolean retry;

    public RecommendRequest(String body, Map<String, String> params) {
        this(body, params, false);
    }

    public RecommendRequest(String body, Map<String, String> params, boolean retry) {
        this.body = body == null ? "" : body;
        this.params = params;
        this.retry = retry;
    }

    /** Whether a failed send is tried again. */
    public RecommendRequest setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    /** Adds the signature to the parameters. */
    public void prepare() {
        params.remove("signature");
        params.put("signature", ParamGenerator.getSign(ParamGenerator.buildParamString(params) + body));
    }

    public RecommendRequest build() {
        prepare();
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
