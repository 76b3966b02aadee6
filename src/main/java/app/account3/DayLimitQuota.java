/*
 * Keeps a day limit and a total limit in CommonSettingPrefs under two keys, and mirrors each write
 * into CommonEnvManager through setUnicomStatusPair; -1 means no limit. Server JSON comes in two
 * ways: parseLimitQuota builds a ProgressState that is then passed to applyLimitQuota, or
 * saveLimitQuotaJson reads the JSON directly. Both paths end in storeLimitQuota. resetLimitQuota
 * sets the in-memory pair to -1 first and then removes the stored keys, moving that removal off
 * the main thread when called on it. Two switch checks read GlobalVariableAccess keys 173 and 174
 * behind an active-card test, and consumeQuota lowers the music pack count. Most methods first
 * hand the call to SwordProxy and return its result when it is supported.
 */
package app.account3;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.mediastore.ProgressState;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

import org.json.JSONObject;

/**
 * 每日限额与总限额管理
 * - 存储当日与总限额信息到偏好设置
 * - 查询是否激活
 */
public class DayLimitQuota {

    /** 清除限额信息任务 */
    static void clearQuotaPrefsTask() {
        // Lets the background Runnable in resetLimitQuota reach the private clearQuotaPrefs; it
        // adds no checks of its own.
        clearQuotaPrefs();
    }

    /**
     * 从服务器数据解析限额信息
     *
     * @param data 服务器返回的数据
     * @return 解析后的限额状态，若无限额信息则返回null
     */
    public static ProgressState parseLimitQuota(JSONObject data) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy1Arg(data, null, 440075234463278L);
            if (arrowSwitchResult.isSupported) {
                return (ProgressState) arrowSwitchResult.result;
            }
        }

        if (data == null) return null;
        // A null data object, a missing key, or a limit_quota value that is not a JSON object all
        // give null, so callers can tell absent info apart from an explicit -1.
        if (!data.has("limit_quota")) {
            return null;
        }

        JSONObject limitQuota = data.optJSONObject("limit_quota");
        if (limitQuota == null) return null;

        int total;
        int day;
        // Absent fields default to -1, and values are copied as they are, so -7 stays -7 here;
        // lowering values below -1 up to -1 happens later in applyLimitQuota.
        day = limitQuota.optInt("day", -1);
        total = limitQuota.optInt("total", -1);

        ProgressState state = new ProgressState();
        state.setDayLimit(day);
        state.setTotalLimit(total);
        return state;
    }

    /**
     * 检查配置项 "flag"=173 是否激活
     *
     */
    public static boolean isQuotaFlag173Enabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy0Arg(null, 440083824398376L);
            if (arrowSwitchResult.isSupported) {
                return (Boolean) arrowSwitchResult.result;
            }
        }

        // Both conditions are required, so with no active card the flag is false even if key 173
        // is set. getInt returns the -1 default when the key is absent, so any other stored value,
        // including 0, counts as enabled.
        if (CommonEnvManager.isUnicomCardActive() && GlobalVariableAccess.getInstance().getInt(173, -1) != -1) {
            return true;
        }

        return false;
    }

    /**
     * 判断 flag=173 与 flag=174 是否任一激活
     *
     * @return true 表示任一开关已启用
     */
    public static boolean isAnyQuotaEnabled() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy0Arg(null, 440092414332970L);
            if (arrowSwitchResult.isSupported) {
                return (Boolean) arrowSwitchResult.result;
            }
        }

        // Short-circuits: isQuotaFlag174Enabled is called only when the 173 check returns false.
        return isQuotaFlag173Enabled() || isQuotaFlag174Enabled();
    }

    /**
     * 检查配置项 "flag"=174 是否激活
     *
     */
    public static boolean isQuotaFlag174Enabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy0Arg(null, 440088119365673L);
            if (arrowSwitchResult.isSupported) {
                return (Boolean) arrowSwitchResult.result;
            }
        }

        // Same rule as the 173 check, reading key 174 instead.
        if (CommonEnvManager.isUnicomCardActive() && GlobalVariableAccess.getInstance().getInt(174, -1) != -1) {
            return true;
        }

        return false;
    }

    /**
     * 保存"限额"信息到 SharedPreferences。
     * 结构示例::
     *   {
     *     "limit_quota": {
     *     "day": 5,
     *     "total": 5
     *     }
     *   }
     *
     * @param limitObj 包含 limit_quota 的 JSON
     */
    public static void saveLimitQuotaJson(JSONObject limitObj) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(limitObj, null, 440066644528684L).isSupported) {
            return;
        }

        if (limitObj == null) return;

        // A null object writes nothing, while an object without limit_quota resets both limits to
        // -1 in prefs and in CommonEnvManager.
        if (!limitObj.has("limit_quota")) {
            storeLimitQuota(-1, -1);
            return;
        }

        JSONObject quota = limitObj.optJSONObject("limit_quota");
        int day   = quota.optInt("day",   -1);
        int total = quota.optInt("total", -1);

        // If either limit is non-negative, both are stored, with the other raised to at least -1;
        // for example day=5, total=-3 stores (5, -1). Only when both are negative is (-1, -1)
        // written.
        if (total >= 0 || day >= 0){
            storeLimitQuota(Math.max(day, -1), Math.max(total, -1));
        }else{
            storeLimitQuota(-1, -1);
        }
    }

    /**
     * 清除偏好中存储的限额信息
     *
     */
    private static void clearQuotaPrefs() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 440101004267564L).isSupported) {
            return;
        }

        // Only removes the two keys and leaves the CommonEnvManager pair untouched, which is why
        // resetLimitQuota sets that pair itself before clearing.
        CommonSettingPrefs.getInstance().remove("media_store_day_limit_quota");
        CommonSettingPrefs.getInstance().remove("media_store_total_limit_quota");
    }

    /**
     * 重置限额信息
     * <p>
     * 逻辑：
     * 1. 两级限额都置为 -1（无限制）。
     * 2. 清除偏好中旧的限额信息：
     * - 若当前调用不在主线程，则直接同步清除偏好（`clearQuotaPrefs`）。
     * - 若当前在主线程，则将清除操作投递到后台线程，避免阻塞 UI。
     *
     */
    public static void resetLimitQuota() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 440096709300267L).isSupported) {
            return;
        }

        // The in-memory pair is reset synchronously, so readers see no limit at once even while
        // the prefs removal is still queued.
        CommonEnvManager.setUnicomStatusPair(-1, -1);

        if (!ThreadUtils2.isMainThread()) {
            // 非主线程：直接清除旧值
            clearQuotaPrefs();
        } else {
            // 主线程：在后台线程异步清除，防止卡住主线程
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a TaskExecutor thread; until it does, the old values remain in
                    // prefs.
                    clearQuotaPrefsTask();
                }
            });
        }
    }

    /**
     * 将 `ProgressState` 中的 day/total 限额写入 SP
     * - 若为 null 或两个值都 <0，则按“无限制”写入 -1。
     *
     */
    public static void applyLimitQuota(ProgressState s) {

        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(s, null, 440070939495981L).isSupported) {
            return;
        }

        // A null state, or one with both limits negative, writes (-1, -1). Otherwise, as in
        // saveLimitQuotaJson, a negative limit is raised to -1, so day=2, total=-9 stores (2, -1).
        if (s == null || (s.getDayLimit() < 0 && s.getTotalLimit() < 0)) {
            // 两个字段都为负，视为无限制
            storeLimitQuota(-1, -1);
            return;
        }

        // 写入新值
        storeLimitQuota(Math.max(s.getDayLimit(), -1),
                Math.max(s.getTotalLimit(), -1));
    }

    /**
     * 将限额信息写入偏好并同步状态
     *
     * @param dayLimit   日限额，-1 表示不限制
     * @param totalLimit 总限额，-1 表示不限制
     */
    private static void storeLimitQuota(int dayLimit, int totalLimit) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dayLimit, totalLimit, null, 440079529430575L).isSupported) {
            return;
        }

        // Prefs are written before CommonEnvManager is updated, and both places receive the same
        // pair.
        CommonSettingPrefs.getInstance().putInt("media_store_day_limit_quota", dayLimit);
        CommonSettingPrefs.getInstance().putInt("media_store_total_limit_quota", totalLimit);
        CommonEnvManager.setUnicomStatusPair(dayLimit, totalLimit);
    }

    /**
     * 按已使用数量扣减剩余数量（不低于 0）
     */
    public static void consumeQuota(int useQuotaNum) {

        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(useQuotaNum, null, 440105299234861L).isSupported) {
            return;
        }

        // Reads the current count from CommonEnvManager, not from prefs, and then writes the
        // result to both.
        int curNum = CommonEnvManager.getMusicPackCount();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("zzm-log-a", "curNum:"+curNum+" useQuotaNum:"+useQuotaNum);
        }
        // Nothing changes unless both numbers are positive. The result floors at 0, so curNum=3
        // with useQuotaNum=5 gives 0, and curNum=7 with useQuotaNum=2 gives 5.
        if (curNum > 0 && useQuotaNum > 0){
            int newNum = Math.max(0, curNum - useQuotaNum);
            CommonEnvManager.setMusicPackCount(newNum);
            CommonSettingPrefs.getInstance().saveMusicPackCount(newNum);
        }
    }

}
