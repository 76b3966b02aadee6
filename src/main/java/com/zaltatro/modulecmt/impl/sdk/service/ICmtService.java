/*
 * Retrofit declarations for the comment endpoints, each returning an RxJava Observable that
 * performs the call when subscribed. Every method takes its parameters as a query map. The POST
 * calls marked with a JSON Content-Type also carry a RequestBody the caller serializes. List
 * queries return CmtsResult, while posting and replying share ReplyCmtResult, which
 * Cmt.fromSendCmt turns into a displayable Cmt.
 */
package com.zaltatro.modulecmt.impl.sdk.service;

import com.zaltatro.modulecmt.impl.sdk.model.BaseCmtResult;
import com.zaltatro.modulecmt.impl.sdk.model.CmtNum;
import com.zaltatro.modulecmt.impl.sdk.model.CmtsResult;
import com.zaltatro.modulecmt.impl.sdk.model.LikeResult;
import com.zaltatro.modulecmt.impl.sdk.model.ReplyCmtResult;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ICmtService {

    /**
     * All parameters go in the query string; the payload type is a plain String.
     */
    @GET("commentsv2/delcomment")//删除评论
    Observable<BaseCmtResult<String>> deleteCmt(
            @QueryMap Map<String, String> params);

    /**
     * The query map carries common parameters and the JSON body carries the comment itself.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("commentsv3/add")//添加评论
    Observable<ReplyCmtResult> add(
            @QueryMap Map<String, String> params,
            @Body RequestBody body);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("commentsv3/reply")//回复评论
    Observable<ReplyCmtResult> reply(
            @QueryMap Map<String, String> params,
            @Body RequestBody body);




    /**
     * Liking and unliking are separate GET endpoints that share the LikeResult response type.
     */
    @GET("like/handlelikeV3")//点赞
    Observable<LikeResult> like(
            @QueryMap Map<String, String> params);

    @GET("like/unlike")//取消点赞
    Observable<LikeResult> unlike(
            @QueryMap Map<String, String> params);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("v1/hot_replylist")//获取精彩评论列表
    Observable<CmtsResult> getHotReplys(
            @QueryMap Map<String, String> params,
            @Body RequestBody body);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("v1/replylist")//回复列表
    Observable<CmtsResult> getReplys(
            @QueryMap Map<String, String> params,
            @Body RequestBody body);

    /**
     * A GET request, so the declared Content-Type goes out with no body; all input travels in the
     * query map.
     */
    @GET("v1/cmtlist")//评论列表
    @Headers("Content-Type:application/json; charset=UTF-8")
    Observable<CmtsResult> getCmts(
            @QueryMap Map<String, String> params);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("r/v1/rank/newest")//最新评论列表
    Observable<CmtsResult> getNewests(
            @QueryMap Map<String, String> params,
            @Body RequestBody body);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("v1/starcmts")//大神评论列表
    Observable<CmtsResult> getStarCmts(
            @QueryMap Map<String, String> params);

    /**
     * The response wraps a list with one CmtNum entry per requested item.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("v3/getcommentsnum")//获取评论数
    Observable<BaseCmtResult<List<CmtNum>>> getCmtNum(@QueryMap Map<String, String> params,
            @Body RequestBody body);
}
