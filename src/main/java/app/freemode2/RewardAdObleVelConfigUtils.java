/*
 * Builds and caches the reward-ad free-listening configuration. Each create method reads one JSON
 * string from FreeModeConfigHelper or FeeConfigValues, copies the fields it knows into a config
 * object, and fills any text that is empty or fails a format probe with a built-in default. The
 * static initializer runs these builders once, in a fixed order, and keeps most results in static
 * finals that the getters return as shared instances. Only the per-entrance task configs and the
 * intercept texts are rebuilt: loadConfig does this when the user id changes or after resetCache.
 * The public checks combine these configs with young-mode, account, server-feature and
 * record-manager state to decide whether entrances and dialogs may show, and most methods first
 * let the SwordProxy hook answer in their place.
 */
package app.freemode2;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.IntRange;

import app.account3.BelriVikStateUtils;
import app.account3.StringUtil;
import app.context2.AppState;
import app.braleren.ObleVelUtils;
import app.freemode.FreeModeConfigManager;
import app.freemode.RewardAdObleVelUtils;
import app.label.FeeConfigValues;
import label.UserIdSuffixMatcher;
import app.user.CommonEnvManager;

import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKeys;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ixvezo.Logger2;
import braleren.FreeModeTextInfo;
import braleren.FreeModeVipEntranceInfo;
import app.download4.DebugLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class RewardAdObleVelConfigUtils {

    private static final String TAG = "RewardAdObleVelConfigUtils";
   /**
    * Holds the user id for which taskConfigs and freeModeInterceptConfig were last built.
    * Long.MIN_VALUE means nothing has been built yet, so the first loadConfig always rebuilds
    * unless the user id itself equals Long.MIN_VALUE.
    */
   private static long cachedVersion = Long.MIN_VALUE;
    /**
     * Maps config id to a user-id suffix string taken from the vipGuideUseridSuffix fee config. It
     * is not final because initGuideUseridSuffix assigns it from the static block.
     */
    private static SparseArray<String> guideSuffixMap;
    /**
     * Holds the entrance task configs keyed by the first createConfig argument. loadConfig clears
     * it and refills it under the class lock, so after each rebuild it holds exactly nine entries.
     */
    private static final SparseArray<RewardAdObleVelConfigInfo> taskConfigs = new SparseArray<>();
    /**
     * Task-name lookup keyed by numeric ids written as strings. It is built once at class load and
     * is not rebuilt when the user changes.
     */
    private static final HashMap<String, String> taskIdMap;
   private static final RewardAdObleVelMainConfigInfo mainConfig;
    private static final RewardAdObleVelTipsConfigInfo freeHoldConfig;
    private static final FreeModeVipEntranceInfo vipEntranceConfig;
    /**
     * Unlike the other text configs this field is not final, because loadConfig replaces it on
     * every user change.
     */
    private static RewardAdObleVelButtonConfigInfo freeModeInterceptConfig;
    private static final RewardAdObleVelAllConfigInfo allConfig;
    private static final FreeModeTextInfo rewardAdVideoTextConfig;
    /**
     * Stores the hashCode of the last exposed type-105 entity that recordCloseExposure handled. It
     * starts at 0, so an entity whose hashCode is 0 is treated as already handled on the very
     * first call.
     */
    private static int lastExposedEntityHash;

    //region 配置信息
    static {
        // When debug is on, the begin and end calls bracket the whole initialization in the debug
        // logger.
        if (DebugLog.debugEnabled) {
            DebugLogger.begin(TAG);
        }

        // Field initializers that appear above this block run first in textual order, so
        // taskConfigs already exists by the time loadConfig fills it. Moving this block above
        // those declarations would leave it null.
        initGuideUseridSuffix();
        mainConfig = createMainConfig();
        freeHoldConfig = createFreeHoldConfig();
        vipEntranceConfig = createVipEntranceConfig();
        // Built here and then again inside loadConfig below, because cachedVersion starts at
        // Long.MIN_VALUE and forces that first rebuild. The intercept config is therefore read
        // from the helper twice at class load.
        freeModeInterceptConfig = createFreeModeInterceptConfig();
        RewardAdObleVelUtils.isFreeModeEnabled();
        allConfig = createAllConfig();
        rewardAdVideoTextConfig = createRewardAdVideoTextConfig();

        taskIdMap = createTaskIdConfig();

        // Must come last. It builds the per-user entrance configs through createConfig, which
        // relies on the format probes, and it records the current user id in cachedVersion.
        loadConfig();

        if (DebugLog.debugEnabled) {
            Logger2.logForce(TAG, "mainConfigInfo: " + mainConfig + ",freeHoldConfigInfo:" + freeHoldConfig + ",guideUseridSuffixConfigs:" + guideSuffixMap + ",adObleVelAllConfigInfo:" + allConfig);
            DebugLogger.end(TAG);
        }
    }

    /**
     * 广告免听主配置信息
     */
    private static synchronized RewardAdObleVelMainConfigInfo createMainConfig() {
        // When the proxy hook is present and reports support, its result replaces the whole
        // method. The same pattern opens most methods in this class.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384902085293088L);
            if (proxyResult.isSupported) {
                return (RewardAdObleVelMainConfigInfo) proxyResult.result;
            }
        }

        RewardAdObleVelMainConfigInfo mainConfigInfo = new RewardAdObleVelMainConfigInfo();

        // 通用配置
        String mainConfigStr = FreeModeConfigHelper.getFreeModeMainConfig();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, " createMainConfig: 2 通用配置:" + FreeModeConfigHelper.getFreeModeMainConfig());
        }
        // With an empty config every field keeps the object's own defaults. In that case the jump
        // URL saved in CommonSettingPrefs is not applied either, because it is only read inside
        // the parse branch.
        if (!TextUtils.isEmpty(mainConfigStr)) {
            try {
                JSONObject jsonObject = new JSONObject(mainConfigStr);
                // optInt yields 0 for a missing or non-numeric key, so only an explicit 1 turns
                // open and showH5Mode on. A value such as 2 counts as off.
                mainConfigInfo.setOpen(jsonObject.optInt("open") == 1);
                mainConfigInfo.setShowH5Dialog(jsonObject.optInt("showH5Mode") == 1);
                // A non-empty jump URL saved in CommonSettingPrefs takes precedence over the
                // jumpUrl given in the JSON.
                String jumpUrl = CommonSettingPrefs.getInstance().getFreeModeJumpUrl();
                if (TextUtils.isEmpty(jumpUrl)) {
                    mainConfigInfo.setJumpUrl(jsonObject.optString("jumpUrl"));
                } else {
                    mainConfigInfo.setJumpUrl(jumpUrl);
                }
                mainConfigInfo.setJumpMode(jsonObject.optInt("jumpMode"));

            } catch (Exception e) {
            }
        }

        return mainConfigInfo;
    }
    /**
     * 开会员入口配置信息
     */
    private static synchronized FreeModeVipEntranceInfo createVipEntranceConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384906380260385L);
            if (proxyResult.isSupported) {
                return (FreeModeVipEntranceInfo) proxyResult.result;
            }
        }

        FreeModeVipEntranceInfo vipEntranceConfig = new FreeModeVipEntranceInfo();

        String vipEntranceConfigStr = FreeModeConfigHelper.getFreeModeVipEntranceConfig();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, " createFreeModeVipEntranceConfig: 2 通用配置:" + FreeModeConfigHelper.getFreeModeVipEntranceConfig());
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "  createFreeModeVipEntranceConfig: json :" + vipEntranceConfigStr);
        }
        if (!TextUtils.isEmpty(vipEntranceConfigStr)) {
            try {
                JSONObject jsonObject = new JSONObject(vipEntranceConfigStr);

                // jumpUrl defaults to an empty string. Every failure path below also resets it to
                // empty, so callers never see a URL from a config whose parse failed.
                vipEntranceConfig.setJumpUrl(jsonObject.optString("jumpUrl", ""));
                
                String ver = "";
                if (jsonObject.has("newTextVersionCode")) {
                    ver = jsonObject.optString("newTextVersionCode");
                }

                // Worked example: newTextVersionCode "120" with an app version code of 130 picks
                // defaultTextNew, while an app version of 110 picks defaultText. A missing or
                // empty key always picks defaultText.
                if (!TextUtils.isEmpty(ver)) {
                    // A non-numeric value throws NumberFormatException here. The catch then leaves
                    // an empty jump URL with no default text and no type set, because both setters
                    // come after this line.
                    int verCode = Integer.parseInt(ver);
                    int versionCode = StringUtil.getVersionCode(AppState.getContext());

                    if (verCode <= versionCode) {
                        vipEntranceConfig.setDefaultText(jsonObject.optString("defaultTextNew", ""));
                    } else {
                        vipEntranceConfig.setDefaultText(jsonObject.optString("defaultText", ""));
                    }
                } else {
                    vipEntranceConfig.setDefaultText(jsonObject.optString("defaultText", ""));
                }
                // type falls back to 0 when the key is missing or not numeric.
                vipEntranceConfig.setType(jsonObject.optInt("type", 0));

            } catch (Exception e) {
                vipEntranceConfig.setJumpUrl("");
            }
        } else {
            vipEntranceConfig.setJumpUrl("");
        }
        return vipEntranceConfig;
    }

    /**
     * 免听固化提示配置信息
     */
    private static synchronized RewardAdObleVelTipsConfigInfo createFreeHoldConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384910675227682L);
            if (proxyResult.isSupported) {
                return (RewardAdObleVelTipsConfigInfo) proxyResult.result;
            }
        }

        // The local variable shares its name with the static field, but only the local is filled
        // here; the static is assigned from the return value in the initializer.
        RewardAdObleVelTipsConfigInfo freeHoldConfig = new RewardAdObleVelTipsConfigInfo();

        // 通用配置
        String freeModeHolderConfigStr = FreeModeConfigHelper.getFreeModeHolderConfig();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, " createFreeModeHoldConfig: 2 通用配置:" + FreeModeConfigHelper.getFreeModeHolderConfig());
        }
        if (!TextUtils.isEmpty(freeModeHolderConfigStr)) {
            try {
                JSONObject jsonObject = new JSONObject(freeModeHolderConfigStr);
                freeHoldConfig.setOpen(jsonObject.optInt("open") == 1);
                freeHoldConfig.setShowH5Dialog(jsonObject.optInt("showH5Mode") == 1);
                String jumpUrl = CommonSettingPrefs.getInstance().getFreeModeJumpUrl();
                if (TextUtils.isEmpty(jumpUrl)) {
                    freeHoldConfig.setJumpUrl(jsonObject.optString("jumpUrl"));
                } else {
                    freeHoldConfig.setJumpUrl(jumpUrl);
                }
                freeHoldConfig.setJumpMode(jsonObject.optInt("jumpMode"));
                // The count and time fields each default to 0 when missing or non-numeric. No
                // range check is applied, so negative values pass through unchanged.
                freeHoldConfig.setRemainTime(jsonObject.optInt("remainTime"));
                freeHoldConfig.setTipsCount(jsonObject.optInt("tipsCount"));
                freeHoldConfig.setRemainShowTime(jsonObject.optInt("remainShowTime"));
                freeHoldConfig.setTipsDay(jsonObject.optInt("tipsDay"));
                freeHoldConfig.setTipsCloseDay(jsonObject.optInt("tipsCloseDay"));
                freeHoldConfig.setTipsOpen(jsonObject.optInt("tipsOpen"));
            } catch (Exception e) {
            }
        }
        return freeHoldConfig;
    }


    /**
     * 免听模式拦截提示配置信息
     */
    private static synchronized RewardAdObleVelButtonConfigInfo createFreeModeInterceptConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384914970194979L);
            if (proxyResult.isSupported) {
                return (RewardAdObleVelButtonConfigInfo) proxyResult.result;
            }
        }

        // The local name shadows the static vipEntranceConfig field. This method builds a button
        // config and does not touch that static.
        RewardAdObleVelButtonConfigInfo vipEntranceConfig = new RewardAdObleVelButtonConfigInfo();

        String freeModeConfig = "";
        String timeStr1 = "";
        String timeStr2 = "";

        String freeModeConfigStr = FreeModeConfigHelper.getFreeModeInterceptConfig();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, " createFreeModeInterceptConfig: 2 通用配置:" + FreeModeConfigHelper.getFreeModeInterceptConfig());
        }
        // The three strings stay empty when the config is empty or fails to parse, so the defaults
        // below then apply to all three.
        if (!TextUtils.isEmpty(freeModeConfigStr)) {
            try {
                JSONObject jsonObject = new JSONObject(freeModeConfigStr);

                freeModeConfig = jsonObject.optString("content");
                timeStr1 = jsonObject.optString("freeModeBtnStr");
                timeStr2 = jsonObject.optString("vipStr");
            } catch (Exception e) {
            }
        }

        String noEnableTip1 = "看视频免费听VIP歌曲";
        // The first two texts must survive String.format with one int argument. Text containing %s
        // or no placeholder at all passes, while "%d %d" fails on the missing second argument. The
        // third text only needs to be non-empty.
        if (!isValidIntFormat(freeModeConfig)) {
            freeModeConfig = noEnableTip1;
        }

        String noEnableTip2 = "看视频，开启免费听歌";
        if (!isValidIntFormat(timeStr1)) {
            timeStr1 = noEnableTip2;
        }

        String freeHoldTip = "开会员听全曲";
        if (TextUtils.isEmpty(timeStr2)) {
            timeStr2 = freeHoldTip;
        }

        vipEntranceConfig.setFirstBtn(freeModeConfig);
        vipEntranceConfig.setSecondBtn(timeStr1);
        vipEntranceConfig.setThirdBtn(timeStr2);

        return vipEntranceConfig;
    }

    /**
     * 免听所有配置 包括开关，文案
     */
    private static RewardAdObleVelAllConfigInfo createAllConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384949329933859L);
            if (proxyResult.isSupported) {
                return (RewardAdObleVelAllConfigInfo) proxyResult.result;
            }
        }

        RewardAdObleVelAllConfigInfo adObleVelAllConfigInfo = new RewardAdObleVelAllConfigInfo();

        // 通用配置
        String freeModeSwitchAllConfigStr = FreeModeConfigHelper.getFreeModeSwitchAll();

        // The FeeConfigValues value is only logged here. The fields are parsed from the
        // FreeModeConfigHelper string alone.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, " createAllConfig: 2 通用配置:" + FreeModeConfigHelper.getFreeModeSwitchAll());
            DebugLog.logInfoWithStack(TAG, " createAllConfig: 2 营收配置:" + FeeConfigValues.getValue(FeeConfigKeys.freeModeSwitchAll));
        }
        // These are the values used when the config is absent, fails to parse or lacks a key: one
        // strengthen show, one strengthen close and a countdown of 5. JSON values replace them
        // without any range check.
        int strengthenCount = 1;
        int strengthenMaxCount = 1;
        int tipCountDownTime = 5;
        String title = "";
        String content = "";
        String tipTypeSuffix = "";
        String tipTypeSuffix2 = "";
        String obleVelBtn = "";
        String vipBtn = "";
        String obleVelBtn1 = "";
        String vipBtn1 = "";
        String obleVelBtn2 = "";
        String vipBtn2 = "";
        String noCountTitle = "";
        String noCountContent = "";
        String hasCountTimeText = "";
        String hasCountNormalText = "";
        String noCountObleVelBtn = "";
        String noCountVipBtn = "";
        String rewardTipText = "";


        if (!TextUtils.isEmpty(freeModeSwitchAllConfigStr)) {
            try {
                JSONObject jsonObject = new JSONObject(freeModeSwitchAllConfigStr);
                strengthenCount = jsonObject.optInt("strengthenCount", 1);
                strengthenMaxCount = jsonObject.optInt("strengthenMaxCount", 1);
                tipCountDownTime = jsonObject.optInt("tipCountDownTime", 5);
                title = jsonObject.optString("title", "");
                content = jsonObject.optString("content", "");
                obleVelBtn = jsonObject.optString("obleVelBtn", "");
                vipBtn = jsonObject.optString("vipBtn", "");
                // The first and second ObleVel button texts are read from the keys freeListenBtn1
                // and freeListenBtn2.
                obleVelBtn1 = jsonObject.optString("freeListenBtn1", "");
                vipBtn1 = jsonObject.optString("vipBtn1", "");
                obleVelBtn2 = jsonObject.optString("freeListenBtn2", "");
                vipBtn2 = jsonObject.optString("vipBtn2", "");
                noCountTitle = jsonObject.optString("noCountTitle", "");
                noCountContent = jsonObject.optString("noCountContent", "");
                hasCountTimeText = jsonObject.optString("hasCountTimeText", "");
                hasCountNormalText = jsonObject.optString("hasCountNormalText", "");
                noCountObleVelBtn = jsonObject.optString("noCountObleVelBtn", "");
                noCountVipBtn = jsonObject.optString("noCountVipBtn", "");
                rewardTipText = jsonObject.optString("rewardTipText", "");
                // The two suffixes have no built-in fallback and may stay empty.
                tipTypeSuffix = jsonObject.optString("tipTypeSuffix", "");
                tipTypeSuffix2 = jsonObject.optString("tipTypeSuffix2", "");

            } catch (Exception e) {
            }
        }
        String noEnableTip0 = "您的免费听歌时长已用完";
        if (TextUtils.isEmpty(title)) {
            title = noEnableTip0;
        }

        String noEnableTip = "开会员或看视频继续免费听歌%d分钟";
        // content and rewardTipText must format with one int argument, while the other texts only
        // need to be non-empty. For example, content "%s分钟" passes because an int prints under %s,
        // but "%.1f" throws and the default is used.
        if (!isValidIntFormat(content)) {
            content = noEnableTip;
        }

        String noEnableTip1 = "看视频免费听歌";
        if (TextUtils.isEmpty(obleVelBtn)) {
            obleVelBtn = noEnableTip1;
        }

        String noEnableTip2 = "开会员无限畅听";
        if (TextUtils.isEmpty(vipBtn)) {
            vipBtn = noEnableTip2;
        }

        String noEnableTip3 = "快速进入";
        if (TextUtils.isEmpty(obleVelBtn1)) {
            obleVelBtn1 = noEnableTip3;
        }

        String noEnableTip4 = "暂不需要";
        if (TextUtils.isEmpty(vipBtn1)) {
            vipBtn1 = noEnableTip4;
        }

        String noEnableTip5 = "继续听";
        if (TextUtils.isEmpty(obleVelBtn2)) {
            obleVelBtn2 = noEnableTip5;
        }

        String noEnableTip6 = "开会员无限畅听";
        if (TextUtils.isEmpty(vipBtn2)) {
            vipBtn2 = noEnableTip6;
        }

        String noEnableTitle = "您的免费听歌时长已用完";
        if (TextUtils.isEmpty(noCountTitle)) {
            noCountTitle = noEnableTitle;
        }

        String noEnableContent = "开通会员继续畅听上亿曲库";
        if (TextUtils.isEmpty(noCountContent)) {
            noCountContent = noEnableContent;
        }

        // The #& marker is kept verbatim; nothing in this class replaces it.
        String noEnableContent0 = "免费时长已用完#&秒后看广告，继续听";
        if (TextUtils.isEmpty(hasCountTimeText)) {
            hasCountTimeText = noEnableContent0;
        }

        String noEnableContent3 = "您的免费听歌时长已用完\n看广告继续听%d分钟";
        if (TextUtils.isEmpty(hasCountNormalText)) {
            hasCountNormalText = noEnableContent3;
        }

        String noEnableObleVelBtn = "看视频免费听歌";
        if (TextUtils.isEmpty(noCountObleVelBtn)) {
            noCountObleVelBtn = noEnableObleVelBtn;
        }

        String noEnableVipBtn = "开会员无限畅听";
        if (TextUtils.isEmpty(noCountVipBtn)) {
            noCountVipBtn = noEnableVipBtn;
        }

        String exTip = "成功开启免费模式";
        if (!isValidIntFormat(rewardTipText)) {
            rewardTipText = exTip;
        }

        // Every value is written only after its fallback has run, so every text field except the
        // two suffixes ends up non-empty.
        adObleVelAllConfigInfo.setStrengthenCount(strengthenCount);
        adObleVelAllConfigInfo.setStrengthenMaxCount(strengthenMaxCount);
        adObleVelAllConfigInfo.setTipCountDownTime(tipCountDownTime);
        adObleVelAllConfigInfo.setTitle(title);
        adObleVelAllConfigInfo.setContent(content);
        adObleVelAllConfigInfo.setObleVelBtn(obleVelBtn);
        adObleVelAllConfigInfo.setVipBtn(vipBtn);
        adObleVelAllConfigInfo.setObleVelBtn1(obleVelBtn1);
        adObleVelAllConfigInfo.setVipBtn1(vipBtn1);
        adObleVelAllConfigInfo.setObleVelBtn2(obleVelBtn2);
        adObleVelAllConfigInfo.setVipBtn2(vipBtn2);
        adObleVelAllConfigInfo.setNoCountTitle(noCountTitle);
        adObleVelAllConfigInfo.setNoCountContent(noCountContent);
        adObleVelAllConfigInfo.setNoCountObleVelBtn(noCountObleVelBtn);
        adObleVelAllConfigInfo.setNoCountVipBtn(noCountVipBtn);
        adObleVelAllConfigInfo.setHasCountText(hasCountTimeText);
        adObleVelAllConfigInfo.setHasCountNormalText(hasCountNormalText);
        adObleVelAllConfigInfo.setRewardTipText(rewardTipText);
        adObleVelAllConfigInfo.setTipTypeSuffix(tipTypeSuffix);
        adObleVelAllConfigInfo.setTipTypeSuffix2(tipTypeSuffix2);
        return adObleVelAllConfigInfo;
    }

    /**
     * 免听入口任务配置
     */
    private static synchronized RewardAdObleVelConfigInfo createConfig(int configId, int configId1) {
        // configId selects the open-status config. configId1 selects the entrance text config and
        // decides which built-in defaults apply. loadConfig passes 0 as configId1 for ids 121 and
        // 120.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(configId, configId1, null, 384919265162276L);
            if (proxyResult.isSupported) {
                return (RewardAdObleVelConfigInfo) proxyResult.result;
            }
        }
        RewardAdObleVelConfigInfo adObleVelConfigInfo = new RewardAdObleVelConfigInfo();

        //免费听歌开关配置
        String configStr = FreeModeConfigHelper.getFreeModeOpenStatus(configId);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, configId + " createConfig: 1 :" + FreeModeConfigHelper.getFreeModeOpenStatus(configId));
        }
        // open is set only when the config parses. Otherwise the object keeps its own default, and
        // a missing key counts as 0, which means closed.
        if (!TextUtils.isEmpty(configStr)) {
            try {
                JSONObject jsonObject = new JSONObject(configStr);
                int open = jsonObject.optInt("open");
                adObleVelConfigInfo.setOpen(open == 1);
            } catch (Exception e) {
            }
        }

        //免费听歌文案配置
        String textStr1 = "";
        String textStr2 = "";
        String textStr3 = "";
        String textStr4 = "";
        String textStr5 = "";
        String textStr6 = FreeModeConfigHelper.getFreeModeEntranceText(configId1);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, configId1 + " createConfig: 3 :" + FreeModeConfigHelper.getFreeModeEntranceText(configId1));
        }
        if (!TextUtils.isEmpty(textStr6)) {
            try {
                JSONObject jsonObject = new JSONObject(textStr6);
                textStr1 = jsonObject.optString("firstText");
                textStr2 = jsonObject.optString("secondeText");
                textStr3 = jsonObject.optString("timeFirstText");
                textStr4 = jsonObject.optString("timeSecondeText");
                textStr5 = jsonObject.optString("timeSecondeText2");
            } catch (Exception e) {
            }
        }

        // 其余类型保留原文案
        if (!isValidIntFormat(textStr1)) {
            // Only configId1 values 101, 102, 103, 104 and 110 have a first-text fallback. For any
            // other id, such as 116, 118 or 0, an invalid first text is kept as read and may be
            // empty.
            if (configId1 == 101) {
                textStr1 = "免费模式";
            } else if (configId1 == 102) {
                textStr1 = "会员专属歌曲试听中，看视频可免费畅听%d分钟";
            } else if (configId1 == 103 || configId1 == 110) {
                textStr1 = "含%d首VIP歌曲，看视频可免费畅听";
            } else if (configId1 == 104) {
                textStr1 = "这是首VIP歌曲，看视频可免费听歌";
            }
        }

        // For 101 the fallback carries a %d minutes placeholder; every other id falls back to a
        // label without a placeholder.
        String noEnableTip2 = "看视频免费听歌%d分钟";
        if (configId1 != 101) {
            noEnableTip2 = "立即观看";
        }
        if (!isValidIntFormat(textStr2)) {
            textStr2 = noEnableTip2;
        }

        String noEnableTip3;
        if (configId1 == 102) {
            noEnableTip3 = "您正在享用免费听歌模式，免费时长剩余%s";
        } else {
            noEnableTip3 = "免费听歌模式开启中，剩余时长%s";

        }
        // textStr3 replaces the default only if it formats with one string argument. For example
        // "剩余%s" passes, but "剩余%d" fails on "test", and the 102-specific or general default is
        // then used.
        if (isValidStringFormat(textStr3)) {
            noEnableTip3 = textStr3;
        }
        // showTime is only ever set to true, and only after the final text has been chosen. A
        // chosen text without %s leaves the object's own default in place.
        if (containsTimePlaceholder(noEnableTip3)) {
            adObleVelConfigInfo.setShowTime(true);
        }

        // The two time-second texts are checked only for emptiness, not for format.
        String noEnableTip4 = "看视频续时";
        if (TextUtils.isEmpty(textStr4)) {
            textStr4 = noEnableTip4;
        }

        String noEnableTip5 = "赚更多时间";
        if (TextUtils.isEmpty(textStr5)) {
            textStr5 = noEnableTip5;
        }

        adObleVelConfigInfo.setFirstText(textStr1);
        adObleVelConfigInfo.setSecondText(textStr2);
        adObleVelConfigInfo.setTimeFirstText(noEnableTip3);
        adObleVelConfigInfo.setTimeSecondText(textStr4);
        adObleVelConfigInfo.setTimeSecondText2(textStr5);

        return adObleVelConfigInfo;
    }

    /**
     * 广告视频顶部文案配置
     */
    private static FreeModeTextInfo createRewardAdVideoTextConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384945034966562L);
            if (proxyResult.isSupported) {
                return (FreeModeTextInfo) proxyResult.result;
            }
        }

        FreeModeTextInfo adVideoTextConfig = new FreeModeTextInfo();
        // 通用配置信息
        String buyTaskConfigStr = FreeModeConfigHelper.getFreeModeVideoTopText();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, " createRewardAdVideoTextConfig: 2 通用配置:" + FreeModeConfigHelper.getFreeModeVideoTopText());
        }
        // Each optString already carries the default for a missing key. The checks after the try
        // also cover keys that are present with an empty value, and configs that are empty or fail
        // to parse.
        if (!TextUtils.isEmpty(buyTaskConfigStr)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(TAG, buyTaskConfigStr);
            }
            try {
                JSONObject jsonObject = new JSONObject(buyTaskConfigStr);
                adVideoTextConfig.setTitle(jsonObject.optString("topText", "看xxx秒，免费听会员歌yyy分钟"));
                adVideoTextConfig.setSubtitle(jsonObject.optString("effectiveText", "已获得免费听会员歌yyy分钟"));
                adVideoTextConfig.setButtonText(jsonObject.optString("alertText", "继续看视频可免费听歌哦"));
                // cancelBtnText is stored through setButtonUrl and confirmBtnText through
                // setTipText. Readers must therefore take those button texts from getButtonUrl and
                // getTipText.
                adVideoTextConfig.setButtonUrl(jsonObject.optString("cancelBtnText", "狠心离开"));
                adVideoTextConfig.setTipText(jsonObject.optString("confirmBtnText", "继续观看"));
            } catch (Exception e) {
            }
        }
        // The xxx and yyy markers stay in the stored text, because nothing in this class
        // substitutes them.
        String topTextDefault = "看xxx秒，免费听会员歌yyy分钟";
        if (TextUtils.isEmpty(adVideoTextConfig.getTitle())) {
            adVideoTextConfig.setTitle(topTextDefault);
        }
        String effectiveTextDefault = "已获得免费听会员歌yyy分钟";
        if (TextUtils.isEmpty(adVideoTextConfig.getSubtitle())) {
            adVideoTextConfig.setSubtitle(effectiveTextDefault);
        }
        String alertTextDefault = "继续看视频可免费听歌哦";
        if (TextUtils.isEmpty(adVideoTextConfig.getButtonText())) {
            adVideoTextConfig.setButtonText(alertTextDefault);
        }
        String cancelBtnTextDefault = "狠心离开";
        if (TextUtils.isEmpty(adVideoTextConfig.getButtonUrl())) {
            adVideoTextConfig.setButtonUrl(cancelBtnTextDefault);
        }
        String confirmBtnTextDefault = "继续观看";
        if (TextUtils.isEmpty(adVideoTextConfig.getTipText())) {
            adVideoTextConfig.setTipText(confirmBtnTextDefault);
        }
        return adVideoTextConfig;
    }

    /**
     * 免听入口taskId配置
     */
    private static synchronized HashMap<String, String> createTaskIdConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384897790325287L);
            if (proxyResult.isSupported) {
                return (HashMap<String, String>) proxyResult.result;
            }
        }

        // Defaults go into the map returned by FreeModeConfigManager, and only for keys 58, 59 and
        // 33 when it lacks them. A configured value for any of those keys is kept.
        HashMap<String, String> configs = FreeModeConfigManager.INSTANCE.getFreeModeConfig();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(TAG, "createFreeModeTaskIdConfig:" + configs);
        }
        if (!configs.containsKey(String.valueOf(58))) {
            configs.put(String.valueOf(58), "RecommendationDialog");
        }
        if (!configs.containsKey(String.valueOf(59))) {
            configs.put(String.valueOf(59), "RecommendationFreeDialog");
        }
        if (!configs.containsKey(String.valueOf(33))) {
            configs.put(String.valueOf(33), "ReleadDialog");
        }
        return configs;
    }

    private static void initGuideUseridSuffix() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 384940739999265L).isSupported) {
            return;
        }

        // A fresh map is created on each call. On a parse error, the entries added before the
        // failure remain and the stack trace is logged.
        guideSuffixMap = new SparseArray<>();
        String guideUserIdSuffixConfig = FeeConfigValues.getValue(FeeConfigKeys.vipGuideUseridSuffix);
        if (!TextUtils.isEmpty(guideUserIdSuffixConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(guideUserIdSuffixConfig);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Keys are config ids given as strings and converted by CmtUtils.parseInt.
                    // Values are suffix strings that matchesGuideUserIdSuffix later passes to
                    // UserIdSuffixMatcher.
                    guideSuffixMap.put(CmtUtils.parseInt(key), jsonObject.getString(key));
                }
            } catch (Exception e) {
                Logger2.logForce("VipGuideConfigUtils", "initGuideUseridSuffix e:" + Log.getStackTraceString(e));
            }
        }
    }
    //endregion

    //region 逻辑

    /**
     * 文案可按一个整数参数格式化
     */
    public static boolean isValidIntFormat(String textStr) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(textStr, null, 384927855096870L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        if (TextUtils.isEmpty(textStr)) {
            return false;
        }
        // Formats the text with one int argument, and Formatter ignores any surplus arguments. So
        // "听%d分钟" gives true, "剩余%s" gives true because 1 prints under %s, "%d%d" gives false
        // because an argument is missing, and null or "" gives false.
        try {
            return !TextUtils.isEmpty(String.format(Locale.CHINA, textStr, 1));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 文案可按一个字符串参数格式化
     */
    private static boolean isValidStringFormat(String textStr) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(textStr, null, 384936445031968L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        if (TextUtils.isEmpty(textStr)) {
            return false;
        }
        try {
            // Because the probe argument is a string, %d or %.1f throw
            // IllegalFormatConversionException and yield false. Text with %s, or with no
            // placeholder, yields true.
            return !TextUtils.isEmpty(String.format(Locale.CHINA, textStr, "test"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 文案可按两个整数参数格式化
     */
    public static boolean isValidTwoIntFormat(String textStr) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(textStr, null, 384932150064167L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        if (TextUtils.isEmpty(textStr)) {
            return false;
        }
        try {
            // Uses two int arguments. "%d首%d分钟" gives true, a single %d also passes because the
            // surplus argument is ignored, and three %d placeholders fail.
            return !TextUtils.isEmpty(String.format(Locale.CHINA, textStr, 1, 1));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 文案是否包含时间占位符%s
     */
    private static boolean containsTimePlaceholder(String textStr) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(textStr, null, 384923560129573L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        // This is a plain substring test, not a format check. "%%s" also matches, while "%1$s"
        // does not.
        return !TextUtils.isEmpty(textStr) && textStr.contains("%s");
    }

    /**
     * 根据配置的用户ID尾号判断是否命中
     */
    public static boolean matchesGuideUserIdSuffix(int configId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(configId, null, 385065294052390L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        // An id that has no entry in guideSuffixMap passes null to the matcher.
        return UserIdSuffixMatcher.matches(guideSuffixMap.get(configId));
    }

    public static boolean isFreeModeSupported() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 385009459477025L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        //-- 1、青少年模式不显示
        if (YoungModeManager.isYoungModeAvailable()) {
            return false;
        }

        if (ObleVelUtils.isObleVelBlocked()) {
            return false;
        }

        if (BelriVikStateUtils.isRestricted()) {
            return false;
        }

        return !ObleVelUtils.getObleVelFlag();
    }

    /**
     * 判断用户是否开了免费听歌
     */
    public static boolean isObleVelOpened() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384889200390693L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return RewardAdObleVelRecordManager.getInstance().isServerShowEnabled();
    }

    /**
     * The fee server's per-song checks are skipped while reward-ad free-listen time is left (the
     * callers then answer as for a failed server call).
     */
    public static boolean shouldSkipFeeCheck() {
        return isObleVelRecordValid();
    }

    /**
     * A reward-ad free-listen record is in force: free listening time is left.
     */
    public static boolean isObleVelRecordValid() {
        return RewardAdObleVelRecordManager.getInstance().isQualificationValid();
    }

    public static boolean canShowFreeModeDialog() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 385039524248608L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // The checks run in this order: free mode supported, server feature not supported,
        // WelbeRex not active, record-manager qualification, and finally isObleVelOpened. The
        // first check that fails ends the method with false.
        if (!RewardAdObleVelConfigUtils.isFreeModeSupported()) {
            return false;
        }
        if (FeeSupportServerUtils.isSupportedFeature()) {
            return false;
        }

        if(WelbeRexComUtils.isWelbeRexActive()){
            return false;
        }

        if (!RewardAdObleVelRecordManager.getInstance().isQualifiedForObleVel()) {
            return false;
        }

        return RewardAdObleVelConfigUtils.isObleVelOpened();
    }

    public static boolean allowShowDefaultEntrance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 385043819215905L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // The result rests entirely on FreeModeAdConfig for id 16. It skips the
        // isFreeModeSupported check that the other entrance methods make.
        return FreeModeAdConfig.canShowEntrance(16);
    }

    public static boolean allowShowEntrance4PlayBar(@IntRange(from = 0L, to = 2147483647L) int key,
            @IntRange(from = 0L, to = 2147483647L) int sourceKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, sourceKey, null, 385000869541927L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, " allowShowEntrance4PlayBar: key :" + key);
        }
        if (!isFreeModeSupported()) {
            return false;
        }
        // key and sourceKey are mapped to a single source id by RewardAdObleVelUtils before
        // FreeModeAdConfig is asked.
        int transformKeyToSourceId = RewardAdObleVelUtils.transformKey2SourceIdAccordingType(key, sourceKey);
        if (FreeModeAdConfig.canShowEntrance(transformKeyToSourceId)) {
            // Even when the entrance is allowed, a server-supported feature blocks it. Otherwise a
            // user already allowed reward-ad free listening sees it, and a user who is only
            // qualified also needs isObleVelSupported.
            if (FeeSupportServerUtils.isSupportedFeature()) {
                return false;
            }
            if (RewardAdObleVelRecordManager.getInstance().isAllowRewardAdObleVel()) {
                return true;
            }
            // Evaluated left to right: setClimaxEnabled(false) is called only when the user is
            // qualified, and its return value then decides the result.
            return RewardAdObleVelRecordManager.getInstance().isQualifiedForObleVel()
                    && FeeSupportServerUtils.setClimaxEnabled(false);
        }
        return false;
    }

    /**
     * Unlike canShowFreeModeDialog, this requires isAllowRewardAdObleVel and a remaining
     * strengthen chance instead of qualification.
     */
    public static boolean allowShowStrengthenDialog() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 385048114183202L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (!isFreeModeSupported()) {
            return false;
        }
        if (FeeSupportServerUtils.isSupportedFeature()) {
            return false;
        }
        if (!isObleVelOpened()) {
            return false;
        }
        if (!RewardAdObleVelRecordManager.getInstance().isAllowRewardAdObleVel()) {
            return false;
        }
        if (WelbeRexComUtils.isWelbeRexActive()) {
            return false;
        }
        // The final step compares the record manager's show and close counts against allConfig
        // through hasStrengthenChance.
        return hasStrengthenChance();
    }

    /**
     * 用户变化时重新生成入口配置
     */
    private static synchronized void loadConfig() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 384970804770848L).isSupported) {
            return;
        }

        // The rebuild keys on the user id alone. Switching between users rebuilds each time, while
        // calling this again for the same user does nothing.
        long userId = CommonEnvManager.getUserId();
        if (cachedVersion != userId) {
            cachedVersion = userId;
            taskConfigs.clear();
            // Each entry pairs an open-status id with an entrance-text id. The last two use 0 as
            // the text id, which has no first-text default in createConfig.
            taskConfigs.put(96, createConfig(96, 101));
            taskConfigs.put(97, createConfig(97, 102));
            taskConfigs.put(98, createConfig(98, 103));
            taskConfigs.put(99, createConfig(99, 104));
            taskConfigs.put(109, createConfig(109, 110));
            taskConfigs.put(115, createConfig(115, 116));
            taskConfigs.put(117, createConfig(117, 118));
            taskConfigs.put(121, createConfig(121, 0));
            taskConfigs.put(120, createConfig(120, 0));
            // The intercept texts are rebuilt together with the entrance configs. The other static
            // configs keep the values they got at class load.
            freeModeInterceptConfig = createFreeModeInterceptConfig();

        }
    }

    /**
     * 判断是否可以展示入口（未登录）
     */
    public static boolean allowShowUnloginEntrance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 385030934313510L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        // 1、判断前提
        if (!isFreeModeSupported()) {
            return false;
        }
        // 2、用户已登录不展示
        if (CommonEnvManager.isLoggedIn()) {
            return false;
        }
        return FreeModeAdConfig.isEntranceEnabled(52);
    }

    /**
     * 强化弹窗展示次数是否还未达到配置上限
     */
    public static boolean hasStrengthenChance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 385052409150499L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        // Two limits apply. The close count must stay below strengthenMaxCount, and then the show
        // count must stay below strengthenCount. With both defaults at 1: zero closes and zero
        // shows give true, one show gives false, and one close gives false regardless of shows.
        int showCount = RewardAdObleVelRecordManager.getInstance().getStrengthenShowCloseCount();
        RewardAdObleVelAllConfigInfo config = allConfig;
        int maxCount = config.getStrengthenMaxCount();
        if (showCount >= maxCount) {
            return false;
        }

        int showCount2 = RewardAdObleVelRecordManager.getInstance().getStrengthenShowCount();
        int maxCount2 = config.getStrengthenCount();
        if (showCount2 < maxCount2) {
            return true;
        }

        return false;
    }

    //endregion

    //region 获取数据
    public static RewardAdObleVelAllConfigInfo getAllConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384953624901156L);
            if (proxyResult.isSupported) {
                return (RewardAdObleVelAllConfigInfo) proxyResult.result;
            }
        }

        // Returns the shared instance built at class load. Changes made through its setters are
        // seen by every later caller.
        return allConfig;
    }

    /**
     * 固化配置
     */
    public static RewardAdObleVelTipsConfigInfo getFreeHoldConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384992279607333L);
            if (proxyResult.isSupported) {
                return (RewardAdObleVelTipsConfigInfo) proxyResult.result;
            }
        }

        // Returns the instance built once at class load; it is not refreshed by loadConfig or
        // resetCache.
        return freeHoldConfig;
    }

    public static HashMap<String, String> getTaskIdMap() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384962214835750L);
            if (proxyResult.isSupported) {
                return (HashMap<String, String>) proxyResult.result;
            }
        }

        // Returns the same map that createTaskIdConfig filled, so entries a caller adds or removes
        // affect every later lookup.
        return taskIdMap;
    }

    /**
     * 获取广告免听主配置信息
     */
    public static RewardAdObleVelMainConfigInfo getMainConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384987984640036L);
            if (proxyResult.isSupported) {
                return (RewardAdObleVelMainConfigInfo) proxyResult.result;
            }
        }

        // Returns the instance built once at class load. A jump URL saved to CommonSettingPrefs
        // afterwards is not reflected here.
        return mainConfig;
    }
    /**
     * 获取广告视频顶部文案配置
     */
    public static FreeModeTextInfo getRewardAdVideoTextConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384957919868453L);
            if (proxyResult.isSupported) {
                return (FreeModeTextInfo) proxyResult.result;
            }
        }

        // Returns the single instance whose texts already passed the empty-text fallbacks during
        // class load.
        return rewardAdVideoTextConfig;
    }

    public static synchronized void recordCloseExposure(FeeFrontInterceptDialogEntity infoEntity, boolean isVideoRewardOk) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(infoEntity, isVideoRewardOk, null, 385060999085093L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // Only intercept type 105 entities that report isExposed are considered, and each entity
        // is handled once. A repeated call with the same hashCode ends in the cancel branch.
        if (infoEntity != null && infoEntity.getInterceptType() == 105) {
            if (infoEntity.isExposed()) {
                int hashCode = infoEntity.hashCode();
                if (lastExposedEntityHash != hashCode) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(TAG, "recordCloseExposure success save:" + isVideoRewardOk);
                    }
                    // The hash is stored even when isVideoRewardOk is false. A later call for the
                    // same entity with true therefore no longer records anything.
                    lastExposedEntityHash = hashCode;
                    if (isVideoRewardOk) {
                        RewardAdObleVelRecordManager.getInstance().recordStrengthenCloseCount();
                    }
                } else {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(TAG, "recordCloseExposure cancel");
                    }
                }
            }
        }
    }

    /**
     * 强制下次重新生成入口配置
     */
    public static synchronized void resetCache() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 384966509803047L).isSupported) {
            return;
        }
        // Forgetting the cached user id makes the following loadConfig rebuild even for the same
        // user. Both methods are static synchronized, so they share the class lock, and the inner
        // call simply re-enters it.
        cachedVersion = Long.MIN_VALUE;
        loadConfig();
    }

    //endregion

}
