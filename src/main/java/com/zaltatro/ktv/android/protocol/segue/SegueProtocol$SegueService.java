/*
 * Retrofit description of four POST calls. Each sends caller-built query parameters and a Gson
 * JsonElement body, and emits the parsed response on an RxJava 1 Observable. Three of the results
 * use the generic CommonResult wrapper. getMyLeadSings uses MySegueResult instead, whose data
 * holds a list of SegueInfo.
 */
package com.zaltatro.ktv.android.protocol.segue;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

interface SegueProtocol$SegueService {
    @POST
    Observable<SegueProtocol$CommonResult<SegueProtocol$SegueInfo>> getSegueInfo(@QueryMap Map<String, String> params, @Body JsonElement body);

    @POST
    Observable<SegueProtocol$CommonResult<SegueProtocol$AddSongLeadData>> addSongLead(@QueryMap Map<String, String> params, @Body JsonElement body);

    @POST
    Observable<SegueProtocol$MySegueResult> getMyLeadSings(@QueryMap Map<String, String> params, @Body JsonElement body);

    @POST
    Observable<SegueProtocol$CommonResult<SegueProtocol$AddSongFollowData>> addSongFollow(@QueryMap Map<String, String> params, @Body JsonElement body);
}
