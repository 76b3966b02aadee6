/*
 * Sends per-user config groups to a cloud service and fetches them back, each in a lazy Rx
 * Observable form and in a blocking form. Every public call first checks that it is off the main
 * thread. It then puts userid, an optional flag and the group array into a JSON object and wraps
 * that as a UTF-8 JSON request body. It builds a fresh Retrofit service over the URL list from
 * Utils.getUrlsOrDefault and sends the body with query parameters from buildQueryParams;
 * ResultConverterFactory parses each reply into UserConfigResponse. Each method body opens with
 * the same preamble: when SwordSwitches.switches4 is non-null and SwordProxy reports isSupported,
 * the proxy's result is returned and the rest is skipped.
 */
package com.zaltatro.common.userconfig.protocol;

import androidx.annotation.WorkerThread;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import app.account3.AesCipher;
import app.account3.StringUtil;
import app.config4.ConfigGroup;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.model12.ThirdAuthInfo;
import app.userconfig2.UserConfigResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class UserConfigSynCloudProtocol {
    /**
     * @return 是否在子线程（日志开关关闭时不做检查，直接返回 true）
     */
    private static boolean isOffMainThread() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 400887953806882L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            Thread curThread = Thread.currentThread();
            Thread mainThread = AppState.getMainThread();
            // Identity comparison with the main thread held by AppState; this is the only branch
            // that yields false, which makes the public methods throw.
            if (curThread == mainThread) {
                return false;
            }
        }
        return true;
    }

    /**
     * All four requests send their JSON text through this, tagged as JSON with a UTF-8 charset.
     */
    private static RequestBody createJsonBody(String json) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 400892248774179L);
            if (result.isSupported) {
                return (RequestBody) result.result;
            }
        }
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
    }

    /**
     * A new Retrofit instance is built on every call. The multi-URL builder gets the whole URL
     * list, responses pass through ResultConverterFactory, and RxJavaCallAdapterFactory lets the
     * interface return Observables.
     */
    private static IUserConfigSynCloudService createService(String[] urls) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(urls, null, 400896543741476L);
            if (result.isSupported) {
                return (IUserConfigSynCloudService) result.result;
            }
        }
        RxJavaCallAdapterFactory adapterFactory = RxJavaCallAdapterFactory.create();
        // create() is an instance method returning another new factory, so two instances exist
        // here and only the returned one is registered.
        ResultConverterFactory converterFactory = new ResultConverterFactory().create();

        Retrofit retrofit = new MultiUrlRetrofitBuilder().addConverterFactory(converterFactory).baseUrls(urls).name("UserConfigSynCloudProtocol").addCallAdapterFactory(adapterFactory).applyDefaults().build();

        return retrofit.create(IUserConfigSynCloudService.class);
    }

    /**
     * A null list yields an empty array and null entries are skipped, so [A, null, B] gives two
     * elements. forUpload goes to each group's toJson: fetch requests pass false and update
     * requests pass true.
     */
    private static JSONArray buildGroupArray(List<ConfigGroup> configGroups, boolean forUpload) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(configGroups, forUpload, null, 400875068904487L);
            if (result.isSupported) {
                return (JSONArray) result.result;
            }
        }
        JSONArray group = new JSONArray();
        for (int i = 0; configGroups != null && i < configGroups.size(); i++) {
            if (configGroups.get(i) != null)
                group.put(configGroups.get(i).toJson(forUpload));
        }
        return group;
    }

    private static Map<String, String> buildQueryParams(String json) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 400900838708773L);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        // The login info's timestamp field goes under "uid" and its title field under "token", and
        // the map is serialized with Gson.
        ThirdAuthInfo authInfo = CommonEnvManager.getLoginInfo();

        HashMap<String, Object> sdkLoginInfo = new HashMap<>();
        sdkLoginInfo.put("uid", authInfo.timestamp);
        sdkLoginInfo.put("token", authInfo.title);

        String sdkLoginInfoJson = StringUtil.toJsonWithGson(sdkLoginInfo);

        String aesPubKey = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa);
        // 加密结果未被使用
        AesCipher.encrypt(sdkLoginInfoJson, aesPubKey);

        // Adds app id, client version, mid, client time, sign version 15, uuid and an encrypted
        // "plat" parameter, registers an AES callback under "p", and builds over the request JSON
        // text, the same string the callers turn into the body.
        return ParamGenerator.create()
                .addAppId()
                .addClientVer()
                .addMid()
                .addClientTime()
                .setSignVersion(15)
                .addUuid()
                .addEncryptedParam("plat")
                .setAesCallback(new ParamGenerator.AesCallback() {
                    @Override
                    public void callback(String name, String value) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy2Arg(name, value, this, 400913723611168L).isSupported)
                                return;
                        }
                    }
                }, "p")
                .build(json);
    }

    /**
     * The adapter's Observable is cold: nothing is sent until it is subscribed. No scheduler is
     * chosen here, so the request runs on the subscribing thread. Throws RuntimeException when the
     * main-thread check fails.
     */
    @WorkerThread
    public static Observable<UserConfigResponse> fetchUserConfig(List<ConfigGroup> configGroups) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(configGroups, null, 400866478969893L);
            if (result.isSupported) {
                return (Observable<UserConfigResponse>) result.result;
            }
        }
        if (!isOffMainThread()) {
            throw new RuntimeException("this method must run in work thread");
        }

        String[] urls = Utils.getUrlsOrDefault(
                KGConfigKeysBase.cloudlistGetUserConfig,
                "http://cloudconfig.zaltatro.com/v1/get_user_config");
        IUserConfigSynCloudService service = createService(urls);

        JSONObject json = new JSONObject();

        RequestBody body = null;
        // If filling json throws, the exception is only printed and body stays null, while the
        // query parameters are still built from whatever json holds.
        try {
            json.put("userid", CommonEnvManager.getUserId());
            json.put("group", buildGroupArray(configGroups, false));

            body = createJsonBody(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return service.getUserConfig(buildQueryParams(json.toString()), body);
    }

    /**
     * Blocking twin of fetchUserConfig: execute() performs the request on the calling thread. Any
     * exception, including one from parsing, is printed and yields null, and Retrofit's body() is
     * also null for a non-2xx status, so null covers both cases.
     */
    @WorkerThread
    public static UserConfigResponse fetchUserConfigSync(List<ConfigGroup> configGroups) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(configGroups, null, 400870773937190L);
            if (result.isSupported) {
                return (UserConfigResponse) result.result;
            }
        }
        if (!isOffMainThread()) {
            throw new RuntimeException("this method must run in work thread");
        }

        String[] urls = Utils.getUrlsOrDefault(
                KGConfigKeysBase.cloudlistGetUserConfig,
                "http://cloudconfig.zaltatro.com/v1/get_user_config");
        IUserConfigSynCloudService service = createService(urls);

        JSONObject json = new JSONObject();

        RequestBody body = null;
        try {
            json.put("userid", CommonEnvManager.getUserId());
            json.put("group", buildGroupArray(configGroups, false));

            body = createJsonBody(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = buildQueryParams(json.toString());

        try {
            Response<UserConfigResponse> response = service.getUserConfig1(params, body).execute();
            if (response != null) {
                return response.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Upload counterpart of fetchUserConfig. The JSON also carries flag, the groups are serialized
     * with forUpload true, and the URL list uses the update config key. The returned Observable
     * likewise sends nothing until subscribed.
     */
    @WorkerThread
    public static Observable<UserConfigResponse> updateUserConfig2(int flag, List<ConfigGroup> configGroups) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(flag, configGroups, null, 400879363872288L);
            if (result.isSupported) {
                return (Observable<UserConfigResponse>) result.result;
            }
        }
        if (!isOffMainThread()) {
            throw new RuntimeException("this method must run in work thread");
        }

        JSONObject json = new JSONObject();
        try {
            json.put("userid", CommonEnvManager.getUserId());
            json.put("flag", flag);
            json.put("group", buildGroupArray(configGroups, true));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built outside the try, so if filling json fails midway, the body carries whatever fields
        // were already put.
        RequestBody body = createJsonBody(json.toString());

        String[] urls = Utils.getUrlsOrDefault(
                KGConfigKeysBase.cloudlistUpdateUserConfig,
                "http://cloudconfig.zaltatro.com/v1/update_user_config");
        IUserConfigSynCloudService service = createService(urls);

        return service.updateUserConfig(buildQueryParams(json.toString()), body);
    }

    /**
     * Blocking upload whose body userid comes from the argument instead of CommonEnvManager, while
     * buildQueryParams still reads the current login info. It returns null on failure, the same
     * way fetchUserConfigSync does.
     */
    @WorkerThread
    public static UserConfigResponse updateUserConfigSync(long userId, int flag, List<ConfigGroup> configGroups) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(userId, flag, configGroups, null, 400883658839585L);
            if (result.isSupported) {
                return (UserConfigResponse) result.result;
            }
        }
        if (!isOffMainThread()) {
            throw new RuntimeException("this method must run in work thread");
        }

        JSONObject json = new JSONObject();
        try {
            json.put("userid", userId);
            json.put("flag", flag);
            json.put("group", buildGroupArray(configGroups, true));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = createJsonBody(json.toString());

        String[] urls = Utils.getUrlsOrDefault(
                KGConfigKeysBase.cloudlistUpdateUserConfig,
                "http://cloudconfig.zaltatro.com/v1/update_user_config");
        IUserConfigSynCloudService service = createService(urls);

        Map<String, String> params = buildQueryParams(json.toString());

        try {
            Response<UserConfigResponse> response = service.updateUserConfig1(params, body).execute();
            if (response != null) {
                return response.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The Observable methods back the async calls and the methods ending in 1 return Call objects
     * for the blocking ones. Each sends the parameters as a query map and the JSON as a raw
     * RequestBody, which Retrofit sends without a converter.
     */
    interface IUserConfigSynCloudService {
        @POST
        Observable<UserConfigResponse> getUserConfig(@QueryMap Map<String, String> params, @Body RequestBody body);

        @POST
        Observable<UserConfigResponse> updateUserConfig(@QueryMap Map<String, String> params, @Body RequestBody body);

        @POST
        Call<UserConfigResponse> getUserConfig1(@QueryMap Map<String, String> params, @Body RequestBody body);

        @POST
        Call<UserConfigResponse> updateUserConfig1(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    /**
     * Hands back the same converter for any response type, ignoring type and annotations; every
     * interface method's response type is UserConfigResponse.
     */
    private static class ResultConverterFactory extends Converter.Factory {

        @Nullable
        @Override
        public Converter<ResponseBody, UserConfigResponse> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 400909428643367L);
                if (result.isSupported) {
                    return (Converter<ResponseBody, UserConfigResponse>) result.result;
                }
            }
            return new Converter<ResponseBody, UserConfigResponse>() {
                @Nullable
                @Override
                public UserConfigResponse convert(ResponseBody value) throws IOException {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 400862184002596L);
                        if (result.isSupported) {
                            return (UserConfigResponse) result.result;
                        }
                    }
                    // string() reads the whole body into memory and closes it before the text is
                    // parsed.
                    String content = value.string();
                    return UserConfigResponse.parse(content);
                }
            };
        }

        /**
         * Returns a fresh factory rather than this.
         */
        public ResultConverterFactory create() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 400905133676070L);
                if (result.isSupported) {
                    return (ResultConverterFactory) result.result;
                }
            }
            return new ResultConverterFactory();
        }
    }
}
