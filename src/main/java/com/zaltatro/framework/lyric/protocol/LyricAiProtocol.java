package com.zaltatro.framework.lyric.protocol;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.framework.lyric.entiy.SpecialLyricResult;

import app.realtime.ConfigManager2;

import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The lyric module's AI requests: the AI lyric candidates for the lyric maker (config
 * listen.lyricmodule.make.get_ai_lyric) and a song's special lyric (listen.lyricmodule.get_special_lyric).
 */
public class LyricAiProtocol {

    interface AiLyricApi {
        @GET
        Observable<LyricAIResponse> getAiCandidates(@QueryMap Map<String, String> params);
    }

    interface SpecialLyricApi {
        @GET
        retrofit2.Call<SpecialLyricResult> getSpecialLyric(@QueryMap Map<String, String> params);
    }

    /**
     * Asks for the AI lyric candidates of the song (name and singer); the result or the error
     * comes on the main thread.
     */
    public static void requestAiCandidates(String songName, String singerName,
                                           Action1<LyricAIResponse> onResult, Action1<Throwable> onError) {
        Retrofit retrofit = new MultiUrlRetrofitBuilder().name("LyricAiCandidates")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(ConfigManager2.getInstance().getUrls(KGConfigKeys.listenLyricmoduleMakeGetAiLyric))
                .applyDefaults().build();
        Map<String, String> params = ParamGenerator.create()
                .put("songname", songName == null ? "" : songName)
                .put("singername", singerName == null ? "" : singerName)
                .putDefaultParams().putCommonParams().signWith(null).build();
        retrofit.create(AiLyricApi.class).getAiCandidates(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, onError);
    }

    /**
     * The special lyric of the song (hash and song id), asked for on the calling thread; null when
     * the request fails.
     */
    public static SpecialLyricResult requestSpecialLyric(String hash, long songId) {
        Retrofit retrofit = new MultiUrlRetrofitBuilder().name("LyricAiSpecialLyric")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(ConfigManager2.getInstance().getUrls(KGConfigKeys.listenLyricmoduleGetSpecialLyric))
                .applyDefaults().build();
        Map<String, String> params = ParamGenerator.create()
                .put("hash", hash == null ? "" : hash)
                .put("songid", String.valueOf(songId))
                .putDefaultParams().putCommonParams().signWith(null).build();
        try {
            Response<SpecialLyricResult> response = retrofit.create(SpecialLyricApi.class).getSpecialLyric(params).execute();
            return response.isSuccessful() ? response.body() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
