/*
 * Fetches one page of a radio channel's programs over HTTP and turns the JSON reply into a
 * ChannelProgramResponse. getChannelPrograms builds a fresh Retrofit per call, with a
 * ChannelProgramConverter bound to the caller's source name and id. It fills the query parameters
 * from createParamGenerator plus the login, channel and paging values, then returns an Observable
 * from the NorriTiaApiServices interface. The converter reads the status, error fields, total and
 * program list, and passes each list entry to LBookProgramParser.parseSong.
 */
package com.zaltatro.common.audiobook.norritia;

import android.text.TextUtils;

import app.lbook.LBookProgramParser;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.audiobook.entity.ChannelProgramResponse;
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
import java.util.Map;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public class ChannelProgramProtocol {

    /**
     * Retrofit service for the program-list request; every query parameter arrives through the map
     * built in getChannelPrograms.
     */
    public interface NorriTiaApiServices {

        @GET
        Observable<Response<ChannelProgramResponse>> getRadioChannelPrograms(@QueryMap Map<String, String> map);
    }

    // Parses the program list into songs tagged with the given source name and id.
    public static class ChannelProgramConverter extends Converter.Factory {
        private String sourceId;
        private String sourceName;
        /**
         * Owned by the factory rather than by each conversion, so every reply converted through
         * the same factory appends to this one list, which is then handed to setSongs;
         * getChannelPrograms creates a new factory per call.
         */
        private ArrayList<KGSong> songList;

        /**
         * Private, so instances come from create, which may return a proxied instance instead.
         */
        private ChannelProgramConverter(String sourceName, String sourceId) {
            this.sourceName = sourceName;
            this.sourceId = sourceId;
            this.songList = new ArrayList<>();
        }

        public static ChannelProgramConverter create(String sourceName, String sourceId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(sourceName, sourceId, null, 388711721340967L);
                if (result.isSupported) {
                    return (ChannelProgramConverter) result.result;
                }
            }
            return new ChannelProgramConverter(sourceName, sourceId);
        }

        @Override
        @Nullable
        public Converter<ResponseBody, ChannelProgramResponse> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 388716016308768L);
                if (result.isSupported) {
                    return (Converter) result.result;
                }
            }
            return new Converter<ResponseBody, ChannelProgramResponse>() {
                @Nullable
                @Override
                public ChannelProgramResponse convert(ResponseBody responseBody) throws IOException {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(responseBody, this, 389188462717990L);
                        if (result.isSupported) {
                            return (ChannelProgramResponse) result.result;
                        }
                    }
                    // A null body or an empty string yields null rather than a response object.
                    if (responseBody == null) {
                        return null;
                    }
                    String json = responseBody.string();
                    if (TextUtils.isEmpty(json)) {
                        return null;
                    }
                    ChannelProgramResponse channelProgramResponse = new ChannelProgramResponse();
                    try {
                        JSONObject root = new JSONObject(json);
                        // org.json's getString throws when the status key is missing, which goes
                        // to the catch below and returns the response with status still 0.
                        if (root.getString("status") == null) {
                            channelProgramResponse.setStatus(0);
                            return channelProgramResponse;
                        }
                        // optInt also accepts numeric strings, so "status":"1" counts as success;
                        // a status of 0, for example, sets an empty song list and returns without
                        // reading data.
                        channelProgramResponse.setStatus(root.optInt("status", 0));
                        channelProgramResponse.setErrcode(root.optInt("errorcode"));
                        channelProgramResponse.setErrmsg(root.optString("errormsg"));
                        if (!channelProgramResponse.isSuccess()) {
                            channelProgramResponse.setSongs(new ArrayList());
                            return channelProgramResponse;
                        }
                        // getJSONObject throws when data is missing, so a successful status with
                        // no data ends in the catch with total 0 and songs null.
                        JSONObject data = root.getJSONObject("data");
                        if (data == null) {
                            return channelProgramResponse;
                        }
                        // The total is taken from the server, independent of how many entries
                        // parse.
                        channelProgramResponse.setTotal(data.getInt("total"));
                        JSONArray list = data.getJSONArray("list");
                        // An empty list leaves songs null. For example, total 30 and three entries
                        // where parseSong returns null for one gives total 30 and two songs.
                        if (list != null && list.length() > 0) {
                            int length = list.length();
                            for (int i = 0; i < length; i++) {
                                KGSong song = LBookProgramParser.parseSong(null, list.getJSONObject(i), ChannelProgramConverter.this.sourceName, ChannelProgramConverter.this.sourceId, true);
                                if (song != null) {
                                    ChannelProgramConverter.this.songList.add(song);
                                }
                            }
                            // setSongs runs only after the loop, so an exception from any entry
                            // leaves songs unset even though earlier songs were already added to
                            // songList.
                            channelProgramResponse.setSongs(ChannelProgramConverter.this.songList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.reportException(e);
                    }
                    return channelProgramResponse;
                }
            };
        }
    }

    public static ParamGenerator createParamGenerator() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 388982304284710L);
            if (result.isSupported) {
                return (ParamGenerator) result.result;
            }
        }
        // Starts from ParamGenerator's common parameters; getChannelPrograms adds the
        // request-specific values.
        return ParamGenerator.create().withCommonParams();
    }

    public static Observable<Response<ChannelProgramResponse>> getChannelPrograms(int channelId, int page, int pageSize, String sourceName, String sourceId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(channelId, page, pageSize, sourceName, sourceId, null, 388978009317413L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        // A new Retrofit and converter are built on every call, so each request gets its own
        // songList; the base URLs come from the configured key, falling back to the built-in
        // default address.
        Retrofit retrofit = new MultiUrlRetrofitBuilder().name("NorriTia").addConverterFactory(ChannelProgramConverter.create(sourceName, sourceId)).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.norriTiaChannelProgramListUrl, "https://evbevik.example/v1/channel_program/list")).applyDefaults().build();
        ParamGenerator generator = createParamGenerator();
        // The user id and token are sent only when logged in; the token goes through putExtra,
        // while the other values use put.
        if (CommonEnvManager.isLoggedIn()) {
            generator.put("userid", CommonEnvManager.getUserId());
            generator.putExtra("token", CommonEnvManager.getUnicomAccountTokenOrName());
        }
        generator.put("channel_id", channelId);
        generator.put("page", page);
        generator.put("page_size", pageSize);
        generator.put("apiver", 2);
        // Retrofit's RxJava adapter sends the request only when the returned Observable is
        // subscribed.
        return retrofit.create(NorriTiaApiServices.class).getRadioChannelPrograms(generator.build());
    }
}
