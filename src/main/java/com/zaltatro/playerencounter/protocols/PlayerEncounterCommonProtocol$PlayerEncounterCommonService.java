/*
 * Retrofit service with two RxJava calls that take their query parameters from a map: a GET that
 * yields a user permission response, and a POST that also sends a JSON body and yields a face
 * check response.
 */
package com.zaltatro.playerencounter.protocols;

import com.google.gson.JsonElement;
import com.zaltatro.playerencounter.entity.PlayerEncounterFaceResponse;
import com.zaltatro.playerencounter.entity.PlayerEncounterUserPermissionResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

interface PlayerEncounterCommonProtocol$PlayerEncounterCommonService {
    @GET
    Observable<PlayerEncounterUserPermissionResponse> checkUserPermission(@QueryMap Map<String, String> options);

    @POST
    Observable<PlayerEncounterFaceResponse> checkFace(@QueryMap Map<String, String> options, @Body JsonElement body);
}
