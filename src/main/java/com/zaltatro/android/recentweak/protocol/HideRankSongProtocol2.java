/*
 * Builds an Rx Observable for a POST that applies a "hidemusic" edit with the given action to one
 * song id. The JSON body holds the user id, label, source, action, an AES-encrypted "p" field
 * carrying the client time and account token, and an items array with the song id as its only
 * entry. Query parameters come from ParamGenerator, using the default parameters, the same client
 * time, plat=1 and the JSON body. The Retrofit client is built fresh on every call, and its base
 * URL comes from config with a fallback default.
 */
package com.zaltatro.android.recentweak.protocol;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.friend.common.NetResponseWrapperModel1;

import app.realtime.ConfigManager2;
import app.account3.AesCipher;
import app.user.CommonEnvManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class HideRankSongProtocol2 {
    public static Observable<NetResponseWrapperModel1<Object>> hideRankSong(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long songId, String action) {
        Retrofit retrofit = new MultiUrlRetrofitBuilder().name("HideRankSongProtocol").addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.listenUcenterUrlEditListItems, "https://relationuser.service.example/v1/edit_list_items")).applyDefaults().build();
        // Client time in whole seconds since the epoch, shared by the encrypted payload and the
        // query parameters so both carry the same value.
        String cliettime = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", "" + CommonEnvManager.getUserId());
        String p = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", "" + CommonEnvManager.getUserId());
            jsonObject.put("label", "hidemusic");
            jsonObject.put("source", 31);
            jsonObject.put("action", action);


            // If encryption fails, "p" is left out and the rest of the body is still built.
            try {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("clienttime", cliettime);
                jsonObject1.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
                // The encryption key is read from the config entry tunedAppRsa.
                p = AesCipher.encrypt(jsonObject1.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
                jsonObject.put("p", p);
            } catch (Exception e) {
            }

            JSONArray items = new JSONArray();

            JSONObject item = new JSONObject();
            // The song id is sent as a string under the key "k".
            item.put("k", "" + songId);
            items.put(item);

            jsonObject.put("items", items);
        } catch (Exception e) {

        }

        String json = jsonObject.toString();
        RequestBody body1 = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        HideRankSongService service = retrofit.create(HideRankSongService.class);
        // The same JSON string feeds both the parameter generator and the request body.
        return service.handleHideRankSong(ParamGenerator.create().addDefaultParams().putString("clienttime", cliettime).putInt("plat", 1).buildWithBody(json), body1);
    }

    interface HideRankSongService {
        @POST
        Observable<NetResponseWrapperModel1<Object>> handleHideRankSong(@QueryMap Map<String, String> params, @Body RequestBody requestBody);
    }
}
