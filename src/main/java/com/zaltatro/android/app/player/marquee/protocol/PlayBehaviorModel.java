/*
 * Adds to SessionInfo a public static triple, starting at 0, 0 and an empty string, that any code
 * can read or replace. It also declares a Retrofit interface whose send POSTs a body with a query
 * map and returns a NetResponse call.
 */
package com.zaltatro.android.app.player.marquee.protocol;

import model.SessionInfo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import kotlin.Triple;

public class PlayBehaviorModel extends SessionInfo {


    public static Triple<Long, Long, String> pair = new Triple<>(0L, 0L, "");


    public interface MyService {
        @POST
        Call<NetResponse> send(@QueryMap Map<String, Object> param, @Body RequestBody body);
    }


}
