/*
 * Retrofit GET service whose query comes from a map and whose response parses into
 * WeiXinLinkFetcher.FetchResult.
 */
package com.zaltatro.framework.share.protocol;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ShareDataModel$ShareDataServices {
        @GET
        Call<WeiXinLinkFetcher.FetchResult> getAppShortLink(@QueryMap Map<String, String> params);
    }
