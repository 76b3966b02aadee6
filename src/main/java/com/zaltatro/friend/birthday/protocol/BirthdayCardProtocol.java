/*
 * Requests the list of friends whose birthday is today, either from the backend through a Retrofit
 * service or from a mock when mocking is switched on. The network path builds a JSON body with the
 * signed-in user's id and a contacts-permission flag. It derives query parameters from that same
 * JSON and the endpoint URL, and adds a user-id header when one exists. Both paths hand back an Rx
 * Observable of the shared response wrapper, so callers unpack code and data the same way
 * whichever path ran.
 */
package com.zaltatro.friend.birthday.protocol;

import com.zaltatro.android.app.msgchat.bean.BirthdayCardEntity;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.friend.birthday.MockHelper;
import com.zaltatro.friend.common.NetResponseWrapperModel1;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.util8.StringUtils2;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.context2.AppState;

import app.account2.UserSession;

import app.user.model.BirthdayInfo;

public class BirthdayCardProtocol {
    /**
     * Retrofit endpoint declarations; each returns an Rx Observable of the shared response wrapper
     * and takes header and query maps supplied by the caller.
     */
    interface BirthdayCardService {

        @Headers({"Content-Type:application/json; charset=UTF-8"})
        @POST
        Observable<NetResponseWrapperModel1<BirthdayInfo>> getTodayBirthdayUser(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> queryMap, @Body RequestBody requestBody);

        @GET
        @Headers({"Content-Type:application/json; charset=UTF-8"})
        Observable<NetResponseWrapperModel1<Object>> getSongs(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> queryMap);

        @Headers({"Content-Type:application/json; charset=UTF-8"})
        @POST
        Observable<NetResponseWrapperModel1<String>> sendBirthdayCard(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> queryMap, @Body BirthdayCardEntity birthdayCardEntity);
    }

    public static Observable<NetResponseWrapperModel1<BirthdayInfo>> fetchTodayBirthdayUsers() {
        // Mock mode skips all network setup. The mocked stream is given IO and main-thread
        // schedulers, while the network stream below is returned without any, so the subscriber
        // decides the threads.
        if (!MockHelper.Companion.isMockEnabled()) {
            // A new service is built on every call; its single base URL is the same endpoint
            // string later used for parameter generation.
            BirthdayCardService service = new MultiUrlRetrofitBuilder()
                    .name("BirthdayCardProtocol")
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrls(new String[]{"http://api.example/sing7/relation/json/v3/friends_birth_today"})
                    .addConverterFactory(GsonConverterFactory.create())
                    .applyDefaults()
                    .build()
                    .create(BirthdayCardService.class);

            JSONObject jsonObject = new JSONObject();
            // If a put fails, the exception is only logged and the request still goes out with
            // whatever fields were added before the failure, possibly as an empty object.
            try {
                jsonObject.put("playerId", UserSession.getUserId());
                boolean permissionState = KGPermission.hasPermissions(AppState.getContext(),"android.permission.READ_CONTACTS");
                // Sends 1 when READ_CONTACTS is granted and 0 otherwise.
                jsonObject.put("addrStatus", permissionState ? 1 : 0);
            } catch (JSONException e) {
                DebugLog.logThrowable(e);
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());

            String url = "http://api.example/sing7/relation/json/v3/friends_birth_today";
            // Built from the same JSON text as the request body, so query parameters and body
            // describe identical content; anything put into jsonObject after this point would
            // reach neither.
            Map<String, String> body = ParamGenerator.getInstance().buildParams(url, jsonObject.toString());
            Map<String, String> headers = new HashMap<>();
            long currentUserId = StringUtils2.getCurrentUserId();
            // The pid header is left out when the current user id is 0 or negative, so the request
            // then carries an empty header map.
            if (currentUserId > 0)
                headers.put("pid", String.valueOf(currentUserId));
            return service.getTodayBirthdayUser(headers, body, requestBody);
        } else {
            return MockHelper.Companion.mockBirthdayUserModel().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

}
