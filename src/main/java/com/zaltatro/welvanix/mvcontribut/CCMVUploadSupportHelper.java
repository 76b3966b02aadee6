/*
 * Fetches the user contribution support config from a network endpoint and caches it in static
 * fields. The cache holds an activities list, parsed from a JSON string in the response, and a
 * supported flag. getActivities and isSupported start fetchConfig lazily until a successful
 * response sets configLoaded, and the requesting flag stops a second request from starting while
 * one is in flight. The request copies its query params into the shared sorted signParams map and
 * adds an MD5-based sign built over them in key order. Most methods first ask SwordProxy: when
 * SwordSwitches.switches2 is set and the proxy reports the call as supported, the proxy's result
 * is used instead of the method body.
 */
package com.zaltatro.welvanix.mvcontribut;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.shortvideo.config.SVConfigKeys;
import com.zaltatro.shortvideo.helper.KGCCUploadStatistics;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.account2.UserSession;
import app.context2.AppState;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 拉取并缓存用户投稿支持配置
 */
public class CCMVUploadSupportHelper {

    /**
     * Replaces the cached list reference.
     */
    static void setActivities(List activities) {
        CCMVUploadSupportHelper.activities = activities;
    }

    static void setRequesting(boolean requesting) {
        CCMVUploadSupportHelper.requesting = requesting;
    }

    static void setSupported(boolean supported) {
        updateSupported(supported);
    }

    /**
     * configLoaded is set only here, after a response with code 0 and data, so failed or rejected
     * responses let later calls fetch again.
     */
    private static void updateSupported(boolean supported) {
        // When the proxy handles the call, neither field changes.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(supported, null, 118150255569940L).isSupported) {
            return;
        }
        CCMVUploadSupportHelper.supported = supported;
        CCMVUploadSupportHelper.configLoaded = true;
    }

    /**
     * Returns the shared static map itself, which callers clear and refill.
     */
    static TreeMap getSignParams() {
        return signParams;
    }

    /**
     * Response envelope; fetchConfig accepts it only when code is 0 and data is present.
     */
    private static class Result implements PtcBaseEntity {
        public int code;
        public String msg;
        public DataBean data;

        private static class DataBean implements PtcBaseEntity, Serializable {
            /**
             * A value of 1 means supported; because the field is private, it is read through the
             * static accessor.
             */
            private int keepVoiceSwitch;
            @SerializedName("activity")
            public String activity;

            static int getKeepVoiceSwitch(DataBean data) {
                return data.keepVoiceSwitch;
            }
        }
    }

    public static class UserSupportConfigProtocol {
        //用户推荐传传配置接口
        public static Observable<Result> fetchUserSupportConfig() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 117956982038551L);
                if (proxyResult.isSupported) {
                    return (Observable<Result>) proxyResult.result;
                }
            }
            // The Gson converter and RxJava call adapter let the service return
            // Observable<Result>; the base URL comes from a config key, falling back to a fixed
            // URL.
            Retrofit retrofit = new MultiUrlRetrofitBuilder()
                    .name("shortVideo")
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrls(Utils.getUrlsOrDefault(SVConfigKeys.listen_shortvideo_url_upload_user_support_config, "https://api.example/shortvideo/chuanchuan/contribute/video/userSupportConfig"))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .applyDefaults()
                    .build();
            // Cleared before refilling, so params from an earlier request never reach this sign.
            getSignParams().clear();
            IUserSupportConfigService service = retrofit.create(IUserSupportConfigService.class);
            Map<String, String> paramsMap = ParamGenerator.newInstance()
                    .addAppId("appid")
                    .addClientVersion("clientver")
                    .addMid("mid")
                    .addClientTime("clienttime")
                    .addDfid("dfid")
                    .addParam("kugouId", UserSession.getUserId())
                    .addToken("token")
                    .addParamById(152, "uuid")
                    .addPlatform("platform")
                    .putParam("mixsongid", KGCCUploadStatistics.getInstance().getEvleLioId())
                    .addParam("new", 1)
                    .toMap();

            // Copying into the TreeMap makes the sign iterate the keys in sorted order.
            getSignParams().putAll(paramsMap);
            // The sign is added only to paramsMap, after the copy, so it is not part of the signed
            // content.
            paramsMap.put("sign", sign(getSignParams()));
            return service.getUserSupportConfigCall(paramsMap);
        }

        interface IUserSupportConfigService {
            @GET
            Observable<Result> getUserSupportConfigCall(@QueryMap Map<String, String> paramsMap);
        }
    }

    public static class ActivityBean implements PtcBaseEntity, Serializable {
        /**
         * type : 类型，取值见 ActivityBeanType
         */
        @SerializedName("type")
        public Integer type;

        @SerializedName("jump")
        public String jump;

        @SerializedName("name")
        public String name;

        @SerializedName("highlight")
        public String highlight;

        @SerializedName("desc")
        public String desc;

        /**
         * Values used in type.
         */
        public @interface ActivityBeanType {
            int USER_TYPE = 1;
            int MUSICIAN_TYPE = 2;
            int PLAZA_TASK_TYPE = 3;
        }
    }

    /**
     * Sorted, shared params of the most recent request; buildQueryString takes its keys from here.
     */
    private static TreeMap<String, Object> signParams = new TreeMap<>();
    /**
     * Null until a response with a non-empty activity string arrives.
     */
    private static List<ActivityBean> activities;
    private static boolean supported;
    private static boolean configLoaded;
    /**
     * True from the start of a request until its success or error callback runs.
     */
    private static boolean requesting;

    public static List<ActivityBean> getActivities() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 118158845504534L);
            if (proxyResult.isSupported) {
                return (List<ActivityBean>) proxyResult.result;
            }
        }
        // The fetch is asynchronous, so this call returns the current cache, which may still be
        // null.
        if (!configLoaded) {
            fetchConfig();
        }
        return activities;
    }

    public static void fetchConfig() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 118145960602643L).isSupported) {
            return;
        }
        if (requesting) {
            return;
        }
        // Set before subscribing and cleared in both callbacks.
        requesting = true;
        UserSupportConfigProtocol.fetchUserSupportConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result>() {
                        @Override
                        public void call(Result result) {
                            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(result, this, 117978456875540L).isSupported) {
                                return;
                            }
                            // A nonzero code or missing data leaves the cache and configLoaded
                            // unchanged.
                            if (result != null && result.data != null && result.code == 0) {
                                // An empty activity string keeps the previous list.
                                if (!TextUtils.isEmpty(result.data.activity)) {
                                    List<ActivityBean> activities = new Gson().fromJson(result.data.activity, new TypeToken<List<ActivityBean>>() {
                                    }.getType());
                                    setActivities(activities);
                                }

                                // A keepVoiceSwitch of 1 gives true and any other value false;
                                // either way configLoaded becomes true.
                                setSupported(Result.DataBean.getKeepVoiceSwitch(result.data) == 1);
                            }
                            // Cleared whether or not the result was accepted.
                            setRequesting(false);
                        }
                    },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                // A failure leaves configLoaded false, so the next lazy call will
                                // retry.
                                setRequesting(false);
                            }
                        });
    }

    public static boolean isSupported() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 118154550537237L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (!configLoaded) {
            fetchConfig();
        }
        // Debug builds report support whatever the fetched flag says.
        return supported || AppState.debugBuild;
    }

    public static String sign(Map<String, Object> signParams) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(signParams, null, 118163140471831L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // For params {a=1, b=2}, the content is "a=1&b=2".
        String content = buildQueryString(signParams);
        // An empty map signs "{}" instead of an empty string.
        if (TextUtils.isEmpty(content)) {
            content = "{}";
        }
        try {
            // A constant suffix is added before hashing; characters 8 to 23 of the digest, 16 in
            // all, are lowercased to form the sign.
            String sign = new Md5Hasher().getMd5(content + "YOUR_SIGN_SALT");
            if (!TextUtils.isEmpty(sign)) {
                return sign.substring(8, 24).toLowerCase();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        // The fallback when hashing throws or yields an empty digest.
        return "";
    }

    private static String buildQueryString(Map<String, Object> signParams) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(signParams, null, 118167435439632L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder keys = new StringBuilder();
        // keys come from the shared sign parameters, values from the given map
        for (String key : CCMVUploadSupportHelper.signParams.keySet()) {
            // Keys follow TreeMap order; a key missing from the given map is written as "null".
            keys.append(key + "=" + signParams.get(key) + "&");
        }
        String result = keys.toString();
        if (!TextUtils.isEmpty(result)) {
            // Drops the trailing '&'.
            result = result.substring(0, result.length() - 1);
            return result;
        }
        return "";
    }
}
