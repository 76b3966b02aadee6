/*
 * Stores app-wide flags, debug switches, counters and small text records in one Android
 * SharedPreferences file named "fore_process", reached through a lazily created singleton. Most
 * public static accessors call getInstance and then a private typed getter or committing putter.
 * That getter or putter asks getSharedPreferences2 for the file and falls back to the caller's
 * default, or to false for writes, when it gets null. Most methods first let SwordProxy answer
 * when SwordSwitches.switches5 is set, and return its result whenever it reports isSupported. A
 * few values get extra handling: the singer-album flag is cached in a static field, method-id maps
 * are kept as JSON text, and the two IMEI readers move legacy entries into AES-encrypted,
 * Base64-encoded keys.
 */
package com.zaltatro.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.splash.SplashLitePrefs;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.android.common.push.NewMessagePushProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.account3.Base64Codec;
import crypto2.AesCrypto;
import device.info.DeviceInfo2;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The only instance state is the three constructor values. Every public member is static and
 * reaches the singleton through getInstance, so callers never hold an instance themselves.
 */
public class SharedPreferencesForeProcess {
    /**
     * Key for the voice helper debug-API flag, used by setVoiceHelperDebugApi and
     * isVoiceHelperDebugApi. It is non-final and package-visible, so reassigning it changes which
     * entry both methods address.
     */
    static String voiceHelperDebugApiKey = "voicehelper_use_debug_api";
    /**
     * Key for the one-way dialog flag, shared by isOppoNotificationDialogShown and
     * setOppoNotificationDialogShown. Like the field above, it is mutable, and both sides follow
     * any change.
     */
    static String oppoNotificationDialogKey = "has_shown_oppo_notification_dialog";
    /**
     * Cached copy of the IS_DISPLAYSINGERALBUM entry. Null means it has not been loaded yet; once
     * set, it is returned without reading the file again. Only isDisplaySingerAlbum and
     * setDisplaySingerAlbum assign it.
     */
    private static Boolean displaySingerAlbumCache;

    /**
     * 获取上下文对象
     */
    private final Context appContext;
    /**
     * SP文件名
     */
    private final String fileName;
    /**
     * SP模式
     */
    private final int mode;
    /**
     * SP实例
     */
    private static volatile SharedPreferencesForeProcess instance;

    /**
     * Returns the shared instance, creating it on first use for the file "fore_process" in mode 0,
     * which is Context.MODE_PRIVATE. Every instance read and write below goes through this object,
     * so the name and mode chosen here decide where all values live.
     */
    private static SharedPreferencesForeProcess getInstance() {
        // When SwordSwitches.switches5 is present, SwordProxy is consulted first, and a result
        // marked isSupported is returned in place of the normal body. The same guard opens most
        // methods below, each with its own id, and the cast of result.result has to match the
        // method's return type.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463087669578284L);
            if (result.isSupported) {
                return (SharedPreferencesForeProcess) result.result;
            }
        }
        // The instance is built only when first needed, from AppState's context, so AppState must
        // hold a context by the time any accessor here is first called.
        if (instance == null) {
            instance = new SharedPreferencesForeProcess(AppState.getContext(), "fore_process", 0);
        }
        return instance;
    }

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private SharedPreferencesForeProcess(Context context, String str, int mode) {
        // Only the application context is kept, so the long-lived singleton does not hold on to
        // whatever context was passed in, such as an activity.
        this.appContext = context.getApplicationContext();
        this.fileName = str;
        this.mode = mode;
    }

    /**
     * Resolves the preferences file on every call instead of caching it;
     * Context.getSharedPreferences hands back the same object for the same name within a process,
     * so repeated calls stay cheap. It returns null only for an empty file name, and every caller
     * treats null as use the default or report a failed write.
     */
    private SharedPreferences getSharedPreferences2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 463044719904810L);
            if (result.isSupported) {
                return (SharedPreferences) result.result;
            }
        }
        // An empty or null file name is treated as a setup error. It is logged when DebugLog
        // logging is on, and null is returned instead of opening a file with no name.
        if (TextUtils.isEmpty(fileName)) {
            boolean z3 = DebugLog.anyLogEnabled;
            if (z3) {
                DebugLog.logErrorPair("SharedPreferencesDelegate::getSharedPreferences", "error mNameOfFile " + fileName + " mode " + mode);
            }
            return null;
        }
        // appContext comes from getApplicationContext. If that field is null, AppState's context
        // is used instead, so a file can still be opened.
        Context context = appContext;
        if (context == null) {
            context = AppState.getContext();
        }
        return context.getSharedPreferences(fileName, mode);
    }

    /**
     * Shared boolean read: the stored value if present, otherwise defaultValue, and defaultValue
     * again when the file cannot be resolved. A key saved with another type makes
     * SharedPreferences.getBoolean throw ClassCastException, so each key must keep one type.
     */
    private boolean getBoolean(String key, boolean defaultValue) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, defaultValue, this, 463066194741295L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        SharedPreferences preferences = getSharedPreferences2();
        if (preferences != null) {
            return preferences.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Same pattern for ints. For example, an unset FREE_MODE_GIFT_RIGHT returns the caller's 0.
     */
    private int getInt(String key, int defaultValue) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, defaultValue, this, 463074784676393L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        SharedPreferences preferences = getSharedPreferences2();
        if (preferences != null) {
            return preferences.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Same pattern for longs, used by the mute-dialog time.
     */
    private long getLong(String key, long defaultValue) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, defaultValue, this, 463083374610987L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        SharedPreferences preferences = getSharedPreferences2();
        if (preferences != null) {
            return preferences.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Same pattern for strings. Null can come back only when null is the default given, as in
     * getSampledMethodIds.
     */
    private String getString(String key, String defaultValue) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, defaultValue, this, 463057604806701L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        SharedPreferences preferences = getSharedPreferences2();
        if (preferences != null) {
            return preferences.getString(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Writes one boolean through its own editor and commit(). commit saves synchronously and
     * returns true only when the write reached storage; this method returns false if the file
     * cannot be resolved. Many public setters drop this result.
     */
    private boolean putBoolean4(String key, boolean value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, value, this, 463061899773998L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        SharedPreferences preferences = getSharedPreferences2();
        if (preferences != null) {
            return preferences.edit().putBoolean(key, value).commit();
        }
        return false;
    }

    /**
     * Int variant of putBoolean4 with the same commit-and-report behaviour.
     */
    private boolean putInt3(String key, int value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, value, this, 463070489709096L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        SharedPreferences preferences = getSharedPreferences2();
        if (preferences != null) {
            return preferences.edit().putInt(key, value).commit();
        }
        return false;
    }

    /**
     * Long variant; it returns false when the file is unavailable, as the others do.
     */
    private boolean putLong3(String key, long value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, value, this, 463079079643690L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        SharedPreferences preferences = getSharedPreferences2();
        if (preferences != null) {
            return preferences.edit().putLong(key, value).commit();
        }
        return false;
    }

    /**
     * String variant. Android's putString with a null value removes the key, so a later read gets
     * the default.
     */
    private boolean putString4(String key, String value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, value, this, 463049014872107L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        SharedPreferences preferences = getSharedPreferences2();
        if (preferences != null) {
            return preferences.edit().putString(key, value).commit();
        }
        return false;
    }

    /**
     * Reports whether the file holds key at all, whatever its type; false when the file cannot be
     * resolved. Keys built through NewMessagePushProxy.keyForUser have to be passed in that
     * derived form to match.
     */
    public static boolean containsKey(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, null, 464023972462638L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Calls getSharedPreferences2 directly because no typed getter offers a contains check.
        SharedPreferences preferences = getInstance().getSharedPreferences2();
        if (preferences != null) {
            return preferences.contains(key);
        }
        return false;
    }

    public static void setTaskCenterPetStatus(@IntRange(from = 0L) int data) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(data, null, 463895123442216L).isSupported) {
            return;
        }
        // When DebugLog logging is on, logs the value together with the current stack trace, so
        // each caller of this setter can be traced.
        boolean z3 = DebugLog.anyLogEnabled;
        if (z3) {
            DebugLog.logErrorPair("HomePendantManager", " setTaskCenterPetStatus: data :" + data + " " + DebugLog.currentStackTrace());
        }
        getInstance().putInt3(NewMessagePushProxy.keyForUser("TASK_CENTER_PET_STATUS"), data);
    }

    /**
     * Returns the commit result, so false means the flag was not saved. isAreaCodeShowing reads it
     * back with a default of false.
     */
    public static boolean setAreaCodeShowing(boolean value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, null, 463800634160170L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putBoolean4("IS_AREA_CODE_SHOWING", value);
    }

    /**
     * False both when the flag was never set and when the file cannot be opened.
     */
    public static boolean isAreaCodeShowing() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463796339192873L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_AREA_CODE_SHOWING", false);
    }

    /**
     * This class writes no IS_GUIDE_SHOWING value, so the result is false until that entry is put
     * into the file.
     */
    public static boolean isGuideShowing() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463787749257775L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_GUIDE_SHOWING", false);
    }

    /**
     * Reader only, like isGuideShowing; IS_GUIDE_VIDEO_SHOWING defaults to false.
     */
    public static boolean isGuideVideoShowing() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463804929127467L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_GUIDE_VIDEO_SHOWING", false);
    }

    /**
     * The key includes its _12 suffix. Any writer must use exactly the same text, and none in this
     * class does.
     */
    public static boolean hasShownSelectSkinSuccess() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463177863893033L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("has_show_select_skin_success_12", false);
    }

    /**
     * Stored as given. The annotation documents 0 and up but is not checked here.
     */
    public static void setFreeModeGiftRight(@IntRange(from = 0, to = 2147483647L) int level) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(level, null, 463461331738667L).isSupported) {
            return;
        }
        getInstance().putInt3("FREE_MODE_GIFT_RIGHT", level);
    }

    /**
     * An unset right reads as 0, the same as an explicitly stored 0.
     */
    public static int getFreeModeGiftRight() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463457036771370L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getInstance().getInt("FREE_MODE_GIFT_RIGHT", 0);
    }

    /**
     * Becomes true only after setOppoNotificationDialogShown has committed.
     */
    public static boolean isOppoNotificationDialogShown() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463508576379438L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean(oppoNotificationDialogKey, false);
    }

    /**
     * One-way flag: it can only be set to true, and nothing in this class resets it.
     */
    public static void setOppoNotificationDialogShown() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 463512871346735L).isSupported) {
            return;
        }
        getInstance().putBoolean4(oppoNotificationDialogKey, true);
    }

    /**
     * Plain debug flag; isRecallDebugConfig reads it back with a default of false.
     */
    public static void setRecallDebugConfig(boolean debug) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(debug, null, 463547231085615L).isSupported) {
            return;
        }
        getInstance().putBoolean4("IS_RECALL_DEBUG_CONFIG", debug);
    }

    public static boolean isRecallDebugConfig() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463542936118318L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_RECALL_DEBUG_CONFIG", false);
    }

    /**
     * Setter and getter below share the key IS_INNERTEST_ALLOWLOGIN; the getter returns false when
     * it is unset.
     */
    public static void setInnerTestAllowLogin(boolean isOpen) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isOpen, null, 463697554943530L).isSupported) {
            return;
        }
        getInstance().putBoolean4("IS_INNERTEST_ALLOWLOGIN", isOpen);
    }

    public static boolean isInnerTestAllowLogin() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463693259976233L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_INNERTEST_ALLOWLOGIN", false);
    }

    /**
     * Returns the commit result. isFirstStart reads with a caller-chosen default, so an unset flag
     * reports whatever the caller passes.
     */
    public static boolean setFirstStartFlag(boolean start) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(start, null, 463109144415273L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putBoolean4("key_is_first_start", start);
    }

    /**
     * defaultValue is returned only when key_is_first_start has never been stored.
     */
    public static boolean isFirstStart(boolean defaultValue) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(defaultValue, null, 463113439382570L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("key_is_first_start", defaultValue);
    }

    /**
     * Returns true if the first-start APM report was already sent for the current app version;
     * otherwise records the current version and returns false.
     */
    public static boolean isFirstStartApmSent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463671785139244L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Example: for version 120 with nothing stored, the read gives 0, so 120 is stored and
        // false returned; later calls read 120 and return true until the version code changes. If
        // getVersionCode yields 0, the very first call already matches the default and returns
        // true without storing.
        int versionCode = SystemUtils.getVersionCode(AppState.getContext());
        if (versionCode == getInstance().getInt("FIRST_START_APM_SENT_VERSION", 0)) {
            return true;
        }
        // The write comes before returning false, so normally only the first caller for a given
        // version sees false. The commit result is not checked, so a failed write lets the next
        // call return false again.
        getInstance().putInt3("FIRST_START_APM_SENT_VERSION", versionCode);
        return false;
    }

    /**
     * Debug-style flag; isOnlyCoreRequest returns false until it is set.
     */
    public static void setOnlyCoreRequest(boolean isOpen) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isOpen, null, 463487101542953L).isSupported) {
            return;
        }
        getInstance().putBoolean4("IS_ONLYCOREREQUEST", isOpen);
    }

    public static boolean isOnlyCoreRequest() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463482806575656L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_ONLYCOREREQUEST", false);
    }

    /**
     * Only stored here; no reader of SELECT_SKIN_THREAD_CONFIG is in this class.
     */
    public static void setSelectSkinThreadConfig(String config) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(config, null, 464131346646575L).isSupported) {
            return;
        }
        getInstance().putString4("SELECT_SKIN_THREAD_CONFIG", config);
    }

    /**
     * False by default; setEnableInsertLoginAccounts writes the same key.
     */
    public static boolean isEnableInsertLoginAccounts() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463701849910827L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_ENABLE_INSERT_LOGIN_ACCOUNTS", false);
    }

    public static void setEnableInsertLoginAccounts(boolean value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, null, 463706144878124L).isSupported) {
            return;
        }
        getInstance().putBoolean4("IS_ENABLE_INSERT_LOGIN_ACCOUNTS", value);
    }

    /**
     * Key derived through keyForUser; isFreeModeAutoStartStatus must derive it the same way,
     * including the base name's own spelling, or the two stop matching.
     */
    public static void setFreeModeAutoStartStatus(boolean value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, null, 464015382528044L).isSupported) {
            return;
        }
        getInstance().putBoolean4(NewMessagePushProxy.keyForUser("key_free_mode_suto_start_status"), value);
    }

    public static boolean isFreeModeAutoStartStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 464011087560747L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean(NewMessagePushProxy.keyForUser("key_free_mode_suto_start_status"), false);
    }

    /**
     * Reads the file once per process and then serves the cached Boolean. A value put into the
     * file by any path other than setDisplaySingerAlbum is not seen here until the cache is reset
     * by a new process.
     */
    public static boolean isDisplaySingerAlbum() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463474216640558L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The null check marks the not-yet-loaded state; after the first read, a stored false is
        // still cached as a non-null Boolean.
        if (displaySingerAlbumCache == null) {
            displaySingerAlbumCache = Boolean.valueOf(getInstance().getBoolean("IS_DISPLAYSINGERALBUM", false));
        }
        return displaySingerAlbumCache.booleanValue();
    }

    public static void setDisplaySingerAlbum(boolean bool) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bool, null, 463478511607855L).isSupported) {
            return;
        }
        getInstance().putBoolean4("IS_DISPLAYSINGERALBUM", bool);
        // The cache is updated after the write whether or not commit succeeded, so reads in this
        // process follow the requested value even if it was not saved.
        displaySingerAlbumCache = Boolean.valueOf(bool);
    }

    /**
     * Debug switch with key IS_DEBUG_SENSOR_COVER; the getter below defaults to false.
     */
    public static void setDebugSensorCover(boolean value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, null, 463710439845421L).isSupported) {
            return;
        }
        getInstance().putBoolean4("IS_DEBUG_SENSOR_COVER", value);
    }

    public static boolean isDebugSensorCover() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463714734812718L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_DEBUG_SENSOR_COVER", false);
    }

    /**
     * Trace switch; isFragmentTransactionTraceEnable reads it with a default of false.
     */
    public static void setFragmentTransactionTraceEnable(boolean enable) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(enable, null, 463306712913455L).isSupported) {
            return;
        }
        getInstance().putBoolean4("fragment_transaction_trace_enable", enable);
    }

    public static boolean isFragmentTransactionTraceEnable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463302417946158L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("fragment_transaction_trace_enable", false);
    }

    /**
     * Stores the flag; isDbUpgradeDisabled reports false until it is set.
     */
    public static void setDbUpgradeDisabled(boolean isDisabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isDisabled, null, 463452741804073L).isSupported) {
            return;
        }
        getInstance().putBoolean4("IS_DISABLE_DB_UPGRADE", isDisabled);
    }

    public static boolean isDbUpgradeDisabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463448446836776L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_DISABLE_DB_UPGRADE", false);
    }

    /**
     * Reader only; IS_SKIP_FREQUENCY has no setter in this class and defaults to false.
     */
    public static boolean isSkipFrequency() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463439856901678L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_SKIP_FREQUENCY", false);
    }

    /**
     * Survey flag paired with isMainThreadSurvey, default false.
     */
    public static void setMainThreadSurvey(boolean value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, null, 463100554480175L).isSupported) {
            return;
        }
        getInstance().putBoolean4("KEY_MAIN_THREAD_SURVEY", value);
    }

    public static boolean isMainThreadSurvey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463104849447976L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("KEY_MAIN_THREAD_SURVEY", false);
    }

    /**
     * Debug flag paired with isServerTimeDebug, default false.
     */
    public static void setServerTimeDebug(boolean debug) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(debug, null, 463530051216427L).isSupported) {
            return;
        }
        getInstance().putBoolean4("IS_SERVER_TIME_DEBUG", debug);
    }

    public static boolean isServerTimeDebug() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463525756249130L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_SERVER_TIME_DEBUG", false);
    }

    /**
     * Stored as a long with no range check.
     */
    public static void setLastMuteVolumeDialogTime(long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, null, 463942368082987L).isSupported) {
            return;
        }
        getInstance().putLong3("LAST_MUTE_VOLUME_DIALOG_TIME", time);
    }

    /**
     * Returns 0 when no time was ever saved.
     */
    public static long getLastMuteVolumeDialogTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463938073115690L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return getInstance().getLong("LAST_MUTE_VOLUME_DIALOG_TIME", 0L);
    }

    public static void setGuideVideoSkipConfig(String config) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(config, null, 464148526516267L).isSupported) {
            return;
        }
        getInstance().putString4("GUIDE_VIDEO_SKIP_CONFIG", config);
    }

    /**
     * The key keeps its own spelling, TME_DEBUG_ENIV, which isTmeDebugEnv uses as well.
     */
    public static void setTmeDebugEnv(boolean env) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(env, null, 463783454290478L).isSupported) {
            return;
        }
        getInstance().putBoolean4("TME_DEBUG_ENIV", env);
    }

    public static boolean isTmeDebugEnv() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463779159323181L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("TME_DEBUG_ENIV", false);
    }

    /**
     * Writes the guide version to two stores: DoubleCheckPreferences first, then this file.
     */
    public static void setShowGuideVersion(int version) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(version, null, 463169273957935L).isSupported) {
            return;
        }
        // Any exception from DoubleCheckPreferences is swallowed, so a failure there never blocks
        // the write below.
        try {
            DoubleCheckPreferences.putInt4("show_guide_version", version);
        } catch (Exception unused) {
        }
        // Runs even when the first write threw, so this file always receives the value; its commit
        // result is ignored.
        getInstance().putInt3("show_guide_version", version);
    }

    /**
     * Returns the stored version code, or the caller's defaultValue when none was saved;
     * setAppVersionCode returns the commit result.
     */
    public static int getAppVersionCode(int defaultValue) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(defaultValue, null, 463117734349867L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getInstance().getInt("key_app_version_code", defaultValue);
    }

    public static boolean setAppVersionCode(int appVersionCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(appVersionCode, null, 463122029317164L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putInt3("key_app_version_code", appVersionCode);
    }

    /**
     * An unset line flag reads as 0.
     */
    public static int getDebugLineFlag() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463156389056044L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getInstance().getInt("key_is_debug_line_flag", 0);
    }

    public static boolean setDebugLineFlag(int flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(flag, null, 463147799121450L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putInt3("key_is_debug_line_flag", flag);
    }

    /**
     * Uses -1 as its default, unlike getDebugLineFlag, so an unset entry stays distinct from an
     * explicit 0.
     */
    public static int getDebugFlagV2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463152094088747L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getInstance().getInt("key_is_debug_flag_v2", -1);
    }

    public static boolean setDebugFlagV2(int flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(flag, null, 463143504154153L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putInt3("key_is_debug_flag_v2", flag);
    }

    /**
     * The key keeps its own spelling, DEBUG_IS_OPEN_MUNE, which isDebugOpenMune also uses.
     */
    public static void setDebugOpenMune(boolean isOpen) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isOpen, null, 463538641151021L).isSupported) {
            return;
        }
        getInstance().putBoolean4("DEBUG_IS_OPEN_MUNE", isOpen);
    }

    public static boolean isDebugOpenMune() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463534346183724L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("DEBUG_IS_OPEN_MUNE", false);
    }

    /**
     * Debug flag paired with isDebugSingerUser, default false.
     */
    public static void setDebugSingerUser(boolean isSingerUser) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isSingerUser, null, 463521461281833L).isSupported) {
            return;
        }
        getInstance().putBoolean4("DEBUG_IS_SINGER_USER", isSingerUser);
    }

    public static boolean isDebugSingerUser() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463517166314536L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("DEBUG_IS_SINGER_USER", false);
    }

    /**
     * Saves the map as JSON through Gson. Integer keys become JSON names in text form, so {5=1} is
     * stored as {"5":1}.
     */
    public static void setSwordMethodMap(ConcurrentHashMap<Integer, Integer> map) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(map, null, 463491396510250L).isSupported) {
            return;
        }
        try {
            String json = new Gson().toJson(map);
            getInstance().putString4("SWORD_METHOD", json);
        } catch (Exception e) {
            // A serialisation failure is reported through DebugLog and nothing is written, which
            // leaves the earlier SWORD_METHOD text in place.
            DebugLog.reportException(e);
        }
    }

    /**
     * Returns null when nothing was saved; otherwise Gson rebuilds the map from the stored JSON.
     */
    public static ConcurrentHashMap<Integer, Integer> getSwordMethodMap() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463495691477547L);
            if (result.isSupported) {
                return (ConcurrentHashMap) result.result;
            }
        }
        String json = getInstance().getString("SWORD_METHOD", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson produces
        // Integer keys and values rather than strings or doubles. Malformed saved text is not
        // caught here, so Gson's exception reaches the caller.
        return (ConcurrentHashMap) new Gson().fromJson(json, new TypeToken<ConcurrentHashMap<Integer, Integer>>() {
        }.getType());
    }

    /**
     * Reads the method ids configured for the current git version from the online config.
     */
    public static ConcurrentHashMap<Integer, Integer> getCustomMethodIds() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463504281412141L);
            if (result.isSupported) {
                return (ConcurrentHashMap) result.result;
            }
        }
        // Example: config {"g1":["12","34"]} with getGitVersion returning g1 yields {12=1, 34=1}.
        // Every id maps to 1, and duplicate ids collapse into one entry.
        ConcurrentHashMap<Integer, Integer> map = new ConcurrentHashMap<>();
        try {
            // Reads the config text through SwitchConfig. The raw text, the git version and the
            // resulting map are all written to the Android log under FuncSamplingUtil.
            String config = SwitchConfig.getInstance().getString("listen.otherparam.sword_customid");
            Log.i("FuncSamplingUtil", " getCustomMethodIds " + config);
            // An empty or absent config returns null rather than an empty map, the same result as
            // the failure path.
            if (TextUtils.isEmpty(config)) {
                return null;
            }
            JSONObject object = new JSONObject(config);
            Log.i("FuncSamplingUtil", " getCustomMethodIds DeviceInfo2.getGitVersion() " + DeviceInfo2.getGitVersion());
            // getJSONArray throws when this build's git version has no entry or that entry is not
            // an array. Such a config ends in the catch and returns null.
            JSONArray jsonArray = object.getJSONArray(DeviceInfo2.getGitVersion());
            // An empty array for this version gives an empty map, not null.
            for (int i = 0; i < jsonArray.length(); i++) {
                map.put(Integer.parseInt(jsonArray.getString(i)), 1);
            }
            Log.i("FuncSamplingUtil", "getCustomMethodIds map " + map);
            return map;
        } catch (Exception e) {
            // Any JSON or number error is printed and turned into null, so callers cannot tell a
            // bad config from a missing one.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The method ids SwordInit sampled on an earlier launch (id to value, saved by
     * saveSampledMethodIds); null when none were saved or the saved text does not parse.
     */
    public static ConcurrentHashMap<Integer, Integer> getSampledMethodIds() {
        // No proxy guard in this method. Null is passed as the default, so a missing entry shows
        // up as null and is caught by the empty check below.
        String saved = getInstance().getString("sword_sampled_method_ids", null);
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        try {
            // Example: saved text {"7":3,"9":1} gives {7=3, 9=1}. A name that is not an integer,
            // or a value not convertible to int, makes the whole read return null instead of a
            // partial map.
            JSONObject object = new JSONObject(saved);
            ConcurrentHashMap<Integer, Integer> map = new ConcurrentHashMap<>();
            java.util.Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(Integer.parseInt(key), object.getInt(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /** Keeps SwordInit's sampled method ids for the next launch (read by getSampledMethodIds). */
    public static void saveSampledMethodIds(ConcurrentHashMap<Integer, Integer> ids) {
        // A null map is ignored and leaves earlier saved ids in place. An empty map is saved as {}
        // and reads back as an empty map, not null.
        if (ids == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            for (java.util.Map.Entry<Integer, Integer> entry : ids.entrySet()) {
                // Names are the decimal text of each key, so getSampledMethodIds can parse them
                // back with Integer.parseInt.
                object.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } catch (Exception e) {
            // If building the JSON fails, the method returns before writing and keeps the previous
            // saved text.
            return;
        }
        // Replaces the whole saved set in one commit, whose result is dropped.
        getInstance().putString4("sword_sampled_method_ids", object.toString());
    }

    /**
     * Returns defStep until setFixSongQualityStep stores a value. The key keeps its own spelling,
     * which both methods share.
     */
    public static int getFixSongQualityStep(int defStep) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(defStep, null, 463280943109673L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getInstance().getInt("fix_song_qualtiy_step", defStep);
    }

    public static boolean setFixSongQualityStep(int step) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(step, null, 463276648142376L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putInt3("fix_song_qualtiy_step", step);
    }

    /**
     * Writes through the mutable voiceHelperDebugApiKey field, so setter and getter always use the
     * same key.
     */
    public static void setVoiceHelperDebugApi(boolean isDebugApi) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isDebugApi, null, 463555821020713L).isSupported) {
            return;
        }
        getInstance().putBoolean4(voiceHelperDebugApiKey, isDebugApi);
    }

    public static boolean isVoiceHelperDebugApi() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463551526053416L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean(voiceHelperDebugApiKey, false);
    }

    /**
     * Stores the time string under a keyForUser-derived key; getObleVelAllGiftRewardTime returns
     * "" when it is unset.
     */
    public static void setObleVelAllGiftRewardTime(String time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, null, 463719029780015L).isSupported) {
            return;
        }
        getInstance().putString4(NewMessagePushProxy.keyForUser("FREE_LISTEN_ALL_GIFT_REWARD_TIME"), time);
    }

    public static String getObleVelAllGiftRewardTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463723324747816L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getInstance().getString(NewMessagePushProxy.keyForUser("FREE_LISTEN_ALL_GIFT_REWARD_TIME"), "");
    }

    /**
     * Returns the commit result; isKuxCacheDisabled reads false until it is set.
     */
    public static boolean setKuxCacheDisabled(boolean isDisabled) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isDisabled, null, 463727619715113L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putBoolean4("IS_DISABLE_KUX_CACHE", isDisabled);
    }

    public static boolean isKuxCacheDisabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463731914682410L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_DISABLE_KUX_CACHE", false);
    }

    /**
     * Each layer gets its own key by appending the number, so layer 2 uses
     * key_free_mode_kugou_video_2. The 1 to 3 range is not checked, so other numbers simply create
     * other keys.
     */
    public static void setFreeModeKugouVideo(@IntRange(from = 1, to = 3) int layer, String url) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(layer, url, null, 463903713376810L).isSupported) {
            return;
        }
        getInstance().putString4("key_free_mode_kugou_video_" + layer, url);
    }

    /**
     * Returns "" for a layer with no stored URL.
     */
    public static String getFreeModeKugouVideo(@IntRange(from = 1, to = 3) int layer) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(layer, null, 463899418409513L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getInstance().getString("key_free_mode_kugou_video_" + layer, "");
    }

    /**
     * Returns the commit result; isTmeAbtestDisabled defaults to false.
     */
    public static boolean setTmeAbtestDisabled(boolean isDisabled) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isDisabled, null, 464032562397736L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putBoolean4("IS_DISABLE_TME_ABTEST", isDisabled);
    }

    public static boolean isTmeAbtestDisabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 464036857365033L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_DISABLE_TME_ABTEST", false);
    }

    /**
     * The key keeps its own spelling, IS_DISABLE_FX_RECOMMED_REASON_DEBUG, shared with the getter.
     */
    public static boolean setFxRecommendReasonDebugDisabled(boolean isDisabled) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isDisabled, null, 464058332201518L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putBoolean4("IS_DISABLE_FX_RECOMMED_REASON_DEBUG", isDisabled);
    }

    public static boolean isFxRecommendReasonDebugDisabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 464062627168815L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_DISABLE_FX_RECOMMED_REASON_DEBUG", false);
    }

    /**
     * Stored as given; getFreeModeBackupVideoUrl returns "" when nothing is saved.
     */
    public static void setFreeModeBackupVideoUrl(String url) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(url, null, 463469921673261L).isSupported) {
            return;
        }
        getInstance().putString4("FREE_MODE_BACKUP_VIDEO_URL", url);
    }

    public static String getFreeModeBackupVideoUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463465626705964L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getInstance().getString("FREE_MODE_BACKUP_VIDEO_URL", "");
    }

    /**
     * Reads a record under a keyForUser-derived key and returns "0#0" when none is saved. The
     * matching setter stores whatever text it gets, so callers own the format.
     */
    public static String getAutoFreeModeClickDialogRecord() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463976727821867L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getInstance().getString(NewMessagePushProxy.keyForUser("key_auto_free_mode_click_dialog_record"), "0#0");
    }

    public static void setAutoFreeModeClickDialogRecord(String record) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(record, null, 463981022789164L).isSupported) {
            return;
        }
        getInstance().putString4(NewMessagePushProxy.keyForUser("key_auto_free_mode_click_dialog_record"), record);
    }

    /**
     * Same pattern for the non-VIP record, with its own key and the same "0#0" default.
     */
    public static String getAutoFreeModeDialogRecordNonVip() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463993907691055L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getInstance().getString(NewMessagePushProxy.keyForUser("key_auto_free_mode_dialog_record_non_vip"), "0#0");
    }

    public static void setAutoFreeModeDialogRecordNonVip(String record) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(record, null, 464006792593450L).isSupported) {
            return;
        }
        getInstance().putString4(NewMessagePushProxy.keyForUser("key_auto_free_mode_dialog_record_non_vip"), record);
    }

    /**
     * Same pattern for the VIP record.
     */
    public static String getAutoFreeModeDialogRecordVip() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463985317756461L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getInstance().getString(NewMessagePushProxy.keyForUser("key_auto_free_mode_dialog_record_vip"), "0#0");
    }

    public static void setAutoFreeModeDialogRecordVip(String record) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(record, null, 463989612723758L).isSupported) {
            return;
        }
        getInstance().putString4(NewMessagePushProxy.keyForUser("key_auto_free_mode_dialog_record_vip"), record);
    }

    /**
     * Same pattern for the meta dialog record.
     */
    public static String getAutoFreeModeMetaDialogRecord() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463950958017581L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getInstance().getString(NewMessagePushProxy.keyForUser("key_auto_free_mode_meta_dialog_record"), "0#0");
    }

    public static void setAutoFreeModeMetaDialogRecord(String record) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(record, null, 463955252984878L).isSupported) {
            return;
        }
        getInstance().putString4(NewMessagePushProxy.keyForUser("key_auto_free_mode_meta_dialog_record"), record);
    }

    /**
     * Stores the time as a long under a keyForUser-derived key. This class has no matching getter,
     * and the annotation's lower bound is not enforced.
     */
    public static void setAutoFreeModeFirstDialogRecord(@IntRange(from = 0L) long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, null, 463963842919976L).isSupported) {
            return;
        }
        getInstance().putLong3(NewMessagePushProxy.keyForUser("key_auto_free_mode_first_dialog_record"), time);
    }

    /**
     * Reads the stored IMEI; a legacy plain value is decrypted repeatedly until it is all digits,
     * then migrated to the encrypted key.
     */
    public static String getImei() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463134914219055L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Preferred path: the new key holds Base64 text of AES-encrypted bytes, and one decode
        // plus one decrypt gives the IMEI.
        String savedImei = getInstance().getString("new_auto_save_imei", "");
        if (!TextUtils.isEmpty(savedImei)) {
            try {
                return new String(AesCrypto.decryptBytes(Base64Codec.decode(savedImei), AesCrypto.defaultKey, AesCrypto.defaultIv));
            } catch (Exception e) {
                // A failed decode or decrypt is only logged, and the method falls through to the
                // legacy key instead of returning.
                DebugLog.logThrowable(e);
            }
        }
        String legacyImei = getInstance().getString("auto_save_imei", "");
        // With no legacy value, the empty string from the getString default is returned.
        if (TextUtils.isEmpty(legacyImei)) {
            return legacyImei;
        }
        // Up to ten rounds. Each round either accepts the value because it is all digits or strips
        // one layer of Base64 plus AES. The check comes before the decrypt, so the tenth decrypt's
        // output is never checked and at most nine layers can be unwrapped.
        for (int i = 0; i < 10; i++) {
            try {
                if (TextUtils.isDigitsOnly(legacyImei)) {
                    // The accepted IMEI is encrypted once and saved under new_auto_save_imei, so
                    // later calls take the first path. The legacy key is left in place.
                    String encrypted = Base64Codec.encode(AesCrypto.encryptBytes(legacyImei.getBytes(), AesCrypto.defaultKey, AesCrypto.defaultIv));
                    getInstance().putString4("new_auto_save_imei", encrypted);
                    return legacyImei;
                }
                // Example: a legacy value encrypted twice fails the digit test twice and is
                // decrypted twice, then passes in the third round.
                legacyImei = new String(AesCrypto.decryptBytes(Base64Codec.decode(legacyImei), AesCrypto.defaultKey, AesCrypto.defaultIv));
                continue;
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
            // Reached only after an exception, so the loop stops at the first failed decode or
            // decrypt.
            break;
        }
        // Returned when decoding failed or no round produced an all-digit value.
        return "";
    }

    /**
     * Reads the stored rich IMEI; a legacy value is decrypted repeatedly until it is a JSON object
     * with "content", then migrated to the encrypted key.
     */
    public static String getRichImei() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463139209186856L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Preferred path, as in getImei: one decode and decrypt of the new key's text. A failure
        // is logged and the legacy key is tried.
        String savedRichImei = getInstance().getString("new_key_rich_imei", "");
        if (!TextUtils.isEmpty(savedRichImei)) {
            try {
                return new String(AesCrypto.decryptBytes(Base64Codec.decode(savedRichImei), AesCrypto.defaultKey, AesCrypto.defaultIv));
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
        }
        // An absent legacy entry returns the empty string at once.
        String legacyRichImei = getInstance().getString("key_rich_imei", "");
        if (TextUtils.isEmpty(legacyRichImei)) {
            return legacyRichImei;
        }
        // Same ten-round unwrap as getImei, but a round stops when the text parses as a JSON
        // object with a content field.
        for (int i = 0; i < 10; i++) {
            try {
                try {
                    // Still-encrypted text fails to parse; the inner catch logs that and lets the
                    // round go on to decrypt one layer. A JSON object without content is also
                    // passed on to the decrypt step.
                    if (new JSONObject(legacyRichImei).has("content")) {
                        String encrypted = Base64Codec.encode(AesCrypto.encryptBytes(legacyRichImei.getBytes(), AesCrypto.defaultKey, AesCrypto.defaultIv));
                        // The accepted JSON text is encrypted once and stored under
                        // new_key_rich_imei; key_rich_imei is not removed.
                        getInstance().putString4("new_key_rich_imei", encrypted);
                        return legacyRichImei;
                    }
                } catch (Exception e) {
                    // Logged on every round whose text is not yet JSON, so a value with several
                    // layers logs once per layer.
                    DebugLog.logThrowable(e);
                }
                // Failures of this decode or decrypt go to the outer catch, which ends the loop
                // with "" as the result.
                legacyRichImei = new String(AesCrypto.decryptBytes(Base64Codec.decode(legacyRichImei), AesCrypto.defaultKey, AesCrypto.defaultIv));
                continue;
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
            break;
        }
        return "";
    }

    /**
     * Joins the splash-lite value and the stored TME ad experiment ids with ";". For example, "a1"
     * and "b2" give "a1;b2", and an unset TME value gives "a1;". No IMEI is read here.
     */
    public static String getImeiWithAdExpIds() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463203633696815L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getSplashLiteValue() + ";" + getTmeAdExpIds();
    }

    /**
     * Delegates to SplashLitePrefs.getAdExpIds, so this value does not come from this file.
     */
    public static String getSplashLiteValue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463212223631913L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return SplashLitePrefs.getAdExpIds();
    }

    /**
     * Reader only; returns "" when tme_ad_exp_ids is absent.
     */
    public static String getTmeAdExpIds() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463190748794924L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getInstance().getString("tme_ad_exp_ids", "");
    }

    /**
     * Returns the commit result of the toast flag.
     */
    public static boolean setShowPasswordToast(boolean isShow) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isShow, null, 463680375073838L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putBoolean4("SHOW_PASSWORD_TOAST", isShow);
    }

    public static boolean isShowPasswordToast() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463676080106541L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Defaults to true, unlike the other flags here, so the toast counts as on until something
        // stores false.
        return getInstance().getBoolean("SHOW_PASSWORD_TOAST", true);
    }

    /**
     * Returns the commit result; getDebugLogFileVersion reads 0 when unset.
     */
    public static boolean setDebugLogFileVersion(int value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, null, 463160684023341L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putInt3("key_debug_log_file_version", value);
    }

    public static int getDebugLogFileVersion() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 463164978990638L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getInstance().getInt("key_debug_log_file_version", 0);
    }

    /**
     * Pad view detection switch; isEnablePadViewDetect defaults to false.
     */
    public static boolean setEnablePadViewDetect(boolean isEnable) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isEnable, null, 464101281875496L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putBoolean4("IS_ENABLE_PAD_VIEW_DETECT", isEnable);
    }

    public static boolean isEnablePadViewDetect() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 464105576842793L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_ENABLE_PAD_VIEW_DETECT", false);
    }

    /**
     * Test switch paired with isSwitchShiplyTest, default false.
     */
    public static boolean setSwitchShiplyTest(boolean isTest) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isTest, null, 464049742266924L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putBoolean4("IS_SWITCH_SHIPLY_TEST", isTest);
    }

    public static boolean isSwitchShiplyTest() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 464054037234221L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_SWITCH_SHIPLY_TEST", false);
    }

    /**
     * Key derived through keyForUser; isAutoFreeModeStatusSync derives it the same way and
     * defaults to false.
     */
    public static void setAutoFreeModeStatusSync(boolean value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, null, 463998202658856L).isSupported) {
            return;
        }
        getInstance().putBoolean4(NewMessagePushProxy.keyForUser("key_auto_free_mode_status_sync"), value);
    }

    public static boolean isAutoFreeModeStatusSync() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 464002497626153L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean(NewMessagePushProxy.keyForUser("key_auto_free_mode_status_sync"), false);
    }

    /**
     * Each WNS switch from here on is a plain boolean with its own key, returns its commit result
     * when set, and reads false when unset.
     */
    public static boolean setEnableWnsAppLog(boolean isEnable) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isEnable, null, 464092691940398L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putBoolean4("IS_ENABLE_WNS_APP_LOG", isEnable);
    }

    public static boolean isEnableWnsAppLog() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 464096986907695L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_ENABLE_WNS_APP_LOG", false);
    }

    /**
     * Debug-environment switch for WNS, same pattern as the one above.
     */
    public static boolean setEnableWnsSwitchDebugEnv(boolean isEnable) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isEnable, null, 464075512071210L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putBoolean4("IS_ENABLE_WNS_SWITCH_DEBUG_ENV", isEnable);
    }

    public static boolean isEnableWnsSwitchDebugEnv() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 464079807038507L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_ENABLE_WNS_SWITCH_DEBUG_ENV", false);
    }

    /**
     * Proxy-ignore switch for WNS, same pattern.
     */
    public static boolean setEnableWnsIgnoreHttpProxy(boolean isEnable) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isEnable, null, 464084102005804L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putBoolean4("IS_ENABLE_WNS_IGNORE_HTTP_PROXY", isEnable);
    }

    public static boolean isEnableWnsIgnoreHttpProxy() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 464088396973101L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_ENABLE_WNS_IGNORE_HTTP_PROXY", false);
    }

    /**
     * Recent-play log debug switch, default false.
     */
    public static boolean setEnableRecentPlayLogDebug(boolean isEnable) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isEnable, null, 464066922136616L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putBoolean4("IS_ENABLE_RECENT_PLAY_LOG_DEBUG", isEnable);
    }

    public static boolean isEnableRecentPlayLogDebug() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 464071217103913L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean("IS_ENABLE_RECENT_PLAY_LOG_DEBUG", false);
    }

    /**
     * Stores the page value and returns the commit result; no reader of JALDEREL_TEST_PAGE is in
     * this class.
     */
    public static boolean setJalderelTestPage(String value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, null, 464041152332330L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().putString4("JALDEREL_TEST_PAGE", value);
    }

    /** The task-count record ("time#count") kept for a task type. */
    public static String getTaskCountRecord(int type) {
        // No proxy guard in this pair. Each type has its own key, so type 3 reads
        // TASK_COUNT_RECORD_3, and an unset record is "". The text is returned unparsed.
        return getInstance().getString("TASK_COUNT_RECORD_" + type, "");
    }

    public static void setTaskCountRecord(int type, String record) {
        // Stores the record text for that type as given and drops the commit result.
        getInstance().putString4("TASK_COUNT_RECORD_" + type, record);
    }
}
