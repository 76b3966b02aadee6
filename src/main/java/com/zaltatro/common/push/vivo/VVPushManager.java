/*
 * Manages vivo push registration for the app. initPush initializes the vivo PushClient once. After
 * a short delay on the main thread, it enables or disables push according to the notification
 * preference. Enabling or disabling asks the vivo client for its regId asynchronously. The regId
 * is then sent to the server through VivoRegIdProtocol on a background executor. A successful
 * register saves the regId under "VVRegId" in CommonSettingPrefs, and a successful deregister
 * blanks it. isRegistered and canPushMessage read that saved value.
 */
package com.zaltatro.common.push.vivo;

import app.stats.EasyTraceReporter;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.push.protocol.VivoRegIdProtocol;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;

import app.context2.AppState;
import app.user.CommonEnvManager;

/**
 * vivo push管理
 */
public class VVPushManager {

    /**
     * Set only inside the synchronized initializePush, so the vivo client is initialized and
     * turned on at most once per process. volatile keeps the flag visible across threads.
     */
    private static volatile boolean initialized;

    /**
     * Receives the regId that fetchRegId obtained from the vivo client; fetchRegId calls it only
     * with a non-empty id.
     */
    private interface RequestCallback {
        void onRegIdObtained(String regId);
    }

    /**
     * Writes to logcat only when DebugLog report logging is enabled. Each static method here
     * begins with the same SwordSwitches/SwordProxy guard: when the proxy reports the call as
     * supported, the method returns early, using the proxy's result if it has one, and skips its
     * own body.
     */
    public static void logDebug(String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(msg, null, 405973195161122L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            Log.d("VVPushManager", msg);
        }
    }

    /**
     * Blanks the stored regId, so getRegId2 returns an empty string and isRegistered becomes
     * false.
     */
    private static void clearRegId() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 405917360585253L).isSupported) {
            return;
        }
        String s = "";
        CommonSettingPrefs.getInstance().putString("VVRegId", s);
    }

    /**
     * Runs on the TaskExecutor so the network call stays off the caller's thread. It sends the
     * regId with user id 0. Only a result of 1 clears the local copy; any other code is logged and
     * the stored id is kept.
     */
    private static void doDeregister(final String regId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(regId, null, 405960310258727L).isSupported) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int i = new VivoRegIdProtocol(CommonSettingPrefs.getInstance().getUuid(66), 0L, regId).execute();
                if (i == 1) {
                    logDebug("deregister success");
                    clearRegId();
                } else {
                    logDebug("deregister error:" + i);
                }
            }
        });
    }

    /**
     * Returns at once; deregistration happens only if the vivo client later delivers a non-empty
     * regId.
     */
    public static void disablePush(final Context context) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(context, null, 405951720324133L).isSupported) {
            return;
        }
        if (!isPushSupported()) {
            return;
        }
        logDebug("disable");
        fetchRegId(context, new RequestCallback() {
            @Override
            public void onRegIdObtained(String regId) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(regId, this, 406003259932705L).isSupported) {
                    return;
                }
                doDeregister(regId);
            }
        });
    }

    public static void enablePush(final Context context) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(context, null, 405947425356836L).isSupported) {
            return;
        }
        if (!isPushSupported()) {
            return;
        }
        logDebug("enable");

        // The enable event is traced before the regId is requested, so it is recorded even when
        // fetching the id fails.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.VIVO_PUSH_ENABLE).setFo("vivo"));
        fetchRegId(context, new RequestCallback() {
            @Override
            public void onRegIdObtained(String regId) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(regId, this, 405900180716065L).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(regId)) {
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.VIVO_PUSH_REGISTER).setSvar1(regId).setSvar2("成功").setFo("vivo"));
                } else {
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.VIVO_PUSH_REGISTER).setSvar2("失败").setAbsSvar3("regId is emtpy").setFo("vivo"));
                }

                // The server call and the local save happen later on the executor, not in this
                // callback.
                doRegister(regId);
            }
        });
    }

    /**
     * Falls back to an empty string when nothing was saved, which isRegistered treats as not
     * registered.
     */
    private static String getRegId2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 405921655552550L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return CommonSettingPrefs.getInstance().getString("VVRegId", "");
    }

    /**
     * The receiver's constructor also calls this. Repeated calls each schedule a new
     * enable/disable decision, but initializePush only acts on the first call.
     */
    public static void initPush(final Context context) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(context, null, 405930245487648L).isSupported) {
            return;
        }
        // Any exception from the support check, the initialization or the posting is caught here,
        // so callers never see it.
        try {
            if (!isPushSupported()) {
                return;
            }
            logDebug("init");
            initializePush(context);
            // The decision runs 200 ms later on the main looper. The preference is read when the
            // task runs, not when initPush is called.
            new SafeHandler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (readPushEnabledPref()) {
                        enablePush(context);
                    } else {
                        disablePush(context);
                    }
                }
            }, 200L);
        } catch (Exception e) {
        }
    }

    /**
     * True only when the device supports vivo push and a regId was saved after a successful server
     * registration. It reads the saved value and does not query the vivo client.
     */
    public static boolean isRegistered() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 405964605226528L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isPushSupported() && !TextUtils.isEmpty(getRegId2());
    }

    /**
     * Push state follows the notification-enabled setting in DefaultPrefs.
     */
    private static boolean readPushEnabledPref() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 405925950519847L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return DefaultPrefs.getInstance().isNotificationEnabled();
    }

    /**
     * Example: on a registered device, a message whose isVVExceeded() is false gives true. A null
     * message, an exceeded flag, or no saved regId gives false.
     */
    public static boolean canPushMessage(MsgEntity msgItem) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(msgItem, null, 405968900193825L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isRegistered() && msgItem != null && !msgItem.isVVExceeded();
    }

    /**
     * 手机是否支持vivo推送
     */
    public static boolean isPushSupported() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 405943130389539L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Requires both a known device model and the vivo client's own isSupport(). An exception
        // during the check leaves the result false.
        boolean supported = false;
        try {
            if (SystemUtils.isDeviceModelKnown() && PushClient.getInstance(AppState.getContext()).isSupport()) {
                supported = true;
            }
        } catch (Exception e) {
        }
        return supported;
    }

    /**
     * synchronized together with the flag ensures that concurrent first calls initialize only
     * once. If initialize throws, the error is reported but turnOnPush still runs; its listener
     * only logs the state code.
     */
    private static synchronized void initializePush(Context context) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(context, null, 405908770650659L).isSupported) {
            return;
        }
        if (initialized) {
            return;
        }
        // The flag is set before the client calls, so a failed initialization is not retried on
        // later calls.
        initialized = true;
        try {
            PushConfig config = new PushConfig.Builder().agreePrivacyStatement(true).build();
            PushClient.getInstance(context).initialize(config);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(i, this, 405977490128419L).isSupported) {
                    return;
                }
                logDebug("stateChanged:" + i);
            }
        });
    }

    /**
     * Counterpart of doDeregister: it sends the current user id with the regId and saves the id
     * locally only when the server returns 1.
     */
    private static void doRegister(final String regId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(regId, null, 405956015291430L).isSupported) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int i = new VivoRegIdProtocol(CommonSettingPrefs.getInstance().getUuid(65), CommonEnvManager.getUserId(), regId).execute();
                if (i == 1) {
                    logDebug("register success");
                    saveRegId(regId);
                } else {
                    logDebug("register error:" + i);
                }
            }
        });
    }

    /**
     * Disables push through the app context, deregistering on the server and clearing the local
     * regId once that call succeeds.
     */
    public static void releasePush() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 405934540454945L).isSupported) {
            return;
        }
        if (!isPushSupported()) {
            return;
        }
        disablePush(AppState.getContext());
        logDebug("release");
    }

    /**
     * Wraps the vivo client's getRegId listener. A failure code or a thrown exception is logged
     * and traced, but the callback is not called, so the caller takes no further action. Null or
     * empty ids are also dropped before reaching the callback.
     */
    private static void fetchRegId(Context context, final RequestCallback callback) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, callback, null, 405938835422242L).isSupported) {
            return;
        }
        try {
            PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                @Override
                public void onFail(Integer integer) {
                    if (SwordSwitches.switches4 != null
                            && SwordProxy.proxy1Arg(integer, this, 405998964965408L).isSupported) {
                        return;
                    }
                    logDebug("getRegId Faild " + integer);
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.VIVO_PUSH_REGISTER).setSvar2("失败").setAbsSvar3("getRegId Faild Code " + integer).setFo("vivo"));
                }

                @Override
                public void onSuccess(String regId) {
                    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(regId, this, 405994669997607L).isSupported) {
                        return;
                    }
                    logDebug("reqId:" + regId);
                    if (!TextUtils.isEmpty(regId) && callback != null) {
                        callback.onRegIdObtained(regId);
                    }
                }
            });
        } catch (Exception e) {
            logDebug(e.toString());
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.VIVO_PUSH_REGISTER).setSvar2("失败").setAbsSvar3(e.getMessage()).setFo("vivo"));
        }
    }

    /**
     * Uses the same key that clearRegId blanks and getRegId2 reads.
     */
    private static void saveRegId(String regId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(regId, null, 405913065617956L).isSupported) {
            return;
        }
        CommonSettingPrefs.getInstance().putString("VVRegId", regId);
    }
}
