package com.zaltatro.framework.valrenix.aising;

import com.zaltatro.framework.aik.AIKMusicExtra;
import com.zaltatro.framework.aik.BaseAISingResult;
import com.zaltatro.framework.valrenix.aising.bean.AikUserPhotoList;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit service of the AI-sing gateway; each endpoint's full url is the builder's base url.
 */
public interface AISingNetDataServices {

    /** Mixed song ids (JSON body "entity_ids") to AI-sing music extras. */
    @POST
    Observable<BaseAISingResult<List<AIKMusicExtra>>> getAIKMusicExtra(@QueryMap Map<String, String> params, @Body RequestBody body);

    /** The signed-in user's own photo list, paged by the query. */
    @GET
    Observable<BaseAISingResult<AikUserPhotoList>> getSelfAIKUserPhotos(@QueryMap Map<String, String> params);
}
