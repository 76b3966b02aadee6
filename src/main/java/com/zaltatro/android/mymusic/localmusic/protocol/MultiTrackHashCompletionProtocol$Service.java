/*
 * Declares a GET call that sends caller-supplied headers and pre-encoded query parameters and
 * returns the body as an untyped Object.
 */
package com.zaltatro.android.mymusic.localmusic.protocol;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface MultiTrackHashCompletionProtocol$Service {
    @GET
    Call<Object> getMusicInfo(
            @HeaderMap Map<String, String> headers,
            @QueryMap(encoded = true) Map<String, String> params);
}
