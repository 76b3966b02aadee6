/*
 * Static helpers for the reward-ad free-listening mode. They decide whether the expiry dialog
 * should show, read guide text from per-type JSON config, restore the cached qualification entity
 * from settings within a configured number of days, and post EventBus events that refresh
 * free-mode UI. The expiry check clears the record manager's "need show" flag on its first three
 * rejecting branches and reports an intercept reason on its last three. The class holds no state
 * of its own; it reads and writes the shared singletons RewardAdObleVelRecordManager, SettingPrefs
 * and ConfigManager2.
 */
package app.freemode;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.android.ads.IPlayerStickAdDelegate;
import com.zaltatro.android.ads.ITingMainFreeEntranceDelegate;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardQualificationDataBean;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardQualificationEntity;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import de.greenrobot.event.EventBus;

import app.data.model.StateHolder;
import app.data.model.SimpleFlagHolder;
import app.data.model.RewardRefreshEvent;

import app.braleren.ObleVelUtils;

import app.user.CommonEnvManager;

import app.musicalnote.ApmReporter;

import netapm.NetApmData;

import app.realtime.ConfigManager2;

import app.router.CommonModuleFactory;

import freemode.bi.FreeModeInterceptReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardAdObleVelHelper {
    private static final String TAG = "RewardAdObleVelHelpe";

    /**
     * Checks run in a fixed order and the first failing one decides, so a user who is both blocked
     * and logged out is reported with reason "7", not "2". The method returns true only when the
     * user is qualified, not blocked, logged in, and the manager's flag is still set.
     */
    public static boolean shouldShowExpiredDialog(String unloginFromSource) {
        if (!RewardAdObleVelRecordManager.getInstance().isQualifiedForObleVel()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "checkFreeModeExpiredDialog is not freemode ");
            }
            //判断是否需要展示用户到期弹窗
            RewardAdObleVelRecordManager.getInstance().setNeedShowExpiredDialog(false);
            return false;
        }
        if (ObleVelUtils.isObleVelBlocked()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "checkFreeModeExpiredDialog vip");
            }
            RewardAdObleVelRecordManager.getInstance().setNeedShowExpiredDialog(false);
            //被劫持原因
            FreeModeInterceptReporter.sendInterceptInfo2(8, "7",
                    "会员", unloginFromSource);
            return false;
        }
        if (!CommonEnvManager.isLoggedIn()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "checkFreeModeExpiredDialog is no Login");
            }
            RewardAdObleVelRecordManager.getInstance().setNeedShowExpiredDialog(false);
            //被劫持原因
            FreeModeInterceptReporter.sendInterceptInfo2(8, "2",
                    "未登录", unloginFromSource);
            return false;
        }
        // The flag is already false on this branch, so it is only reported, not cleared again.
        if (!RewardAdObleVelRecordManager.getInstance().isNeedShowExpiredDialog()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "checkFreeModeExpiredDialog no need show");
            }
            //被劫持原因
            FreeModeInterceptReporter.sendInterceptInfo2(8, "12",
                    "不需要展示", unloginFromSource);
            return false;
        }
        return true;
    }

    /**
     * Reads the string stored under key inside the "unlogin_guide" object of the type's common
     * config. A missing config, a missing "unlogin_guide" object or a missing key all yield
     * defaultValue. For example, with {"unlogin_guide":{"title":"x"}}, key "title" returns "x" and
     * key "body" returns defaultValue.
     */
    public static String getUnloginGuideText(@IntRange(from = 0, to = 82) int type, String key, String defaultValue) {
        JSONObject commonConfig = RewardAdObleVelRecordManager.getInstance().getCommonConfig(type);
        if (commonConfig == null) {
            return defaultValue;
        }
        try {
            JSONObject complianceConfig = commonConfig.getJSONObject("unlogin_guide");
            return complianceConfig.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static RewardQualificationEntity getCachedQualificationEntity() {
        long lastRecordTime = SettingPrefs.getInstance().getKgRewardAdObleVelRecordTime();
        // Age is measured in seconds and compared with days times 86400. With a valid-days value
        // of 3 the limit is 259200 s, so a record written four days ago returns null. A record
        // time in the future gives a negative interval, which passes the check.
        long interval = (System.currentTimeMillis() - lastRecordTime) / 1000L;
        if (interval > FreeModeConfig.getCacheValidDays() * 24 * 60 * 60L) {
            return null;
        }
        //读取自定义天数内读取cache
        String cacheDate = SettingPrefs.getInstance().getKgRewardAdObleVelRecord();
        // Unlike getCachedQualificationMarked, a Gson parse exception from a malformed cache
        // string is not caught here and reaches the caller.
        if (!TextUtils.isEmpty(cacheDate)) {
            Gson gson = new Gson();
            return gson.fromJson(cacheDate, RewardQualificationEntity.class);
        }
        return null;
    }

    /**
     * Uses the same freshness rule as getCachedQualificationEntity, but marks the result as coming
     * from the cache and turns any parse failure into null. The inner try means a failure in
     * setFromCache still returns the parsed entity.
     */
    public static RewardQualificationEntity getCachedQualificationMarked() {
        long lastRecordTime = SettingPrefs.getInstance().getKgRewardAdObleVelRecordTime();
        long interval = (System.currentTimeMillis() - lastRecordTime) / 1000L;
        if (interval > FreeModeConfig.getCacheValidDays() * 24 * 60 * 60L) {
            return null;
        }

        String cacheDate = SettingPrefs.getInstance().getKgRewardAdObleVelRecord();
        if (!TextUtils.isEmpty(cacheDate)) {
            try {
                Gson gson = new Gson();
                RewardQualificationEntity entity = gson.fromJson(cacheDate, RewardQualificationEntity.class);
                try {
                    entity.setFromCache(true);
                } catch (Exception e) {
                    //标记失败时仍返回解析结果
                }
                return entity;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Acts only for type 4 when both asset flags on recordBean are true, so recordBean must be
     * non-null for type 4. After 200 ms it calls setClimaxEnabled(false) and posts
     * RewardRefreshEvent only when that call returns false.
     */
    public static void postEnterEventIfEligible(final int type, RewardQualificationDataBean recordBean) {
        if (type != 4) {
            return;
        }
        if (recordBean.userServerAssets1() && recordBean.isFreeVip1()) {
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean boo = FeeSupportServerUtils.setClimaxEnabled(false);
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack(TAG, " try postEnterEvent  and userFmStateBeforeReward :" + boo);
                    }
                    if (!boo) {
                        EventBus.getDefault().post(new RewardRefreshEvent());
                    }
                }
            }, 200L);
        }
    }

    public static void postFreeModeRefreshEvent(final int type) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, " call: checkAllowRewardAdObleVel FreeModeRefreshEvent :");
        }
        // The holder is created with true and made visible. For type 3 it is also marked ready
        // before posting, so subscribers receive it fully set.
        StateHolder holder = new StateHolder(true);
        if (type == 3) {
            holder.markReady();
        }
        holder.setVisible(true);
        EventBus.getDefault().post(holder);
    }

    /**
     * Each delegate is used only if the factory has a cached implementation. The stick ad is
     * refreshed only when refreshStick is also true, and a missing entrance delegate is logged as
     * an error.
     */
    public static void refreshFreeEntranceData(boolean refreshStick, long loginTime) {
        IPlayerStickAdDelegate iPlayerStickAdDelegate = CommonModuleFactory.getInstance().getCachedImpl(IPlayerStickAdDelegate.class);
        if (iPlayerStickAdDelegate != null && refreshStick) {
            iPlayerStickAdDelegate.refreshStickAd();
        }
        ITingMainFreeEntranceDelegate iTingMainFreeEntranceDelegate = CommonModuleFactory.getInstance().getCachedImpl(ITingMainFreeEntranceDelegate.class);
        if (iTingMainFreeEntranceDelegate != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, " call: iTingMainFreeEntranceDelegate.loadNetData();:");
            }
            iTingMainFreeEntranceDelegate.onEntranceExposed();
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(TAG, " call: iTingMainFreeEntranceDelegate is null  focus!!!! :");
            }
        }


        // When the config key is absent the pop dialog is enabled by default.
        boolean boo = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.manualLoginEnablePopDialog, true);
        long diff = System.currentTimeMillis() - loginTime;

        // Math.abs lets a loginTime slightly ahead of the clock count too. A login 3000 ms ago
        // gives diff 3000, which is below 5000, so SimpleFlagHolder is posted; a login 6000 ms ago
        // posts nothing.
        if (Math.abs(diff) < 5000 && boo) {
            EventBus.getDefault().post(new SimpleFlagHolder(true));
        }

    }

    /**
     * Sets the APM record "112980" to false with a NetApmData carrying from and the parsed
     * actionVipSource, and only then ends it, so the state is attached before the record closes.
     * The same values are sent as intercept info with code 8.
     */
    public static void reportFreeModeClick(String from, String unLoginClosed, String actionVipSource) {
        ApmReporter.setApmState("112980", false, new NetApmData("E2",
                from, CmtUtils.parseInt(actionVipSource)));
        ApmReporter.endApm("112980");

        FreeModeInterceptReporter.sendInterceptInfo2(8, from,
                unLoginClosed, actionVipSource);
    }
}
