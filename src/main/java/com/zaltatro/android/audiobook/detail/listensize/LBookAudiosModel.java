/*
 * Fetches the audio list of an audiobook album as an RxJava Observable of a Retrofit Response,
 * passing the request to LisBookHistoryUtils unless SwordProxy handles the call first.
 */
package com.zaltatro.android.audiobook.detail.listensize;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import app.requestparams.BookAudiosRequestParams;

import app.history.LisBookHistoryUtils;

import audiobook.AlbumAudio;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Response;

import rx.Observable;

public class LBookAudiosModel {

    public static Observable<Response<AlbumAudio>> getAudios2(BookAudiosRequestParams requestParams) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(requestParams, null, 266683110244891L);
            if (swordProxyResult.isSupported) {
                return (Observable) swordProxyResult.result;
            }
        }
        // All request building happens in LisBookHistoryUtils.getAlbumAudios; the params are
        // passed through unchanged.
        return LisBookHistoryUtils.getAlbumAudios(requestParams);
    }

    /**
     * Retrofit declaration of a JSON POST that takes caller-supplied headers, query parameters and
     * a request body.
     */
    public interface LbookAudiosServices {
        @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
        @POST
        Observable<Response<AlbumAudio>> getAudios(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> params, @Body RequestBody body);
    }
}
