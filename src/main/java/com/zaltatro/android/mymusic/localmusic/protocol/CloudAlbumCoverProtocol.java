/*
 * Fetches cover image URLs for a batch of songs with one synchronous HTTP GET.
 * fetchCloudAlbumCovers builds a Retrofit client whose only converter is CoverConverterFactory,
 * packs each song's mix id into a JSON array sent as the "data" query parameter next to the app id
 * and client version, and runs the call on the calling thread. The converter turns a response with
 * status 1 into a list of AlbumBaseInfo that carries only a URL. Request and parsing failures
 * inside the call end in null.
 */
package com.zaltatro.android.mymusic.localmusic.protocol;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.mymusic.model.AlbumBaseInfo;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * @Title: CloudAlbumCoverProtocol
 * @Package com.zaltatro.android.mymusic.localmusic.protocol
 * @ClassName: CloudAlbumCoverProtocol <br>
 * @Description: 批量获取云专辑封面
 */
public class CloudAlbumCoverProtocol {
    
    /**
     * Headers and query parameters are supplied per call, and the response body is turned into the
     * list by CoverConverterFactory.
     */
    private interface CloudAlbumCoverService {
        @GET
        Call<List<AlbumBaseInfo>> getCloudAlbumCover(@HeaderMap Map<String, String> headers,
                                                     @QueryMap Map<String, String> keyValues);
    }

    /**
     * 获取云专辑封面
     */
    public List<AlbumBaseInfo> fetchCloudAlbumCovers(List<KGMusic> musicList) {
        // A null or empty list returns null, the same value a failed request gives.
        if (CollectionUtil.isEmpty(musicList)) {
            return null;
        }
        // A new client is built on every call, and the base URL comes from configuration with a
        // fallback default.
        Retrofit request = new MultiUrlRetrofitBuilder().name("cloudAlbumCover")
                .addConverterFactory(new CoverConverterFactory().create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.CLOUDLIST_GET_ALBUM_AUDIO_COVER,
                        "https://cdn.service.example/v1/album_audio/cover"))
                .applyDefaults()
                .build();
        ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
        
        // Each song becomes {"album_audio_id": mixId}, in list order, so two songs give a
        // two-element array.
        JSONArray jsonArray = new JSONArray();
        for (KGMusic item : musicList) {
            JSONObject jb = new JSONObject();
            try {
                jb.put("album_audio_id", item.getMixId());
            } catch (JSONException e) {
                // The object is still appended after a failed put, so the array keeps one entry
                // per input song.
                e.printStackTrace();
            }
            jsonArray.put(jb);
        }
        CloudAlbumCoverService service = request.create(CloudAlbumCoverService.class);
        try {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logErrorPair("abcCover", "接口本地变量初始化完毕，开始真正访问接口。");
            }
            // The TreeMap sends the keys in sorted order: appid, clientver, data.
            TreeMap<String, String> keyValues = new TreeMap<String, String>();
            keyValues.put("appid", ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId));
            keyValues.put("clientver", String.valueOf(SystemUtils.getVersionCode(AppState.getContext())));
            keyValues.put("data", jsonArray.toString());
            Call<List<AlbumBaseInfo>> cloudAlbumCover = service.getCloudAlbumCover(CloudPlaylistUtil.getBaseParams(), keyValues);
            // execute() blocks until the response arrives, so callers must run this method off the
            // Android main thread.
            Response<List<AlbumBaseInfo>> response = cloudAlbumCover.execute();
            // The body is null when the converter returned null, for example on a status other
            // than 1, and then the method falls through to return null.
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            }
        } catch (Exception e) {
            DebugLog.logErrorPair("abcCover", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    public class CoverConverterFactory extends Converter.Factory {

        /**
         * Returns a fresh instance rather than this one; the two instances behave the same.
         */
        public CoverConverterFactory create() {
            return new CoverConverterFactory();
        }

        /**
         * The type and annotations are not checked, so this converter handles every response body
         * for the client.
         */
        @Nullable
        @Override
        public Converter<ResponseBody, List<AlbumBaseInfo>> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, List<AlbumBaseInfo>>() {
                @Override
                public List<AlbumBaseInfo> convert(@NonNull ResponseBody value) throws IOException {
                    // The whole body is read into memory here, outside the try below, so a read
                    // failure leaves this method as an exception.
                    String responseString = value.string();
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logErrorPair("abcCover", "接口请求成功，结果：" + responseString);
                    }
                    List<AlbumBaseInfo> albumBaseInfoList = new ArrayList<>();
                    try {
                        JSONObject json = new JSONObject(responseString);
                        int status = json.optInt("status");
                        json.optInt("error_code");
                        // Status 1 returns the list, which is empty when "data" is missing or
                        // empty. Any other status, or any parse error, returns null. For example,
                        // {"status":1,"data":[]} gives an empty list and {"status":0} gives null.
                        if (status == 1) {
                            JSONArray dataArray = json.optJSONArray("data");
                            if (dataArray != null && dataArray.length() > 0) {
                                for (int i = 0; i < dataArray.length(); i++) {
                                    // If any element is not an object, this throws and the whole
                                    // result becomes null.
                                    JSONObject json_coverInfo = dataArray.getJSONObject(i);
                                    if (json_coverInfo != null) {
                                        // optString gives an empty string when the key is absent,
                                        // so that entry still adds an item and the list keeps one
                                        // item per data entry.
                                        String url = json_coverInfo.optString("sizable_cover");
                                        AlbumBaseInfo albumBaseInfo = new AlbumBaseInfo();
                                        albumBaseInfo.setUrl(url);
                                        albumBaseInfoList.add(albumBaseInfo);
                                    }
                                }
                            }
                            return albumBaseInfoList;
                        }
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                    return null;
                }
            };
        }
    }

}
