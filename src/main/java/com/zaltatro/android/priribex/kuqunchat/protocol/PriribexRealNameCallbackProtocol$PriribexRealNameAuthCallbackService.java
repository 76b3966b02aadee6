package com.zaltatro.android.priribex.kuqunchat.protocol;

import com.zaltatro.common.kuqunapp.bean.PriribexNetResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 实名认证回调
 */
public interface PriribexRealNameCallbackProtocol$PriribexRealNameAuthCallbackService {
    /**
     * Returns the raw PriribexNetResult, so no fields specific to this endpoint are parsed.
     */
    @POST
    Call<PriribexNetResult> requestAuthCallback(@QueryMap Map<String, String> map, @Body RequestBody body);
}
