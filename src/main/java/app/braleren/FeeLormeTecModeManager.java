/*
 * Resolves the current FeeLormeTecModeConfig and the per-user match state, which other code
 * queries through static methods. getLormeTecModeConfig is the hub: in global payment or
 * restricted mode it returns a shared default. Otherwise it loads a config once per process,
 * creating it in the master process and fetching it through the playback service elsewhere;
 * refreshLormeTecModeConfig can later swap in another one. Most getters read one field from that
 * config or from its nested config. initUserMatch records whether the current user matches the
 * config label, both in an in-memory map and in a persisted string, and isUserMatchedToday reads
 * whichever of the two suits the current process.
 */
package app.braleren;

import android.text.TextUtils;
import android.util.Log;

import app.account3.BelriVikStateUtils;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.peldalor.PlaybackPaymentState;
import app.label.IdentityMatchV4Utils;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.oblevel.entity.FeeLormeTecModeConfig;
import com.zaltatro.framework.valrenix.oblevel.utils.FeeSong25Type;
import com.zaltatro.framework.valrenix.oblevel.voiceplayer.FeeVoicePlayConfig;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.valrenix.server.FeeForeServerUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ixvezo.Logger2;
import valbenia.timeout.VipCommonFeePreference;

import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class FeeLormeTecModeManager {

    /**
     * Decimal form of the stored uuid, filled once by getUuidStr; "" marks a failed conversion.
     */
    private static String uuidStr;
    /**
     * Per-process cache, filled on first use by getLormeTecModeConfig and replaced by
     * refreshLormeTecModeConfig; both write it under the class lock.
     */
    private static FeeLormeTecModeConfig lormeTecModeConfig;
    /**
     * One shared instance returned while global payment or restricted mode is on, so any change to
     * it reaches every caller in those modes.
     */
    private final static FeeLormeTecModeConfig defaultConfig = new FeeLormeTecModeConfig();
    /**
     * Match result per user id for this process. initUserMatch writes it and isUserMatchedToday
     * reads it in the fore process; it is cleared when the user id is not positive.
     */
    private static final ConcurrentHashMap<Long, Boolean> userMatchMap = new ConcurrentHashMap<>();

    public static boolean isObleVelValid(long expiredTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(expiredTime, null, 384382394242087L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // expiredTime is in seconds, to match the ten-minute margin of 600 seconds.
        return isWithinTimeLimit(expiredTime, TimeConstants.tenMinutesInSeconds);
    }

    public static boolean isWithinTimeLimit(long serverFreeEndTime, long timeLimit) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(serverFreeEndTime, timeLimit, null, 384386689209888L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Server time arrives in milliseconds and is truncated to seconds before the comparison.
        // For example, with serverFreeEndTime 10,000 and timeLimit 600 the cut-off is 9,400, so a
        // server time of 9,300 s gives true and 9,400 s gives false.
        long currentServerSeconds = TimeUnit.MILLISECONDS.toSeconds(SystemUtils.getServerTime());
        boolean b4Enabled = DebugLog.flag4Enabled;
        return currentServerSeconds < serverFreeEndTime - timeLimit;
    }

    private static FeeLormeTecModeConfig createDefaultConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384459703654945L);
            if (proxyResult.isSupported) {
                return (FeeLormeTecModeConfig) proxyResult.result;
            }
        }
        // Returns a new instance on each call, unlike the shared defaultConfig; the master process
        // caches the one it gets.
        return new FeeLormeTecModeConfig();
    }

    private static boolean isUserMatched() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384485473458727L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Matches against the label of whatever getLormeTecModeConfig returns now, so in payment
        // or restricted mode it uses the label of the default config.
        return IdentityMatchV4Utils.matchIdentityConfig(getLormeTecModeConfig().getConfigLable());
    }

    /**
     * Type 1 reads freeMode from the nested config returned by getFeeLormeTecModeConfig. Every
     * other type reads freeMode from the top-level config.
     */
    public static int getMaxCountByType(@FeeSong25Type int feeSongType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(feeSongType, null, 384399574111779L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (feeSongType == 1) {
            return getModeCountLimit();
        } else {
            return getDefaultMaxCount();
        }
    }

    /**
     * Type 1 reads obleVelCount from the nested config. Every other type reads it from the
     * top-level config.
     */
    public static int getLimitByType(@FeeSong25Type int feeSongType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(feeSongType, null, 384395279144482L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (feeSongType == 1) {
            return getFeeCountLimit();
        } else {
            return getDefaultLimit();
        }
    }

    /**
     * This method and the next two read obleVelCount, freeMode and songType from the top-level
     * config. With payment or restricted mode on, they return the defaults of a plain
     * FeeLormeTecModeConfig.
     */
    public static int getDefaultLimit() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384412459013670L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return getLormeTecModeConfig().getObleVelCount();
    }

    public static int getDefaultMaxCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384429638883362L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return getLormeTecModeConfig().getFreeMode();
    }

    public static int getDefaultMaxLimit() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384433933850659L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return getLormeTecModeConfig().getSongType();
    }

    public static FeeLormeTecModeConfig getFeeLormeTecModeConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384442523785253L);
            if (proxyResult.isSupported) {
                return (FeeLormeTecModeConfig) proxyResult.result;
            }
        }
        // Returns whatever nested config the top-level config holds. getFeeCountLimit and
        // getModeCountLimit read from it without a null check, so they expect it to be present.
        return getLormeTecModeConfig().getFeeLormeTecMusicianModeConfig();
    }


    public static FeeVoicePlayConfig getFeeVoicePlayConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384472588556836L);
            if (proxyResult.isSupported) {
                return (FeeVoicePlayConfig) proxyResult.result;
            }
        }
        // This method never returns null: a missing voice config becomes a new FeeVoicePlayConfig,
        // and each call logs the result.
        FeeVoicePlayConfig config = getLormeTecModeConfig().getVoicePlayConfig();
        if (config == null) {
            config = new FeeVoicePlayConfig();
        }
        Logger2.logForce("FeeLormeTecModeConfigLog", "getFeeVoicePlayConfig:" + config);
        return config;
    }

    public static int getServerIntConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384421048948768L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Reads global int slot 202, with 0 as the default.
        return GlobalVariableAccess.getInstance().getInt(202, 0);
    }

    public static int getFeeCountLimit() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384408164046373L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return getFeeLormeTecModeConfig().getObleVelCount();
    }

    public static int getModeCountLimit() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384438228817956L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return getFeeLormeTecModeConfig().getFreeMode();
    }

    /**
     * Lazily converts the stored hexadecimal uuid to a decimal string; for example, "ff" becomes
     * "255". It is double-checked under a lock on FeeLormeTecModeConfig.class. If the uuid is not
     * valid hex or is null, "" is cached and the conversion is never retried.
     */
    public static String getUuidStr() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384468293589539L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (uuidStr == null) {
            synchronized (FeeLormeTecModeConfig.class) {
                if (uuidStr == null) {
                    String uuid = CommonSettingPrefs.getInstance().getUuid();
                    try {
                        uuidStr = new BigInteger(uuid, 16).toString();
                        Logger2.logForce("FeeLormeTecModeConfigLog", "uuid:" + uuid
                                + ",uuidStr:" + uuidStr);
                    } catch (Exception e) {
                        uuidStr = "";
                        Logger2.logForce("FeeLormeTecModeConfigLog",
                                "uuid:" + uuid + ", getUuidStr e:" + Log.getStackTraceString(e));
                    }
                }
            }
        }
        return uuidStr;
    }

    public static String getFeeVoiceUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384476883524133L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A null or empty remote value falls back to the built-in address, so the result is never
        // empty.
        String feeVoiceUrl = ConfigManager2.getInstance().getString(KGConfigKeysBase.lormeTecAudioFile);
        if (TextUtils.isEmpty(feeVoiceUrl)) {
            feeVoiceUrl = "https://static.example/voice.wav";
        }
        return feeVoiceUrl;
    }

    public static FeeLormeTecModeConfig getLormeTecModeConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384455408687648L);
            if (proxyResult.isSupported) {
                return (FeeLormeTecModeConfig) proxyResult.result;
            }
        }
        // Both mode checks come before the cache, so they take effect even after a config was
        // loaded or refreshed, and they leave the cache untouched.
        if (PlaybackPaymentState.isGlobalPaymentEnabled()) {
            return defaultConfig;
        }
        if (BelriVikStateUtils.isRestrictedMode()) {
            return defaultConfig;
        }
        // The field is read once into a local, so the fast path returns a single consistent value
        // without locking.
        FeeLormeTecModeConfig currentConfig = lormeTecModeConfig;
        if (currentConfig == null) {
            synchronized (FeeLormeTecModeManager.class) {
                FeeLormeTecModeConfig loadedConfig = null;
                // A second check under the lock makes sure only one thread loads the config.
                if (lormeTecModeConfig == null) {
                    // The master process builds a default config itself and caches it at once. The
                    // keyed listener runs once and hands that same object to
                    // FeeForeServerUtils.refreshLormeTecConfig.
                    if (AppState.isMasterProcess()) {
                        FeeLormeTecModeConfig modeConfig = createDefaultConfig();
                        lormeTecModeConfig = modeConfig;
                        loadedConfig = modeConfig;
                        ServiceBridge.addKeyedListenerOnce("@1:@jit:FeeForeServer", new Runnable() {
                            @Override
                            public void run() {
                                Logger2.logForce("FeeLormeTecModeConfigLog", "runOnceAccessible");
                                FeeForeServerUtils.refreshLormeTecConfig(modeConfig);
                            }
                        });
                        Logger2.logForce("FeeLormeTecModeConfigLog", "SupportProcess LormeTecModeConfig:" + modeConfig);
                    } else {
                        // Other processes ask the playback service; a null answer is not cached,
                        // so the next call asks again.
                        FeeLormeTecModeConfig modeConfig = PlaybackServiceUtil.getFeeLormeTecConfig();
                        if (modeConfig != null) {
                            lormeTecModeConfig = modeConfig;
                        }
                        loadedConfig = modeConfig;
                        Logger2.logForce("FeeLormeTecModeConfigLog", "foreProcess LormeTecModeConfig:" + modeConfig);
                    }
                }
                currentConfig = loadedConfig;
            }
        }
        // Callers never get null here: a fresh FeeLormeTecModeConfig stands in whenever this call
        // neither read nor loaded a config, for example when the fetch returned null.
        return currentConfig == null ? new FeeLormeTecModeConfig() : currentConfig;
    }

    public static void initUserMatch() {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy0Arg(null, 384481178491430L).isSupported) {
            return;
        }
        // The persisted string lists the matched users, and a missing value is treated as empty.
        String lastUserMatch = VipCommonFeePreference.getInstance().getObleVelUserMatch();
        if (TextUtils.isEmpty(lastUserMatch)) {
            lastUserMatch = "";
        }
        long userId = CommonEnvManager.getUserId();
        // A non-positive id clears the map and leaves resultUserMatch empty, so a non-empty stored
        // string is wiped below without a broadcast. For example, "#12#" with id 0 is saved as "".
        if (userId <= 0) {
            userMatchMap.clear();
        }
        // 已匹配的用户以 #userId# 的形式记录
        String currentUserMatch = "#" + userId + "#";
        String resultUserMatch = "";
        boolean isMatched = false;
        // Only a positive id is matched, and both outcomes are stored, so the map holds false as
        // well as true.
        if (userId > 0) {
            isMatched = isUserMatched();
            if (isMatched) {
                userMatchMap.put(userId, true);
            } else {
                userMatchMap.put(userId, false);
            }
            // The # on both sides keeps one id from matching inside another, so "#1#" is not found
            // in "#21#". For example, stored "#7#" and a newly matched user 12 give "#7##12#",
            // while user 7 no longer matching gives "".
            if (lastUserMatch.contains(currentUserMatch) && !isMatched) {
                resultUserMatch = lastUserMatch.replace(currentUserMatch, "");
            } else if (!lastUserMatch.contains(currentUserMatch) && isMatched) {
                resultUserMatch = lastUserMatch + currentUserMatch;
            } else {
                resultUserMatch = lastUserMatch;
            }
        }
        // The log always builds a RuntimeException only to capture the call stack; nothing is
        // thrown.
        Logger2.logForce("FeeLormeTecModeConfigLog", "initGarriNia5UserMatch userid:" + userId
                + "," +
                "match:" + isMatched + ",lastValue:" + lastUserMatch + ",newValue:" + resultUserMatch
                + ",e:" + Log.getStackTraceString(new RuntimeException()));
        // The string is written only when it changed, and the broadcast goes out only for a
        // positive id.
        if (!TextUtils.equals(resultUserMatch, lastUserMatch)) {
            VipCommonFeePreference.getInstance().setObleVelUserMatch(resultUserMatch);
            if (userId > 0) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.free_listen_by_count_user_match_change"));
            }
        }
    }

    public static boolean isAdModeEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384498358361122L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        FeeLormeTecModeConfig lormeTecModeConfig = getLormeTecModeConfig();
        // True only when freeMode is 2 and type is 5 in the current config.
        return lormeTecModeConfig.getFreeMode() == 2 && lormeTecModeConfig.getType() == 5;
    }

    public static boolean isUserMatchedToday() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384489768426528L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Processes other than the fore process read the persisted match for the user; the fore
        // process reads the map that initUserMatch filled there.
        if (!AppState.isForeProcess()) {
            return VipCommonFeePreference.getInstance().isUserMatched(CommonEnvManager.getUserId());
        }
        // Autoboxed true is Boolean.TRUE, so the identity check holds. A user with no entry yields
        // null and so false.
        return userMatchMap.get(CommonEnvManager.getUserId()) == Boolean.TRUE;
    }

    public static boolean isObleVelAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384494063393825L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        FeeLormeTecModeConfig lormeTecModeConfig = getLormeTecModeConfig();
        int mConfigType = lormeTecModeConfig.getType();
        // Types 3 and 4 require a user match; every other type is available without one.
        if (mConfigType == 4 || mConfigType == 3) {
            return isUserMatchedToday();
        }
        return true;
    }

    public static void refreshLormeTecModeConfig(FeeLormeTecModeConfig modeConfig) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(modeConfig, null, 384451113719847L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("FeeLormeTecModeConfigLog", "refreshFeeLormeTecModeConfig:" + modeConfig);
        }
        // Uses the same lock as the lazy load in getLormeTecModeConfig. A null config is ignored,
        // so the cache is never cleared here.
        synchronized (FeeLormeTecModeManager.class) {
            if (modeConfig != null) {
                lormeTecModeConfig = modeConfig;
            }
        }
    }

    public static boolean isFeeVoiceEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384416753980967L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // This method and isFeeVoiceOptionEnabled each read a remote boolean switch and apply no
        // other condition.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.free_listen_prompt_dialog);
    }


    public static boolean isFeeVoiceOptionEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384425343916065L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.special_oblevel_prompt);
    }
}
