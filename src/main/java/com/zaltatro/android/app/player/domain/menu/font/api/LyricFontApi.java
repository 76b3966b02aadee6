/*
 * Declares three Retrofit calls that return RxJava Observables of raw Response objects, so callers
 * see the HTTP status as well as the parsed body. The two POST calls send a "signature" header, a
 * map body and query parameters. The preview GET sends query parameters only.
 */
package com.zaltatro.android.app.player.domain.menu.font.api;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface LyricFontApi {
    
    // 获取字体列表
    @POST
    Observable<Response<FontRequestResult>> getFontList(
            @Header("signature") String signature,
            @Body Map<String, String> requestBody,
            @QueryMap Map<String, String> queryParams);
            
    // 获取字体下载URL（预览模式）
    @GET
    Observable<Response<FontDownloadUrlResult>> getDownloadUrlPreview(
            @QueryMap Map<String, String> params);
    
    // 获取字体下载URL
    @POST
    Observable<Response<FontDownloadUrlResult>> getDownloadUrl(
            @Header("signature") String signature,
            @Body Map<String, String> body,
            @QueryMap Map<String, String> params);
}
