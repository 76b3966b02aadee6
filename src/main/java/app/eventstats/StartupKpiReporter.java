/*
 * Collects startup and KPI tracking and sends it as FunctionTraceTask traces through
 * EasyTraceReporter, as DataCollector2 events, or as ApmClient records, all through one shared,
 * lazily created instance. Most methods fill a trace task's string slots and report it, gated
 * either by the enabled flag or by SystemUtils.isGrayChannel(). Instance fields tie calls
 * together: the navigation fields pair a show mark with a later close report, the day stamps limit
 * play and search reports to one per day, and backgroundPlaySent caps the widget background-play
 * trace. reportCheckKpi is the main path. It chains the daily checks, activation and install
 * traces, device info, DAU and launch-source classification.
 */
package app.eventstats;

import apm.ApmClient;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import device.info.DeviceInfo2;
import app.user.GlobalVariableAccess;
import app.core2.MediaActivityLauncher;
import netapm.NetApmData;
import app.apm2.ConnectStat;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.stats.EasyTraceReporter;
import app.playback2.WidgetBi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.DataCollector2;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.EncodeUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StartupKpiReporter {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    static volatile StartupKpiReporter instance;

    /**
     * Gate read by reportEvent, reportEventWithTime, reportEventDetail, reportFlutterEvent, the
     * error reports and the main trace in reportCheckKpi; while false those calls send nothing.
     */
    boolean enabled = false;

    /**
     * Zero means no navigation timing is running; a non-zero value is the wall-clock millisecond
     * at which markNavigationShow started timing.
     */
    long navigationShowTime = 0; //导航显示时间
    /**
     * When true, onNavigationVisible and onNavigationHidden leave the timing untouched.
     */
    boolean navigationLocked = false;
    /**
     * Set when a running timing was closed because the navigation became visible, so the next
     * onNavigationHidden restarts it.
     */
    boolean pendingNavigation = false;
    /**
     * While true, markNavigationShow refuses to start a timing.
     */
    boolean navigationVisible = false;

    /**
     * Unless true, reportAddConfigSent only passes the single message "update success in
     * mediaActivity".
     */
    boolean inMediaActivity = false; //只统计在MediaActivity页面

    Map<String, Integer> codeMap = new HashMap<>();

    /**
     * In-memory cache of the last day a first play was reported; zero means not yet loaded from
     * SettingPrefs.
     */
    long playDayStamp = 0;
    /**
     * In-memory cache used by isFirstSearchToday; zero means not yet loaded from SettingPrefs.
     */
    long searchDayStamp = 0;

    /**
     * Once set, the widget background-play trace is not sent again for the life of this instance,
     * whatever the daily checks decide later.
     */
    private boolean backgroundPlaySent;

    public void reportGetFromDbNormal() {
        // When SwordProxy is active and reports the call as supported, the method returns before
        // its own body runs; every method here opens with this same guard.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429299161357353L).isSupported)
            return;

        reportEvent("sentAtGetFromDBAtNormal");
    }

    public void reportGetFromDbResent() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429303456324650L).isSupported)
            return;

        reportEvent("sentAtGetFromDBAtResent");
    }

    public void reportNavigationClose() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429329226128936L).isSupported)
            return;

        // Only a running timing is reported. The value is elapsed milliseconds, e.g. shown at 1000
        // and closed at 4000 sends 3000.
        if (navigationShowTime != 0) {
            reportEventWithTime("sentAtNavigationFragmentClose", System.currentTimeMillis() - navigationShowTime);
        }
        // Reset even when nothing was sent, so a second close without a new show never reports a
        // stale duration.
        navigationShowTime = 0;
    }

    public void reportActivateClick() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429436600312873L).isSupported)
            return;

        reportEvent("点击立即开通按钮");
    }

    public void reportReconnect() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429281981487661L).isSupported)
            return;

        // The app-state notice goes out before the KPI event and is sent even when enabled is
        // false, because only reportEvent checks that flag.
        DataCollector.getForegroundCollector().onAppState(BaseEvent2.EventType.ForceAppStart);
        reportEvent("sentAtReconnect");
    }

    public void reportMessage(String msg) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(msg, this, 429316341226541L).isSupported)
            return;

        reportEvent(msg);
    }

    public void reportSentSuccess() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429307751291947L).isSupported)
            return;

        reportEvent("sentAtSentSuccess");
    }

    public void reportGenKeyError(NetApmData data) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(data, this, 429432305345576L).isSupported)
            return;

        // Checked before reading data, so a disabled reporter never touches the NetApmData
        // argument.
        if (!enabled)
            return;

        // The detail is errorCode and errorMsg joined by a colon, e.g. "-1:timeout".
        reportEventDetail("GenKeyError", data.getErrorCode() + ":" + data.getErrorMsg());
    }

    public void reportSentDataError(NetApmData data) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(data, this, 429428010377775L).isSupported)
            return;

        if (!enabled)
            return;

        reportEventDetail("SentDataError", data.getErrorCode() + ":" + data.getErrorMsg());
    }

    public void reportAddConfigSent(String message, String value, String extra) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(message, value, extra, this, 429354995932718L).isSupported)
            return;

        // Only gray-channel builds send this trace, and it ignores the enabled flag.
        if (!SystemUtils.isGrayChannel())
            return;

        if (!inMediaActivity && !message.equals("update success in mediaActivity"))
            return;

        FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.KPI_CHECK);
        traceTask.setSvar1("addConfigSent");
        traceTask.setSvar2(message);
        traceTask.setAbsSvar3(value);
        traceTask.setSvar4(extra);
        // Records whether the call came from the foreground process, as the text "true" or
        // "false".
        traceTask.setAbsSvar5(AppState.isForeProcess() + "");
        EasyTraceReporter.report(traceTask);
    }

    public void fillDeviceInfo(FunctionTraceTask traceTask) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(traceTask, this, 429470960051753L).isSupported)
            return;

        // Any exception from reading the device id is swallowed, so the task may be left with only
        // the manufacturer filled in; callers still report it.
        try {
            String mf = Build.MANUFACTURER;
            if (mf == null) {
                mf = "unknown";
            }
            traceTask.setSvar2(mf);
            DeviceInfo2.DeviceIdInfo deviceIdInfo = DeviceInfo2.getDeviceIdInfo(true);
            // Stores the imeiAllowed flag as text, not an identifier.
            traceTask.setIvar1(deviceIdInfo.imeiAllowed + "");
        } catch (Exception e) {
        }
    }

    public void reportIpv6Upload(ConnectStat bean) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bean, this, 429367880835113L).isSupported)
            return;

        // Connections that are not IPv6 are dropped, so svar3 of a sent task always holds "true".
        if (!bean.isIpv6()) return;
        DebugLog.logDebugPair("siganid-CheckDataForKpiStartUpModel", "message:" + bean.toString());
        FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.IPV6_UPLOAD);
        traceTask.setSvar1("Ipv6UPploadInfo");
        traceTask.setSvar2(bean.getException());
        traceTask.setAbsSvar3(String.valueOf(bean.isIpv6()));
        traceTask.setAbsSvar5(String.valueOf(bean.isSuccess()));
        traceTask.setAbsSvar6(bean.getHost());
        traceTask.setIvar1(String.valueOf(bean.getDnsTime()));
        traceTask.setIvar3(String.valueOf(bean.getConnectTime()));
        EasyTraceReporter.report(traceTask);

    }

    public void reportLoginError(String msg) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(msg, this, 429423715410478L).isSupported)
            return;

        // Gray-channel only; unlike reportEvent it does not check enabled.
        if (!SystemUtils.isGrayChannel()) {
            return;
        }
        FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.KPI_CHECK);
        traceTask.setSvar1("loginKpiSendErrorMsg");
        traceTask.setSvar2(msg);
        EasyTraceReporter.reportDefault(traceTask);
    }


    public void markNavigationShow() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429320636193838L).isSupported)
            return;

        // A show mark is refused while the navigation is visible, so an existing timing is not
        // overwritten.
        if (navigationVisible)
            return;
        DebugLog.logDebugPair("siganid-CheckDataForKpiStartUpModel", "addNavigationFragmentShow");
        navigationShowTime = System.currentTimeMillis();
    }

    public void onNavigationHidden() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429337816063530L).isSupported)
            return;

        // Must be cleared before markNavigationShow runs, because that method returns early while
        // navigationVisible is true.
        navigationVisible = false;
        // Restarts timing only if an earlier onNavigationVisible closed one, then clears the
        // pending mark so later hides do nothing.
        if (pendingNavigation && !navigationLocked) {
            markNavigationShow();
            pendingNavigation = false;
        }
    }

    public void onNavigationVisible() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429333521096233L).isSupported)
            return;

        navigationVisible = true;
        // A running timing is closed (reported and zeroed) when the navigation becomes visible,
        // and pendingNavigation records that it should restart on the next hide.
        if (navigationShowTime > 0 && !navigationLocked) {
            reportNavigationClose();
            pendingNavigation = true;
        }
    }

    public void reportEvent(String message) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(message, this, 429393650638895L).isSupported)
            return;

        // All plain KPI events go through here, so enabled switches off every caller that uses
        // reportEvent.
        if (!enabled)
            return;

        DebugLog.logDebugPair("siganid-CheckDataForKpiStartUpModel", "message:" + message);
        FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.KPI_CHECK);
        traceTask.setSvar1(message);
        EasyTraceReporter.report(traceTask);
    }

    void reportEventWithTime(String message, long showTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(message, showTime, this, 429410830508587L).isSupported)
            return;

        if (!enabled)
            return;

        DebugLog.logDebugPair("siganid-CheckDataForKpiStartUpModel", "message:" + message + " showTime:" + showTime);
        FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.KPI_CHECK);
        traceTask.setSvar1(message);
        // The elapsed milliseconds travel in the spt slot as text, separate from the event name in
        // svar1.
        traceTask.setSpt(showTime + "");
        EasyTraceReporter.report(traceTask);
    }

    void reportEventDetail(String message, String detailMessage) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(message, detailMessage, this, 429406535541290L).isSupported)
            return;

        if (!enabled)
            return;

        DebugLog.logDebugPair("siganid-CheckDataForKpiStartUpModel", "message:" + message + " detailMessage:" + detailMessage);
        FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.KPI_CHECK);
        traceTask.setSvar1(message);
        traceTask.setSvar2(detailMessage);
        EasyTraceReporter.report(traceTask);
    }

    public void reportFlutterEvent(String message, String detailMessage) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(message, detailMessage, this, 429397945606696L).isSupported)
            return;

        if (!enabled)
            return;

        DebugLog.logDebugPair("siganid-CheckDataForKpiStartUpModel", "message:" + message);
        FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.KPI_CHECK);
        // The prefix keeps these names apart from native ones, e.g. "start" is sent as
        // "flutter_start"; the detail goes into the fo slot.
        traceTask.setSvar1("flutter_" + message);
        traceTask.setFo(detailMessage);
        EasyTraceReporter.report(traceTask);
    }

    /**
     * Returns true at most once per calendar day and stores the new stamp in SettingPrefs, so the
     * limit holds across restarts.
     */
    boolean isFirstPlayToday() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 429440895280170L);
            if (result.isSupported)
                return (Boolean) result.result;
        }

        // A zero cache is loaded from SettingPrefs once; if the stored value is also zero,
        // DateUtils.isToday fails and the call counts as the first of the day.
        if (playDayStamp == 0) {
            playDayStamp = SettingPrefs.getInstance().getKpiPlayLastSendTime();
        }
        if (DateUtils.isToday(playDayStamp)) {
            return false;
        }
        // The call that answers true also records now, so every later call on the same day returns
        // false.
        playDayStamp = System.currentTimeMillis();
        SettingPrefs.getInstance().setKpiPlayLastSendTime(playDayStamp);
        return true;
    }

    /**
     * Follows the same load, compare and store steps as isFirstPlayToday, but keeps its own
     * in-memory stamp in searchDayStamp.
     */
    boolean isFirstSearchToday() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 429445190247467L);
            if (result.isSupported)
                return (Boolean) result.result;
        }

        if (searchDayStamp == 0) {
            searchDayStamp = SettingPrefs.getInstance().getKpiPlayLastSendTime();
        }
        if (DateUtils.isToday(searchDayStamp)) {
            return false;
        }
        searchDayStamp = System.currentTimeMillis();
        SettingPrefs.getInstance().setKpiPlayLastSendTime(searchDayStamp);
        return true;
    }

    /**
     * Maps a login platform to a report code, then lets a successful login override it from the
     * stored previous login type. For example, platform 3 with service type 92 gives 2, but with
     * loginResult true and a stored "PHONE_PWD" the result is 4.
     */
    public int mapLoginPlatform(boolean loginResult, int loginPlatform, int loginServiceType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(loginResult, loginPlatform, loginServiceType, this, 429479549986347L);
            if (result.isSupported)
                return (Integer) result.result;
        }

        int cType;
        switch (loginPlatform) {
            case 1:
                cType = 1;
                break;
            case 2:
                cType = 1;
                break;
            case 3: {
                // Only platform 3 looks at loginServiceType; any service type other than 93, 92 or
                // 3 falls back to 1.
                if (loginServiceType == 93) {
                    cType = 3;
                } else if (loginServiceType == 92) {
                    cType = 2;
                } else if (loginServiceType == 3) {
                    cType = 6;
                } else {
                    cType = 1;
                }
                break;
            }
            case 4: {
                cType = 4;
                break;
            }
            default :
                cType = 0;
                break;
        }
        // On success the stored previous login type wins; a type not listed below leaves the
        // platform-based value in place.
        if (loginResult) {
            String type = DefaultPrefs.getInstance().getPreviousLoginType();
            switch (type) {
                case "ACCOUND_PWD": {
                    cType = 1;
                    break;
                }
                case "PHONE_PWD": {
                    cType = 4;
                    break;
                }
                case "PLATFORM_QQ": {
                    cType = 3;
                    break;
                }
                case "PLATFORM_WECHAT": {
                    cType = 2;
                    break;
                }
                case "PLATFORM_SINA": {
                    cType = 6;
                    break;
                }
            }
        }
        return cType;
    }

    public void reportJsonMsgSent(String kg_ivar_cpu_name, String kg_ivar_cpu_message, String kg_ivar_cpu_detail, String msg) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(kg_ivar_cpu_name, kg_ivar_cpu_message, kg_ivar_cpu_detail, msg, this, 429389355671598L).isSupported)
            return;

        DebugLog.logDebug("siganid-jsonMsgSent");
        // The debug line above is written even for non-gray builds; only the trace itself is
        // limited to the gray channel.
        if (!SystemUtils.isGrayChannel()) {
            return;
        }
        FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.KPI_CHECK);
        traceTask.setSvar1("jsonMsgSent");
        traceTask.setSvar2(kg_ivar_cpu_name);
        traceTask.setAbsSvar3(kg_ivar_cpu_message);
        traceTask.setSvar4(kg_ivar_cpu_detail);
        traceTask.setAbsSvar5(msg);
        EasyTraceReporter.reportDefault(traceTask);
    }

    public static StartupKpiReporter getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 429269096585770L);
            if (result.isSupported)
                return (StartupKpiReporter) result.result;
        }

        // Double-checked locking: the unsynchronized read skips the lock once the instance exists,
        // and the second read inside the lock stops two threads from each building one.
        if (instance == null) {
            synchronized (StartupKpiReporter.class) {
                if (instance == null) {
                    instance = new StartupKpiReporter();
                }

            }
        }
        return instance;
    }

    /**
     * Pulls the launchBusinessParams JSON object out of the query of the intent's data URI and
     * returns it URL-encoded. Every failure path returns an empty string, never null.
     */
    private String parseLaunchParams(Intent intentData) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(intentData, this, 429466665084456L);
            if (result.isSupported)
                return (String) result.result;
        }
        if (intentData == null) {
            return "";
        }
        // Start time for the timing check below, taken before URI parsing so the measured span
        // covers the whole parse.
        long time = System.currentTimeMillis();
        Uri uri = intentData.getData();
        if (uri == null) {
            return "";
        }

        String data = uri.toString();
        String str = null;
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        if (data.contains("launchBusinessParams")) {
            // The URI must split into exactly two parts on "?"; a URI with a second "?" or an
            // empty query gives "".
            String[] arr = data.split("\\?");
            if (arr.length != 2 || TextUtils.isEmpty(arr[1])) {
                return "";
            }
            str = arr[1];
            // The query is URL-decoded first, because the whole query text is then parsed as one
            // JSON object, e.g. {"launchBusinessParams":{...}}.
            str = URLDecoder.decode(str);
        }

        if (str == null) {
            return "";
        }
        JSONObject json = null;
        try {
            json = new JSONObject(str);
            json = json.optJSONObject("launchBusinessParams");
            if (json == null) {
                return "";
            }
            str = json.toString();
            long l = System.currentTimeMillis() - time;
            // A parse slower than 100 ms is sent to crash reporting as a RuntimeException, when
            // SystemUtils.isSampled(1.0F) allows it; the result is still returned.
            if (l > 100) {
                if (SystemUtils.isSampled(1.0F)) {
                    KGUncaughtHandler.sendCrashToBugTree(new RuntimeException("解析耗时过长"));
                }
            }
            str = EncodeUtils.encodeUrl(str);
            return str;
        } catch (Exception e) {
            // Malformed JSON or an encoding error gives "", so callers treat it the same as a
            // missing parameter.
            return "";
        }
    }

    public void reportLoginResult(int initPlatform, UserData userData, boolean loginStatus, String partnerId, int code) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(initPlatform, userData, loginStatus, partnerId, code, this, 429483844953644L).isSupported)
            return;

        // Status 1 means login succeeded and 2 means it failed; the request code is passed to
        // mapLoginPlatform as its service type.
        int cLoginStatus = loginStatus ? 1 : 2;
        int mapVer = mapLoginPlatform(loginStatus, initPlatform, code);
        String userId = "0";
        int result = 1;
        // The user id and a result of 0 are sent only when userData reports login status 1;
        // otherwise the id stays "0" and the result 1.
        if (userData != null) {
            if (userData.getLoginStatus() == 1) {
                result = 0;
                //登录成功
                userId = userData.getUserid() + "";
            }
        }

        reportTmeLogin(cLoginStatus, mapVer, userId, partnerId, result);

    }

    void reportTmeLogin(int loginStatus, int loginType, String userId, String partnerId, int result) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(loginStatus, loginType, userId, partnerId, result, this, 429488139920941L).isSupported)
            return;

        try {
            // Every value is sent as a string, e.g. loginStatus 1 becomes "1"; a failure while
            // building or sending is only logged through DebugLog.reportException.
            HashMap<String, String> d = new HashMap<>();
            d.put("event_name", "TME登录事件");
            d.put("tme_login_mode", loginStatus + ""); //登录态
            d.put("tme_login_type", loginType + "");//登录方式
            d.put("tme_login_accountid", userId);
            d.put("tme_openid", partnerId);
            d.put("tme_login_result", result + "");
            DataCollector2.getInstance().reportEvent("tme_login", d);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

    }

    public void reportPlayError(int loginPlatform, int curPlayType, int errorType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(loginPlatform, curPlayType, errorType, this, 429419420443181L).isSupported)
            return;

        // Gray-channel only; all three integers go into the trace as text.
        if (!SystemUtils.isGrayChannel()) {
            return;
        }
        FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.KPI_CHECK);
        traceTask.setSvar1("sendPlayErrorInfo");
        traceTask.setSvar2(loginPlatform + "");
        traceTask.setAbsSvar3(curPlayType + "");
        traceTask.setSvar4(errorType + "");
        EasyTraceReporter.reportDefault(traceTask);
    }

    public void reportCheckKpi(String message, String action, @DontCheck final int from) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(message, action, from, this, 429462370116655L).isSupported)
            return;

        // Computed once and reused below for the APM record, the background-play trace and
        // launch-source classification.
        boolean widgetFrom = WidgetBi.instance.isWidgetFrom(from);
        if (widgetFrom) {
            // The APM record is sent only when the remote config value is 1; a missing value reads
            // as 0 and skips it.
            int state = ConfigManager2.getInstance().getInt(new ConfigKey("listen.otherparam.widget_apm_switch"), 0);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("widget_apm", "apm开关：" + state);
            }
            if (state == 1) {
                ApmClient client = ApmClient.obtain();
                client.recordWithDetail("113085", "offline4", WidgetBi.instance.buildWidgetParam(from));
                client.recordEvent("113085");
            }
        }

        try {
            // Comes before the daily play check, so the widget background-play trace goes out once
            // per instance even on a day whose play is already counted.
            if (action.equals("播放") && !backgroundPlaySent && widgetFrom) {
                backgroundPlaySent = true;
                //上报后台播放事件
                FunctionTraceTask traceTask2 = new FunctionTraceTask(AppState.getContext(), EasyTraceCodes.WIDGET_BACKGROUND_PLAY);
                traceTask2.setSvar1("后台");
                traceTask2.setSvar2(WidgetBi.instance.buildWidgetParam(from));
                EasyTraceReporter.reportDefault(traceTask2);
            }
            // Play and search KPIs are sent at most once per day; a repeat call ends the whole
            // method here, so no DAU or launch-source data follows.
            if (action.equals("播放") && !isFirstPlayToday())
                return;

            if (action.equals("搜索") && !isFirstSearchToday()) {
                return;
            }

            // A "新装" message ends the method once the new-install record is flagged in
            // SettingPrefs.
            if (message.equals("新装") && SettingPrefs.getInstance().isSendNewInstallRecord()) {
                return;
            }
            FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.KPI_CHECK);
            traceTask.setSvar1("sendCheckKpi");
            traceTask.setSvar2(message);
            traceTask.setSvar4(action);

            // Until the active record is flagged, a play or search marks the KPI trace with "激活"
            // in spt and sends a separate activation trace with device info; this method does not
            // set that flag.
            if (!SettingPrefs.getInstance().isSendActiveRecord()) {
                if (action.equals("播放") || action.equals("搜索")) {
                    traceTask.setSpt("激活");
                    FunctionTraceTask traceTask2 = new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.ACTIVATE);
                    fillDeviceInfo(traceTask2);
                    EasyTraceReporter.reportDefault(traceTask2);
                }
            }
            if (!SettingPrefs.getInstance().isSendNewInstallRecord() && message.equals("新装")) {
                FunctionTraceTask traceTask2 = new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.NEW_INSTALL);
                fillDeviceInfo(traceTask2);
                EasyTraceReporter.reportDefault(traceTask2);
            }

            // The main KPI trace obeys enabled, but the activation, install and launch traces in
            // this method do not.
            if (enabled) {
                EasyTraceReporter.report(traceTask);
            }

            // Everything below runs only for the "启动" message: device info, DAU, and the
            // launch-source trace.
            if (!message.equals("启动")) {
                return;
            }
            FunctionTraceTask callWapRealTask = new FunctionTraceTask(AppState.getContext(), EasyTraceEvent.LAUNCH_DEVICE_INFO);
            callWapRealTask.setSvar1(action);
            callWapRealTask.setSvar2(SystemUtils.getHmVersion());
            callWapRealTask.setAbsSvar3(DataCollector2.getInstance().getQimei());

            Configuration config = AppState.getContext().getResources().getConfiguration();
            // Uses the configuration's legacy locale field, so only the language code is recorded,
            // e.g. "zh".
            String language = config.locale.getLanguage();
            callWapRealTask.setIvar4(language);

            fillScreenInfo(callWapRealTask);

            EasyTraceReporter.report(callWapRealTask);
            reportDau(action);

            // The global boolean under key 1002 is cleared at the end of this path, so it affects
            // only one launch report.
            boolean huawei = GlobalVariableAccess.getInstance().getBoolean(1002, false);
            // The default source is kept by every branch except the last one, which either sets
            // "直接访问" or clears it.
            String source = "手机厂商";
            String brand = "";
            String wei = "";
            String webUrl = "";
            // The global flag or a from value of 11184641 takes this branch before any from-based
            // check below.
            if (huawei || from == 11184641) {
                brand = "语音助手";
                wei = Build.MANUFACTURER;
            } else {
                brand = "负一屏聚合卡片";
                //来源判断
                if (from == 30) {
                    wei = "vivo原子随身听";
                } else if (from == 31) {
                    wei = "oppo聚合卡片";
                } else if (WidgetBi.instance.isHonorDoorFrom(from)) {
                    //荣耀入口
                    brand = "荣耀app建议";
                    wei = Build.MANUFACTURER;
                    webUrl = WidgetBi.instance.buildHonorDoorParam(from);
                } else if (WidgetBi.instance.isSpecialFrom(from)) {
                    brand = "荣耀任意门";
                    wei = Build.MANUFACTURER;
                } else if (widgetFrom) {
                    brand = "桌面小组件";
                    wei = Build.MANUFACTURER;
                    webUrl = WidgetBi.instance.buildWidgetParam(from);
                } else {
                    // When no known entry point matches, the current activity's intent decides: a
                    // launcher intent gives "桌面图标启动", otherwise source and brand are cleared.
                    Activity act = MediaActivityLauncher.INSTANCE.getKGActivity();
                    if (act != null && SystemUtils.isLauncherIntent(act.getIntent())) {
                        source = "直接访问";
                        brand = "桌面图标启动";
                    } else {
                        source = "";
                        brand = "";
                    }
                    if (act != null) {
                        webUrl = parseLaunchParams(act.getIntent());
                        // A non-empty launchBusinessParams result overrides the launcher label,
                        // and source and brand both become "web".
                        if (!TextUtils.isEmpty(webUrl)) {
                            source = "web";
                            brand = "web";
                        }
                    }
                }
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("kpi_dau","sendCheckKpi: 1 fo = " + action + ", message = " + message + ", from = " + from + "\n" + DebugLog.currentStackTrace());
            }
            FunctionTraceTask dauTask = new FunctionTraceTask(AppState.getContext(), EasyTraceEvent.LAUNCH_SOURCE);
            dauTask.setSvar1(action);
            dauTask.setSvar2(SystemUtils.getHmVersion());
            dauTask.setAbsSvar3(DataCollector2.getInstance().getQimei());


            dauTask.setIvar3(source);
            dauTask.setIvar4(brand);
            dauTask.setIvar5(wei);
            dauTask.setIvar6(webUrl);
            EasyTraceReporter.report(dauTask);

            // Reset after the report, so a later "启动" report without a new flag falls back to the
            // from-based branches.
            GlobalVariableAccess.getInstance().setBoolean(1002, false);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    void reportDau(String action) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(action, this, 429475255019050L).isSupported)
            return;

        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("kg_sub_event_code", "kg_dau");
            // Page show, play and search map to types "1", "2" and "3"; any other action still
            // sends the event, just without a type entry.
            if (action.equals("页面展示")) {
                map.put("kg_dauaction_type", "1");
            } else if (action.equals("播放")) {
                map.put("kg_dauaction_type", "2");
            } else if (action.equals("搜索")) {
                map.put("kg_dauaction_type", "3");
            }
            DataCollector2.getInstance().reportEvent("main_event", map);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

    }


    public static void fillScreenInfo(FunctionTraceTask dauTask) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dauTask, null, 429449485214764L).isSupported)
            return;

        // Static and null-tolerant, so callers may pass a task they did not check.
        if (dauTask == null)
            return;

        Configuration config = AppState.getContext().getResources().getConfiguration();
        // Font scale goes into ivar2 as text, e.g. "1.15".
        dauTask.setIvar2(config.fontScale + "");
        DisplayMetrics metrics = AppState.getContext().getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) AppState.getContext().getSystemService(Context.WINDOW_SERVICE);
        // When the window manager is available, real display metrics replace the resource metrics,
        // so the size covers the whole screen rather than just the app area.
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getRealMetrics(dm);
            metrics = dm;
        }

        float density = metrics.density;
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float xdpi = metrics.xdpi;
        float ydpi = metrics.ydpi;
        // 屏幕对角线尺寸（英寸）
        float size = (float) Math.sqrt(Math.pow(width / xdpi, 2) + Math.pow(height / ydpi, 2));
        // Written to ivar3 as "width,height,size,density", e.g. "1080,2400,6.58,2.75".
        dauTask.setIvar3(TextUtils.join(",", new Object[]{width, height, size, density}));
    }

}
