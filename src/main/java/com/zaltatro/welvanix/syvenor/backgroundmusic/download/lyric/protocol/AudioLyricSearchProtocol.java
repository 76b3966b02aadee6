/*
 * Searches for lyrics that match a song by sending a signed GET to /search on the lyric search
 * host, and returns a cold Observable of LyricInfoEntity. The query map is filled with fixed
 * client values, the caller's keyword, hash and duration, the app and device ids, the version code
 * and the current time. It is then signed, and the signature is added as the key parameter after
 * every other entry so that it covers them.
 */
package com.zaltatro.welvanix.syvenor.backgroundmusic.download.lyric.protocol;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.lyric.entity.LyricInfoEntity;

import com.zaltatro.common.utils.CollectionUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.dravetec.RequestSigner;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public class AudioLyricSearchProtocol
{
    public Observable<LyricInfoEntity> searchAudioLyric(String keyword, String hash, long duration)
    {
        IAudioLyricSearchService audioLyricSearchService = new Retrofit.Builder().baseUrl("http://krcs.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(IAudioLyricSearchService.class);
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("ver", "1");
        treeMap.put("client", "mobi");
        treeMap.put("keyword", keyword);
        treeMap.put("duration", String.valueOf(duration));
        treeMap.put("hash", hash);
        treeMap.put("appid", SvEnvInnerManager.getInstance().getAppId());
        treeMap.put("mid", CollectionUtils.getMid());
        treeMap.put("clientver", String.valueOf(CollectionUtils.getVersionCode(SvEnvInnerManager.getInstance().getContext())));
        // getTimeInMillis is milliseconds since the epoch, so the Locale passed to Calendar does
        // not change the value that is sent.
        treeMap.put("clienttime", String.valueOf(Calendar.getInstance(Locale.CHINA).getTimeInMillis()));
        // This must stay the last put: signParams sees only the entries already in the map, and
        // anything added afterwards would be sent unsigned.
        treeMap.put("key",  RequestSigner.signParams(false, treeMap));
        return audioLyricSearchService.getAudioLyricSearchData(treeMap);
    }

    interface IAudioLyricSearchService {
        @GET(value = "/search")
        Observable<LyricInfoEntity> getAudioLyricSearchData(@QueryMap Map<String, String> map);
    }
}
