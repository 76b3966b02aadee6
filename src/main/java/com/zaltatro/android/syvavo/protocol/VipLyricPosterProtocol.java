/*
 * Builds Retrofit clients for the lyric poster feature and sends three requests: fetching the
 * poster list, reporting a share to add a lottery chance, and checking an uploaded poster image.
 * Each call creates a fresh MultiUrlRetrofitBuilder, gives it base URLs from a config key with a
 * literal default, and creates the nested VipLyricPosterService from it. The two GET calls send
 * signed query maps and return Observables that only run when subscribed. The image check posts a
 * JSON body, signs it into the query and blocks until the response arrives.
 */
package com.zaltatro.android.syvavo.protocol;

import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.syvavo.entity.CheckImg;
import com.zaltatro.android.syvavo.entity.LyricPosterConfig;
import com.zaltatro.android.syvavo.entity.VipLyricPosterResult;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.StringUtils2;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class VipLyricPosterProtocol {
    private String lyricId;

    public VipLyricPosterProtocol(String id) {
        this.lyricId = id;
    }

    /**
     * The parameter map is built and signed when this method runs, not when the Observable is
     * subscribed. A late subscriber therefore sends values fixed at call time.
     */
    public Observable<VipLyricPosterResult> fetchPosterList() {
        return new MultiUrlRetrofitBuilder()
                .name("VipLyricPosterProtocol")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.SHARE_VIP_LYRIC_POSTER_NEW,
                        "http://lyrics.zaltatro.com/poster/list"))
                .addConverterFactory(GsonConverterFactory.create())
                .applyDefaults().build().create(VipLyricPosterService.class)
                .getVipLyricPoster(
                        ParamGenerator.newInstance().putUserId("userid")
                                .putToken("token")
                                .putAppId("appid")
                                .putClientVer("clientver")
                                .putDfid("dfid")
                                .putMid("mid")
                                .sign()
                                .toMap());
    }

    /**
     * Reports a share for lottery lotteryId under act_name. The behavior is always "share", and
     * clienttime is whole seconds: 12,345 ms becomes 12.
     */
    public Observable<VipLyricPosterResult> addChance2(String lotteryId, String act_name) {
        return new MultiUrlRetrofitBuilder()
                .name("VipLyricPosterProtocol")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.SHARE_VIP_LYRIC_ADD_CHANCE,
                        "http://krcs.zaltatro.com/poster/add_chance"))
                .addConverterFactory(GsonConverterFactory.create())
                .applyDefaults().build().create(VipLyricPosterService.class)
                .addChance(
                        ParamGenerator.newInstance().putUserId("userid")
                                .putToken("token")
                                .putAppId("appid")
                                .putAppId("srcappid")
                                .putClientVer("clientver")
                                .putDfid("dfid")
                                .putMid("mid")
                                .putParam("lottery_id", lotteryId)
                                .putParam("behavior", "share")
                                .putParam("act_name", act_name)
                                .putLongParam("clienttime", System.currentTimeMillis() / 1000)
                                .sign()
                                .toMap());
    }

    /**
     * Synchronous and static, because execute() blocks the calling thread, so on Android it must
     * run off the main thread. Returns null when the request throws IOException, and Retrofit's
     * body() is also null for a non-2xx response.
     */
    public static CheckImg checkPosterImage(String fileName, String bucket, String image_scene) {
        VipLyricPosterService service = new MultiUrlRetrofitBuilder()
                .name("getLyricUgcValue")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.listenSharemoduleUrlUploadImgCheck,
                        "https://toplrcreq.zaltatro.com/v1/poster_valid"))
                .applyDefaults().build().create(VipLyricPosterService.class);
        JSONObject json = new JSONObject();
        try {
            json.put("userid", CommonEnvManager.getUserId());
            json.put("xBssFilename", fileName);
            json.put("image_bucket", bucket);
            // image_scene is sent only when the scene is "background". For any other value the key
            // is left out.
            if (StringUtils2.isEqual("background", image_scene))
                json.put("image_scene", "background");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
        // The signer gets the same JSON string that forms the request body. The query from
        // sign().build() is then paired with that body in posterValid.
        ParamGenerator paramGenerator = ParamGenerator.newInstance().setBody(json.toString());
        try {
            return service.posterValid(paramGenerator.sign().build(), body).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The GET methods return Observables for the asynchronous calls above. posterValid returns a
     * Call so checkPosterImage can execute it in place.
     */
    public interface VipLyricPosterService {
        @GET
        Observable<VipLyricPosterResult> getVipLyricPoster(
                @QueryMap Map<String, String> map);

        @GET
        Observable<VipLyricPosterResult> addChance(@QueryMap Map<String, String> map);

        @GET
        Observable<LyricPosterConfig> getConfig(@QueryMap Map<String, String> map);

        @POST
        Call<CheckImg> posterValid(@QueryMap Map<String, String> data, @Body RequestBody stuff);

    }



}
