/*
 * Retrofit interface with a single POST call that takes a query-parameter map and a Gson
 * JsonElement body, with the reply converted into ChatMeetTipResult.
 */
package com.zaltatro.common.userCenter.protocol;

import com.google.gson.JsonElement;
import com.zaltatro.common.userCenter.ChatMeetTipResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface GetMeetTipInterface {
    @POST
    Call<ChatMeetTipResult> getResult(@QueryMap Map<String, String> map, @Body JsonElement jsonElement);
}
