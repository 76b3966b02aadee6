package com.zaltatro.modulefollow.impl.protocol

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Every method posts a RequestBody and sends the common parameters as a query string, which
 * Retrofit URL-encodes by default. It returns the raw ResponseBody for the caller to parse.
 */
interface FollowUserService {

    /**
     * 取消关注
     * @param uriParams 公共参数
     * @param body 请求参数
     */
    @POST
    fun unFollow(
        @QueryMap uriParams: Map<String, String>,
        @Body body: RequestBody
    ): Call<ResponseBody>

    /**
     * 关注
     * @param uriParams 公共参数
     * @param body 请求参数
     */
    @POST
    fun follow(@QueryMap uriParams: Map<String, String>, @Body body: RequestBody): Call<ResponseBody>

    /**
     * 获取关注列表
     * @param uriParams 公共参数
     * @param body 请求参数
     */
    @POST
    fun getFollowList(@QueryMap uriParams: Map<String, String>, @Body body: RequestBody): Call<ResponseBody>

    /**
     * 获取关注关系
     * @param uriParams 公共参数
     * @param body 请求参数
     */
    @POST
    fun getFollowRelation(@QueryMap uriParams: Map<String, String>, @Body body: RequestBody): Call<ResponseBody>

}
