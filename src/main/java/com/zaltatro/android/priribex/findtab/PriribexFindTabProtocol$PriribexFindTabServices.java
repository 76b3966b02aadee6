/*
 * A Retrofit service with one GET call whose query parameters all come from the caller's map.
 */
package com.zaltatro.android.priribex.findtab;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PriribexFindTabProtocol$PriribexFindTabServices {
    @GET
    Call<Object> getPriribexClassifyTabList(@QueryMap Map<String, String> param);
}
