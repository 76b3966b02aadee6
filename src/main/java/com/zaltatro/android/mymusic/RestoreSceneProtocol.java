/*
 * Reports a listen on a VIP song to a promotion endpoint. reportVipSong hands the work to
 * BackgroundExecutor. There, requestVipSongListen builds a Retrofit client over base URLs from
 * config or a built-in default, creates IRestoreSceneService and issues a GET. Its query map holds
 * the ParamGenerator parameters (appid, clientver, clienttime, mid, dfid) plus mixsongid, oaid and
 * is_active. Both the response and error handlers ignore the outcome, apart from an optional proxy
 * call.
 */
package com.zaltatro.android.mymusic;

import androidx.annotation.IntRange;

import com.google.gson.JsonElement;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import app.util4.BackgroundExecutor;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RestoreSceneProtocol {
    /**
     * 在后台上报一次会员歌曲收听
     *
     * @param songId   上报的歌曲
     * @param isActive 上报的 is_active 参数
     */
    public static void reportVipSong(@IntRange(from = 0) final long songId, @IntRange(from = 0) final int isActive) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(songId, isActive, null, 267335945283611L).isSupported) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Both observeOn and subscribeOn use Schedulers.immediate, so the request and its
                // callbacks run on the executor thread that called run.
                requestVipSongListen(songId, isActive)
                        .observeOn(Schedulers.immediate())
                        .subscribeOn(Schedulers.immediate())
                        .subscribe(new Action1<ReportVipSongListenResponse>() {
                            @Override
                            public void call(ReportVipSongListenResponse response) {
                                // The response content is not inspected; apart from the proxy
                                // hook, nothing is done with it.
                                if (SwordSwitches.switches3 != null) {
                                    boolean isSupported = SwordProxy.proxy1Arg(response, this, 267327355349017L).isSupported;
                                }
                            }
                        }, new Action1<Throwable>() {
                            // Errors are swallowed, so a failed report is neither surfaced nor
                            // retried.
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
            }
        });
    }

    /**
     * A new Retrofit client is built on every call. The base URLs come from getUrlsOrDefault,
     * using the config key and a built-in default.
     */
    public static Observable<ReportVipSongListenResponse> requestVipSongListen(@IntRange(from = 0) long songId, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int isActive) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(songId, isActive, null, 267331650316314L);
            if (swordProxyResult.isSupported) {
                return (Observable<ReportVipSongListenResponse>) swordProxyResult.result;
            }
        }
        String[] urls = Utils.getUrlsOrDefault(KGConfigKeysBase.FLOW_RESTORE_SCENE_REPORT_SONG_URL, "https://promotion.musicapp.example/v1/report/vip_song");
        // songId is sent as mixsongid, and the OAID is read from SettingPrefs at call time.
        return new MultiUrlRetrofitBuilder().name("RestoreSceneProtocol").addConverterFactory(GsonConverterFactory.create()).baseUrls(urls).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).applyDefaults().build().create(IRestoreSceneService.class).reportVipSongListen(ParamGenerator.create().appendAppId("appid").appendClientVersion("clientver").appendClientTime("clienttime").appendMid("mid").appendDfid("dfid").put("mixsongid", songId).putString("oaid", SettingPrefs.getInstance().getTencentOaid()).put("is_active", isActive).toMap());
    }

    /**
     * reportDevInfo is a POST taking a query map and a JSON body. reportVipSongListen is the GET
     * used here, returning an Observable through the RxJava call adapter.
     */
    interface IRestoreSceneService {
        @POST
        Call<ReportDevInfoResponse> reportDevInfo(@QueryMap Map<String, String> fMap, @Body JsonElement jsonBody);

        @GET
        Observable<ReportVipSongListenResponse> reportVipSongListen(@QueryMap Map<String, String> fMap);
    }

    /**
     * Gson fills these public fields by name from the response JSON.
     */
    public static class ReportDevInfoResponse implements INoProguard {
        public DataEntity data;
        public String errmsg;
        public int error_code;
        public int status;
    }

    /**
     * The error field here is named errcode, unlike error_code above, and Gson maps each by its
     * exact name.
     */
    public static class ReportVipSongListenResponse implements INoProguard {
        public DataEntity data;
        public int errcode;
        public String errmsg;
        public int status;
    }

    /**
     * 数据体
     */
    public static class DataEntity implements INoProguard {
    }
}
