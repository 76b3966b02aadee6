/*
 * Builds a new Retrofit client over the configured base addresses on each call. It sends the
 * song's id and hash, plus the client's identity fields, as the query of one GET request, and Gson
 * maps the JSON answer into a ShareListenSongEntity. The returned observable is cold: nothing is
 * sent until it is subscribed, and it runs on the subscriber's thread unless the caller picks
 * another.
 */
package com.zaltatro.android.share.protocol;

import android.text.TextUtils;

import com.zaltatro.android.share.entity.ShareListenSongEntity;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;

import java.util.Map;

import app.realtime.ConfigManager2;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Asks the server for the signed-in user's texts of a song's share-to-listen panel (the
 * "get user tracker" address of remote config listen.sharemodule.url.get_user_tracker). With no
 * address configured nothing is asked: the observable completes empty and the caller keeps its
 * default texts.
 */
public class ShareListenProtocol {

    /**
     * Retrofit creates the implementation of this interface at run time through create; the query
     * map carries the whole parameter set.
     */
    interface ShareListenService {
        @GET
        Observable<ShareListenSongEntity> queryUserTracker(@QueryMap Map<String, String> params);
    }

    public static Observable<ShareListenSongEntity> queryUserTracker(long mixSongId, String hash) {
        String[] urls = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.getUserTracker);
        // Only the first address is checked for emptiness; any further entries go to the builder
        // as they are.
        if (urls == null || urls.length == 0 || TextUtils.isEmpty(urls[0])) {
            return Observable.empty();
        }
        // A null hash is sent as an empty value rather than left out, so the hash key is always in
        // the query.
        return new MultiUrlRetrofitBuilder()
                .name("ShareListen")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(urls)
                .applyDefaults()
                .build()
                .create(ShareListenService.class)
                .queryUserTracker(ParamGenerator.create()
                        .addAppId("appid")
                        .addClientVer("clientver")
                        .addMid("mid")
                        .addClientTime("clienttime")
                        .addUserId("userid")
                        .addToken("token")
                        .add("mixsongid", mixSongId)
                        .add("hash", hash == null ? "" : hash)
                        .toMap(""));
    }
}
