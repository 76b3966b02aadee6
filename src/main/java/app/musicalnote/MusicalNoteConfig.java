/*
 * Static gates, thresholds and page URLs for the note feature, read from fee config, the remote
 * config manager, default prefs and the user id. canShowMusicalNote needs the prefs gate (config
 * switch plus a stored pref) and a user id suffix match. isTaskEntryEnabled needs a fee id match
 * and a non-empty success URL. The number getters fall back to defaults when config is unset, and
 * appendQueryParam adds one query parameter to a URL. Every method except the two sign-in switches
 * first lets the Sword proxy return its result.
 */
package app.musicalnote;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.label.FeeConfigValues;
import app.label.FeeIdGate;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

public class MusicalNoteConfig {
    /**
     * 判断是否允许弹出赚乐签弹窗(基于配置中心后台的配置开关)
     *
     * @return true:允许弹出，false:不允许弹出
     */
    public static boolean isFeeConfigOn() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 306115205577240L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return FeeConfigValues.isEnabled(FeeConfigKeys.musicalNoteAllowGoldCoinDialog);
    }

    /**
     * Uri.Builder encodes the key and value, e.g. "/p?x=1" with ("y","2") gives "/p?x=1&y=2"; on
     * any exception the input url comes back unchanged.
     */
    public static String appendQueryParam(String url, String queryKey, String queryValue) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(url, queryKey, queryValue, null, 306110910609439L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            uriBuilder.appendQueryParameter(queryKey, queryValue);
            url = uriBuilder.toString();
        } catch (Exception ignored) {

        }
        return url;
    }

    /**
     * 判断是否允许展示入口
     *
     * @return true:允许,false:不允许
     */
    public static boolean isTaskEntryEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 306089435772954L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The fee id check runs first; in debug builds the URL getter fills in a fallback, so the
        // second check passes there.
        if (!FeeIdGate.matchesConfigKey(FeeConfigKeys.musicalNoteClientReceiveTask)) return false;
        if (TextUtils.isEmpty(getSuccessH5Url())) return false;
        return true;
    }

    //积累ndone次数
    public static int getDoneCountThreshold() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 306123795511834L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Default 10 when the fee config has no value.
        return FeeConfigValues.getIntValue(FeeConfigKeys.musicalNoteDownloadGoldCoinDialogCount, 10);
    }

    public static int getMaxDialogCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 306119500544537L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The Integer.MAX_VALUE default means no daily cap unless one is configured.
        return FeeConfigValues.getIntValue(FeeConfigKeys.musicalNoteGoldCoinDialogMaxCount, Integer.MAX_VALUE);
    }

    public static String getSuccessH5Url() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 306106615642142L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String ret = ConfigManager2.getInstance().getString(KGConfigKeys.musicalNoteAutoReceiveH5);
        // The fallback page applies only when debug logging is on; otherwise an empty value is
        // returned and isTaskEntryEnabled gives false.
        if (DebugLog.anyLogEnabled) {
            if (TextUtils.isEmpty(ret)) {
                ret = "https://h5.music-app.example/note/v-20890c80/tasksuccess.html";
            }
        }
        return ret;
    }

    public static String getIndexH5Url() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 306102320674845L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String url = ConfigManager2.getInstance().getString(KGConfigKeysBase.MUSICAL_NOTE_H5_PAGE_URL);

        // Unlike the success URL, this fallback applies in every build.
        if (TextUtils.isEmpty(url)) {
            url = "https://h5.music-app.example/note/v-20890c80/index.html";
        }

        return url;
    }

    public static boolean isNewTaskEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 306132385446428L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Default true when the key is unset.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.musicalNoteTaskToastEnable, true);
    }

    public static boolean isUserIdSuffixMatched() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 306072255903262L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String userIdSuffix = ConfigManager2.getInstance().getString(CommonConfigKeys.taskCenterUserIdSuffix);
        // An empty suffix config lets every user through.
        if (TextUtils.isEmpty(userIdSuffix)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("MusicalNoteConfigUtils", "read config empty ,treat as open");
            }
            return true;
        }

        // The same key read as an int; -1 closes the feature for all, while a value like "37"
        // reads as 37 and goes on to the digit match.
        if (ConfigManager2.getInstance().getInt(CommonConfigKeys.taskCenterUserIdSuffix) == -1) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("MusicalNoteConfigUtils", "matchUserIdSuffix match close");
            }
            return false;
        }

        // Takes the last decimal digit of the user id, e.g. id 123457 gives 7, and config "37"
        // contains "7", so it matches; any digit in the config string matches.
        int suffix = (int) (CommonEnvManager.getUserId() % 10);
        String suffixStr = String.valueOf(suffix);
        return userIdSuffix.contains(suffixStr);
    }

    public static boolean isPrefsEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 306080845838360L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Both the remote switch (default true) and the stored pref must be on.
        return isConfigSwitchOn() && DefaultPrefs.getInstance().isMusicalNoteAllowed();
    }

    public static boolean isConfigSwitchOn() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 306076550870559L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean taskCenterPushEnable = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.taskCenterMonitor, true);
        return taskCenterPushEnable;
    }

    /**
     * 是否符合展示赚乐签的条件
     *
     * @return true:可以展示,false:不符合展示条件
     */
    public static boolean canShowMusicalNote() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 306067960935965L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Short-circuit: the suffix check runs only when the prefs gate passes.
        return isPrefsEnabled() && isUserIdSuffixMatched();
    }

    /**
     * Switches of the sign-in tasks (6 and 11): the old and the new sign-in. No config key or
     * pref of either is in the project, so both are off and the sign-in tasks are not monitored.
     */
    public static boolean isSignEnabled() {
        return false;
    }

    public static boolean isNewSignEnabled() {
        return false;
    }
}
