/*
 * Declares a Retrofit POST call that sends a map of query parameters and a JSON body and reads the
 * reply as a ColorVideoPublishTask$Result.
 */
package com.zaltatro.common.module.ringtone.torberio.colorring;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface ColorVideoPublishTask$IPublishVideoService {
    @POST
    Call<ColorVideoPublishTask$Result> publishVideo(
            @QueryMap Map<String, String> params,
            @Body JsonElement body
    );
}
