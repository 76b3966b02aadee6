/*
 * Fetches one page of a song list. fetchSongList builds a Retrofit client with SongListConverter
 * added, posts a JSON page request through IService and receives a SongListPage. The converter
 * reads status, paging fields and the song array out of the JSON reply, keeping only songs that
 * SongInfoParser.isPlayable accepts. A missing body or a thrown exception in fetchSongList yields
 * a fresh page with status 0, so callers check isSuccess.
 */
package com.zaltatro.android.app.minorsmode;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.musiczone.util.RequestSigner;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class MinorsResourceGetProtocol {

    /**
     * Plain result holder filled by the converter; a new one has zeros, false and an empty songs
     * list, and that is what failure paths return.
     */
    public static class SongListPage {
        public int status;
        public int nextPage;
        public int total;
        public int pageTotal;
        public boolean hasNextPage;
        public List<KGSong> songs = new ArrayList<>();

        /**
         * Only status 1 counts as success, so a default page, with status 0, reads as failed.
         */
        public boolean isSuccess() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 96628175665161L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return status == 1;
        }
    }

    public SongListPage fetchSongList(int page, int pagesize) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(page, pagesize, this, 96641060567052L);
            if (result.isSupported) {
                return (SongListPage) result.result;
            }
        }
        try {
            // A new Retrofit instance is built on each fetch.
            Retrofit retrofit = new MultiUrlRetrofitBuilder()
                    .name("MinorsResourceGetProtocol")
                    .baseUrls(Utils.getUrlsOrDefault(null, "https://music-api.example/v1/qmx_user_song/kids_mode/get_song_list"))
                    .addConverterFactory(new SongListConverter())
                    .applyDefaults()
                    .build();
            // The JSON body holds just the two paging values; page 2 with pagesize 20 sends
            // {"page":2,"pagesize":20}.
            JSONObject requestBody = new JSONObject();
            requestBody.put("page", page);
            requestBody.put("pagesize", pagesize);
            MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
            RequestBody body = RequestBody.create(mediaType, requestBody.toString());
            Map<String, String> params = ParamGenerator.create()
                    .withKey("")
                    .withUserParams("kugouid", "token")
                    .build();
            // execute() is synchronous, so this blocks the calling thread until the reply is
            // converted or an exception is thrown.
            retrofit2.Response<SongListPage> response = retrofit.create(IService.class)
                    .get(RequestSigner.getCommonHeaders(), params, body)
                    .execute();
            // Retrofit's body() is null when the HTTP status is not successful; that case falls
            // through to the empty page at the end.
            SongListPage songListPage = response.body();
            if (DebugLog.anyLogEnabled) {
                // When no page came back, status is logged as -1 to tell it apart from a parsed
                // status of 0.
                DebugLog.logInfoWithStack("MinorsMode", "resource get response: http=" + response.code()
                        + ", page=" + page
                        + ", pageSize=" + pagesize
                        + ", status=" + (songListPage == null ? -1 : songListPage.status)
                        + ", total=" + (songListPage == null ? 0 : songListPage.total)
                        + ", pageTotal=" + (songListPage == null ? 0 : songListPage.pageTotal)
                        + ", hasNextPage=" + (songListPage != null && songListPage.hasNextPage)
                        + ", nextPage=" + (songListPage == null ? 0 : songListPage.nextPage)
                        + ", songs=" + (songListPage == null ? 0 : songListPage.songs.size()));
            }
            if (songListPage != null) {
                return songListPage;
            }
        } catch (Throwable e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("MinorsMode", "resource get error: " + e.getMessage());
            }
        }
        return new SongListPage();
    }

    /**
     * Typed as SongListPage because SongListConverter turns every response body into one; the
     * request body is passed already encoded.
     */
    interface IService {
        @POST
        Call<SongListPage> get(
                @HeaderMap Map<String, String> headers,
                @QueryMap Map<String, String> params,
                @Body RequestBody body
        );
    }

    /**
     * Ignores the requested type and always returns a SongListPage converter, so every response
     * read through this Retrofit instance is parsed this way.
     */
    private static class SongListConverter extends Converter.Factory {

        @Override
        @Nullable
        public Converter<ResponseBody, SongListPage> responseBodyConverter(
                Type type, Annotation[] annotations, Retrofit retrofit
        ) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 96598110893578L);
                if (result.isSupported) {
                    return (Converter) result.result;
                }
            }
            return new Converter<ResponseBody, SongListPage>() {
                @Override
                @Nullable
                public SongListPage convert(ResponseBody responseBody) throws IOException {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(responseBody, this, 96653945468943L);
                        if (result.isSupported) {
                            return (SongListPage) result.result;
                        }
                    }
                    SongListPage response = new SongListPage();
                    // Reads the whole response body into memory as one string.
                    String data = responseBody.string();
                    // An empty reply returns the default page, which isSuccess treats as failed.
                    if (TextUtils.isEmpty(data)) {
                        return response;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // optInt gives 0 for a missing status, which also reads as failure.
                        response.status = jsonObject.optInt("status");
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        // Without a data object only the top-level status is kept; paging fields
                        // and songs stay at their defaults.
                        if (dataObject == null) {
                            return response;
                        }
                        response.hasNextPage = dataObject.optBoolean("has_next_page");
                        response.nextPage = dataObject.optInt("next_page");
                        response.total = dataObject.optInt("total");
                        // page_total sits one level deeper, under data.extra, and stays 0 when
                        // extra is absent.
                        JSONObject extra = dataObject.optJSONObject("extra");
                        if (extra != null) {
                            response.pageTotal = extra.optInt("page_total");
                        }
                        // The song array is nested as data.data.
                        addSongs(response, dataObject.optJSONArray("data"));
                    } catch (Throwable e) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("MinorsMode", "resource get parse error: " + e.getMessage());
                        }
                    }
                    return response;
                }
            };
        }

        static void addSongs(SongListPage response, JSONArray songs) {
            parseSongs(response, songs);
        }

        static private void parseSongs(SongListPage response, JSONArray songs) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(response, songs, null, 96602405860875L).isSupported) {
                return;
            }
            // A missing array leaves songs empty.
            if (songs == null) {
                return;
            }
            for (int i = 0; i < songs.length(); i++) {
                // optJSONObject returns null for entries that are not objects, and those are
                // skipped rather than ending the loop.
                JSONObject songJson = songs.optJSONObject(i);
                if (songJson == null) {
                    continue;
                }
                KGSong song = SongInfoParser.parseSong(songJson);
                // Songs are added in array order, only when SongInfoParser.isPlayable accepts
                // them, so songs.size() can be smaller than the array length.
                if (SongInfoParser.isPlayable(song)) {
                    response.songs.add(song);
                }
            }
        }
    }
}
