/*
 * Turns page-load outcomes into statistics events. Callers take the singleton from getInstance and
 * call reportLoadSuccess (with a URL), reportLoadResult (sampled by page id, no URL) or reportApm;
 * each logs through LoadInfoLogger on the calling thread, then queues a TaskExecutor task that
 * loads the session location from ApmSessionInfo. In the first two, that task runs fillApmParams
 * and then forwardReport, which hands the fields to sendLoadReport to build a StatisticsEvent with
 * network ports, location, device model and sampler flags for EasyTraceReporter.reportDefault.
 * LoadInfoSampler decides which results of reportLoadResult are sent. Most methods first offer the
 * call to SwordProxy and return its result when it reports the call as supported.
 */
package loadinfo;

import app.context2.AppState;
import app.location2.ApmSessionInfo;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.ipc.iservice.netgate.AckServiceProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import sytera.StatisticsEvent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 加载信息勘察员
 */
public class LoadInfoReporter {

    /**
     * Static bridge that the executor tasks use to reach the private sendLoadReport on the given
     * instance; arguments pass through in the same order, and it makes no proxy check of its own.
     */
    static void forwardReport(LoadInfoReporter obj, int type, int pageId, boolean success, int loadType, long totalTime, boolean timeout, int positionId, int contentId, String fo, int errorCode, String errorInfo, String svar1, String svar2, boolean sampled15, String url, boolean auto, boolean cancel, ApmSessionInfo.ApmSessionState state) {
        obj.sendLoadReport(type, pageId, success, loadType, totalTime, timeout, positionId, contentId, fo, errorCode, errorInfo, svar1, svar2, sampled15, url, auto, cancel, state);
    }

    /**
     * Unless the proxy supplies a builder, each call returns a new empty LoadInfo2.Builder;
     * obtainFallbackSettings below does the same, so the two differ only in the proxy id they
     * pass.
     */
    public static LoadInfo2.Builder obtainDefaultSettings() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0 = SwordProxy.proxy0Arg(null, 399165671895585L);
            if (proxy0.isSupported) {
                return (LoadInfo2.Builder) proxy0.result;
            }
        }
        return new LoadInfo2.Builder();
    }

    public static LoadInfo2.Builder obtainFallbackSettings() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0 = SwordProxy.proxy0Arg(null, 399161376928288L);
            if (proxy0.isSupported) {
                return (LoadInfo2.Builder) proxy0.result;
            }
        }
        return new LoadInfo2.Builder();
    }

    /**
     * Holds the single instance; the JVM initialises this nested class on the first call to its
     * getInstance, so creation is lazy and happens once without explicit locking.
     */
    private static class SingletonHolder {
        private static final LoadInfoReporter INSTANCE = new LoadInfoReporter();

        static LoadInfoReporter getInstance() {
            return INSTANCE;
        }
    }

    public static LoadInfoReporter getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0 = SwordProxy.proxy0Arg(null, 399157081960487L);
            if (proxy0.isSupported) {
                return (LoadInfoReporter) proxy0.result;
            }
        }
        return SingletonHolder.getInstance();
    }

    /**
     * 发送统计数据。
     *
     * @param para          成功/失败
     * @param reqid         页面情景id
     * @param para1         协议类型
     * @param state1        CDN是否超时
     * @param state2        是否首次加载该页面
     * @param state3        是否点击取消或者自动取消
     */
    private void sendLoadReport(int type, int reqid, boolean para, int para1, long datetime, boolean state1, int position_id,
                                int content_id, String fo, int error_code, String error_info, String svar1, String svar2, boolean custom, String url, boolean state2, boolean state3, ApmSessionInfo.ApmSessionState state) {
        // When the proxy handles the call nothing is sent. Otherwise every field is written as a
        // string parameter under a short key: type as r, reqid as ft, para1 as cs, and the
        // booleans as "1" or "0".
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{Integer.valueOf(type), Integer.valueOf(reqid), Boolean.valueOf(para), Integer.valueOf(para1), Long.valueOf(datetime), Boolean.valueOf(state1), Integer.valueOf(position_id), Integer.valueOf(content_id), fo, Integer.valueOf(error_code), error_info, svar1, svar2, Boolean.valueOf(custom), url, Boolean.valueOf(state2), Boolean.valueOf(state3), state}, this, 399191441699367L).isSupported) {
            return;
        }
        Context context = AppState.getContext();

        StatisticsEvent event = new StatisticsEvent();
        String currentType = SystemUtils.getNetworkType(context);
        // Ack ports are looked up for the current network type; only an array of exactly two
        // entries is used, giving ports[1] to area and ports[0] to svar1, and any other result,
        // null included, writes "unknown" to both.
        int[] ports = AckServiceProxy.getAckPorts(currentType);

        // 事件类型
        event.putParam("r", String.valueOf(type));
        // 页面情景id
        event.putParam("ft", String.valueOf(reqid));
        // 进入该页面的起始fo
        event.putParam("fo", fo);
        // 错误码
        event.putParam("ehc", error_code);
        // 提示消息
        event.putParam("ec", error_info);
        // 地市
        event.putParam("area", ports != null && ports.length == 2 ? Integer.valueOf(ports[1]) : "unknown");
        // 省份
        event.putParam("province", state.province);
        // 地区
        event.putParam("city", state.city);
        // 运营商/网络类型
        event.putParam("svar1", ports != null && ports.length == 2 ? Integer.valueOf(ports[0]) : "unknown");
        // svar2 and svar3 carry the position and content ids; the svar1 argument of this method is
        // written later as ivar9.
        event.putParam("svar2", String.valueOf(position_id));
        event.putParam("svar3", String.valueOf(content_id));

        if (!TextUtils.isEmpty(url) && url.lastIndexOf("?") != -1) {
            String substring = url.substring(0, url.lastIndexOf("?"));
            if (substring != null) {
                event.putParam("svar4", substring);
            } else {
                event.putParam("svar4", url);
            }
        }
        event.putParam("cs", String.valueOf(para1));
        // 机型
        event.putParam("ds", Build.MODEL);
        // ivar1 is "1" when para (success) is true; ivar2 is "1" when state2 (first load or auto)
        // is true.
        event.putParam("ivar1", para ? "1" : "0");
        event.putParam("ivar2", state2 ? "1" : "0");
        // 是否点击取消或者自动取消
        event.putParam("ivar3", state3 ? "1" : "0");
        // 是否超时/错误
        event.putParam("ivar4", state1 ? "0" : "1");
        // 是否自定义数据，0-不为自定义数据 1-自定义数据
        event.putParam("ivar5", custom ? "1" : "0");
        // 是否有url。0-没有url 1-有url
        event.putParam("ivar6", url == null ? "0" : "1");
        // ivar8 holds the raw datetime value as a decimal string, with no unit conversion.
        event.putParam("ivar8", String.valueOf(datetime));
        event.putParam("ivar9", svar1);
        // 该事件是否采用抽样数据
        event.putParam("ivar10", LoadInfoSampler.getInstance(AppState.getContext()).isTypeSampled("" + reqid) ? "1" : "0");
        // 系统版本号
        event.putParam("ivar12", SystemUtils.getOsReleaseVersion());
        // The finished event goes to EasyTraceReporter's default report, and the method returns
        // nothing to its caller.
        EasyTraceReporter.reportDefault(event);
    }

    /**
     * 发射统计数据。
     *
     * @param successfulOrFailed 成功/失败
     * @param pageId             页面情景id
     * @param totalTime          请求总时间
     * @param url                URL
     * @param protocolType       协议类型
     * @param isCdnTimeOut       CDN是否超时
     * @param isCancelEvent      是否点击取消(返回)
     */
    public void reportLoadSuccess(final boolean successfulOrFailed, final int pageId, final String url, final int protocolType,
                                  final boolean isCdnTimeOut, final long totalTime, final boolean isCancelEvent,
                                  final int hashCode, int positionId, int contentId, String fo, int errorCode, String errorInfo,
                                  String svar1, String svar2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{Boolean.valueOf(successfulOrFailed), Integer.valueOf(pageId), url, Integer.valueOf(protocolType), Boolean.valueOf(isCdnTimeOut), Long.valueOf(totalTime), Boolean.valueOf(isCancelEvent), Integer.valueOf(hashCode), Integer.valueOf(positionId), Integer.valueOf(contentId), fo, Integer.valueOf(errorCode), errorInfo, svar1, svar2}, this, 399178556797476L).isSupported) {
            return;
        }
        // A null URL stops the report before logging and before any background work; an empty URL
        // still goes on.
        if (url == null) {
            return;
        }

        // LoadInfoLogger is called on the caller's thread before the task is queued, so its entry
        // is made before the queued work starts.
        LoadInfoLogger.reportLoadResult(successfulOrFailed, pageId, totalTime, protocolType, url, isCdnTimeOut,
                isCancelEvent);

        // Location lookup and event building run on TaskExecutor, so the caller does not wait for
        // them; the Runnable captures the arguments.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int typeid = ApmDataEnum.LOAD_INFO.getTypeId();
                ApmSessionInfo.ApmSessionState state = ApmSessionInfo.loadLocation();

                // fillApmParams gets false for the first-load flag and receives hashCode in its
                // hardware_type slot.
                fillApmParams(typeid, pageId, url, successfulOrFailed, protocolType, isCdnTimeOut, false,
                        totalTime, isCancelEvent, hashCode, positionId, contentId,
                        fo, errorCode, errorInfo, svar1, svar2, state);
                // The sampled flag here is whether LoadInfoSampler samples this page id, and auto
                // is false; the URL is passed on, so the event carries ivar6 as "1" and, when the
                // URL has a question mark, svar4.
                forwardReport(LoadInfoReporter.this, typeid, pageId, isCdnTimeOut, protocolType, totalTime,
                        successfulOrFailed, positionId, contentId, fo, errorCode, errorInfo, svar1, svar2,
                        LoadInfoSampler.getInstance(AppState.getContext()).isSampled(String.valueOf(pageId)),
                        url, false, isCancelEvent, state);

            }
        });
    }

    public void reportApm(@IntRange(from = Integer.MIN_VALUE) final int type,
                          final boolean state, @IntRange(from = Integer.MIN_VALUE) final int reqid,
                          final String url, final boolean prevRequestHasTimeout, final boolean State2, final boolean State3,
                          @IntRange(from = Long.MIN_VALUE) long datetime, final String state_3, final String content_id, final String class_id,
                          final String fo,
                          final String error_code, final String error_info,
                          final String svar1,
                          final String svar2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{Integer.valueOf(type), Boolean.valueOf(state), Integer.valueOf(reqid), url, Boolean.valueOf(prevRequestHasTimeout), Boolean.valueOf(State2), Boolean.valueOf(State3), Long.valueOf(datetime), state_3, content_id, class_id, fo, error_code, error_info, svar1, svar2}, this, 399182851764773L).isSupported) {
            return;
        }
        // A null URL ends the call before logging or queueing anything.
        if (url == null) {
            return;
        }
        // The logger gets load type 0, and cancel is true only when state_3 equals "1"; calling
        // equals on the literal means a null state_3 gives false instead of throwing.
        LoadInfoLogger.reportLoadResult(state, reqid, datetime, 0, url, prevRequestHasTimeout, "1".equals(state_3));

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApmSessionInfo.ApmSessionState location = ApmSessionInfo.loadLocation();

                Map<String, String> map = new HashMap<String, String>();
                map.put("type", String.valueOf(type));

                map.put("reqid", String.valueOf(reqid));

                // para and para1 are inverted: a true flag is written as "0".
                map.put("para", state ? "0" : "1");

                map.put("para1", State2 ? "0" : "1");
                map.put("state_1", prevRequestHasTimeout ? "1" : "0");
                map.put("state_2", State3 ? "1" : "0");
                map.put("datetime", String.valueOf(datetime));
                map.put("state_3", state_3);

                // 硬件类型
                map.put("hwm", Build.MODEL);
                // 省份
                map.put("province", location.province);
                // 地区
                map.put("city", location.city);
                // The content_id argument is stored under position_id and class_id under
                // content_id.
                map.put("position_id", content_id);
                map.put("content_id", class_id);

                // 其他统计参数
                map.put("fo", fo);
                // error_code is already a String, so String.valueOf only changes a null into the
                // text "null".
                map.put("error_code", String.valueOf(error_code));
                map.put("error_info", error_info);

                map.put("svar1", svar1);
                map.put("svar2", svar2);

                // 切分的url
                if (TextUtils.isEmpty(url)) {
                    map.put("url1", "");
                    map.put("url2", "");
                    map.put("realtime1", "");
                } else {
                    // Splits on every question mark: a?b?c gives url1 a and url2 b and drops c;
                    // abc? gives one part, so url2 is empty; a bare ? yields no parts, so none of
                    // url1, url2 or realtime1 is set.
                    String[] tempUrls = url.split("\\?");
                    if (tempUrls.length == 1) {
                        map.put("url1", tempUrls[0]);
                        map.put("url2", "");
                        map.put("realtime1", tempUrls[0]);
                    } else if (tempUrls.length >= 2) {
                        map.put("url1", tempUrls[0]);
                        map.put("url2", tempUrls[1]);
                        map.put("realtime1", tempUrls[0]);
                    }
                }
                // The built map is written to the LoadInfo log only when report logging is
                // enabled.
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("LoadInfo", "sendApm map: " + map.toString());
                }
            }
        });
    }

    /**
     * 发送抽样统计。
     *
     * @param successfulOrFailed 成功/失败
     * @param loadType           协议类型
     * @param isCdnTimeOut       CDN是否超时
     */
    public void reportLoadResult(final boolean successfulOrFailed, final int pageId, final int loadType,
                                 final boolean isCdnTimeOut,
                                 final long totalTime, final boolean isFirstTimeLoad,
                                 final boolean isCancelEvent, final int hashCode,
                                 final int positionId, int contentId, String fo,
                                 int errorCode, String errorInfo, String svar1,
                                 String svar2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{Boolean.valueOf(successfulOrFailed), Integer.valueOf(pageId), Integer.valueOf(loadType), Boolean.valueOf(isCdnTimeOut), Long.valueOf(totalTime), Boolean.valueOf(isFirstTimeLoad), Boolean.valueOf(isCancelEvent), Integer.valueOf(hashCode), Integer.valueOf(positionId), Integer.valueOf(contentId), fo, Integer.valueOf(errorCode), errorInfo, svar1, svar2}, this, 399174261830179L).isSupported) {
            return;
        }
        // The start is logged synchronously, including isFirstTimeLoad, which the sent event later
        // carries as its auto flag.
        LoadInfoLogger.reportLoadStart(successfulOrFailed, pageId, loadType, totalTime, isFirstTimeLoad, isCdnTimeOut, isCancelEvent);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int typeid = ApmDataEnum.LOAD_INFO.getTypeId();

                ApmSessionInfo.ApmSessionState state = ApmSessionInfo.loadLocation();

                // Sampled page ids get fillApmParams and an event whose sampled flag comes from
                // isNormalPicked; the URL is null, so ivar6 is "0" and svar4 is absent.
                if (LoadInfoSampler.getInstance(AppState.getContext()).isSampled(String.valueOf(pageId))) {
                    fillApmParams(typeid, pageId, null, successfulOrFailed, loadType, isCdnTimeOut, isFirstTimeLoad,
                            totalTime,
                            isCancelEvent, hashCode, positionId, contentId, fo, errorCode, errorInfo, svar1, svar2,
                            state);

                    forwardReport(LoadInfoReporter.this, typeid, pageId, isCdnTimeOut, loadType, totalTime,
                            successfulOrFailed, positionId, contentId, fo, errorCode, errorInfo, svar1, svar2,
                            LoadInfoSampler.getInstance(AppState.getContext()).isNormalPicked(),
                            null, isFirstTimeLoad, isCancelEvent, state);
                } else {
                    // For unsampled ids, a success is forwarded only when debug logging is on and
                    // the LOADINFO_SENDBI_WHEN_UNPICK_AND_SUCCESS config is true, which defaults
                    // to false.
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("LoadInfo", String.format(Locale.getDefault()
                                , "未抽中，success(para): %b, pageId: %d, loadType(para1): %d, timeout: %b, totalTime: %d, auto: %b, cancel: %b, hashCode: %d"
                                , successfulOrFailed, pageId, loadType, isCdnTimeOut, totalTime, isFirstTimeLoad,
                                isCancelEvent, hashCode));

                        if (ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.LOADINFO_SENDBI_WHEN_UNPICK_AND_SUCCESS, false) && successfulOrFailed) {
                            forwardReport(LoadInfoReporter.this, typeid, pageId, isCdnTimeOut, loadType, totalTime,
                                    successfulOrFailed, positionId, contentId, fo, errorCode, errorInfo, svar1, svar2, false,
                                    null, isFirstTimeLoad, isCancelEvent, state);
                        }
                    }
                    // Failures are forwarded whether or not the page is sampled, with the sampled
                    // flag false; the success branch above cannot also fire, so an unsampled
                    // result is sent at most once.
                    if (!successfulOrFailed) {
                        forwardReport(LoadInfoReporter.this, typeid, pageId, isCdnTimeOut, loadType, totalTime,
                                successfulOrFailed, positionId, contentId, fo, errorCode, errorInfo, svar1, svar2, false,
                                null, isFirstTimeLoad, isCancelEvent, state);
                    }
                }

            }
        });
    }


    public void fillApmParams(@IntRange(from = Integer.MIN_VALUE) final int typeid,
                              @IntRange(from = Integer.MIN_VALUE) final int reqid, final String url,
                              final boolean state, @IntRange(from = Integer.MIN_VALUE) final int type,
                              final boolean state_1,
                              final boolean state_2, @IntRange(from = Long.MIN_VALUE) final long datetime,
                              final boolean state_3,
                              @IntRange(from = Integer.MIN_VALUE) final int hardware_type,
                              @IntRange(from = Integer.MIN_VALUE) final int province,
                              @IntRange(from = Integer.MIN_VALUE) final int city,
                              final String fo,
                              @IntRange(from = Integer.MIN_VALUE) final int error_code, final String error_info,
                              final String s_var_1, final String s_var_2,
                              final ApmSessionInfo.ApmSessionState apmSessionState) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{Integer.valueOf(typeid), Integer.valueOf(reqid), url, Boolean.valueOf(state), Integer.valueOf(type), Boolean.valueOf(state_1), Boolean.valueOf(state_2), Long.valueOf(datetime), Boolean.valueOf(state_3), Integer.valueOf(hardware_type), Integer.valueOf(province), Integer.valueOf(city), fo, Integer.valueOf(error_code), error_info, s_var_1, s_var_2, apmSessionState}, this, 399187146732070L).isSupported) {
            return;
        }
        // The log labels show what callers put in each slot: type is the load type, state_1 the
        // timeout, state_2 auto, state_3 cancel and hardware_type the hash code.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LoadInfo", String.format(Locale.getDefault()
                    , "抽中, success(para): %b, pageId: %d, loadType(para1): %d, timeout: %b, totalTime: %d, auto: %b, cancel: %b, hashCode: %d"
                    , state, reqid, type, state_1, datetime, state_2, state_3, hardware_type));
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("type", String.valueOf(typeid));

        map.put("reqid", String.valueOf(reqid));

        // para is inverted, so success gives "0", while para1 holds the load type number itself.
        map.put("para", state ? "0" : "1");

        map.put("para1", String.valueOf(type));
        map.put("state_1", state_1 ? "1" : "0");
        map.put("state_2", state_2 ? "1" : "0");
        map.put("datetime", String.valueOf(datetime));
        map.put("state_3", state_3 ? "1" : "0");

        // 硬件类型
        map.put("hwm", Build.MODEL);
        // 省份
        map.put("province", apmSessionState.province);
        // 地区
        map.put("city", apmSessionState.city);
        // Callers pass position and content ids in the province and city parameters, and they land
        // under position_id and content_id; the map's own province and city come from
        // apmSessionState, which must be non-null here.
        map.put("position_id", String.valueOf(province));
        map.put("content_id", String.valueOf(city));

        // 其他统计参数
        map.put("fo", fo);
        map.put("error_code", String.valueOf(error_code));
        map.put("error_info", error_info);

        map.put("svar1", s_var_1);
        map.put("svar2", s_var_2);

        // 切分的url
        if (url != null) {
            // reportLoadSuccess passes a URL and reportLoadResult passes null, which leaves url1
            // and url2 unset; splitting works as in reportApm, so a?b gives url1 a and url2 b.
            String[] tempUrls = url.split("\\?");
            if (tempUrls.length == 1) {
                map.put("url1", tempUrls[0]);
                map.put("url2", "");
            } else if (tempUrls.length >= 2) {
                map.put("url1", tempUrls[0]);
                map.put("url2", tempUrls[1]);
            }
        }
    }

}
