/*
 * Builds and sends the share-link requests for playlists, albums and play queues. There are three
 * requests: a batch request that resolves collect and special ids, a request for a play-queue
 * short link, and a request for a playlist short link. Each request method builds its own Retrofit
 * service from the private interface, writes a JSON body, signs that exact body string through
 * ParamGenerator and posts it. The batch request returns an Observable, which
 * fetchGlobalCollectIdInfo subscribes on the io scheduler; it reports APM results and hands
 * non-empty results to a callback on the main thread. The two short-link requests run
 * synchronously with execute() and block the caller.
 */
package com.zaltatro.framework.share.protocol;

import android.text.TextUtils;

import app.artist.CollectionUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.increase.base.BaseResponseDataEntity;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.share.entity.MusicListShortShareUrlEntity;
import com.zaltatro.framework.share.entity.MusicQueueShortShareUrlEntity;
import com.zaltatro.framework.share.entity.PlaylistGcidShareEntity;
import com.zaltatro.framework.share.entity.PlaylistMutilGcidShareEntity;
import com.zaltatro.framework.share.entity.ShareList;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import stats.ApmStatReporter;

public class MusicListTrackLinkFetcherHelp {
    /**
     * No annotation carries a relative path, so each call goes to the base URLs given to the
     * builder. Methods returning Observable rely on RxJavaCallAdapterFactory, and methods
     * returning Call are run by the caller with execute().
     */
    private interface TrackLinkFetcherService {
        @GET
        Observable<BaseResponseDataEntity<PlaylistGcidShareEntity>> getGlobalCollectId(@QueryMap Map<String, String> params);

        @POST
        Observable<BaseResponseDataEntity<PlaylistMutilGcidShareEntity>> getGlobalCollectIds(@QueryMap Map<String, String> params,
                                                                                             @Body RequestBody body);

        @POST
        Call<BaseResponseDataEntity<MusicQueueShortShareUrlEntity>> getMusicQueueShortShareUrl(@QueryMap Map<String, String> params,
                                                                                               @Body RequestBody body);

        @POST
        Call<BaseResponseDataEntity<MusicListShortShareUrlEntity>> getShortShareUrl(@QueryMap Map<String, String> params,
                                                                                    @Body RequestBody body);
    }

    //请求分享必要参数属性
    public static Observable<BaseResponseDataEntity<PlaylistMutilGcidShareEntity>> requestGlobalCollectIds(String collectId,String specialId){
        // A new service is built on every call from the configured base URLs or the literal
        // default, so nothing is reused between requests.
        TrackLinkFetcherService service = new MultiUrlRetrofitBuilder()
                .name("GetGlobalCollectId")
                .useSecondaryClient(true)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.mutilPlaylistDecryptId,
                        "https://t.zaltatro.com/v1/songlist/batch_decode"))
                .applyDefaults().build().create(TrackLinkFetcherService.class);

        JSONObject json = new JSONObject();
        try{
            JSONArray ids = new JSONArray();
            json.put("ret_info",1);
            // Each non-empty id becomes one entry, tagged id_type 1 for collectId and 2 for
            // specialId. With both set, data holds two entries in that order; with neither, data
            // is an empty array and the request is still sent.
            if(!TextUtils.isEmpty(collectId)){
                JSONObject playInfo = new JSONObject();
                playInfo.put("id",collectId);
                playInfo.put("id_type",1);
                ids.put(playInfo);
            }
            if(!TextUtils.isEmpty(specialId)){
                JSONObject albumInfo = new JSONObject();
                albumInfo.put("id",specialId);
                albumInfo.put("id_type",2);
                ids.put(albumInfo);
            }
           json.put("data",ids);
        }catch (JSONException e){
            // Wrapping the JSONException unchecked means it is thrown from this method before any
            // Observable exists, not delivered through onError.
            throw new RuntimeException(e);
        }
        // The same string is signed and sent as the body, so any change to the JSON must happen
        // before this line or the signature no longer covers the payload.
        String bodyString = json.toString();
        Map<String,String> params = ParamGenerator.create()
                .appendUserId("userid")
                .appendDfid()
                .appendMid()
                .appendAppId()
                .appendClientVer()
                .appendUuid()
                .appendToken()
                .appendFlags(127)
                .appendSignature(bodyString)
                .build();
        // Nothing goes out until the returned Observable is subscribed, and the caller chooses the
        // schedulers.
        return service.getGlobalCollectIds(params,RequestBody.create(MediaType.parse("application/json"), bodyString));
    }

    /**
     * Event 111124 is started before subscribing, and every outcome reports under the same id: the
     * exception on error, status and error code for a non-null response, or a default event for a
     * null one.
     */
    public static void fetchGlobalCollectIdInfo(String collectId,String specialId,final GlobalCollectIdInfoCallBack callback){
        //开启 collectIdInfo apm
        AutoApmStatsPrimary.getInstance().recordEvent("111124");
         // Network work runs on the io scheduler and results are delivered on the Android main
         // thread, so the callback runs on the UI thread.
         requestGlobalCollectIds(collectId,specialId)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Subscriber<BaseResponseDataEntity<PlaylistMutilGcidShareEntity>>() {
                     @Override
                     public void onCompleted() {

                     }

                     @Override
                     public void onError(Throwable error) {
                         // Errors are reported and optionally printed but never reach the
                         // callback.
                         ApmStatReporter.reportException("111124",error);

                         if(DebugLog.anyLogEnabled){
                             error.printStackTrace();
                         }
                     }

                     @Override
                     public void onNext(BaseResponseDataEntity<PlaylistMutilGcidShareEntity> playlistGcidShareEntityBaseResponseDataEntity) {
                         if(playlistGcidShareEntityBaseResponseDataEntity!=null){
                             if (DebugLog.anyLogEnabled) {
                                 DebugLog.logDebugPair("cwf_debug_0723"," getGlobalCollectId :"+playlistGcidShareEntityBaseResponseDataEntity.getData());
                             }
                             // 上报 collectIdInfo apm
                             ApmStatReporter.reportResult("111124",
                                     playlistGcidShareEntityBaseResponseDataEntity.getStatus(),
                                     playlistGcidShareEntityBaseResponseDataEntity.getErrCode());
                             // The callback fires only when data is present and its list is
                             // non-empty; a successful but empty result is reported to APM and
                             // then dropped.
                             if (playlistGcidShareEntityBaseResponseDataEntity.getData() != null && !playlistGcidShareEntityBaseResponseDataEntity.getData().getList().isEmpty()) {
                                 // A null callback is allowed and simply skips delivery.
                                 if (callback != null) {
                                     callback.onGlobalCollectIdLoaded(playlistGcidShareEntityBaseResponseDataEntity.getData());
                                 }
                             }
                         }
                         else{
                             // A null entity skips the status report and logs only the default
                             // event.
                             ApmStatReporter.reportWithDefaultEvent("111124");
                         }
                     }
                 });

    }

    /**
     * 获取播放队列的分享短链
     *
     * @param shareEntity 分享列表信息
     * @param albumAudioId 队列中歌曲的 album_audio_id
     */
    public static Response<BaseResponseDataEntity<MusicQueueShortShareUrlEntity>> requestMusicQueueShortShareUrl (ShareList shareEntity, List<Long> albumAudioId) throws IOException {
        // Blocks the calling thread until the response arrives, and transport failures surface as
        // IOException.
        TrackLinkFetcherService service = new MultiUrlRetrofitBuilder()
                .name("MusicShortShareUrl")
                .useSecondaryClient(true)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.musicQueueShortUrl,
                        "https://gateway.zaltatro.com/t.service/v3/app/list"))
                .applyDefaults().build().create(TrackLinkFetcherService.class);

        JSONObject json = new JSONObject();
        try {
            // With a null shareEntity, info is still sent, as an empty object.
            JSONObject info = new JSONObject();
            if (shareEntity != null) {
                info.put("name", shareEntity.getShareSubtitle());
                info.put("userid", shareEntity.getPlayCount());
                info.put("username", shareEntity.getCoverUrl());
                info.put("img", shareEntity.getShareLabel());
            }
            json.put("info", info);
            JSONArray ids = new JSONArray();
            // Each id becomes one object in list order, so [5, 9] gives
            // [{"album_audio_id":5},{"album_audio_id":9}]; a null or empty list gives an empty
            // array.
            if (CollectionUtils.isNotEmpty(albumAudioId)) {
                for (long id : albumAudioId) {
                    JSONObject playInfo = new JSONObject();
                    playInfo.put("album_audio_id", id);
                    ids.put(playInfo);
                }
            }

            json.put("data", ids);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request still goes out with whatever fields
            // were added before it.
            e.printStackTrace();
        }
        String bodyString = json.toString();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebug("getMusicShortShareUrl bodyString:" + bodyString);
        }

        // Unlike the two playlist requests, only app id and client version go in before the
        // signature, with no user id.
        Map<String, String> params = ParamGenerator.create()
                .appendAppId()
                .appendClientVer()
                .appendSignature(bodyString)
                .build();

        // The raw Response is returned, so the caller checks the HTTP status and a possibly null
        // body itself.
        return service.getMusicQueueShortShareUrl(params,
                RequestBody.create(MediaType.parse("application/json"), bodyString)).execute();
    }

    /**
     * 获取歌单的分享短链，未传来源歌单 id 时使用歌单 id。
     *
     * @param playlistId 歌单 global_collection_id
     * @param chl 分享渠道
     * @param srcPlaylistId 来源歌单 id
     * @return 接口返回数据，无数据时为 null
     * @throws Exception
     */
    public static BaseResponseDataEntity<MusicListShortShareUrlEntity> requestMusicListShortShareUrl(String playlistId, String chl, String srcPlaylistId) throws Exception {

        // Blocks the caller like the queue request; a JSONException from put and an IOException
        // from execute both escape through throws Exception.
        TrackLinkFetcherService service = new MultiUrlRetrofitBuilder()
                .name("MusicShortShareUrl")
                .useSecondaryClient(true)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.playlistEncryptonId,
                        "https://gateway.zaltatro.com/t.service/v1/songlist/share"))
                .applyDefaults().build().create(TrackLinkFetcherService.class);

        JSONObject json = new JSONObject();
        json.put("global_collection_id",playlistId);
        json.put("chl",chl);
        // When srcPlaylistId is null or empty, the playlist id doubles as the source: for
        // playlistId abc and no source, both global_collection_id and src_global_collection_id are
        // abc.
        if(!TextUtils.isEmpty(srcPlaylistId)){
            json.put("src_global_collection_id",srcPlaylistId);
        }else{
            json.put("src_global_collection_id",playlistId);
        }
        String bodyString = json.toString();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebug("getMusicShortShareUrl bodyString:" + bodyString);
        }

        Map<String, String> params = ParamGenerator.create()
                .appendUserId("userid")
                .appendAppId()
                .appendClientVer()
                .appendSignature(bodyString)
                .build();

        Response<BaseResponseDataEntity<MusicListShortShareUrlEntity>> response = service.getShortShareUrl(params,
                RequestBody.create(MediaType.parse("application/json"), bodyString)).execute();

        // Retrofit leaves body() null for a non-2xx response, so such a response returns null here
        // instead of throwing.
        return (response != null && response.body() != null) ? response.body() : null;
    }



    /**
     * Implemented by callers of fetchGlobalCollectIdInfo and invoked on the main thread, at most
     * once per fetch and never on failure.
     */
    public interface  GlobalCollectIdInfoCallBack{
        /**
         * 批量解析成功且列表非空时回调
         */
        void onGlobalCollectIdLoaded(PlaylistMutilGcidShareEntity playlistGcidShareEntity);
    }

}
