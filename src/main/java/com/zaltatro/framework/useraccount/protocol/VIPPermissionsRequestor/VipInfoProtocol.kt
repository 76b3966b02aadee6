/*
 * Declares a Retrofit service whose single call issues a GET with caller-supplied query parameters
 * and yields a VipInfo call.
 */
package com.zaltatro.framework.useraccount.protocol.VIPPermissionsRequestor

import com.zaltatro.framework.useraccount.entity.VipInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

class VipInfoProtocol {
    interface VIPInfoServices {
        @GET
        fun getVipInfo(@QueryMap params: MutableMap<String, String>?): Call<VipInfo>
    }

}
