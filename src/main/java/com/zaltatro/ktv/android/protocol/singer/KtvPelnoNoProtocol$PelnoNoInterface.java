/*
 * Retrofit call that posts a raw OkHttp RequestBody and returns the unparsed ResponseBody, so
 * decoding is left to the caller.
 */
package com.zaltatro.ktv.android.protocol.singer;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface KtvPelnoNoProtocol$PelnoNoInterface {
    @POST
    Call<ResponseBody> getPelnoNo(@Body RequestBody params);
}
