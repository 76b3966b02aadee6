/*
 * Builds a fresh Retrofit client for the lyric host and returns a cold RxJava Observable that,
 * once subscribed, sends a GET to /download with the lyric id, access key and the app's version
 * code as query parameters. Gson parses the JSON reply into a LyricDownloadEntity.
 */
package com.zaltatro.welvanix.syvenor.backgroundmusic.download.lyric.protocol;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.lyric.entity.LyricDownloadEntity;

import com.zaltatro.common.utils.CollectionUtils;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public class AudioLyricDownloadProtocol
{
    public Observable<LyricDownloadEntity> requestLyricDownload(String lyricId, String accessKey)
    {
        ILyricDownloadService lyricDownloadService = new Retrofit.Builder().baseUrl("http://lyrics.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(ILyricDownloadService.class);

        // TreeMap keeps the keys sorted, so the query comes out as accesskey, id, ver. A null
        // lyricId or accessKey is accepted here, but Retrofit's QueryMap rejects null values when
        // it builds the request.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("id", lyricId);
        treeMap.put("accesskey", accessKey);
        treeMap.put("ver", String.valueOf(CollectionUtils.getVersionCode(SvEnvInnerManager.getInstance().getContext())));
        return lyricDownloadService.getLyricDownloadData(treeMap);
    }

    interface ILyricDownloadService {
        /**
         * The leading slash makes the path absolute, so it replaces any path on the base URL.
         */
        @GET(value = "/download")
        Observable<LyricDownloadEntity> getLyricDownloadData(@QueryMap Map<String, String> map);
    }
}
