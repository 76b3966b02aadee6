/*
 * Pulls from the server whether this user is on the log-coloring whitelist, and turns forced
 * logging on or off from the answer. checkPeriodically lets only its first call per process go
 * ahead, through an atomic flag. It then compares the stored time of the last request with a
 * configured interval and calls requestVerification when no time is stored or the interval has
 * passed. requestVerification builds a Retrofit client with Gson and RxJava adapters and sends a
 * GET with generated query parameters. On an io thread it stores the request time, saves the hit
 * flag and sets forced logging from it. Errors are only logged.
 */
package com.zaltatro.android.app.base;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import logging.LogDispatcher;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @功能说明增加日志追踪白名单；
 * 过程：检测距离上次请求是否大于配置的域值 KGConfigKeys.listenSwitchparamLogcolorRequestInterval
 * 然后请求log_color/check_user ，根据结果设置setForceLog
 */
public class ColorLogUserVerify {

    public static String TAG = "LogColor";
    /**
     * Set by the first call to checkPeriodically and not reset in this class, so every later call
     * returns at once.
     */
    private static AtomicBoolean verifyChecked = new AtomicBoolean(false);


    /**
     * 请求判断是否要走周期性拉取的逻辑
     */
    public static void checkPeriodically() {
        // Returns early when the switch table exists and the proxy call reports the call as
        // supported.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 81625854676492L).isSupported) {
            return;
        }
        // compareAndSet lets exactly one caller move the flag from false to true, even when
        // several threads call at once.
        if (!verifyChecked.compareAndSet(false, true))
            return;

        long reqLastTime = DefaultPrefs.getInstance().getLogColorRequestLastTime();
        // The interval is in seconds, and the default of 259200 seconds is 72 hours.
        long reqLimit = ConfigManager2.getInstance().getLong(KGConfigKeys.listenSwitchparamLogcolorRequestInterval, 259200);
        // Zero or a negative value means no request time was ever stored, so the request goes out
        // at once.
        if (reqLastTime <= 0) {
            requestVerification();
        } else if (System.currentTimeMillis() - reqLastTime >= reqLimit * 1000) {
            requestVerification();
        } else {
            if (DebugLog.getReportLogEnabled())
                DebugLog.logDebugPair(TAG, "未到客户端周期性拉取");
        }
    }

    /**
     * 请求后台的判断数据
     */
    public static void requestVerification() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 81630149643789L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair(TAG, "客户端拉取白名单信息");
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Utils.getUrlsOrDefault(KGConfigKeysBase.LOG_COLOR_CHECK_USER,"https://gateway.music.example/gtools/v1/log_color/check_user"))
                .name("ColorLogUserVerifyTask")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();
        Map<String, String> queryMap = null;
        // Only a logged-in user adds the "userid" parameter; both branches build with a null salt.
        if (CommonEnvManager.isLoggedIn()) {
            queryMap = ParamGenerator.create().add("userid").withSalt(null).build();
        } else {
            queryMap = ParamGenerator.create().withSalt(null).build();
        }
        // Both subscribeOn and observeOn use io, so the callbacks below also run off the main
        // thread.
        retrofit.create(ColorLogUserVerifyTaskService.class).getResult(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        new Action1<DataResult>() {
                            @Override
                            public void call(DataResult results) {
                                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(results, this, 81767588599309L).isSupported) {
                                    return;
                                }
                                if (null == results) {
                                    DebugLog.logErrorPair(TAG, "upate no data result returned");
                                    return;
                                }
                                // Stored whenever a response object arrives, even one with an
                                // error status, so the next pull waits a full interval. The
                                // throwable path stores nothing, so a network failure is retried
                                // on the next launch.
                                DefaultPrefs.getInstance().setLogColorRequestLastTime(System.currentTimeMillis());
                                if (results.status == 1 && results.data != null) {
                                    DebugLog.logDebugPair(TAG, "upate is hit succeed:" + results.data.ishit);
                                    CommonSettingPrefs.getInstance().setLogColorHit(String.valueOf(results.data.ishit));
                                    // Only is_hit equal to 1 forces logging; any other value,
                                    // including the default 0, switches it off.
                                    LogDispatcher.setForceLog(results.data.ishit == 1);
                                } else {
                                    DebugLog.logErrorPair(TAG, results.errmsg);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (null != throwable) {
                                    DebugLog.logErrorPair(TAG, throwable.getMessage());
                                }
                            }
                        }
                );
    }

    public interface ColorLogUserVerifyTaskService {
        @GET
        Observable<DataResult> getResult(@QueryMap Map<String, String> map);
    }

    public static class DataResult implements PtcBaseEntity {
        @SerializedName("errcode")
        public int errcode;
        @SerializedName("errmsg")
        public String errmsg;
        @SerializedName("status")
        public int status;
        @SerializedName("data")
        public DataEntity data;

        public static class DataEntity implements PtcBaseEntity {
            @SerializedName("is_hit")
            public int ishit = 0;
        }
    }

}
