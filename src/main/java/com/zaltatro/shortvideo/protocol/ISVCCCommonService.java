package com.zaltatro.shortvideo.protocol;

import com.zaltatro.shortvideo.entity.CCCoverEntity;
import com.zaltatro.shortvideo.entity.SvShortCCDeleteData;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Retrofit service of SvCCCommonProtocol. Each service is built on the full endpoint address as its
 * base URL, so the calls post to it directly; the common (signed) parameters go in the query.
 */
public interface ISVCCCommonService {

    /** Deletes a contributed short video. */
    @POST
    Observable<SvShortCCDeleteData> deleteShortCCCall(@QueryMap Map<String, String> params);

    /** The share covers of the videos named in the JSON body ({"videoId":[...]}). */
    @POST
    Call<CCCoverEntity> getCCCoverEntity(@QueryMap Map<String, String> params, @Body RequestBody body);
}
