package com.zaltatro.android.app.miniapp.engine.download;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * The mini-app and offline-package endpoints MiniAppDownloader calls. Each builder's base url is
 * the full endpoint, so the methods carry no path.
 */
interface MiniAppDownloadService {
    /** Queries a mini app's package info: the signed params in the query, the JSON request as the body. */
    @POST
    Observable<MiniAppResultEntity> queryOfflinePkg(@QueryMap Map<String, String> params, @Body RequestBody body);

    /** Queries an offline package with the signed params in the query. */
    @GET
    Call<QueryResultEntity> queryOfflinePkg(@QueryMap Map<String, String> params);

    /** Downloads a package file; the caller runs the call and closes the body. */
    @Streaming
    @GET
    Call<ResponseBody> downloadMiniApp(@Url String url);
}
