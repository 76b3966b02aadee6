/*
 * Declares a Retrofit service with a single POST call that emits an RxJava Observable of a wrapped
 * UserFavListInfoModel. Headers and query parameters are supplied as maps on each call, and the
 * body arrives as a RequestBody that is already built.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import com.zaltatro.friend.common.NetResponseWrapperModel1;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

    public interface UserFavListInfoProtocol$IUserFavListInfoService {
        /**
         * 获取某个类型的歌单或歌曲列表的信息（比如歌单或歌曲列表的个数）
         *
         * @param urlHeaders 公共请求header
         * @param margs      公共参数
         * @param body       请求body域
         * @return 获取用户喜欢歌单列表信息返回值
         */
        @POST
        Observable<NetResponseWrapperModel1<UserFavListInfoProtocol$UserFavListInfoModel>> getFavListInfo(
                @HeaderMap Map<String, String> urlHeaders,
                @QueryMap Map<String, String> margs,
                @Body RequestBody body);
    }
