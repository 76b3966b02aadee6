/*
 * Obtains a Huawei push token through HMS, stores it in the common settings under the key hwtoken,
 * and uploads it with HwTokenUpload. init chooses the path: with notifications enabled it posts
 * requestToken to the main looper after 200 ms, and requestToken fetches the token on a worker
 * thread and hands it to onTokenReceived. Otherwise disable uploads the stored token in the
 * background and clears it when the upload returns 1. The availability checks combine the EMUI
 * detection flag, the presence of a stored token and a per-message flag. Every method first lets a
 * SwordProxy hook take over the call.
 */
package com.zaltatro.common.push;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import app.stats.EasyTraceReporter;
import app.context2.AppState;
import app.user.CommonEnvManager;
import config.agconnect.ConfigStreamSource;
import config.agconnect.OptionsRegistry;
import debug.DebugConfig;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.push.protocol.HwTokenUpload;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.io.InputStream;

public class HuaweiPushManager {

    /**
     * Computed once, when the class loads, from the EMUI version string; when it is false, init,
     * requestToken, disable and release return early.
     */
    public static boolean huaweiSupported = !TextUtils.isEmpty(SystemUtils.readEmuiVersion());

    private static void reportStoredToken(Context context) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(context, null, 406093454246950L).isSupported) {
            return;
        }
        // Read on the calling thread and captured as final, so the background task uploads exactly
        // this value; nothing happens when no token is stored.
        final String hwToken = CommonSettingPrefs.getInstance().getString("hwtoken", "");

        if (!TextUtils.isEmpty(hwToken)) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Only a result of 1 clears the stored token. Any other result keeps it, so a
                    // later disable call reads it and tries the upload again. This upload passes
                    // 0L where onTokenReceived passes the user id.
                    if (new HwTokenUpload(CommonSettingPrefs.getInstance().getUuid(56), 0L, hwToken).upload() == 1) {
                        //返回1时清空本地token
                        CommonSettingPrefs.getInstance().putString("hwtoken", "");
                    }
                }
            });
        }
    }

    /**
     * 关闭推送
     */
    public static void disable(Context context) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(context, null, 406084864312356L).isSupported) {
            return;
        }
        if (!huaweiSupported) {
            return;
        }

        // Uses the application context from AppState; the context argument is only handed to the
        // proxy hook.
        reportStoredToken(AppState.getContext());
        DebugLog.logDebugPair("HWPushManager", "disable");
    }

    /**
     * 开启推送
     */
    public static void requestToken(final Context context) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(context, null, 406080569345059L).isSupported) {
            return;
        }

        if (!huaweiSupported) {
            return;
        }

        // The enable attempt is reported before the worker starts, so this trace is sent even when
        // DebugConfig has push disabled and the worker returns early.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.nB).setFo("Huawei"));
        DebugLog.logInfoWithStack("HWPushManager", "get token: enable");

        // HmsInstanceId.getToken is a synchronous call, so config loading and token retrieval run
        // on a worker thread instead of the main looper.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!DebugConfig.isPushEnabled()) {
                        return;
                    }

                    OptionsRegistry options = OptionsRegistry.getInstance(context);

                    // Supplies agconnect-services.json from the app assets; an IOException yields
                    // a null stream instead of an exception.
                    ConfigStreamSource source = new ConfigStreamSource(context) {
                        @Override
                        public InputStream openStream(Context context) {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxy = SwordProxy.proxy1Arg(context, this, 405165741297190L);
                                if (proxy.isSupported) {
                                    return (InputStream) proxy.result;
                                }
                            }
                            try {
                                return context.getAssets().open("agconnect-services.json");
                            } catch (IOException e) {
                                return null;
                            }
                        }
                    };

                    // The asset config is applied first and client/app_id is then read from it,
                    // and that id is passed to getToken with the HCM scope.
                    options.applyConfig(source);
                    String appId = options.getString("client/app_id");

                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    DebugLog.logDebugPair("HWPushManager", "get token:" + token);

                    // An empty token is reported as a failure and not stored, so any previously
                    // stored token stays in place.
                    if (!TextUtils.isEmpty(token)) {
                        onTokenReceived(token);
                    } else {
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.oB)
                                .setSvar2("失败").setAbsSvar3("token is empty").setFo("Huawei"));
                    }
                } catch (Exception e) {
                    // Any exception in the worker, including from applyConfig or getToken, is
                    // caught here and reported with its message, so nothing propagates off the
                    // worker thread.
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.oB)
                            .setSvar2("失败").setAbsSvar3(e.getMessage()).setFo("Huawei"));
                    DebugLog.logErrorPair("HWPushManager", "get token failed, " + e);
                }
            }
        });
    }

    public static String getStoredToken() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 406089159279653L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return CommonSettingPrefs.getInstance().getString("hwtoken", "");
    }

    public static void init(final Context context) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(context, null, 406067684443168L).isSupported) {
            return;
        }
        if (!huaweiSupported) {
            return;
        }

        // Checked here as well as inside requestToken's worker, so with push disabled neither the
        // delayed request nor disable runs.
        if (!DebugConfig.isPushEnabled()) {
            return;
        }

        if (DefaultPrefs.getInstance().isNotificationEnabled()) {
            // The request is deferred by 200 ms on the main looper; requestToken itself then moves
            // the HMS work to a worker thread.
            new SafeHandler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestToken(context);
                }
            }, 200L);
        } else {
            // With notifications off, the stored token is uploaded in the background through
            // disable and reportStoredToken, and cleared if that upload returns 1.
            disable(context);
        }

        DebugLog.logDebugPair("HWPushManager", "hwmessag init push");
    }

    public static boolean isPushAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 406106339149345L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Both the device flag and a non-empty stored token are required, so on a Huawei device
        // this stays false until onTokenReceived has stored a token.
        return isHuaweiDevice() && hasStoredToken();
    }

    private static boolean hasStoredToken() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 406097749214247L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return !TextUtils.isEmpty(CommonSettingPrefs.getInstance().getString("hwtoken", ""));
    }

    public static boolean canSendViaHuawei(MsgEntity msgEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(msgEntity, null, 406110634116642L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // A null message gives false, and a message whose isHWExceeded flag is set is excluded
        // even when push is available.
        return isPushAvailable() && msgEntity != null && !msgEntity.isHWExceeded();
    }

    public static boolean isHuaweiDevice() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 406102044182048L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return huaweiSupported;
    }

    public static void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 406076274377762L).isSupported) {
            return;
        }
        if (!huaweiSupported) {
            return;
        }

        // Release performs the same stored-token upload as disable, again using the application
        // context.
        disable(AppState.getContext());
        DebugLog.logDebugPair("HWPushManager", "release push");
    }

    public static void onTokenReceived(String token) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(token, null, 406071979410465L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("HWPushManager", "获取token成功，token = " + token);
        // An empty token is ignored; otherwise it is stored before the success trace and the
        // upload.
        if (!TextUtils.isEmpty(token)) {
            CommonSettingPrefs.getInstance().putString("hwtoken", token);
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.oB).setSvar1(token)
                    .setSvar2("成功").setFo("Huawei"));

            // The upload runs synchronously on the caller's thread, which is the worker thread
            // when called from requestToken. The status is only logged, so the token stays stored
            // whatever the upload returns.
            int httpStatus = new HwTokenUpload(
                    CommonSettingPrefs.getInstance().getUuid(55),
                    CommonEnvManager.getUserId(),
                    token
            ).upload();

            DebugLog.logDebugPair("HWPushManager", "上报token成功, status = " + httpStatus);
        }
    }
}
