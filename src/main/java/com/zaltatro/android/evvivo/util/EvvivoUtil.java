/*
 * Static helpers for evvivo pages that work on process-wide static state. Command-manager objects
 * are pushed in pairs onto two parallel lists, read from the top of each list and removed by
 * equality; a string map is filled, read with "" standing for missing keys, and cleared by its own
 * methods. canDownloadSo is a random gate whose pass rate comes from remote config and shrinks
 * during morning and evening peak hours. UrlParser turns a URL's query plus extra share parameters
 * into one JSON string, getBaseWebCookieData packs UI sizes into a cookie map, and reprotBi sends
 * a page-load trace and may record an APM event with a result code. When SwordSwitches.switches3
 * is set, each method first offers its call to SwordProxy and returns the proxy's outcome if the
 * proxy reports support.
 */
package com.zaltatro.android.evvivo.util;

import app.stats.EasyTraceReporter;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;

import com.zaltatro.android.evvivo.entity.EvvivoWebParam;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;

import java.net.URI;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class EvvivoUtil {
    /**
     * Keyed by the param passed to addToMap; a later put with the same key replaces the value, and
     * getPath turns both a missing key and a null value into "".
     */
    private static final Map<String, String> evvivoMap = new HashMap<>();
    /**
     * The only id queryCdn accepts; the match is exact string equality, so "289" passes while "
     * 289" or null do not.
     */
    private static List<String> cdnPid = new ArrayList<String>() {{
        add("289");
    }};

    /**
     * Used as two parallel stacks: entries at the same index were added by one
     * setEvvivoCmdManagerImpl call, and the getters return the newest. For example, after pairs A
     * and then B are pushed, removing A leaves B on top, while removing B makes A current again.
     */
    public static List<Object> evvivoCmdManager = new ArrayList<>();
    public static List<Object> EvvivoCmdPromiseManager = new ArrayList<>();

    public static void setEvvivoCmdManagerImpl(Object evvivoCmdManager1, Object evvivoCmdPromiseManager) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(evvivoCmdManager1, evvivoCmdPromiseManager,
                    null, 274903677771805L).isSupported) {
                return;
            }
        }
        evvivoCmdManager.add(evvivoCmdManager1);
        EvvivoCmdPromiseManager.add(evvivoCmdPromiseManager);
    }

    public static Object getEvvivoCmdManagerImpl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null,
                    274895087837211L);
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result;
            }
        }
        if (!evvivoCmdManager.isEmpty())
            return evvivoCmdManager.get(evvivoCmdManager.size() - 1);
        return null;
    }

    public static Object gethippyCmdPromiseManager() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null,
                    274899382804508L);
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result;
            }
        }
        if (!EvvivoCmdPromiseManager.isEmpty())
            return EvvivoCmdPromiseManager.get(EvvivoCmdPromiseManager.size() - 1);
        return null;
    }

    public static void removeEvvivoCmdManager(Object o, Object o1) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(o, o1, null, 274907972739102L).isSupported) {
                return;
            }
        }
        // Each list drops only the first element equal to its argument and ignores an argument it
        // does not hold, so the two removals are independent of each other.
        evvivoCmdManager.remove(o);
        EvvivoCmdPromiseManager.remove(o1);
    }

    public static void addToMap(String param, String result) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(param, result, null,
                    274873613000222L).isSupported) {
                return;
            }
        }
        evvivoMap.put(param, result);
    }

    public static String getPath(String param) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(param, null,
                    274877907967519L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return evvivoMap.get(param) != null ? evvivoMap.get(param) : "";
    }

    public static void removePid(String param) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(param, null, 274886497902617L).isSupported) {
                return;
            }
        }
        evvivoMap.remove(param);
    }

    public static void removeAll() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(null, 274890792869914L).isSupported) {
                return;
            }
        }
        evvivoMap.clear();
    }

    public static boolean queryCdn(String pid) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(pid, null,
                    274882202935320L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        return cdnPid.contains(pid);
    }

    /**
     * Returns true outright when report logging is enabled. Otherwise configKey gives a whole
     * percentage (default 5) and peak gives a multiplier string (0.5 when empty). Any exception,
     * such as a peak value that Float.parseFloat rejects, ends in false.
     */
    public static boolean canDownloadSo(ConfigKey configKey, ConfigKey peak) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(configKey, peak,
                    null, 274912267706399L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        try {
            if (DebugLog.getReportLogEnabled())
                return true;
            int samplePeakRateConfig = ConfigManager2
                    .getInstance().getIntValue(configKey, 5);
            String samplePeakRate = ConfigManager2
                    .getInstance().getString(peak);

            DebugLog.logInfoWithStack("EvvivoSoLoader", samplePeakRateConfig + " samplePeakRate " + samplePeakRate);
            float peakRate = TextUtils.isEmpty(samplePeakRate) ? 0.5f : Float.parseFloat(samplePeakRate);

            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getDefault());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // seed is uniform over 0 to 99, so seed < p passes for p of the 100 values. Example:
            // config 20 with an empty peak string passes 20 in 100 at noon, but at 08:00 the bar
            // is 20 * 0.5 = 10, so only seeds 0 to 9 pass.
            int seed = new SecureRandom().nextInt(100);
            boolean isPeak = isMorningPeak(hour) || isEveningPeak(hour);
            if (isPeak) {
                float peakPercentage = samplePeakRateConfig * peakRate;
                DebugLog.logInfoWithStack("EvvivoSoLoader", seed + " \u5F53\u524D\u662F\u9AD8\u5CF0\u65F6\u95F4 " + peakPercentage);
                // The 100 check keeps a full rollout passing every seed during peaks too, since
                // 100 times a multiplier below 1 would drop the top seeds; a config of 0 never
                // passes in either branch.
                return samplePeakRateConfig == 100 || seed < peakPercentage;
            } else {
                DebugLog.logInfoWithStack("EvvivoSoLoader", seed + " \u5F53\u524D\u4E0D\u662F\u9AD8\u5CF0\u65F6\u95F4 " + samplePeakRateConfig);
                return seed < samplePeakRateConfig;
            }
        } catch (Exception e) {
            DebugLog.logInfoWithStack("EvvivoSoLoader", " Exception " + e.getMessage());
        }
        return false;
    }

    /**
     * True for 06:00 through 08:59.
     */
    private static boolean isMorningPeak(@IntRange(to = Integer.MAX_VALUE) int hour) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(hour, null,
                    274920857641497L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        return hour >= 6 && hour < 9;
    }

    /**
     * True for 17:00 through 23:59, since hour 23 is included.
     */
    private static boolean isEveningPeak(@IntRange(to = Integer.MAX_VALUE) int hour) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(hour, null,
                    274925152608794L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        return hour >= 17 && hour <= 23;
    }

    /**
     * Splits the raw query on &, cuts each part at its first = and URL-decodes both sides as
     * UTF-8, so a repeated key keeps its last value. Extra parameters from shareParam are added
     * afterwards and override query keys of the same name; a null Value makes JSONObject.put
     * remove that key. The result holds one entry, "params", with the JSON text; for example,
     * ?a=1&b=x%20y gives a=1 and b="x y". Any exception gives null, including a malformed URI or a
     * part with no = (indexOf returns -1 and substring throws).
     */
    public static HashMap<String, String> UrlParser(String url, @Nullable EvvivoWebParam shareParam) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(url, shareParam, null,
                    274929447576091L);
            if (swordProxyResult.isSupported) {
                return (HashMap<String, String>) swordProxyResult.result;
            }
        }
        HashMap<String, String> resultMap = new HashMap<>();
        try {
            URI uri = new URI(url);
            String query = uri.getRawQuery();
            JSONObject params = new JSONObject();

            if (query != null) {
                String[] queryArray = query.split("&");
                for (String params2 : queryArray) {
                    int index = params2.indexOf("=");
                    params.put(java.net.URLDecoder.decode(params2.substring(0, index), "UTF-8"), java.net.URLDecoder.decode(params2.substring(index + 1), "UTF-8"));
                }
            }

            if (shareParam != null) {
                ArrayMap<String, EvvivoWebParam.Value> data = shareParam.getExtraUrlParam();
                for (int index = 0; index < data.size(); index++) {
                    String key = data.keyAt(index);
                    EvvivoWebParam.Value value = data.valueAt(index);
                    params.put(key, value != null ? value.toJsonValue() : null);
                }
            }
            resultMap.put("params", String.valueOf(params));
            return resultMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static WebCookieData getBaseWebCookieData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null,
                    274933742543388L);
            if (swordProxyResult.isSupported) {
                return (WebCookieData) swordProxyResult.result;
            }
        }
        HashMap<String, String> cookieMap = new HashMap<>();
        // The cookie map is handed to the data object before it is filled; if any size getter
        // throws, no uiConfig entry is added and the data is still returned.
        WebCookieData data = new WebCookieData("", cookieMap);
        try {
            JSONObject uiConfigCookie = new JSONObject();
            // All four sizes are stored as decimal strings inside one JSON object, which becomes
            // the single uiConfig cookie value.
            uiConfigCookie.put("statusBarHeight", String.valueOf(SystemUtils.getStatusBarHeightCompat(AppState.getContext())));
            uiConfigCookie.put("homeTabHeight", String.valueOf(SongPage.getBottomBarHeight()));
            uiConfigCookie.put("playbarHeight", String.valueOf(SongPage.getPlayingBarHeight()));
            uiConfigCookie.put("homeTabAndPlaybarHeight", String.valueOf(SongPage.getBottomOffset(true)));
            cookieMap.put("uiConfig", String.valueOf(uiConfigCookie));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Always sends the trace task first, then derives an fs code: 3 when success is 1; otherwise
     * the fs text is matched in order against fixed substrings, giving 5, 1 or 2, and 6 when none
     * matches. fs must be non-null unless success is 1, and msg must be non-null.
     */
    public static void reprotBi(@IntRange(from = Integer.MIN_VALUE) int success, String msg, String fs, String uuid, String version, @IntRange(from = Integer.MIN_VALUE) long time, String pid, String ivar1) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxyALotArgs(new Object[]{success, msg, fs, uuid, version, time,
                    pid, ivar1}, null, 274916562674200L).isSupported) {
                return;
            }
        }
        FunctionTraceTask log = new WidgetTraceTask(AppState.getContext(), EasyTraceKeys.EVVIVO_PAGE_LOAD);
        log.setSvar1(String.valueOf(success));
        log.setSvar2(msg);
        log.setAbsSvar3(fs);
        log.setIvar1(uuid);
        log.setIvar2(version);
        EasyTraceReporter.reportDefault(log);
        String fsStr;
        if (success == 1) {
            fsStr = "3";
        } else if (fs.contains("网络异常")) {
            fsStr = "5";
        } else if (fs.contains("not file")) {
            fsStr = "1";
        } else if (fs.contains("加载离线包失败") || fs.contains("错误的Hippy包")) {
            fsStr = "2";
        } else {
            fsStr = "6";
        }
        // A msg containing id=400 is recorded only when pid is exactly "400"; otherwise the method
        // returns after the trace task and before any APM detail. pid must be non-null on this
        // path.
        if (msg.contains("id=400")) {
            if (!pid.equals("400"))
                return;
        }

        AutoApmStatsPrimary.getInstance().getStringValue("113496");
        // time must come from SystemClock.elapsedRealtime; with time 1000 and a current reading of
        // 3500, the datetime detail is "2500" ms.
        AutoApmStatsPrimary.getInstance().recordWithDetail("113496", "datetime", String.valueOf(SystemClock.elapsedRealtime() - time));
        AutoApmStatsPrimary.getInstance().recordWithDetail("113496", "realtime1", pid);
        AutoApmStatsPrimary.getInstance().recordWithDetail("113496", "realtime2", msg);
        AutoApmStatsPrimary.getInstance().recordWithDetail("113496", "state", "0");
        AutoApmStatsPrimary.getInstance().recordWithDetail("113496", "para", ivar1);
        AutoApmStatsPrimary.getInstance().recordWithDetail("113496", "te", "E4");
        AutoApmStatsPrimary.getInstance().recordWithDetail("113496", "fs", fsStr);
        AutoApmStatsPrimary.getInstance().recordWithDetail("113496", "position", "1");
        // Emits the event only after every detail has been attached, including state "0", which
        // contrasts with the "1" sent by EvvivoBiManager.performanceReport.
        AutoApmStatsPrimary.getInstance().recordEvent("113496");
    }
}
