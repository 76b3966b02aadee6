/*
 * Retrofit service with one GET call whose query parameters are taken wholly from the entries of
 * the given map.
 */
package com.zaltatro.android.app.eq.musicmagic;

import java.util.Map;

import app.viper.MagicNoteResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MagicInfoApi {

    /**
     * 高潮判定
     */
    @GET
    Call<MagicNoteResponse> getClimaxTime(@QueryMap Map<String, Object> map);
}
