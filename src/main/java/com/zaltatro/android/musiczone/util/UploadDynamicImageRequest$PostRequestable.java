/*
 * Declares a Retrofit POST to /upload that sends Authorization and Content-Type headers, a raw
 * OkHttp RequestBody and query parameters, and returns a Call.
 */
package com.zaltatro.android.musiczone.util;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UploadDynamicImageRequest$PostRequestable {
    @POST("/upload")
    Call<ResponseBody> requestSync(@Header("Authorization") String auth, @Header("Content-Type") String contentType, @Body RequestBody body, @QueryMap Map<String, Object> param);
}
