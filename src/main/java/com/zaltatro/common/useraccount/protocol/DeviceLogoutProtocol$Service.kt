/*
 * Device-logout GET that sends the caller's headers and query parameters and emits the JSON reply
 * through an Rx Observable.
 */
package com.zaltatro.common.useraccount.protocol

import com.google.gson.JsonObject

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

import rx.Observable

interface `DeviceLogoutProtocol$Service` {

    @GET
    fun deviceLogout(@HeaderMap customHeaders: Map<String, String>, @QueryMap queryMap: Map<String, String>): Observable<JsonObject>

}
