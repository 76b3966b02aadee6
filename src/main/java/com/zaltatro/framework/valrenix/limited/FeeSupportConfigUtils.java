/*
 * Registers the fee-related config delegates in a static table keyed 1 to 5 and exposes typed
 * getters plus bundle-based get and set entry points over it. Each delegate's createConfig builds
 * its value from remote config, stored preferences or the user id, and falls back to a default
 * instance when its source is empty or fails; FeeConfigDelegate then caches that value and shares
 * it between processes. getFeeSupportConfig and setFeeSupportConfig accept only keys 1 to 5 and
 * turn every error into a log line, so callers get null or a no-op instead of an exception. Each
 * typed getter casts what the table holds under its fixed key.
 */
package com.zaltatro.framework.valrenix.limited;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.useraccount.vippage.BooleanParcel;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.valrenix.experimenttransfer.FeeExperimentTransferConfigInfo;
import com.zaltatro.framework.valrenix.limitedintercep.recommendlimted.entity.FeeRecommendLimitedConfigInfo;
import com.zaltatro.framework.valrenix.musicv3.Music3toFreeABConfig;

import app.belrivik.lormetec.VipFeeCommonPreference;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.label.FeeUseridMatchUtils;
import limitcheck.RecommendLimitedChecker;
import valbenia.timeout.VipCommonFeePreference;
import ixvezo.Logger2;
import ringtone.JsonUtils2;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeeSupportConfigUtils {

    /**
     * Filled once by the static block; the typed getters cast by key, so each key must map to the
     * config type its getter expects.
     */
    private static SparseArray<FeeConfigDelegate> delegates;

    static {
        delegates = new SparseArray<>();
        /*
        添加用于管理特殊限制播放的config
         */
        delegates.put(1, new FeeConfigDelegate<FeeSpecialLimitenConfigInfo>(1) {

            @Override
            public String getLogTag() {
                // As in every method of this file, a supported proxy result short-circuits the
                // body that follows.
                if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 366919056956453L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return "FeeSpecialLimitedUtilsLog";
            }

            /**
             * 创建一个包含特殊限制播放白名单信息的config
             */
            public FeeSpecialLimitenConfigInfo createConfig() {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 366923351923750L);
                    if (result.isSupported) {
                        return (FeeSpecialLimitenConfigInfo) result.result;
                    }
                }
                // Key 1: per-user flags for special limited play, built from a remote JSON array
                // of objects, each with a "match" regular expression and optional 0/1 flags.
                FeeSpecialLimitenConfigInfo configInfo = null;
                String feeLimitenConfig = ConfigManager2.getInstance().getString(KGConfigKeys.vip_limite_special_play_control);
                if (!TextUtils.isEmpty(feeLimitenConfig)) {
                    try {
                        String curUserId = String.valueOf(CommonEnvManager.getUserId());
                        JSONArray jsonArray = new JSONArray(feeLimitenConfig);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack(logTag, "userIdStr:" + curUserId + ",config:" + feeLimitenConfig);
                        }
                        int length = jsonArray.length();
                        // The first item whose pattern matches the whole user id string wins; for
                        // example with [{"match":"\\d*5","autoPlay":1}] and user id 12345 the
                        // match succeeds, allowAutoPlay becomes true and the other four flags,
                        // absent and read by optInt as 0, stay false.
                        for (int i = 0; i < length; i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            String match = item.getString("match");
                            if (curUserId.matches(match)) {
                                configInfo = new FeeSpecialLimitenConfigInfo();
                                configInfo.setAllowAutoPlay(item.optInt("autoPlay") == 1);
                                configInfo.setAllowPreviousPlay(item.optInt("previousPlay") == 1);
                                configInfo.setAllowNextPlay(item.optInt("nextPlay") == 1);
                                configInfo.setAllowClickQueue(item.optInt("clickQueue") == 1);
                                configInfo.setAllowHistoryQueue(item.optInt("historyQueue") == 1);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON, an item without "match" or an invalid pattern ends here
                        // before any match is stored, so configInfo stays null.
                        Logger2.logForce(logTag, "feeLimitenConfigInfo:" + Log.getStackTraceString(e));
                    }
                } else {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(logTag, "config is null");
                    }
                }
                // An empty string, no matching item or a parse error all end with a default
                // instance, so this method never returns null.
                if (configInfo == null) {
                    configInfo = new FeeSpecialLimitenConfigInfo();
                }
                return configInfo;
            }
        });
        /*
        添加用于刷新实验迁移abtest的config
         */
        delegates.put(2, new FeeConfigDelegate<FeeExperimentTransferConfigInfo>(2) {
            @Override
            public String getLogTag() {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 366936236826145L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return "FeeExperimentTransferConfigInfoLog";
            }

            @Override
            public FeeExperimentTransferConfigInfo createConfig() {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 366940531793442L);
                    if (result.isSupported) {
                        return (FeeExperimentTransferConfigInfo) result.result;
                    }
                }
                // Key 2 copies the transfer AB type from local preferences; nothing is parsed, so
                // no fallback is needed.
                FeeExperimentTransferConfigInfo configInfo = new FeeExperimentTransferConfigInfo();
                configInfo.setExperimentTransferType(VipCommonFeePreference.getInstance().getFeeExperimentTransferAbtestType());
                return configInfo;
            }
        });

        /*
        添加用于管理限制推荐播放abTest的config
         */
        delegates.put(3, new FeeConfigDelegate<FeeRecommendLimitedConfigInfo>(3) {

            @Override
            public String getLogTag() {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 366927646891047L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return "FeeRecommendLimitedPlayerDelegateLog";
            }

            @Override
            public FeeRecommendLimitedConfigInfo createConfig() {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 366931941858848L);
                    if (result.isSupported) {
                        return (FeeRecommendLimitedConfigInfo) result.result;
                    }
                }
                // Key 3: parsed from stored JSON with Gson and accepted only when the user is not
                // an external buyer, the intercept AB type is 0 or less, and both the match rule
                // check and isValid pass; every other path returns an empty default instance.
                FeeRecommendLimitedConfigInfo configInfo = null;
                try {
                    String data = VipCommonFeePreference.getInstance().getRecommendLimitedAbConfigData();
                    FeeRecommendLimitedConfigInfo tempConfigInfo = null;
                    if (!TextUtils.isEmpty(data)) {
                        tempConfigInfo = new Gson().fromJson(data, FeeRecommendLimitedConfigInfo.class);
                    }

                    if (tempConfigInfo != null) {
                        final int lanleLixInterceptAB;
                        final boolean isExternalBuyUser;
                        try {
                            lanleLixInterceptAB = VipFeeCommonPreference.getInstance().getLanleLixInterceptAbType();
                            isExternalBuyUser = VipFeeCommonPreference.getInstance().isExternalBuyUser2();
                            // For example an intercept AB type of 2, or an external buyer, only
                            // logs the two values and keeps configInfo null, so the default
                            // instance is returned.
                            if (isExternalBuyUser || lanleLixInterceptAB > 0) {
                                Logger2.logForce(getLogTag(), "createFeeSupportConfigInfo FeeRecommendLimitedConfigInfo isExternalBuyUser:" + isExternalBuyUser + ",lanleLixInterceptAB:" + lanleLixInterceptAB);
                            } else {
                                if (RecommendLimitedChecker.INSTANCE.isRecommendLimitedValid(tempConfigInfo.getMatchRule()) && tempConfigInfo.isValid()) {
                                    configInfo = tempConfigInfo;
                                } else {
                                    Logger2.logForce(getLogTag(), "createFeeSupportConfigInfo FeeRecommendLimitedConfigInfo fail data:" + tempConfigInfo);
                                }
                            }
                        } catch (Exception e) {
                            // 读取用户状态出错时仍返回已解析的配置
                            configInfo = tempConfigInfo;
                            // The rethrow is caught by the outer catch, which only logs, so the
                            // parsed config set just above is still returned; the five-second
                            // check below is not scheduled on this path.
                            throw e;
                        }

                        // Five seconds later the two user-state values captured above are compared
                        // with fresh reads; a difference is only logged, and reported when both
                        // debug flags are on, while the cached config stays as it is.
                        ThreadUtils2.scheduleOnScheduler(new Runnable() {
                            @Override
                            public void run() {
                                final int realLanleLixInterceptAB = VipFeeCommonPreference.getInstance().getLanleLixInterceptAbType();
                                final boolean realIsExternalBuyUser = VipFeeCommonPreference.getInstance().isExternalBuyUser2();
                                if (realIsExternalBuyUser != isExternalBuyUser || realLanleLixInterceptAB != lanleLixInterceptAB) {
                                    // getRecommendLimitedConfig goes through getConfig on key 3,
                                    // so it logs the cached value when one is present instead of
                                    // building a new one.
                                    Logger2.logForce(getLogTag(), "checkFeeSupportConfigInfo configInfo:" + getRecommendLimitedConfig() +
                                            ",isExternalBuyUser:" + isExternalBuyUser +
                                            ",lanleLixInterceptAB:" + lanleLixInterceptAB +
                                            ",,realIsExternalBuyUser:" + realIsExternalBuyUser +
                                            ",realLanleLixInterceptAB:" + realLanleLixInterceptAB
                                    );
                                    if (DebugLog.anyLogEnabled && DebugLog.flag16Enabled) {
                                        ErrorReporter.report("");
                                    }
                                }
                            }
                        }, 5L, TimeUnit.SECONDS);
                    }
                } catch (Exception e) {
                    // Gson parse errors also end here; configInfo stays null unless the inner
                    // catch set it.
                    Logger2.logForce(getLogTag(), "createFeeSupportConfigInfo FeeRecommendLimitedConfigInfo e:" + Log.getStackTraceString(e));
                }
                if (configInfo == null) {
                    configInfo = new FeeRecommendLimitedConfigInfo();
                }
                return configInfo;
            }
        });

        // Key 4 is registered by its own helper; the order of puts has no effect on lookups in the
        // SparseArray.
        registerMusic3ToFreeDelegate();
        /* 是否开启自动续费*/
        delegates.put(5, new FeeConfigDelegate<BooleanParcel>(5) {
            @Override
            public String getLogTag() {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 366815977739813L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return "FEE_DOWNLOAD_AUTO_PAY";
            }

            @Override
            public BooleanParcel createConfig() {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 366820272707110L);
                    if (result.isSupported) {
                        return (BooleanParcel) result.result;
                    }
                }
                // Key 5 wraps the userIdMatchV2 result for the auto-pay config key in a
                // BooleanParcel so the flag can cross processes as a Parcelable.
                return new BooleanParcel(FeeUseridMatchUtils.userIdMatchV2(KGConfigKeys.VipDownloadAutoPay, true));
            }
        });
    }


    /**
     * Used only by the bundle entry points below; each delegate logs under its own tag.
     */
    private static final String TAG = "FeeSupportConfigUtilsLog";

    @SuppressWarnings("unchecked")
    public static FeeExperimentTransferConfigInfo getExperimentTransferConfig() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 366897582119968L);
            if (result.isSupported) {
                return (FeeExperimentTransferConfigInfo) result.result;
            }
        }
        // Relies on the static block putting the experiment-transfer delegate under key 2; the
        // result can be null in a non-master process whose cross-process read failed.
        return (FeeExperimentTransferConfigInfo) delegates.get(2).getConfig();
    }

    @SuppressWarnings("unchecked")
    public static FeeSpecialLimitenConfigInfo getSpecialLimitedConfig() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 366893287152167L);
            if (result.isSupported) {
                return (FeeSpecialLimitenConfigInfo) result.result;
            }
        }
        // Key 1 holds the special limited-play delegate; like the other getters this can return
        // null when the cross-process read fails.
        return (FeeSpecialLimitenConfigInfo) delegates.get(1).getConfig();
    }

    @SuppressWarnings("unchecked")
    public static FeeRecommendLimitedConfigInfo getRecommendLimitedConfig() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 366888992184870L);
            if (result.isSupported) {
                return (FeeRecommendLimitedConfigInfo) result.result;
            }
        }
        // Key 3 holds the recommend-limited delegate, whose createConfig itself never returns
        // null.
        return (FeeRecommendLimitedConfigInfo) delegates.get(3).getConfig();
    }

    public static Bundle getFeeSupportConfig(@IntRange(from = 0) int key) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(key, null, 366910467021859L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        Bundle bundle = null;
        try {
            // Only keys 1 to 5 are served; for any other key or an empty slot the RuntimeException
            // is thrown only when debug logging is on and is caught just below, so key 7, for
            // example, returns null and logs only with logging on.
            if (key == 1 || key == 2 || key == 3 || key == 4 || key == 5) {
                FeeConfigDelegate delegate = delegates.get(key);
                if (delegate != null) {
                    bundle = delegate.toBundle();
                } else {
                    if (DebugLog.anyLogEnabled) {
                        throw new RuntimeException("getFeeSupportConfig key:" + key + ", delegate is null");
                    }
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    throw new RuntimeException("getFeeSupportConfig key error:" + key);
                }
            }
        } catch (Exception e) {
            Logger2.logForce(TAG, "getFeeSupportConfig key:" + key + ",e:" + Log.getStackTraceString(e));
        }
        return bundle;
    }

    public static void setFeeSupportConfig(@IntRange(from = 0) int key, Bundle bundle) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(key, bundle, null, 366914761989156L);
            if (result.isSupported) {
                return;
            }
        }
        try {
            // Same key check as getFeeSupportConfig; an accepted bundle goes to
            // setConfigFromBundle, which ignores a null bundle or a null entry.
            if (key == 1 || key == 2 || key == 3 || key == 4 || key == 5) {
                FeeConfigDelegate delegate = delegates.get(key);
                if (delegate != null) {
                    delegate.setConfigFromBundle(bundle);
                } else {
                    if (DebugLog.anyLogEnabled) {
                        throw new RuntimeException("setConfigFormSupport key:" + key + ", delegate is null");
                    }
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    throw new RuntimeException("setConfigFormSupport key error:" + key);
                }
            }
        } catch (Exception e) {
            Logger2.logForce(TAG, "setConfigFormSupport key:" + key + ",e:" + Log.getStackTraceString(e));
        }
    }

    public static Music3toFreeABConfig getMusic3ToFreeConfig() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 366901877087265L);
            if (result.isSupported) {
                return (Music3toFreeABConfig) result.result;
            }
        }
        Music3toFreeABConfig defaultValue = new Music3toFreeABConfig(false, "");
        // A null cached value, possible when the cross-process read fails, is replaced by the same
        // (false, "") default that createConfig uses.
        Music3toFreeABConfig result = (Music3toFreeABConfig) delegates.get(4).getConfig();
        return result == null ? defaultValue : result;
    }

    /**
     * 获得是否开启自动续费
     */
    public static boolean isFeeDownloadAutoPay() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 366906172054562L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null value counts as disabled, so this returns false until the config is available.
        BooleanParcel autoPay = (BooleanParcel) delegates.get(5).getConfig();
        return autoPay != null && autoPay.getEnabled();
    }


    /**
     * 注册Music3toFree实验配置的delegate
     */
    private static void registerMusic3ToFreeDelegate() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 366884697217573L);
            if (result.isSupported) {
                return;
            }
        }
        delegates.put(4, new FeeConfigDelegate<Music3toFreeABConfig>(4) {
            @Override
            public String getLogTag() {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 366824567674407L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return "FEE_MUSIC_3_TO_FREE_CONFIG";
            }

            @Override
            public Music3toFreeABConfig createConfig() {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 366828862642208L);
                    if (result.isSupported) {
                        return (Music3toFreeABConfig) result.result;
                    }
                }
                try {
                    // A null parse result or any exception yields the default (false, ""), so this
                    // createConfig never returns null.
                    String data = VipCommonFeePreference.getInstance().getMusic3ToFreeAbConfig();
                    Music3toFreeABConfig tempConfigInfo = JsonUtils2.fromJson(data, Music3toFreeABConfig.class);
                    Logger2.logForce(getLogTag(), "createFeeSupportConfigInfo config:" + tempConfigInfo);

                    return tempConfigInfo == null ? new Music3toFreeABConfig(false, "") : tempConfigInfo;
                } catch (Exception e) {
                    Music3toFreeABConfig defaultValue = new Music3toFreeABConfig(false, "");
                    Logger2.logForce(getLogTag(), "getFeeMusic3ToFreeConfig error: " + e);
                    return defaultValue;
                }

            }
        });
    }

}
