/*
 * Static helpers around the Xiaomi push client. They start registration when notifications are
 * enabled, derive an MD5 alias from a user id and a tag key from the app version code, and report
 * the registration id to the app's server through PushRegistration on a TaskExecutor thread.
 * updateAlias chooses between a logged-in path (setAlias, a trace report, register) and a
 * logged-out path (unsetAlias, deregister, a failure trace). release tears down the alias, the
 * server registration, the tag subscription and the client, then kills the process two seconds
 * later. Each method first lets SwordProxy handle the call and returns early if it reports
 * support.
 */
package com.zaltatro.common.push;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import app.user.CommonEnvManager;
import app.context2.AppState;
import app.stats.EasyTraceReporter;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.push.protocol.PushRegistration;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.service.XMPushService;

public class MiPushManager {

    private static String appId = "YOUR_MIPUSH_APP_ID";
    private static String appKey = "YOUR_MIPUSH_APP_KEY";

    /**
     * Runs on a TaskExecutor thread, so the caller does not wait for the network call. It sends
     * the given id with user id 0 and the last argument true, using getUuid(59). A result of 1 is
     * logged as success, and any other code is logged with its value.
     */
    public static void deregister(final String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(str, null, 406338267386407L).isSupported) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int i = new PushRegistration(CommonSettingPrefs.getInstance().getUuid(59), 0L, str, true).register();
                if (i == 1) {
                    Log.d("MiPushManager", "deregister success");
                } else {
                    Log.d("MiPushManager", "deregister error:"+i);
                }
            }
        });
    }

    /**
     * The salt depends on DebugLog.getReportLogEnabled(), so the same input gives the same alias
     * only while that flag stays the same. setAlias relies on this when it compares against
     * existing aliases.
     */
    public static String buildAlias(String str) {
        String salt;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, null, 406325382484516L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            salt = "SALT_PLACEHOLDER_1";
        } else {
            salt = "SALT_PLACEHOLDER_2";
        }
        return Md5Hasher.hash(str + salt);
    }

    /**
     * Hashes the app version code with the same salt choice as buildAlias, so the key changes
     * whenever the version code changes. release unsubscribes from the key computed at that
     * moment.
     */
    public static String getTagKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 406329677451813L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String str = DebugLog.getReportLogEnabled() ? "SALT_PLACEHOLDER_1" : "SALT_PLACEHOLDER_2";
        String hash = Md5Hasher.hash(String.valueOf(DeviceInfoUtils.getVersionCode(AppState.getContext())) + str);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MiPushManager", "getTagKey: " + hash);
        }
        return hash;
    }

    /**
     * Registers with the Xiaomi client only when DefaultPrefs reports notifications enabled;
     * otherwise it does nothing, not even logging.
     */
    public static void init() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 406303907647527L).isSupported) {
            return;
        }
        if (DefaultPrefs.getInstance().isNotificationEnabled()) {
            com.xiaomi.mipush.sdk.MiPushClient.registerPush(AppState.getContext(), appId, appKey);

            Log.d("initpush", "init push success");
        }
    }

    public static boolean isEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 406342562354208L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }

        // Enabled means MiPushClient.getRegId returns a non-empty string.
        boolean isEnable = !TextUtils.isEmpty(com.xiaomi.mipush.sdk.MiPushClient.getRegId(AppState.getContext()));
        DebugLog.logDebugPair("MiPushManager", "isEnable " + isEnable);

        return isEnable;
    }

    /**
     * isEnabled is evaluated first, so the registration id is read even for a null message. The
     * result is false for a null message, an empty registration id, or a message whose
     * isMIExceeded is true.
     */
    public static boolean canPush(MsgEntity msgEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(msgEntity, null, 406346857321505L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return isEnabled() && msgEntity != null && !msgEntity.isMIExceeded();
    }

    /**
     * The registration id is read for deregister before unregisterPush runs. The XMPushService
     * stop intent uses the "intent_action_exit_app" action. The process kill is posted on the main
     * looper 2000 ms after these calls are made.
     */
    public static void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 406308202615328L).isSupported) {
            return;
        }
        unsetAlias();
        deregister(com.xiaomi.mipush.sdk.MiPushClient.getRegId(AppState.getContext()));
        com.xiaomi.mipush.sdk.MiPushClient.unsubscribe(AppState.getContext(), getTagKey(), null);
        com.xiaomi.mipush.sdk.MiPushClient.pausePush(AppState.getContext(), null);
        com.xiaomi.mipush.sdk.MiPushClient.unregisterPush(AppState.getContext());
        Intent intent = new Intent("intent_action_exit_app");
        intent.setClass(AppState.getContext(), XMPushService.class);
        AppState.getContext().stopService(intent);
        new SafeHandler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Process.killProcess(Process.myPid());
            }
        }, 2000L);


        Log.d("initpush", "release success");
    }

    /**
     * Same as deregister, but it uses getUuid(58) and the current user id from CommonEnvManager.
     */
    public static void register(final String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(str, null, 406333972419110L).isSupported) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int i = new PushRegistration(CommonSettingPrefs.getInstance().getUuid(58), CommonEnvManager.getUserId(), str, true).register();
                if (i == 1) {
                    Log.d("MiPushManager", "register success");
                } else {
                    Log.d("MiPushManager", "register error:" + i);
                }
            }
        });
    }

    public static void setAlias(String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(str, null, 406321087517219L).isSupported) {
            return;
        }
        String buildAlias = buildAlias(str);
        Log.d("MiPushManager", "aliasKey: " + buildAlias);
        boolean z = false;
        // Keeps the entry equal to the built alias and passes every other entry to unsetAlias. setAlias runs
        // only when no entry matched, so a repeat call for the same user makes no setAlias call.
        for (String existing : com.xiaomi.mipush.sdk.MiPushClient.getAllAlias(AppState.getContext())) {
            if (existing.equals(buildAlias)) {
                z = true;
            } else {
                com.xiaomi.mipush.sdk.MiPushClient.unsetAlias(AppState.getContext(), existing, null);
                TextUtils.isEmpty(existing);
            }
        }
        if (!z) {
            com.xiaomi.mipush.sdk.MiPushClient.setAlias(AppState.getContext(), buildAlias, null);
        }
    }

    public static void unsetAlias() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 406316792549922L).isSupported) {
            return;
        }
        for (String str : com.xiaomi.mipush.sdk.MiPushClient.getAllAlias(AppState.getContext())) {
            Log.d("MiPushManager", "unsetAlias: " + str);
            com.xiaomi.mipush.sdk.MiPushClient.unsetAlias(AppState.getContext(), str, null);
            TextUtils.isEmpty(str);
        }
    }

    /**
     * The user id is turned into a string, and "0" selects the logged-out path. For example, user
     * 12345 calls setAlias("12345"), sends a success trace only when the registration id is
     * non-empty, and then calls register(regId) even if that id is empty. User 0 unsets all
     * aliases, deregisters, and sends a failure trace that says userId is 0.
     */
    public static void updateAlias() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 406312497582625L).isSupported) {
            return;
        }
        String str = "" + CommonSettingPrefs.getInstance().getUserId();
        String regId = com.xiaomi.mipush.sdk.MiPushClient.getRegId(AppState.getContext());
        if (!str.equals("0")) {
            Log.d("MiPushManager", "set setAlias");
            setAlias(str);
            if (!TextUtils.isEmpty(regId)) {
                EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.MI_PUSH_REGISTER).setSvar1(regId).setSvar2("成功").setFo("MI"));
            } else {
                EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.MI_PUSH_REGISTER).setSvar2("失败").setAbsSvar3("regId is emtpy").setFo("MI"));
            }
            register(regId);
        } else {
            Log.d("MiPushManager", "updateAlias: has no login exit MiPushClient");
            unsetAlias();
            deregister(regId);
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.MI_PUSH_REGISTER).setSvar2("失败").setAbsSvar3("userId is 0").setFo("MI"));
        }
    }
}
