package com.zaltatro.android.app.eq.protocol;

import com.zaltatro.android.app.eq.ZoneHomeBean;
import com.zaltatro.android.app.eq.ZoneIndexBean;
import com.zaltatro.android.app.miniapp.main.hostmgr.dispatcher.musiclib.AlbumDetailResponse;
import com.zaltatro.android.app.miniapp.main.hostmgr.dispatcher.musiclib.AlbumMusicListResponse;
import com.zaltatro.android.app.miniapp.main.hostmgr.dispatcher.musiclib.MusicDetailResponse;
import com.zaltatro.android.app.miniapp.main.hostmgr.dispatcher.musiclib.MusicSheetDetailResponse;
import com.zaltatro.android.app.miniapp.main.hostmgr.dispatcher.musiclib.MusicSheetListResponse;
import com.zaltatro.android.app.miniapp.main.hostmgr.dispatcher.musiclib.TeenagerMusicSearchResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface MusicCategoryApi {

    /**
     * 乐园 - 分类
     *
     * @param map map
     * @return http call
     */
    @GET
    Call<ZoneHomeBean> getZoneHome(@QueryMap Map<String, String> map);

    /**
     * 乐园 - 入口页
     *
     * @param map map
     * @return http call
     */
    @GET
    Call<ZoneIndexBean> getZoneIndex(@QueryMap Map<String, String> map);

    /**
     * 乐园 - 资源
     *
     * @param map map
     * @return http call
     */
    @GET
    Call<Object> getZoneResource(@QueryMap Map<String, String> map);

    /**
     * 手机客户端-搜索-搜索歌曲
     *
     * @param map map
     * @return http call
     */
    @GET()
    Observable<TeenagerMusicSearchResponse> searchSong(@QueryMap Map<String, String> map);

    /**
     * 查询歌单详情数据
     *
     * @param map map
     * @return call
     */
    @GET()
    Observable<MusicSheetDetailResponse> queryMusicSheetDetail(
            @HeaderMap Map<String, String> header,
            @QueryMap Map<String, String> map);

    /**
     * 查询专辑详情数据
     *
     * @param header 自定义请求头
     * @param urlMap url部分参数
     * @param bodyMap body参数
     * @return call
     */
    @POST
    Observable<AlbumDetailResponse> queryAlbumDetail(
            @HeaderMap Map<String, String> header,
            @QueryMap Map<String, String> urlMap,
            @Body Map<String, String> bodyMap);

    /**
     * 查询单曲详情数据
     *
     * @param header 自定义请求头
     * @param urlMap url部分参数
     * @param bodyMap body参数
     * @return call
     */
    @POST
    Observable<MusicDetailResponse> queryMusicDetail(
            @HeaderMap Map<String, String> header,
            @QueryMap Map<String, String> urlMap,
            @Body Map<String, String> bodyMap);

    /**
     * 查询歌单列表
     *
     * @param header 自定义请求头
     * @param urlMap url部分参数
     * @param bodyMap body参数
     * @return call
     */
    @POST
    Observable<MusicSheetListResponse> queryMusicSheetList(
            @HeaderMap Map<String, String> header,
            @QueryMap Map<String, String> urlMap,
            @Body Map<String, String> bodyMap);

    /**
     * 查询专辑歌曲列表
     *
     * @param header 自定义请求头
     * @param urlMap url部分参数
     * @return call
     */
    @GET
    Observable<AlbumMusicListResponse> queryAlbumMusicList(
            @HeaderMap Map<String, String> header,
            @QueryMap Map<String, String> urlMap);
}
