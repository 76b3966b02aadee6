/*
 * Sends users to an external app's download page and reports entrance clicks. openGuide traces
 * clicks for positive entrance types, labelled by placement and by isJooxInstalled. It then opens
 * the configured download URL with an ACTION_VIEW intent, or with PageNavigator.openWeb when no
 * activity handles it. JooxConfigHolder parses a remote JSON config once, on first read of any of
 * its fields. Both public methods return early with the hook's answer when SwordSwitches.switches5
 * is set and SwordProxy reports support.
 */
package app.favorite;

import app.stats.EasyTraceReporter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import app.context2.AppState;
import app.core2.PageNavigator;
import app.realtime.ConfigManager2;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.AppInfoHelper;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JooxGuideHelper {
    private static ACache logger = ACache.get(AppState.getContext(), "JooxGuideHelper");
    private static boolean enabled = true;

    public static void openGuide(int entranceType) {
        // When the hook handles the call, neither the trace nor the navigation runs.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(entranceType, null, 427516749902890L).isSupported) {
            return;
        }

        // Zero or negative entrance types skip the trace but still open the download URL.
        if (entranceType > 0) {
            String svar2;
            if (isJooxInstalled()) {
                svar2 = "点打开";
            } else {
                svar2 = "点下载";
            }
            String svar1 = "";
            // Only 1, 2, 4, 8, 16 and 32 have placement labels; any other positive type, e.g. 3,
            // is traced with an empty svar1.
            if (entranceType == 1) {
                // 首页顶部
                svar1 = "首页_顶部";
            } else if (entranceType == 2) {
                // 播放bar上方
                svar1 = "播放bar_上方";
            } else if (entranceType == 4) {
                // 弹窗_无版权
                svar1 = "弹窗_无版权";
            } else if (entranceType == 8) {
                // 弹窗_3.0拦截
                svar1 = "弹窗_3.0拦截";
            } else if (entranceType == 16) {
                // 我喜欢_顶部
                svar1 = "我喜欢_顶部";
            } else if (entranceType == 32) {
                // 弹窗_漫游
                svar1 = "弹窗_漫游";
            }
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.JOOX_ENTRANCE_CLICK).setSvar1(svar1).setSvar2(svar2));
        }


        try {
            PackageManager pm = AppState.getContext().getPackageManager();
            // Reading downloadUrl first triggers JooxConfigHolder's static initializer, so the
            // first openGuide call is where the config gets parsed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(JooxConfigHolder.downloadUrl));
            // Required because the activity is started from the application context rather than
            // from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Falls back to the in-app web page when no installed activity resolves the URL;
            // exceptions on either path are swallowed below.
            if (intent.resolveActivity(pm) != null) {
                AppState.getContext().startActivity(intent);
            } else {
                PageNavigator.openWeb(JooxConfigHolder.downloadUrl);
            }
        } catch (Exception e) {
            // 打开失败时忽略
        }
    }

    public static boolean isJooxInstalled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 427503865000495L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return AppInfoHelper.isPackageInstalled(AppState.getContext(), "com.tencent.ibg.joox");
    }

    private static class JooxConfigHolder {
        static String provinceList = "";
        static String countryList = "";
        static int entranceList = 0;
        static String downloadUrl = "";
        static Map<Integer, ShowTimeEntry> showTimes = new HashMap<>();

        static {
            // An empty or missing config string skips parsing and leaves every field at its
            // default.
            String configStr = ConfigManager2.getInstance().getString(new ConfigKey("listen.switchparam.joox.config"));
            DebugLog.logDebugPair("JooxGuideHelper", "JooxConfigHolder::static initializer() called" + " configJson=" + configStr);
            if (!TextUtils.isEmpty(configStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(configStr);
                    // Each opt call falls back to the field's current default, so a missing key
                    // keeps it.
                    provinceList = jsonObject.optString("province_list", provinceList);
                    countryList = jsonObject.optString("country_list", countryList);
                    entranceList = jsonObject.optInt("entrance_list", entranceList);
                    downloadUrl = jsonObject.optString("download_url", downloadUrl);
                    JSONArray showTimesArray = jsonObject.optJSONArray("entrance_show_times");
                    if (showTimesArray != null) {
                        for (int i = 0; i < showTimesArray.length(); i++) {
                            // getJSONObject throws for a non-object element, ending the loop in
                            // the catch while keeping entries already stored.
                            JSONObject idItem = showTimesArray.getJSONObject(i);
                            // optInt gives 0 for a missing id, so such entries are dropped, and a
                            // repeated id replaces the earlier one; e.g. ids 2, 0, 2 leave the
                            // last id 2 entry.
                            int id = idItem.optInt("id");
                            int times = idItem.optInt("times", 0);
                            int days = idItem.optInt("days", 0);
                            if (id > 0) {
                                showTimes.put(id, new ShowTimeEntry(id, times, days));
                            }
                        }
                    }
                } catch (JSONException e) {
                    DebugLog.logErrorPair("JooxGuideHelper", "Failed to parse Joox config JSON: " + e.getMessage());
                }
            }
        }

        static class ShowTimeEntry implements Serializable {
            int id;
            int times;
            int days;

            ShowTimeEntry(int id, int times, int days) {
                this.id = id;
                this.times = times;
                this.days = days;
            }
        }
    }
    /**
     * Copied once from DebugLog.isDebug at class initialization; later changes to that flag are
     * not seen here.
     */
    public static boolean debugEnabled = DebugLog.isDebug;
}
