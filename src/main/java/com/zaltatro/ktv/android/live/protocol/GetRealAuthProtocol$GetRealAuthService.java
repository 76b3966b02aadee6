/*
 * Retrofit service: each map entry becomes a query parameter, and the Observable emits the parsed
 * GetDataResult.
 */
package com.zaltatro.ktv.android.live.protocol;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface GetRealAuthProtocol$GetRealAuthService {
        @GET
        Observable<GetRealAuthProtocol$GetDataResult> getRealAuthStatus(@QueryMap Map<String, String> args);
    }
