/*
 * Changes artist subscriptions through an asynchronous JSON POST and reports success through a
 * boolean callback. subscribeStar builds a Retrofit service and posts a body holding the artist
 * ids, status and optype. It also sends common parameters, the user id and the body text as query
 * parameters. The request runs on an IO scheduler, and the callback runs on the Android main
 * thread. On a reply status of 1, the requested status is saved locally before the callback fires.
 */
package com.zaltatro.common.msgcenter.protocol;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.msgcenter.entity.StarSubscribeListResponse;
import com.zaltatro.common.msgcenter.entity.UnSubscribeResponse;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import app.chat.db.MsgSettingDao;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StarDynamicSubscribeProtocol {


    public interface ISubscribeListCallback {

    }


    /**
     * Retrofit interface whose methods name no path of their own. Both calls return Observables
     * that send their request only when subscribed.
     */
    interface StarSubscribeService {
        //改
        @Headers("Content-Type:application/json; charset=UTF-8")
        @POST
        public Observable<UnSubscribeResponse> doStarSubscribe(
                @QueryMap Map<String, String> queryMap, @Body RequestBody json);

        //查
        @GET
        public Observable<StarSubscribeListResponse> getStarSubscribeList(
                @QueryMap Map<String, String> map);
    }

    /**
     * Returns at once, and the outcome arrives later through callback, which must be non-null
     * because both branches call it. The IntRange annotations are lint hints and are not checked
     * at run time.
     */
    public static void subscribeStar(
            final @IntRange(from = 0) int optype,
            final JSONArray starIds,
            final @IntRange(from = 0) int status,
            final ISubscribeCallback callback) {

        final String nameSpace = "StarDynamicSubscribeProtocol";

        // The service is rebuilt on every call. Its base URLs come from Utils.getUrlsOrDefault
        // with STAR_SUBSCRIBE_URL and a default address.
        final StarSubscribeService starSubscribeService = new MultiUrlRetrofitBuilder()
                .name("doStarSubscribe")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(
                        KGConfigKeys.STAR_SUBSCRIBE_URL,
                        "https://api.music.example/msg.mobile/v3/subscribe/artist"
                ))
                .applyDefaults()
                .build()
                .create(StarSubscribeService.class);

        JSONObject object = new JSONObject();
        try {
            // sgid_list is left out when starIds is null. A JSONException during building leaves a
            // partial object, which is still sent.
            if (starIds != null)
                object.put("sgid_list", starIds);
            object.put("status", status);
            object.put("optype", optype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"),
                object.toString());

        // The same body text feeds both the query-map builder and the POST body.
        starSubscribeService.doStarSubscribe(
                ParamGenerator.create()
                        .withCommonParams()
                        .withParam("userid")
                        .withBody(object.toString())
                        .build(),
                body
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UnSubscribeResponse>() {
                    @Override
                    public void call(UnSubscribeResponse response) {
                        // Only status 1 counts as success. The saved setting stores the requested
                        // status under a fixed key.
                        if (response.status == 1) {
                            //状态存储
                            MsgSettingDao.saveSetting("__ARTIST:DYNAMIC__", status, "1");

                            callback.onResult(true);

                        } else {
                            callback.onResult(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are logged only when debug logging is on, but are always
                        // reported to callback as false.
                        if (DebugLog.debugEnabled)
                            DebugLog.logInfoWithStack(nameSpace, "doStarSubscribe fail " + throwable);
                        callback.onResult(false);
                    }
                });
    }

    public interface ISubscribeCallback {
        void onResult(boolean ok);
    }
}
