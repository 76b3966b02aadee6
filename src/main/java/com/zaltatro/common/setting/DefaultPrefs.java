/*
 * Keeps a process-wide set of app preferences in the shared-preferences file named after the
 * package plus "_preferences", exposed as typed getters and setters around fixed string keys.
 * Almost every method first checks SwordSwitches.switches5 and, when it is non-null, hands its
 * arguments and a numeric id to SwordProxy; if the returned result is marked supported, that
 * result is returned instead and the body never runs. Many settings are mirrored: the setter
 * writes UserSettings and this file, and the getter prefers UserSettings whenever it reports a
 * value for the key, falling back to this file with a hard-coded default. Keys ending in
 * CommonEnvManager.getUserId() give each account its own value, so reads follow whichever user is
 * current at call time. A few values live elsewhere, in ACache, LyricSetting, CommonPrefsUtil,
 * GlobalVariableAccess slots or plain fields, and some getters cache results or rewrite stored
 * flags as a side effect.
 */
package com.zaltatro.common.setting;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.app.player.utils.PlaybackSupportUtil;
import com.zaltatro.android.lyric.LyricSetting;
import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.mymusic.roam.RoamHelper;
import com.zaltatro.android.mymusic.scenemusic.SceneMusicHelper;
import com.zaltatro.common.base.manager.BottomTabManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.datacollect.VipStateRefresher;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.network.KGHttpVariables;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.player.KGPlayerCacheUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import de.greenrobot.event.EventBus;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.dynamic.event.BooleanEvent;
import app.util8.CommonPrefsUtil;
import system.lockscreen.LockScreenSupport;
import app.audio2.MultiTrackUtils;
import app.realtime.ConfigManager2;
import app.draderex.PersonFmMode;
import policy.DownloadPolicy;
import app.runmode.RunModeManager;
import app.settings3.UserSettings;
import statistics.TrafficStatistics;
import com.zaltatro.common.utils.DateUtils2;
import traffic.TrafficNoticeSource;
import app.audio.volume.VolumeConfig;

import java.util.List;

/**
 * Only getInstance can create this object because the constructor is private, so all callers share
 * one DefaultPrefs and read and write the same file through it. Methods rely on the get and put
 * helpers inherited from CachedSharedPreferences; setters that return boolean pass that helper's
 * result straight back to the caller, while a few report true without looking at it.
 */
public class DefaultPrefs extends CachedSharedPreferences {
    /**
     * Declared volatile so that a thread reading the reference sees a fully constructed object;
     * creation itself is serialized by the synchronized getInstance, and the reference is never
     * reset once it has been set.
     */
    private static volatile DefaultPrefs instance;
    /**
     * Kept only in memory: setLossAudioFocusTime sets it at once, and its background task puts it
     * back to 0 when the time is not persisted to the file.
     */
    private long lossAudioFocusTime;
    /**
     * Memory only, never written to the file: it is null in each new process until setChannel
     * runs, and getChannelOrDefault returns GlobalEnv.DEFAULT_CHANNEL while it is null or empty.
     */
    private String channel;
    /**
     * 缓存的 USE_KG_NOTIFICATION 默认值
     */
    private Boolean kgNotifyDefault;
    /**
     * 记录userid，避免切换账号后串了
     */
    private long cachedUserId = -1;

    /**
     * Private so that getInstance is the only place an instance is built; the file name goes
     * straight to the base constructor.
     */
    private DefaultPrefs(String name) {
        super(name);
        // Java requires super(name) to run first, so prefsName is still null while the base
        // constructor executes and only holds the name after it returns.
        prefsName = name;
    }
    /**
     * Copy of the file name given to the constructor, for example "a.b_preferences" when the
     * package is "a.b".
     */
    private String prefsName;

    /**
     * Lazily builds the single instance on the first call that the proxy does not answer;
     * synchronized, so two threads racing on first use cannot each create one. A proxied result is
     * returned without reading or setting instance.
     */
    public static synchronized DefaultPrefs getInstance() {
        // When SwordSwitches.switches5 is non-null, the call and a fixed numeric id go to
        // SwordProxy; if the returned result is marked supported, its result is cast to the return
        // type and returned and nothing below runs. Most methods in the class open with this same
        // guard, and void setters simply return in that case without writing anything.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 472953209604141L);
            if (swordProxyResult.isSupported) {
                return (DefaultPrefs)swordProxyResult.result;
            }
        }
        if (instance == null) {
            // AppState.getContext() is dereferenced here, so it must already be available on the
            // first call; the file is named after the package, e.g. package "a.b" gives
            // "a.b_preferences".
            String name = AppState.getContext().getPackageName();
            instance = new DefaultPrefs(name + "_preferences");
        }
        return instance;
    }

    /**
     * Keeps the run-mode play id and the local play id mutually exclusive: storing a non-zero
     * run-mode id clears the local id, the play type and RunModeManager's play state. Example: run
     * id 0 and local id 7, then setRunModePlayId(9) saves 7 as the last id, sets local id and type
     * to 0 and stores 9.
     */
    public void setRunModePlayId(int playId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playId, (Object)this, 476204499895850L).isSupported) {
            return;
        }
        //先把当前正在播的歌存成最新的
        int lastVolume = getRunModePlayId();
        // The id read above is the one about to be replaced, so it becomes the last id; when no
        // run-mode id is set, the local id is used instead. Because setRunModeLastPlayId ignores
        // 0, the previous last id survives when both ids are 0.
        if (lastVolume != 0) {
            setRunModeLastPlayId(lastVolume);
        } else {
            setRunModeLastPlayId(getRunModeLocalPlayId());
        }

        // setRunModeLocalPlayId is called with 0 only, which skips that method's own clearing
        // branch, so the two setters call each other at most one level deep and never loop.
        if (playId != 0) {
            setRunModeLocalPlayId(0);
            setRunModePlayType(0);
            RunModeManager.getInstance().setPlayState(0, 0, false);

        }
        // Written after the steps above so that the reads at the top of the method still see the
        // previous id.
        putInt(KEY_RUN_MODE_PLAY_ID, playId);
    }
    public int getRunModePlayId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476208794863147L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // 0 means no run-mode id throughout these methods, matching the != 0 checks in the
        // setters.
        return getInt(KEY_RUN_MODE_PLAY_ID, 0);
    }
    public void setRunModePlayType(int playType) {
        // The guard is written the other way round here: the value is stored when there is no
        // proxy or the proxy does not support the call. The play-id setters call this with 0 to
        // reset the type whenever a play id takes over.
        if (SwordSwitches.switches5 == null ||
            !SwordProxy.proxy1Arg(playType, (Object)this, 476238859634730L).isSupported) {
            putInt(KEY_RUN_MODE_PLAY_TYPE, playType);
        }
    }
    public int getRunModePlayType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476243154602027L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // Defaults to 0, the same value the play-id setters write when they reset the type.
        return getInt(KEY_RUN_MODE_PLAY_TYPE, 0);
    }
    public void setRunModeLocalPlayId(int playId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playId, (Object)this, 476230269700136L).isSupported) {
            return;
        }
        //先把当前正在播的歌存成最新的
        if (playId != 0) {
            int lastVolume = getRunModePlayId();
            if (lastVolume != 0) {
                setRunModeLastPlayId(lastVolume);
            } else {
                setRunModeLastPlayId(getRunModeLocalPlayId());
            }
            // Calls go through getInstance(), which is this object in normal use.
            // setRunModePlayId(0) reads the run id before clearing it and records it as the last
            // id a second time, then stores 0 without touching the local id.
            getInstance().setRunModePlayId(0);
            getInstance().setRunModePlayType(0);
            RunModeManager.getInstance().setPlayState(0, 0, false);
        }
        // Stored last, after the hand-off, so setRunModePlayId(0) above still saw the old ids when
        // it chose the last id.
        putInt(KEY_RUN_MODE_LOCAL_PLAY_ID, playId);
    }
    public int getRunModeLocalPlayId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476234564667433L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // Default 0, meaning no local id is set.
        return getInt(KEY_RUN_MODE_LOCAL_PLAY_ID, 0);
    }
    public void setRunModeLastPlayId(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int playId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playId, (Object)this, 476221679765038L).isSupported) {
            return;
        }
        // Zero is never stored, so a call made when no id was playing cannot erase an earlier last
        // id; the @IntRange admits every other int.
        if (playId != 0) {
            putInt(KEY_RUN_MODE_LAST_PLAY_ID, playId);
        }
    }

    public int getRunModeLanguage(@IntRange(from = Integer.MIN_VALUE) int defLang) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(defLang, (Object)this, 476213089830444L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // defLang is returned when nothing is stored under KEY_RUN_MODE_LANGUAGE; a stored value
        // is returned without any range check.
        return getInt(KEY_RUN_MODE_LANGUAGE, defLang);
    }

    public boolean isOutsideRunMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475878082376238L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Defaults to true when KEY_RUN_MODE_ON has never been written; the key's text differs
        // from the constant's name, so search by the text when tracing stored data.
        return getBoolean(KEY_RUN_MODE_ON, true);
    }

    /**
     * 是否开启了跑步模式的语音开关
     */
    public boolean isRunModeVoiceSwitch(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475860902507050L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Read from this file only, with the key written inline rather than as a constant; it is
        // on until set otherwise.
        return getBoolean("run_mode_voice_switch", true);
    }

    public String getContactForFeedback() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475036268773930L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Returns an empty string rather than null when no contact has been saved, so callers can
        // test with isEmpty.
        return getString("contact_for_feedback", "");
    }

    public void setContactForFeedback(String number) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(number, (Object)this, 475031973806633L).isSupported) {
            return;
        }
        putString("contact_for_feedback", number);
    }

    public String getPopBindDialogText() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475976866625581L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // The fixed prompt text is returned until setPopBindDialogText stores a value; a stored
        // empty string is returned as it is, not replaced by the prompt.
        return getString("key_pop_bind_dialog_text", "防止账号丢失，请选择一种绑定方式，绑定后可快速登录");
    }

    public void setPopBindDialogText(String text) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(text, (Object)this, 475981161592878L).isSupported) {
            return;
        }
        putString("key_pop_bind_dialog_text", text);
    }

    public boolean isDebugVersionCodeEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474469333082158L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("KEY_ENABLE_DEBUG_VERSION_CODE", false);
    }

    public boolean isDeprecatedFlagOff() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473176547907113L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Without a supported proxy result the answer is always false; the file is not read.
        return false;
    }

    public void setBluetoothDeviceDialogShown(String address) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(address, (Object)this, 476062765973033L).isSupported) {
            return;
        }
        // Each call replaces the whole string under this key, so callers that track several
        // devices have to combine them into one value before storing.
        this.putString("KEY_HAS_SHOWDIALOG_BLUETOOTH_DEVICE_LIST", address);
    }

    public String getBluetoothDeviceDialogShown() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476058471005736L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        return this.getString("KEY_HAS_SHOWDIALOG_BLUETOOTH_DEVICE_LIST", "");
    }

    public void setBluetoothM53DialogFirstShow(boolean firstShow) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(firstShow, (Object)this, 476071355907627L).isSupported) {
            return;
        }
        // Stored under a key of its own in this file; no UserSettings copy is made.
        this.putBoolean("KEY_BLUETOOTH_M53_DIALOG_FIRST_SHOW", firstShow);
    }

    public void setPreviousLoginType(String type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(type, (Object)this, 475925327017513L).isSupported) {
            return;
        }
        // The type is kept as free text and only the latest one is remembered.
        this.putString("key_previous_login_type", type);
    }

    public String getPreviousLoginType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475963981723690L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        return this.getString("key_previous_login_type", "");
    }

    public void setPreviousOrderRetrieve(String type, long userId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(type, userId, (Object)this, 473223792547884L).isSupported) {
            return;
        }
        // The key gets the user id appended with no separator, e.g. user 42 gives
        // "key_previous_order_retrieve42", so each account has its own value.
        this.putString("key_previous_order_retrieve" + userId, type);
    }

    public String getPreviousOrderRetrieve(long userId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(userId, (Object)this, 473219497580587L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Defaults to null, unlike most string getters here, so callers must handle null.
        return this.getString("key_previous_order_retrieve" + userId, null);
    }

    public void setSystemDarkMode(boolean isSystemDarkMode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isSystemDarkMode, (Object)this, 474954664393775L).isSupported) {
            return;
        }
        // Writes UserSettings and this file with the same value, so both sources
        // isSystemDarkModeOn can read agree after the call.
        UserSettings.setAdapterSystemDarkMode(isSystemDarkMode);
        this.putBoolean(KG_ADAPTER_DARKMODE, isSystemDarkMode);
    }

    public boolean isSystemDarkModeOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474950369426478L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // API level 28 and lower always report off before any stored value is read, so a stored
        // true has no effect there; API 29 is the level at which Android added the system-wide
        // dark theme.
        if (Build.VERSION.SDK_INT <= 28) {
            return false;
        }
        // UserSettings wins whenever it has the key; this file, defaulting to true, is only the
        // fallback.
        if (UserSettings.hasValue(KG_ADAPTER_DARKMODE)) {
            return UserSettings.isAdapterSystemDarkMode();
        }
        return this.getBoolean(KG_ADAPTER_DARKMODE, true);
    }

    public int getMsgAdapterFontModel() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475315441652267L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // Per-user key, e.g. "MSG_ADAPTER_FONT_MODEL42" for user 42; returns 1 when that account
        // has stored nothing.
        return this.getInt("MSG_ADAPTER_FONT_MODEL" + CommonEnvManager.getUserId(), 1);
    }

    public void setAdapterFontModel(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int status) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(status, (Object)this, 475319736619564L).isSupported) {
            return;
        }
        // The user id is taken at call time, so a write made after switching accounts goes to the
        // new account's key.
        this.putInt("MSG_ADAPTER_FONT_MODEL" + CommonEnvManager.getUserId(), status);
    }

    public void setMinePageSpiritEntrance(boolean isMePageSpiritEntrance) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isMePageSpiritEntrance, (Object)this, 476573867088936L).isSupported) {
            return;
        }
        // One call sets both the mine-page and the user-center entrance flags, each in
        // UserSettings and in this file, so the two switches always end up with the same value
        // after it.
        UserSettings.setAllowMinePageSpiritEntrance(isMePageSpiritEntrance);
        this.putBoolean("KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE", isMePageSpiritEntrance);
        UserSettings.setAllowUserCenterSpiritEntrance(isMePageSpiritEntrance);
        this.putBoolean("KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE", isMePageSpiritEntrance);
    }

    /**
     * 精灵总开关默认打开
     */
    public boolean isMinePageSpiritEntranceOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476539507350056L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Passes 0L, not CommonEnvManager.getUserId(), as the user id for the per-user lookup.
        return this.isMinePageSpiritEntranceAllowed(0L);
    }

    /**
     * 我的页面精灵入口开关
     */
    public boolean isMinePageSpiritEntranceAllowed(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(userId, (Object)this, 476543802317353L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // The user id is only used by the UserSettings branch; the fallback key in this file has
        // no user suffix and defaults to true.
        if (UserSettings.hasValue("KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE")) {
            return UserSettings.isAllowMinePageSpiritEntranceForUser(userId);
        }
        return this.getBoolean("KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE", true);
    }

    /**
     * 播放页精灵入口
     */
    public boolean isPlayerSpiritEntranceAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476530917414958L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Unlike the two entrance checks around it, this UserSettings lookup takes no user id.
        if (UserSettings.hasValue("KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE")) {
            return UserSettings.isAllowPlayerSpiritEntrance();
        }
        return this.getBoolean("KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE", true);
    }

    /**
     * 用户中心精灵入口开关
     */
    public boolean isUserCenterSpiritEntranceOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476552392251947L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Also passes 0L as the user id, the same as isMinePageSpiritEntranceOn.
        return this.isUserCenterSpiritEntranceAllowed(0L);
    }

    /**
     * 用户中心精灵入口开关
     */
    public boolean isUserCenterSpiritEntranceAllowed(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(userId, (Object)this, 476556687219244L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        if (UserSettings.hasValue("KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE")) {
            return UserSettings.isAllowUserCenterSpiritEntranceForUser(userId);
        }
        // Defaults to true; setMinePageSpiritEntrance writes this key together with the mine-page
        // flag.
        return this.getBoolean("KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE", true);
    }

    public void setFreeModeDialogAllowed(boolean allowed) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(allowed, (Object)this, 474456448180267L).isSupported) {
            return;
        }
        // Stored in this file only; there is no UserSettings copy.
        this.putBoolean("ALLOW_FREE_MODE_DIALOG", allowed);
    }

    public boolean isFreeModeDialogAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474460743147564L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("ALLOW_FREE_MODE_DIALOG", true);
    }

    public boolean setAutoHello(boolean enable) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(enable, (Object)this, 474679786482735L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // UserSettings is updated first and for both storage branches, so it changes even when the
        // value goes to ACache.
        UserSettings.setAutoHelloKugou(enable);
        // With useHelloCache on, the value goes to a dedicated ACache store as the text "true" or
        // "false" and the method reports true without checking the write; this file is not
        // written, so any earlier value here stays as it was.
        if (SystemUtils.useHelloCache()) {
            ACache.get(AppState.getContext(), "HelloKugou").put("AUTO HELLO KUGOU_KEY", String.valueOf(enable));
            return true;
        }
        return this.putBoolean("AUTO HELLO KUGOU_KEY", enable);
    }

    public boolean isAutoHelloOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474675491515438L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Lookup order: UserSettings if it has the key, then the ACache store when useHelloCache
        // is on, then this file with default true.
        if (UserSettings.hasValue("AUTO HELLO KUGOU_KEY")) {
            return UserSettings.isAutoHelloKugou();
        }
        if (SystemUtils.useHelloCache()) {
            String autoHello = ACache.get(AppState.getContext(), "HelloKugou").getAsString("AUTO HELLO KUGOU_KEY");
            // An absent or empty cache entry counts as on; otherwise only the exact text "true" is
            // on, so "false" or any other text reads as off.
            return TextUtils.isEmpty((CharSequence)autoHello) || autoHello.equals("true");
        }
        return this.getBoolean("AUTO HELLO KUGOU_KEY", true);
    }

    public boolean setBootSoundPath(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(path, (Object)this, 474688376417833L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Unlike setAutoHello, UserSettings is not touched; the path goes to the ACache store when
        // useHelloCache is on, reporting true, else to this file.
        if (SystemUtils.useHelloCache()) {
            ACache.get(AppState.getContext(), "HelloKugou").put("BOOT_SOUND_PAHT", path);
            return true;
        }
        return this.putString("BOOT_SOUND_PAHT", path);
    }

    public String getBootSoundPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474684081450536L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        if (SystemUtils.useHelloCache()) {
            String path = ACache.get(AppState.getContext(), "HelloKugou").getAsString("BOOT_SOUND_PAHT");
            // An empty cached path falls back to GlobalEnv.DEFAULT_BOOT_SOUND_PATH, so storing an
            // empty path resets to the default rather than clearing it.
            return TextUtils.isEmpty((CharSequence)path) ? GlobalEnv.DEFAULT_BOOT_SOUND_PATH : path;
        }
        // The key text, spelling included, must stay the same as in setBootSoundPath or stored
        // paths are no longer found.
        return this.getString("BOOT_SOUND_PAHT", GlobalEnv.DEFAULT_BOOT_SOUND_PATH);
    }

    public boolean setHeadsetAllowed(boolean allowed) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(allowed, (Object)this, 474237404845096L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Writes UserSettings before this file; the boolean returned is only the result of the
        // write to this file.
        UserSettings.setAllowHeadset(allowed);
        return this.putBoolean("ALLOW_HEADSET", allowed);
    }

    public boolean isHeadsetAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474233109877295L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        if (UserSettings.hasValue("ALLOW_HEADSET")) {
            // UserSettings is asked for the current user's value, while the fallback key in this
            // file is shared by all accounts and defaults to true.
            return UserSettings.isAllowHeadsetForUser(CommonEnvManager.getUserId());
        }
        return this.getBoolean("ALLOW_HEADSET", true);
    }

    public boolean setOfflineMode(boolean allowed) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(allowed, (Object)this, 473610339610158L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        UserSettings.setOfflineMode(allowed);
        // Returns the result of the file write; the UserSettings call above gives no result.
        return this.putBoolean("OFFLINE_MODE", allowed);
    }

    public boolean isOfflineMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473606044642861L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        if (UserSettings.hasValue("OFFLINE_MODE")) {
            return UserSettings.isOfflineMode();
        }
        // UserSettings takes priority when it has the key; this file's fallback is off.
        return this.getBoolean("OFFLINE_MODE", false);
    }

    public boolean isMiniGameAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474353368963627L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        if (UserSettings.hasValue("ALLOW_MINI_GAME")) {
            return UserSettings.isAllowMiniGame();
        }
        return this.getBoolean("ALLOW_MINI_GAME", true);
    }

    public boolean setMiniGameEnabled(boolean enable) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(enable, (Object)this, 474439268310575L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        UserSettings.setAllowMiniGame(enable);
        return this.putBoolean("ALLOW_MINI_GAME", enable);
    }

    public boolean isAutoTingVideoAdOn(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473764958435370L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Kept in this file only, with no UserSettings mirror; on by default.
        return this.getBoolean("AUTO_TING_VIDEOAD", true);
    }

    public boolean setAutoTingVideoAd(boolean on){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(on, (Object)this, 473769253402667L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("AUTO_TING_VIDEOAD", on);
    }

    public boolean isMeTabLiveEntryAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474477923017256L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // This and the next three me-tab entry checks each read one key from this file only, with
        // default true; none of them consults UserSettings.
        return this.getBoolean("ALLOW_ME_TAB_LIVE_ENTRY", true);
    }

    public boolean isMeTabValroVelEntryAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474495102886444L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("ALLOW_ME_TAB_READ_NOVEL_ENTRY", true);
    }

    public boolean isMeTabPriribexKtvEntryAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474503692821038L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("ALLOW_ME_TAB_PRIRIBEX_KTV_ENTRY", true);
    }

    public boolean isMeTabStoreEntryAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474520872690730L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("ALLOW_ME_TAB_STORE_ENTRY", true);
    }

    /**
     * 是否打开音质本地优先
     */
    public boolean isMusicQualityLocalFirst() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474168685367336L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // One-time reset for fresh installs: when SettingPrefs reports a really new install and
        // the device-level new-install flag is still true, local-first is turned off and the flag
        // cleared, so later calls skip this block. Upgraded installs never take this branch and
        // keep the default true.
        if (SettingPrefs.getInstance().isReallyNewInstallWithCheck() && this.isMusicQualityLocalFirstNewInstall()) {
            // Written before the flag is cleared, so if only this first write lands, the block
            // simply runs again on the next call.
            this.setMusicQualityLocalFirst(false);
            this.clearMusicQualityNewInstall();
        }
        // Example: on a fresh install the first call stores false and returns false; on an old
        // install with nothing stored it returns true.
        return this.getBoolean("MUSIC_QUALITY_LOCAL_FIRST", true);
    }

    /**
     * 设置local first
     *
     * @param isChecked 勾选状态
     * @return 操作是否成功
     */
    public boolean setMusicQualityLocalFirst(boolean isChecked) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isChecked, (Object)this, 474172980334633L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("MUSIC_QUALITY_LOCAL_FIRST", isChecked);
    }

    /**
     * 是否已经打开个人FM
     * 默认true：已打开
     */
    public boolean isPersonFmEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473902397390890L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // On by default; the key is shared by all accounts.
        return this.getBoolean(PERSONFM_ENABLED_KEY, true);
    }

    public void setPersonFmEnabled(boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(enabled, (Object)this, 473923872227375L).isSupported) {
            return;
        }
        // A repeated value returns early, so the flags are not recomputed, no event is posted and
        // no mode is exited.
        if (enabled == isPersonFmEnabled()) {
            return;
        }
        // Stored before computeCtrlFlags and the event, so any code they trigger already reads the
        // new value through isPersonFmEnabled.
        putBoolean(PERSONFM_ENABLED_KEY, enabled);
        KGHttpVariables.getInstance().computeCtrlFlags();
        // Posts a BooleanEvent carrying the new value to the default EventBus, which delivers it
        // to its registered subscribers.
        EventBus.getDefault().post(new BooleanEvent(enabled));
        // Only disabling tears down running modes: each of the three checks below shows its own
        // toast and then calls DradeRexHelper.exitMode(), and more than one of them can fire in a
        // single call.
        if (!enabled) {
            if (DradeRexHelper.isDradeRexMode()) {
                ToastUtil.show("\u5df2\u9000\u51fa\u731c\u4f60\u559c\u6b22");
                DradeRexHelper.exitMode();
            }
            if (RoamHelper.isPlayRoaming()) {
                ToastUtil.show("\u5df2\u9000\u51fa\u6b4c\u66f2\u6f2b\u6e38");
                DradeRexHelper.exitMode();
            }
            if (SceneMusicHelper.isPlayingSceneMusic()) {
                ToastUtil.show("\u5df2\u9000\u51fa\u573a\u666f\u97f3\u4e50");
                DradeRexHelper.exitMode();
            }
        }
    }

    public int getPersonalFmMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475929621984810L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // With nothing stored, PersonFmMode supplies the default on every call, so a change in
        // that default reaches users who never chose a mode.
        return this.getInt(PERSONAL_FM_MODE_KEY, PersonFmMode.INSTANCE.getDefaultMode());
    }

    /**
     * 如果 channel 为空，则获相应版本的渠道号
     */
    public String getChannelOrDefault() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474190160203821L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so both return the default channel.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return GlobalEnv.DEFAULT_CHANNEL;
    }

    public void setChannel(String channel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(channel, (Object)this, 474185865236524L).isSupported) {
            return;
        }
        // Memory only; the value lasts until the process ends.
        this.channel = channel;
    }

    public int getDsdOutputMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473670469153324L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // Output mode 1 is returned when nothing is stored.
        return getInt("DSD_OUTPUT_MODE", 1);
    }

    public boolean setDsdOutputMode(@IntRange(from = 0) int mode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(mode, (Object)this, 473674764120621L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // The log line depends on logging being enabled; the write below happens either way.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DSDSettingFragment1", "setDSDOutputMode: " + mode);
        }
        return putInt("DSD_OUTPUT_MODE", mode);
    }

    public int getDsdSampleRate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473679059087918L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // 0 when no fixed sample rate was stored.
        return getInt("DSD_OUTPUT_FIXED_SAMPLE_RATE", 0);
    }

    public boolean setDsdSampleRate(@IntRange(from = 0) int rate) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(rate, (Object)this, 473683354055215L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DSDSettingFragment1", "setDSDSampleRate: " + rate);
        }
        return putInt("DSD_OUTPUT_FIXED_SAMPLE_RATE", rate);
    }

    public boolean isDsdOutputAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473661879218730L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("ALLOW_DSD_OUTPUT", false);
    }

    public boolean setDsdOutputAllowed(boolean allowed) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(allowed, (Object)this, 473666174186027L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return putBoolean("ALLOW_DSD_OUTPUT", allowed);
    }

    public boolean isDsdKeepAlive() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473704828892204L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Stored in this file only; there is no UserSettings copy and it is off until set.
        return getBoolean("DSD_KEEP_ALIVE", false);
    }

    public boolean isDsdOutputMaxVolume() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473687649023016L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("DSD_OUTPUT_MAX_VOLUME", false);
    }

    public boolean setDsdOutputMaxVolume(boolean isMax) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isMax, (Object)this, 473691943990313L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return putBoolean("DSD_OUTPUT_MAX_VOLUME", isMax);
    }

    public boolean setNoMusicBackupMvAutoPlay(boolean isAutoPlay) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isAutoPlay, (Object)this, 474598182103084L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Updates UserSettings, then returns the result of the write to this file.
        UserSettings.setNoMusicBackupMvAutoPlay(isAutoPlay);
        return putBoolean("NO_MUSIC_BACKUP_MV_AUTO_PLAY", isAutoPlay);
    }

    public boolean isNoMusicBackupMvAutoPlayOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474593887135787L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        if (UserSettings.hasValue("NO_MUSIC_BACKUP_MV_AUTO_PLAY")) {
            // Both branches also require PlaybackSupportUtil.isMvAutoPlaySupported(), so an
            // unsupported device reports off even when the user turned it on.
            return PlaybackSupportUtil.isMvAutoPlaySupported() && UserSettings.isNoMusicBackupMvAutoPlay();
        }
        return PlaybackSupportUtil.isMvAutoPlaySupported() && this.getBoolean("NO_MUSIC_BACKUP_MV_AUTO_PLAY", false);
    }

    public boolean isAudioBottomTabShown() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474301829355055L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Without custom tabs the tab is always shown: a stored false is rewritten to true and
        // true is returned, so a hidden state set earlier is not kept for when custom tabs return.
        if (!BottomTabManager.isCustomTabEnabled()) {
            if (!this.getBoolean("AUDIO_BOTTOM_TAB", true)) {
                this.setAudioBottomTab(true);
            }
            return true;
        }
        // With custom tabs enabled the stored choice is used, defaulting to shown.
        return this.getBoolean("AUDIO_BOTTOM_TAB", true);
    }

    public void setAudioBottomTab(boolean show) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(show, (Object)this, 474306124322856L).isSupported) {
            return;
        }
        this.putBoolean("AUDIO_BOTTOM_TAB", show);
    }

    public boolean isSongroomBottomTabShown() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474310419290153L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Same rule as the audio tab: without custom tabs a stored false is reset to true and true
        // is returned.
        if (!BottomTabManager.isCustomTabEnabled()) {
            boolean isShow = this.getBoolean("SONGROOM_BOTTOM_TAB", true);
            if (!isShow) {
                this.setSongroomBottomTab(true);
            }
            return true;
        }
        return this.getBoolean("SONGROOM_BOTTOM_TAB", true);
    }

    public void setSongroomBottomTab(boolean show) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(show, (Object)this, 474314714257450L).isSupported) {
            return;
        }
        this.putBoolean("SONGROOM_BOTTOM_TAB", show);
    }

    public boolean isFunBottomTabShown() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474319009224747L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Same forcing rule as the other bottom tabs; isLiveEntryAllowed also calls this method,
        // so the reset can be triggered from there.
        if (!BottomTabManager.isCustomTabEnabled()) {
            boolean isShow = this.getBoolean("FUN_BOTTOM_TAB", true);
            if (!isShow) {
                this.setFunBottomTab(true);
            }
            return true;
        }
        return this.getBoolean("FUN_BOTTOM_TAB", true);
    }

    public void setFunBottomTab(boolean show) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(show, (Object)this, 474323304192044L).isSupported) {
            return;
        }
        this.putBoolean("FUN_BOTTOM_TAB", show);
    }

    /**
     * 上次听 eq 交互统计上传时间
     */
    public long getEqStatisticsSend() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473283922091050L);
            if (swordProxyResult.isSupported) {
                return (Long)swordProxyResult.result;
            }
        }
        // 0 when no upload time was recorded yet.
        return this.getLong("EQ_STATISTICS_STATE_SEND", 0L);
    }

    public void setEqStatisticsSend(long timeStamp) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(timeStamp, (Object)this, 473288217058347L).isSupported) {
            return;
        }
        // Stores the given timestamp under its own key, replacing the previous one.
        this.putLong("EQ_STATISTICS_STATE_SEND", timeStamp);
    }

    /**
     * 引导动画是否播放完成
     */
    private boolean isGuideVideoFinished() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473837972880427L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Private; read by setLossAudioFocusTime's background task. Counts as finished when the
        // key was never written.
        return this.getBoolean("GUIDE_VIDEO_ACTIVITY_FINISHED", true);
    }

    /**
     * 获取音质本地优先new install-设备级
     */
    public boolean isMusicQualityLocalFirstNewInstall() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474177275301930L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Defaults to true, so a device that never cleared the flag counts as a new install for
        // isMusicQualityLocalFirst.
        return this.getBoolean("MUSIC_QUALITY_LOCAL_FIRST_NEW_INSTALL", true);
    }

    /**
     * 清除新安装标志位
     *
     * @return 操作是否成功
     */
    public boolean clearMusicQualityNewInstall() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474181570269227L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // The flag is always written as false; nothing in this class sets it back to true.
        boolean isChecked = false;
        return this.putBoolean("MUSIC_QUALITY_LOCAL_FIRST_NEW_INSTALL", isChecked);
    }

    public boolean setDownloadedFolder(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(path, (Object)this, 474198750138415L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Writes KEY_DOWNLOADED_FOLDER, the same key getDownloadFolder reads.
        return putString(KEY_DOWNLOADED_FOLDER, path);
    }

    public String getDownloadedDirDetect() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474203045106216L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Returns the text "STATUS_INIT" until a detection status is stored.
        return getString("DOWNLOADED_DIR_DETEC", "STATUS_INIT");
    }

    public boolean setDownloadedDirDetect(String value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(value, (Object)this, 474207340073513L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // The status is free text; no check is made on the value.
        return putString("DOWNLOADED_DIR_DETEC", value);
    }

    public String getUploadHistoryTemp() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474572412298798L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Per-user key with no separator before the id; empty string when that account has nothing
        // stored.
        return getString("KEY_HISTORY_UPLOAD_RECORD_TEMP_VALUE" + CommonEnvManager.getUserId(), "");
    }

    public void setUploadHistoryTemp(String string) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(string, (Object)this, 474568117331501L).isSupported) {
            return;
        }
        // Uses the current account, so the value lands under whichever user is logged in at the
        // moment of the call.
        putString("KEY_HISTORY_UPLOAD_RECORD_TEMP_VALUE" + CommonEnvManager.getUserId(), string);
    }

    /**
     * 封面图自动旋转
     *
     * @return 是否旋转
     */
    public boolean isAutoRotateIconOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473863742684713L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // The stored choice only counts while PlayerJumpHelper.isFirstSwitchOn() is true;
        // UserSettings is preferred over this file, which defaults to on.
        if (PlayerJumpHelper.isFirstSwitchOn()) {
            if (UserSettings.hasValue("AUTO_ROTATE_ICON")) {
                return UserSettings.isAutoRotateIcon();
            }
            return this.getBoolean("AUTO_ROTATE_ICON", true);
        }
        // With that switch off, rotation is reported on whatever was stored.
        return true;
    }

    /**
     * 封面图自动旋转
     *
     * @param isOpen true 开
     */
    public boolean setAutoRotateIcon(boolean isOpen) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isOpen, (Object)this, 473868037652010L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Writes UserSettings and this file; the return value is the file write's result.
        UserSettings.setAutoRotateIcon(isOpen);
        return this.putBoolean("AUTO_ROTATE_ICON", isOpen);
    }

    public boolean isClearVoice() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475169412762153L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("is_clear_voice", false);
    }

    public String getLyricAnimationType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476298989177896L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        if (UserSettings.hasValue("key_lyric_animation_type")) {
            return UserSettings.getLyricAnimationType();
        }
        // Defaults to the text "highlight" when neither store has a value.
        return this.getString("key_lyric_animation_type", "highlight");
    }

    public boolean isLyricAnimationEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476316169047084L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        if (UserSettings.hasValue("key_lyric_animation_enable")) {
            return UserSettings.isLyricAnimationEnable();
        }
        return this.getBoolean("key_lyric_animation_enable", true);
    }

    /**
     * 回弹
     */
    public boolean isLyricBounceAnimationEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476427838198318L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // UserSettings is consulted only when LyricHelper2.isShowLyricEnabled(); otherwise this
        // file is read even if UserSettings has the key. The UserSettings int counts as on only
        // when it equals 1.
        if (LyricHelper2.isShowLyricEnabled() && UserSettings.hasValue("key_lyric_bounce_animation_enable")) {
            return UserSettings.getLyricBounceAnimation() == 1;
        }
        return this.getBoolean("key_lyric_bounce_animation_enable", false);
    }

    public int getLockScreenLyricStyle() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 477080673237038L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        if (UserSettings.hasValue("KEY_LOCK_SCREEN_LYRIC_STYLE")) {
            // UserSettings is asked for the current user; the fallback key in this file has no
            // user suffix.
            return UserSettings.getLockScreenLyricStyleForUser(CommonEnvManager.getUserId());
        }
        // -1 when nothing is stored, outside the 0 to 1 range the setter accepts, so callers can
        // tell that no style was chosen.
        return this.getInt("KEY_LOCK_SCREEN_LYRIC_STYLE", -1);
    }
    public void setLockScreenLyricStyle(@IntRange(from = 0, to = 1) int style) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(style, (Object)this, 477084968204335L).isSupported) {
            return;
        }
        // Writes UserSettings, then this file.
        UserSettings.setLockScreenLyricStyle(style);
        putInt("KEY_LOCK_SCREEN_LYRIC_STYLE", style);
    }

    public int getLyricFrontColor() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474898829818410L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        if (UserSettings.hasValue("LYTIC_FRONT_COLOR")) {
            return UserSettings.getLyricFrontColor();
        }
        // 0 when no colour was stored in either place.
        return this.getInt("LYTIC_FRONT_COLOR", 0);
    }

    public int getLyricTextSizeProgress(int defaultValue) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(defaultValue, (Object)this, 476384888524844L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // Gated on LyricHelper2.isShowLyricEnabled() the same way as the bounce setting;
        // defaultValue is used only when this file has no value either.
        if (LyricHelper2.isShowLyricEnabled() && UserSettings.hasValue("key_lyric_text_size_progress")) {
            return UserSettings.getLyricTextSizeProgress();
        }
        return this.getInt("key_lyric_text_size_progress", defaultValue);
    }

    public boolean isStatusBarLyricOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476247449569324L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Off by default; setStatusBarLyricOpen writes the same key.
        return this.getBoolean("key_status_bar_lyric_open", false);
    }

    public void setSoundEffectAutoOpenBackup(String eid, @IntRange(from = Long.MIN_VALUE) int effectPosition) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(eid, effectPosition, (Object)this, 473451425818153L).isSupported) {
            return;
        }
        // Packs both values as "eid#position", e.g. ("abc", 3) gives "abc#3"; an empty id or a
        // position of 0 passes null to putString, clearing the backup. The id must not contain '#'
        // because the getter splits on it.
        this.putString("sound_effect_audoopen_backup", !TextUtils.isEmpty((CharSequence)eid) && effectPosition != 0 ? eid + "#" + effectPosition : null);
    }

    public Pair<String, Integer> getSoundEffectAutoOpenBackup() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473455720785450L);
            if (swordProxyResult.isSupported) {
                return (Pair)swordProxyResult.result;
            }
        }
        // Null default; null or empty both mean no backup and return null.
        String value = this.getString("sound_effect_audoopen_backup", null);
        if (TextUtils.isEmpty((CharSequence)value)) {
            return null;
        }
        // Splits on '#': "abc#3" yields id "abc" and position 3; a position that is not a number,
        // such as "abc#x", makes the method return null.
        String[] split = value.split("#");
        String posId = split[0];
        int pos = 0;
        try {
            pos = Integer.valueOf(split[1]);
            return new Pair(posId, pos);
        }
        catch (NumberFormatException numberFormatException) {
            return null;
        }
    }

    public boolean isAutoEnterPlayerFragment() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473747778565678L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        if (UserSettings.hasValue("AUTO_ENTER_PLAYER_FRAGMENT")) {
            return UserSettings.isAutoEnterPlayerFragment();
        }
        // UserSettings is checked under the bare key, while this file uses a per-user key with an
        // underscore, e.g. "AUTO_ENTER_PLAYER_FRAGMENT_42"; on by default.
        return this.getBoolean("AUTO_ENTER_PLAYER_FRAGMENT_" + CommonEnvManager.getUserId(), true);
    }

    public boolean setAutoEnterPlayerFragment(boolean isAutoEnter) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isAutoEnter, (Object)this, 473752073532975L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        UserSettings.setAutoEnterPlayerFragment(isAutoEnter);
        // Writes both stores for the current account.
        return this.putBoolean("AUTO_ENTER_PLAYER_FRAGMENT_" + CommonEnvManager.getUserId(), isAutoEnter);
    }

    public void setSoundEffectAutoOpenNextLogin(String eid, @IntRange(from = Long.MIN_VALUE) int effectPosition) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(eid, effectPosition, (Object)this, 473460015752747L).isSupported) {
            return;
        }
        // Same "eid#position" packing as the backup, but clearing stores "" rather than null; the
        // getter below treats "" as no value.
        this.putString("sound_effect_autoopen_nextlogin", !TextUtils.isEmpty((CharSequence)eid) && effectPosition != 0 ? eid + "#" + effectPosition : "");
    }

    public Pair<String, Integer> getSoundEffectAutoOpenNextLogin() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473464310720044L);
            if (swordProxyResult.isSupported) {
                return (Pair)swordProxyResult.result;
            }
        }
        // Defaults to "", then parses with the same rules as getSoundEffectAutoOpenBackup.
        String value = this.getString("sound_effect_autoopen_nextlogin", "");
        if (TextUtils.isEmpty((CharSequence)value)) {
            return null;
        }
        String[] split = value.split("#");
        String posId = split[0];
        int pos = 0;
        try {
            pos = Integer.valueOf(split[1]);
            return new Pair(posId, pos);
        }
        catch (NumberFormatException numberFormatException) {
            return null;
        }
    }

    public long getLastTaskRemoveTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475435700738095L);
            if (swordProxyResult.isSupported) {
                return (Long)swordProxyResult.result;
            }
        }
        // 0 when no removal time was recorded.
        return this.getLong("last_task_remove_time", 0L);
    }

    public boolean setLastTaskRemoveTime(long value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(value, (Object)this, 475439995705896L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Only positive times are logged; 0 and negative values are still written.
        if (value > 0L) {
            PlayerLogger.logSimple("qxTrace", "canShowNotify setLastTaskRemoveTime: " + value);
        }
        return this.putLong("last_task_remove_time", value);
    }

    public long getMineMessageLastTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476865924869164L);
            if (swordProxyResult.isSupported) {
                return (Long)swordProxyResult.result;
            }
        }
        // Per-user key; 0 when that account has no recorded time.
        return this.getLong("MINE_MESSAGE_NEW_LAST_TIME_KEY" + CommonEnvManager.getUserId(), 0L);
    }

    public void setMineMessageLastTime(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long lastTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(lastTime, (Object)this, 476861629901867L).isSupported) {
            return;
        }
        this.putLong("MINE_MESSAGE_NEW_LAST_TIME_KEY" + CommonEnvManager.getUserId(), lastTime);
    }

    public Boolean getMineMessageForceShow() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476857334934570L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Per-user key; returns a boxed Boolean built from the stored value, default true.
        return this.getBoolean("MINE_MESSAGE_NEW_FORCE_SHOW_KEY" + CommonEnvManager.getUserId(), true);
    }

    public void setMineMessageForceShow(boolean forceShow) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(forceShow, (Object)this, 476853039967273L).isSupported) {
            return;
        }
        this.putBoolean("MINE_MESSAGE_NEW_FORCE_SHOW_KEY" + CommonEnvManager.getUserId(), forceShow);
    }

    public void setMineMessageGuide(boolean guide) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(guide, (Object)this, 476835860097581L).isSupported) {
            return;
        }
        // Stored under one key for all accounts, unlike the per-user message values above.
        this.putBoolean("MINE_MESSAGE_GUIDE_KEY", guide);
    }

    public void setMessageCenterSessionTagGuide(boolean guide) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(guide, (Object)this, 476844450032175L).isSupported) {
            return;
        }
        // Shared by all accounts, like the guide flag above.
        this.putBoolean("MESSAGE_CENTER_SESSION_TAG_GUIDE_KEY", guide);
    }

    public boolean isConciseMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476711306044456L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Off by default; written by setConciseMode.
        return this.getBoolean("KEY_IS_CONCISE_MODE", false);
    }

    /**
     * Whether lyric frames refresh on the compact (shorter) interval; off unless stored.
     */
    public boolean isCompactFrameMode() {
        // No SwordProxy guard, so the value always comes from this file.
        return this.getBoolean("KEY_IS_COMPACT_FRAME_MODE", false);
    }

    public void setConciseMode(boolean concise) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(concise, (Object)this, 476715601011753L).isSupported) {
            return;
        }
        this.putBoolean("KEY_IS_CONCISE_MODE", concise);
    }

    public void markIgnoredFlag(boolean ignored) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ignored, (Object)this, 475676218910255L).isSupported) {
            return;
        }
    }

    public float getLyricTextSize(float defaultSize) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(defaultSize, (Object)this, 474812930470958L);
            if (swordProxyResult.isSupported) {
                return (Float)swordProxyResult.result;
            }
        }
        // defaultSize is returned when no size was stored; the value is kept as a float.
        return this.getFloat("LYRIC_TEXT_SIZE_KEY", defaultSize);
    }

    public boolean isMsgPraiseEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475341211456553L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Most message switches that follow key on the current user id with no separator, e.g.
        // "MSG_PRAISE_KEY42" for user 42, default to true and live in this file only; switching
        // accounts changes which key is read and written.
        return this.getBoolean("MSG_PRAISE_KEY" + CommonEnvManager.getUserId(), true);
    }

    public boolean setMsgPraiseEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475345506423850L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Returns the result of the write to this file.
        return this.putBoolean("MSG_PRAISE_KEY" + CommonEnvManager.getUserId(), flag);
    }

    public boolean isMsgRecFriendEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475375571195433L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("MSG_REC_FRIEND_KEY" + CommonEnvManager.getUserId(), true);
    }

    public boolean setMsgRecFriendEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475379866162730L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("MSG_REC_FRIEND_KEY" + CommonEnvManager.getUserId(), flag);
    }

    public boolean isMsgAtMeOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475358391325741L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("MSG_ATME_KEY" + CommonEnvManager.getUserId(), true);
    }

    public boolean setMsgAtMeEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475362686293038L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("MSG_ATME_KEY" + CommonEnvManager.getUserId(), flag);
    }

    public boolean isMsgVisitorEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475366981260335L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("MSG_VISITOR_KEY" + CommonEnvManager.getUserId(), true);
    }

    public boolean setMsgVisitorEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475371276228136L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("MSG_VISITOR_KEY" + CommonEnvManager.getUserId(), flag);
    }

    public boolean isMsgCommentOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475349801391147L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("MSG_COMMENT_KEY" + CommonEnvManager.getUserId(), true);
    }

    public boolean setMsgCommentEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475354096358444L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("MSG_COMMENT_KEY" + CommonEnvManager.getUserId(), flag);
    }

    public boolean isMsgAddFansOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475384161130027L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("MSG_ADD_FANS_KEY" + CommonEnvManager.getUserId(), true);
    }

    public boolean setMsgAddFans(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475388456097324L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("MSG_ADD_FANS_KEY" + CommonEnvManager.getUserId(), flag);
    }

    public boolean setMsgReddotNotifyEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475336916489256L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Writes only the per-user key; the bare key read by isMsgReddotNotifyDefault is not
        // touched.
        return this.putBoolean("MSG_REDDOT_NOTIFY_KEY" + CommonEnvManager.getUserId(), flag);
    }

    public boolean isMsgReddotNotifyDefault() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475332621521455L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Reads the bare key without a user suffix, which setMsgReddotNotifyEnabled does not
        // write; default true.
        return this.getBoolean("MSG_REDDOT_NOTIFY_KEY", true);
    }

    public boolean isMsgReddotNotifyEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475311146684970L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Per-user value, independent of the bare-key default above.
        return this.getBoolean("MSG_REDDOT_NOTIFY_KEY" + CommonEnvManager.getUserId(), true);
    }

    public boolean isNotificationEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475186592631341L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Global switch shared by all accounts, on by default, like the sound, vibration and
        // special switches below.
        return this.getBoolean("NOTIFICATION_KEY", true);
    }

    public boolean setNotificationEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475190887598638L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("NOTIFICATION_KEY", flag);
    }

    public boolean isSoundEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475195182565935L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("SOUND_KEY", true);
    }

    public boolean setSoundEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475199477533736L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("SOUND_KEY", flag);
    }

    public boolean isVibrationEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475203772501033L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("VIBRATION_KEY", true);
    }

    public boolean setVibrationEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475208067468330L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("VIBRATION_KEY", flag);
    }

    public boolean isSpecialEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475418520868907L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("SPECIAL_KEY", true);
    }

    public boolean setSpecialEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475422815836204L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("SPECIAL_KEY", flag);
    }

    public boolean isDisturbEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475229542304815L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Global and off by default, unlike the other switches in this group.
        return this.getBoolean("DISTURB_KEY", false);
    }

    public boolean setDisturbEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475233837272616L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("DISTURB_KEY", flag);
    }

    public boolean isAikMsgOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475238132239913L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // The key uses an underscore before the id, e.g. "AIK_MSG_KEY_42"; on by default.
        return this.getBoolean("AIK_MSG_KEY_" + CommonEnvManager.getUserId(), true);
    }

    public void setAikMsg(boolean flag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(flag, (Object)this, 475242427207210L).isSupported) {
            return;
        }
        // Writes the current account's key and returns nothing.
        this.putBoolean("AIK_MSG_KEY_" + CommonEnvManager.getUserId(), flag);
    }

    public boolean isVoiceLiveMsgOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475392751064621L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("VOICE_LIVE_MSG_KEY" + CommonEnvManager.getUserId(), true);
    }

    public boolean setVoiceLiveMsg(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475397046031918L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("VOICE_LIVE_MSG_KEY" + CommonEnvManager.getUserId(), flag);
    }

    public boolean isNotifyWeakenGlobalOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475289671847981L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Reads the bare key shared by all accounts, which setNotifyWeakenEnabled does not write.
        return this.getBoolean("NOTIFY_WEAKEN_KEY", true);
    }

    public boolean isNotifyWeakenOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475285376880684L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Per-user value, on by default.
        return this.getBoolean("NOTIFY_WEAKEN_KEY" + CommonEnvManager.getUserId(), true);
    }

    public boolean setNotifyWeakenEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475293966815278L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Writes only the per-user key.
        return this.putBoolean("NOTIFY_WEAKEN_KEY" + CommonEnvManager.getUserId(), flag);
    }

    public boolean isPlaylistCommentOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475452880607787L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("PLAYLIST_COMMENT_KEY", true);
    }

    public boolean setPlaylistCommentEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475457175575084L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("PLAYLIST_COMMENT_KEY", flag);
    }

    public boolean isRedTipsOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475212362435627L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("REDTIPS_KEY", true);
    }

    public boolean setRedTipsEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475216657402924L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("REDTIPS_KEY", flag);
    }

    public boolean isStrangerMsgOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475220952370221L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // UserSettings wins when it has the key; otherwise this file, default off.
        if (UserSettings.hasValue("STRANGE_KEY")) {
            return UserSettings.isStrangeKey();
        }
        return this.getBoolean("STRANGE_KEY", false);
    }

    public boolean setStrangerMsgEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475225247337518L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Mirrors into UserSettings before the file write.
        UserSettings.setStrangeKey(flag);
        return this.putBoolean("STRANGE_KEY", flag);
    }

    public boolean isFriendChatMsgOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475276786946090L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("FRIEND_CHAT_MSG_KEY", true);
    }

    public boolean setFriendChatMsgEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475281081913387L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("FRIEND_CHAT_MSG_KEY", flag);
    }

    public boolean isFxFollowOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475255312109101L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Per-user value; isFxFollowDefault below reads the bare key instead.
        return this.getBoolean("FXFOLLOW_KEY" + CommonEnvManager.getUserId(), true);
    }

    public boolean isFxFollowDefault() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475259607076398L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Bare key shared by all accounts; setFxFollowEnabled writes only the per-user key.
        return this.getBoolean("FXFOLLOW_KEY", true);
    }

    public boolean setFxFollowEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475263902043695L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("FXFOLLOW_KEY" + CommonEnvManager.getUserId(), flag);
    }

    public boolean isKtvOpusOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475298261782575L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("KTV_OPUS_KEY" + CommonEnvManager.getUserId(), true);
    }

    public boolean isKtvOpusDefault() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475302556750376L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Bare key, not written by setKtvOpusEnabled.
        return this.getBoolean("KTV_OPUS_KEY", true);
    }

    public boolean setKtvOpusEnabled(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475306851717673L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("KTV_OPUS_KEY" + CommonEnvManager.getUserId(), flag);
    }

    public boolean setPriribexChat(String value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(value, (Object)this, 475465765509678L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Stores the text as given, replacing the previous value.
        return this.putString("KUQUNCHAT_KEY", value);
    }

    public boolean setWhisper(String value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(value, (Object)this, 475474355444776L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Stores the text as given under its own key.
        return this.putString("WHISPER_KEY", value);
    }

    public boolean isPriribexMsgNoticeOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475427110803501L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("PRIRIBEX_MSG_NOTICE_KEY", true);
    }

    public boolean setPriribexMsgNotice(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475431405770798L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("PRIRIBEX_MSG_NOTICE_KEY", flag);
    }

    public boolean isDisturbCommentAlertOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475246722174507L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Per-user with an underscore before the id; off by default.
        return this.getBoolean("DISTURB_COMMENT_ALERT_KEY_" + CommonEnvManager.getUserId(), false);
    }

    public boolean setDisturbCommentAlert(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475251017141804L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("DISTURB_COMMENT_ALERT_KEY_" + CommonEnvManager.getUserId(), flag);
    }

    public boolean setStarDynamic(@IntRange(from = 0) int value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(value, (Object)this, 475482945379370L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Stores an int per account; the annotation asks for non-negative values but the code does
        // not check them.
        return this.putInt("STAR_DYNAMIC_KEY" + CommonEnvManager.getUserId(), value);
    }

    public boolean isMessageLocalSettingSync() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475268197011496L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Off by default; one flag for all accounts.
        return this.getBoolean("MESSAGE_LOCAL_SETTING_SYNC", false);
    }

    public boolean setMessageLocalSettingSync(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flag, (Object)this, 475272491978793L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Returns the result of the write.
        return this.putBoolean("MESSAGE_LOCAL_SETTING_SYNC", flag);
    }

    public boolean isAutoReceiveMsgPush() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475027678839336L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // On by default, read from this file only.
        return this.getBoolean("AUTO_RECEIVE_MSG_PUSH", true);
    }

    public boolean isPlayErrorAutoNext() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473756368500776L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // UserSettings is checked under the bare key; this file uses a per-user key with an
        // underscore and defaults to off.
        if (UserSettings.hasValue("PLAY_ERROR_AUTO_NEXT")) {
            return UserSettings.isPlayErrorAutoNext();
        }
        return this.getBoolean("PLAY_ERROR_AUTO_NEXT_" + CommonEnvManager.getUserId(), false);
    }

    public boolean setPlayErrorAutoNext(boolean auto) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(auto, (Object)this, 473760663468073L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Writes UserSettings, then this file for the current account.
        UserSettings.setPlayErrorAutoNext(auto);
        return this.putBoolean("PLAY_ERROR_AUTO_NEXT_" + CommonEnvManager.getUserId(), auto);
    }

    public long getEffectCollectSetting() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 477067788335147L);
            if (swordProxyResult.isSupported) {
                return (Long)swordProxyResult.result;
            }
        }
        // A logged-out state always gives -1, before any store is read.
        if (!CommonEnvManager.isLoggedIn()) {
            return -1L;
        }
        if (UserSettings.hasValue("PLAYER_COLLECT_EFFECT_SELECTED_TYPE")) {
            // The UserSettings key differs from this file's key, and both lookups use the current
            // account.
            return UserSettings.getPlayerCollectEffectSelectedTypeForUser(CommonEnvManager.getUserId());
        }
        // -1 when the account has nothing stored, the same value as the logged-out case.
        return this.getLong("PLAYER_COLLECT_EFFECT_SETTING" + CommonEnvManager.getUserId(), -1L);
    }

    public boolean setPlayerExcellentCommentRec(boolean isOn) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isOn, (Object)this, 474426383408684L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // UserSettings is written before logging and before this file.
        UserSettings.setExcellentCommentRec(isOn);
        if (DebugLog.anyLogEnabled) {
            // When logging is on, the current stack trace is logged too, to show which caller
            // changed the setting.
            DebugLog.logDebugPair("qxu_comment", "setAllowPlayerExcellentComment " + isOn + "\n" + DebugLog.currentStackTrace());
        }
        // The key text ends in _2 and must match the getter exactly.
        return this.putBoolean("PLAYER_EXCELLET_COMMENT_REC_2", isOn);
    }

    public boolean isPlayerExcellentCommentRec() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474422088441387L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        if (UserSettings.hasValue("PLAYER_EXCELLET_COMMENT_REC_2")) {
            return UserSettings.isExcellentCommentRec();
        }
        return this.getBoolean("PLAYER_EXCELLET_COMMENT_REC_2", true);
    }

    public int getKtvAutoPlay() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474666901580844L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // The remote default is read before the UserSettings check; 1 is used when the config has
        // no value.
        int def = ConfigManager2.getInstance().getInt(KtvConfigKeys.KTV_AUTO_PLAY_DEFAULT, 1);
        if (UserSettings.hasValue("KTV_AUTO_PLAY")) {
            return UserSettings.getKtvAutoPlay();
        }
        // Read from CommonPrefsUtil as a string, not from this file, and parsed by
        // StringUtils2.parseInt with the remote default as its fallback.
        return StringUtils2.parseInt(CommonPrefsUtil.getString("KTV_AUTO_PLAY", String.valueOf(def)), def);
    }

    public void setKtvAutoPlay(String string) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(string, (Object)this, 474671196548141L).isSupported) {
            return;
        }
        // Writes UserSettings and CommonPrefsUtil; this file is not touched.
        UserSettings.setKtvAutoPlay(string);
        CommonPrefsUtil.putString("KTV_AUTO_PLAY", string);
    }

    /**
     * 是否打开全景声额外限制
     */
    public boolean isViperPanoramaExtraLimitCheck() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473047698886187L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Off by default; the key text, spelling included, is shared with the setter.
        return this.getBoolean("viper_panroama_extra_limit_check", false);
    }

    /**
     * 设置是否打开全景声额外限制
     */
    public void setViperPanoramaExtraLimitCheck(boolean value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, (Object)this, 473051993853484L).isSupported) {
            return;
        }
        this.putBoolean("viper_panroama_extra_limit_check", value);
    }

    /**
     * 获取全景声设置值
     */
    public long getViperPanoramaSetting() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473039108951593L);
            if (swordProxyResult.isSupported) {
                return (Long)swordProxyResult.result;
            }
        }
        // Returns a fixed long constant when nothing is stored.
        return this.getLong("viper_panorama_setting", 477955548689074L);
    }

    /**
     * 设置全景声设置值
     */
    public void setViperPanoramaSetting(long value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, (Object)this, 473043403918890L).isSupported) {
            return;
        }
        this.putLong("viper_panorama_setting", value);
    }

    /**
     * 获取全景声 3d 旋转
     */
    public int getViper3dRotateSetting() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473030519016495L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        return this.getInt("viper_3d_rotate_setting", 8);
    }


    /**
     * 设置全景声 3d 旋转设置值
     */
    public void setViper3dRotate(int value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, (Object)this, 473034813984296L).isSupported) {
            return;
        }
        this.putInt("viper_3d_rotate_setting", value);
    }

    public boolean isNoFollowDisturb() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473713418826798L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // On by default; the key text, spelling included, is shared with the setter.
        return this.getBoolean("NO_FOLLOW_DISTERB_SETTING", true);
    }

    public boolean setNoFollowDisturbSetting(boolean isOn) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isOn, (Object)this, 473717713794095L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("NO_FOLLOW_DISTERB_SETTING", isOn);
    }

    public String getViperCurrInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473245267384873L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Empty string when nothing is stored; the backup copy below has its own key.
        return this.getString("viper_curr_info", "");
    }

    public boolean setViperCurrInfo(String value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(value, (Object)this, 473249562352170L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putString("viper_curr_info", value);
    }

    public boolean setViperCurrInfoBack(String value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(value, (Object)this, 473258152286764L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Writes the backup key, separate from the one setViperCurrInfo uses.
        return this.putString("viper_curr_info_back", value);
    }

    public String getViperCurrInfoBack() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473253857319467L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Empty string when no backup is stored.
        return this.getString("viper_curr_info_back", "");
    }

    public String getViperArroomSceneId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473125008298541L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Falls back to a fixed scene id string when none is stored.
        return this.getString("viper_arroom_scene_id", "viper_arroom_scene_id_concert");
    }

    public void setViperArroomSceneId(String value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, (Object)this, 473129303265838L).isSupported) {
            return;
        }
        this.putString("viper_arroom_scene_id", value);
    }

    public String getViperGaltaraFileId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473417066079273L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Empty string when no file id is stored.
        return this.getString("viper_galtara_fileid", "");
    }

    public void setViperGaltaraFileId(String value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, (Object)this, 473412771111976L).isSupported) {
            return;
        }
        this.putString("viper_galtara_fileid", value);
    }

    public int getViperHearGuard() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473520145295913L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // The viper value getters here have different defaults (50, 50, -50 and 0), so a caller
        // cannot treat 0 as unset for all of them.
        return this.getInt("viper_hear_guard", 50);
    }

    /**
     * 获取虚拟环绕音量
     */
    public int getViperVirSurroundVolume() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473099238494255L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        return this.getInt("viper_vir_surround_volume", 50);
    }

    public int getViperAncientryValue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473116418363947L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // Defaults to -50, so callers must accept values below zero.
        return this.getInt("viper_ancientry_value", -50);
    }

    public int getViperSpaceValue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473584569806376L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        return this.getInt("viper_space_value", 0);
    }

    public void setViperSpaceValue(int value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, (Object)this, 473580274838575L).isSupported) {
            return;
        }
        this.putInt("viper_space_value", value);
    }

    /**
     * 获取环境声开关
     */
    public boolean isViperAmbientSoundOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473391296274987L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("viper_ambient_sound_open_state", false);
    }

    /**
     * 设置环境声开关
     */
    public void setViperAmbientSoundOpen(boolean status) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(status, (Object)this, 473395591242284L).isSupported) {
            return;
        }
        this.putBoolean("viper_ambient_sound_open_state", status);
    }

    public boolean setViperEqSelect(int select) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(select, (Object)this, 473017634114604L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // After storing, the VIP state is refreshed; the method reports true without checking the
        // write.
        this.putInt("viper_eq_select", select);
        VipStateRefresher.refreshVipState();
        return true;
    }

    public int getViperEqSelect() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473013339147307L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        return this.getInt("viper_eq_select", 1);
    }

    public void setViperLpSetting(int lpSetting) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(lpSetting, (Object)this, 473056288820781L).isSupported) {
            return;
        }
        this.putInt("viper_lp_setting", lpSetting);
    }

    public int getViperLpSetting() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473060583788078L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // Returns a fixed int constant when nothing is stored.
        return this.getInt("viper_lp_setting", 514560);
    }

    public void setViperHeadsetCount(int value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, (Object)this, 473490080524330L).isSupported) {
            return;
        }
        this.putInt("viper_headset_count", value);
    }

    public int getViperRecentCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473494375491627L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        return this.getInt("viper_recent_count", 0);
    }

    public void setViperRecentCount(int value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, (Object)this, 473498670458924L).isSupported) {
            return;
        }
        this.putInt("viper_recent_count", value);
    }

    public void setViperTunerCount(int value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, (Object)this, 473481490589736L).isSupported) {
            return;
        }
        this.putInt("viper_tuner_count", value);
    }

    public int getViperRecentCommuUserCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473511555360815L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        return this.getInt("viper_recent_commu_user_count", 0);
    }

    public void setViperRecentCommuUserCount(int value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, (Object)this, 473515850328616L).isSupported) {
            return;
        }
        this.putInt("viper_recent_commu_user_count", value);
    }

    public int getViperRecentCommuOfficialCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473502965426221L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        return this.getInt("viper_recent_commu_official_count", 0);
    }

    public void setViperRecentCommuOfficialCount(int value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, (Object)this, 473507260393518L).isSupported) {
            return;
        }
        this.putInt("viper_recent_commu_official_count", value);
    }

    public boolean isLboookViperEqOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473365526470701L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("LBOOK_VIPER_EQ_OPEN_STATE", false);
    }

    public boolean setLboookViperEqOpen(boolean open) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(open, (Object)this, 473369821437998L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("LBOOK_VIPER_EQ_OPEN_STATE", open);
    }

    public boolean isLboookViperEqUsable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473378411373096L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("LBOOK_VIPER_EQ_USABLE", true);
    }

    public boolean setLBookViperEqUsable(boolean open) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(open, (Object)this, 473374116405295L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Logged only when logging is on; the value is written either way.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("互斥", "setLBookViperEQUsable:" + open);
        }
        return this.putBoolean("LBOOK_VIPER_EQ_USABLE", open);
    }

    public boolean isViperEqOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473356936536107L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("VIPER_EQ_OPEN_STATE", false);
    }

    public boolean setViperEqOpen(boolean open) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(open, (Object)this, 473361231503404L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putBoolean("VIPER_EQ_OPEN_STATE", open);
    }

    public boolean isDlnaFunctionNew() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475113578186284L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Reported as new until set otherwise.
        return this.getBoolean("DLNA_FUNCTION_NEW", true);
    }

    public void setDlnaFunctionNew(boolean value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, (Object)this, 475109283218987L).isSupported) {
            return;
        }
        this.putBoolean("DLNA_FUNCTION_NEW", value);
    }

    public void setViperMultitrackOpen(boolean open) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(open, (Object)this, 473408476144175L).isSupported) {
            return;
        }
        this.putBoolean("viper_multitrack_open_state", open);
    }

    public boolean isViperMultitrackOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473399886209581L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // MultiTrackUtils.isMultiTrackEnabled() is checked first, so a stored true reads as off
        // while multitrack is disabled; isAnyEqEffectOpen relies on this result.
        return MultiTrackUtils.isMultiTrackEnabled() && this.getBoolean("viper_multitrack_open_state", false);
    }

    public void setViperMagicLastEffect(String name) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(name, (Object)this, 473077763657770L).isSupported) {
            return;
        }
        this.putString("viper_magic_last_effectname", name);
    }

    public void setViperMultitrackBackupType(int sta) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sta, (Object)this, 473442835883055L).isSupported) {
            return;
        }
        this.putInt("viper_multitrack_backup_type", sta);
    }

    public void setViperDjBluetoothColorful(boolean isColorful) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isColorful, (Object)this, 473137893200936L).isSupported) {
            return;
        }
        this.putBoolean("viper_dj_bluetooth_colorful", isColorful);
    }

    public boolean isViperDjBluetoothColorful() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473133598233135L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("viper_dj_bluetooth_colorful", false);
    }

    public void setOnekeyIncreaseVolume(int sta) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sta, (Object)this, 473112123396650L).isSupported) {
            return;
        }
        this.putInt("onekey_increase_volume", sta);
    }

    public int getOnekeyIncreaseVolume() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473107828429353L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        return this.getInt("onekey_increase_volume", 0);
    }

    public void setViperMultitrackSetting(String name) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(name, (Object)this, 473421361046570L).isSupported) {
            return;
        }
        this.putString("viper_multitrack_setting", name);
    }

    public String getViperMultitrackSetting() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473429950981164L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Defaults to null, so callers must handle a missing setting.
        return this.getString("viper_multitrack_setting", null);
    }

    public void setViperMultitrackEffectList(String name) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(name, (Object)this, 473434245948461L).isSupported) {
            return;
        }
        this.putString("viper_multitrack_effect_list", name);
    }

    public String getViperMultitrackEffectList() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473438540915758L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Defaults to an empty string, unlike the multitrack setting above.
        return this.getString("viper_multitrack_effect_list", "");
    }

    public boolean setEqSurroundSound(int level) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(level, (Object)this, 475001909035050L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Levels are stored as given; no range check is made.
        return this.putInt("eq_surround_sound", level);
    }

    public boolean setEqBassBoost(int level) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(level, (Object)this, 474997614067753L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putInt("eq_bass_boost", level);
    }

    public boolean setEqChannelBalance(int level) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(level, (Object)this, 475006204002347L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.putInt("eq_channel_balance", level);
    }

    public int getFixedValueOne() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475014793936941L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // Always 1 unless the proxy supplies a result; the file is not read.
        return 1;
    }

    public boolean setNormalEqOpen(boolean open) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(open, (Object)this, 473352641568810L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // The key text, spelling included, must match isNormalEqOpen.
        return putBoolean("NORMAO_EQ_OPEN_STATE", open);
    }

    public boolean isNormalEqOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473348346601513L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Off by default; one of the flags checked by isAnyEqEffectOpen.
        return getBoolean("NORMAO_EQ_OPEN_STATE", false);
    }

    public boolean isViperCarOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473382706340393L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.getBoolean("viper_car_open_state", false);
    }

    public void setViperCarOpen(boolean status) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(status, (Object)this, 473387001307690L).isSupported) {
            return;
        }
        this.putBoolean("viper_car_open_state", status);
    }

    private boolean isSystemNotificationDefault() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473807908108844L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Java's && binds tighter than ||, so this is (API above 28 and the remote flag) or the
        // preferred check or the ROM check. Example: on API 28 the remote flag is skipped, yet a
        // ROM that forces system notifications still gives true. isKgNotificationDefault negates
        // this result.
        return Build.VERSION.SDK_INT > 28 && ConfigManager2.getInstance().getBoolean(KGConfigKeys.notiUseSystemStyle)
                || SystemUtils.isSystemNotificationPreferred() || SystemUtils.isSystemNotificationForcedByRom();
    }

    public boolean isQualitySeamlessDefaultOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474280354518570L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Both the player feature switch and support in the player cache must hold;
        // isQualitySeamlessPlayOn uses this as its default.
        return DebugLog.isPlayerFeatureEnabled() && KGPlayerCacheUtil.getInstance().isQualitySeamlessSupported();
    }

    public long getPadParallelGuideShowTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476973299053101L);
            if (swordProxyResult.isSupported) {
                return (Long)swordProxyResult.result;
            }
        }
        // 0 when no time was recorded.
        return getLong("PAD_PARALLEL_GUIDE_SHOW_TIME_KEY", 0L);
    }

    public boolean isHeadsetAutoPlayAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474241699812393L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // UserSettings is asked for the current user; the fallback key in this file is shared and
        // defaults to on.
        if (UserSettings.hasValue("ALLOW_HEADSET_AUTO_PLAY")) {
            return UserSettings.isAllowHeadsetAutoPlayForUser(CommonEnvManager.getUserId());
        }
        return getBoolean("ALLOW_HEADSET_AUTO_PLAY", true);
    }

    public boolean setHeadsetAutoPlayAllowed(boolean allowed) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(allowed, (Object)this, 474245994779690L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Writes UserSettings, then this file.
        UserSettings.setAllowHeadsetAutoPlay(allowed);
        return putBoolean("ALLOW_HEADSET_AUTO_PLAY", allowed);
    }

    public boolean setFloatPlayBallAllowed(boolean allowed) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(allowed, (Object)this, 474409203539496L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Stored in this file only.
        return putBoolean("ALLOW_FLOAT_PLAY_BALL_KEY", allowed);
    }

    public boolean isFloatPlayBallAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474413498506793L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("ALLOW_FLOAT_PLAY_BALL_KEY", true);
    }

    public boolean setSeamlessPlayOpen(boolean open) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(open, (Object)this, 474276059551273L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Returns false and writes nothing when seamless play is unsupported, so neither store
        // changes.
        if (!KGPlayerCacheUtil.getInstance().isSeamlessSupported()) {
            return false;
        }
        UserSettings.setOpenSeamlessPlay(open);
        return putBoolean("OPEN_SEAMLESS_PLAY", open);
    }

    public boolean isSeamlessDefaultOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474267469616175L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Used as the stored-value default by isSeamlessPlayOn and isMediaFadeInOutOpen.
        return DebugLog.isPlayerFeatureEnabled() && KGPlayerCacheUtil.getInstance().isSeamlessDefaultEnabled();
    }

    public boolean isSeamlessPlayOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474271764583976L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Unsupported means off, whatever is stored.
        if (!KGPlayerCacheUtil.getInstance().isSeamlessSupported()) {
            return false;
        }
        if (UserSettings.hasValue("OPEN_SEAMLESS_PLAY")) {
            return UserSettings.isOpenSeamlessPlayForUser(CommonEnvManager.getUserId());
        }
        // With nothing stored the default comes from isSeamlessDefaultOn, so it follows the player
        // feature switch.
        return getBoolean("OPEN_SEAMLESS_PLAY", isSeamlessDefaultOn());
    }

    public boolean isQualitySeamlessPlayOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474284649485867L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Unsupported means off; unlike isSeamlessPlayOn, UserSettings is never consulted.
        if (!KGPlayerCacheUtil.getInstance().isQualitySeamlessSupported()) {
            return false;
        }
        return getBoolean("OPEN_QUALITY_SEAMLESS_PLAY", isQualitySeamlessDefaultOn());
    }

    public boolean setQualitySeamlessPlayOpen(boolean open) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(open, (Object)this, 474288944453164L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Returns false and writes nothing when unsupported; otherwise only this file is written.
        if (!KGPlayerCacheUtil.getInstance().isQualitySeamlessSupported()) {
            return false;
        }
        return putBoolean("OPEN_QUALITY_SEAMLESS_PLAY", open);
    }

    public boolean isMediaFadeInOutOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474293239420461L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // UserSettings for the current user wins; the fallback default is isSeamlessDefaultOn(),
        // not a constant.
        if (UserSettings.hasValue("OPEN_MEDIA_FADEIN_OUT")) {
            return UserSettings.isMediaFadeInOutForUser(CommonEnvManager.getUserId());
        }
        return getBoolean("OPEN_MEDIA_FADEIN_OUT", isSeamlessDefaultOn());
    }

    /** Whether the seamless volume levelling (the queue's volume gain applied to the player volume) is on; stored, off by default. */
    public boolean isSeamlessVolumeEnabled() {
        // No SwordProxy guard, so the stored value is always what is returned.
        return getBoolean("SEAMLESS_VOLUME_ENABLED", false);
    }

    /** The runner radio's network mode (1: the runner radio plays offline, so no network is reported); stored, 0 by default. */
    public int getRunnerNetMode() {
        // Also unguarded; the value comes straight from this file.
        return getInt("RUNNER_NET_MODE", 0);
    }

    /** The guess-you-like FM's play session id (restored-queue start reports it like the FM mode); stored, 0 by default. */
    public int getPlaySessionId() {
        return getInt("KEY_PLAY_SESSION_ID", 0);
    }

    public boolean setMediaFadeInOutOpen(boolean open) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(open, (Object)this, 474297534387758L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Writes UserSettings before the file.
        UserSettings.setMediaFadeInOut(open);
        return putBoolean("OPEN_MEDIA_FADEIN_OUT", open);
    }

    public boolean setShakeAbility(String ability) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(ability, (Object)this, 474649721711656L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Ability "1" sets the swing accuracy to "15"; any other value, null included, sets "0".
        // Example: setShakeAbility("1") stores accuracy "15", which getSwingAccuracy parses back
        // to 15 from this file when UserSettings has no value and the device is not excluded.
        if ("1".equals(ability)) {
            setSwingAccuracy("15");
        } else {
            setSwingAccuracy("0");
        }
        // Only ability "2" leaves PlayerCachePool.shakeModeActive as it was; every other value
        // switches it off.
        if (!"2".equals(ability)) {
            PlayerCachePool.shakeModeActive = false;
        }
        UserSettings.setShakeAbility(ability);
        // Writes -1 into the SettingPrefs shake state on every change, after UserSettings is
        // updated.
        SettingPrefs.getInstance().setShakeState(-1);
        // The ability is stored as text, which getShakeAbility parses back into an int.
        return putString("SHAKE_ABILITY", ability);
    }

    public int getShakeAbility() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474645426743855L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // A non-zero swing accuracy forces 1, so the stored ability only counts when accuracy is
        // 0. Example: setShakeAbility("2") writes accuracy "0", so the ability is then read from
        // the stores.
        if (getSwingAccuracy() != 0) {
            return 1;
        }
        if (UserSettings.hasValue("SHAKE_ABILITY")) {
            return UserSettings.getShakeAbility();
        }
        // Parses the stored text; "0" is used when nothing is stored.
        return Integer.parseInt(getString("SHAKE_ABILITY", "0"));
    }

    public boolean setSwingAccuracy(String accuracy) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(accuracy, (Object)this, 474658311646250L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Stored as text in both stores; getSwingAccuracy parses it back.
        UserSettings.setSwingAccuracy(accuracy);
        return putString("SWING_ACCURACY", accuracy);
    }

    public int getSwingAccuracy() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474654016678953L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // A device excluded by isSwingAccuracyDisabled always reads 0, whatever is stored.
        if (isSwingAccuracyDisabled()) {
            return 0;
        }
        if (UserSettings.hasValue("SWING_ACCURACY")) {
            return UserSettings.getSwingAccuracy();
        }
        // Parses the stored text, "0" when missing.
        return Integer.parseInt(getString("SWING_ACCURACY", "0"));
    }

    /**
     * 按设备标识末两位与配置阈值比较，小于阈值时禁用摇一摇精度
     */
    public boolean isSwingAccuracyDisabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474662606613547L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // The threshold comes from remote switch config.
        int threshold = SwitchConfig.getInstance().getIntValue("listen.otherparam.swingaccuracy_enabled");
        String deviceId = SystemUtils.getDeviceIdString();
        // Uses the last two characters of the device id; an empty or null id is treated as "0".
        // Example: an id ending in "37" gives tail "37".
        String tail = TextUtils.isEmpty(deviceId) ? "0" : deviceId.substring(deviceId.length() - 2);
        try {
            // Disabled when the tail is below the threshold: with threshold 50, tail 37 is
            // disabled and tail 62 is not; threshold 0 disables no numeric tail and 100 disables
            // every one.
            return Integer.parseInt(tail) < threshold;
        } catch (NumberFormatException e) {
            // A tail that is not a number, such as "a7", is logged and the device is treated as
            // not disabled.
            e.printStackTrace();
            return false;
        }
    }

    public boolean isKgNotificationDefault() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473803613141547L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Computed once and kept in kgNotifyDefault for the life of the process, so later changes
        // to the remote flag or ROM checks are not seen until the process restarts.
        if (kgNotifyDefault == null) {
            kgNotifyDefault = !isSystemNotificationDefault();
        }
        return kgNotifyDefault;
    }

    public int getPersonalFmSongPool() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475955391789096L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // Per-user key; 0 when that account stored nothing.
        return getInt("KEY_PERSONAL_FM_SONG_POOLL" + CommonEnvManager.getUserId(), 0);
    }

    public void setCcUploadCoverGuideCount(int count) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(count, (Object)this, 473941052097067L).isSupported) {
            return;
        }
        // One count shared by all accounts.
        putInt("CC_UPLOAD_COVER_GUIDE_COUNT", count);
    }

    public int getCcUploadCoverGuideCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473936757129770L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        return getInt("CC_UPLOAD_COVER_GUIDE_COUNT", 0);
    }

    public String getDeskLyricFeedbackMessage() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475594614530604L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Empty string when no message was stored.
        return getString("desk_lyric_feedback_message", "");
    }

    public int getRalraRioSwitchInterval() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474907419753004L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // A UserSettings value is accepted only if it is 10, 15, -2 or -1; anything else, e.g. 20,
        // returns 10. A value from this file is returned unchecked, default 10.
        if (UserSettings.hasValue("KEY_SWITCH_SINGER_PHOTO_INTERVAL_S")) {
            int interval = UserSettings.getSwitchRalraRioInterval();
            if (interval != 10 && interval != 15 && interval != -2 && interval != -1) {
                return 10;
            }
            return interval;
        }
        return getInt("KEY_SWITCH_SINGER_PHOTO_INTERVAL_S", 10);
    }

    public boolean setRalraRioSwitchInterval(@IntRange(from = 0) int interval) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(interval, (Object)this, 474911714720301L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // The @IntRange asks for non-negative values, while the getter accepts -1 and -2 from
        // UserSettings.
        UserSettings.setSwitchRalraRioInterval(interval);
        return putInt("KEY_SWITCH_SINGER_PHOTO_INTERVAL_S", interval);
    }

    public boolean setDesktopLyricOpen(boolean open) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(open, (Object)this, 473932462162473L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // UserSettings gets 1 or 0 and the boolean goes to LyricSetting, not to this file.
        UserSettings.setDesktopLyric(open ? 1 : 0);
        return LyricSetting.getInstance().putBoolean("DESKTOP_LYR", open);
    }

    public boolean isDesktopLyricOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473928167195176L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Channels configured to hide the lock screen always report the desktop lyric off.
        boolean noShowLockScreenByChannel = SystemUtils.getChannelConfig().isNoShowLockScreenByChannel();
        if (noShowLockScreenByChannel) {
            return false;
        }
        // A non-empty cached string in GlobalVariableAccess answers first; it is read as an int
        // and counts as open when above 0.
        String cached = GlobalVariableAccess.getInstance().getStringOrDefault(10144, "");
        if (!TextUtils.isEmpty(cached)) {
            return StringUtils2.parseInt(cached, 0) > 0;
        }
        // UserSettings is only consulted when LyricHelper2.isShowLyricEnabled(); each of the three
        // fallbacks below stores its answer as "1" or "0" in the same GlobalVariableAccess slot,
        // so the next call returns at the cache check.
        if (LyricHelper2.isShowLyricEnabled() && UserSettings.hasValue("DESKTOP_LYR")) {
            boolean open = UserSettings.getDesktopLyric() == 1;
            GlobalVariableAccess.getInstance().setString(10144, open ? "1" : "0");
            return open;
        }
        // LyricSetting is checked with contains so that a stored false there is told apart from a
        // missing key.
        if (LyricSetting.getInstance().contains("DESKTOP_LYR")) {
            boolean open = LyricSetting.getInstance().getBoolean("DESKTOP_LYR", false);
            GlobalVariableAccess.getInstance().setString(10144, open ? "1" : "0");
            return open;
        }
        // Last resort: this file, off by default.
        boolean open = getBoolean("DESKTOP_LYR", false);
        GlobalVariableAccess.getInstance().setString(10144, open ? "1" : "0");
        return open;
    }

    public boolean isDesktopLyricLocked() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473988296737838L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("DESKTOP_LYRIC_IS_LOCK", false);
    }

    public boolean setDesktopLyricLocked(boolean locked) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(locked, (Object)this, 473992591705135L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Returns the result of the write; locked is false until set.
        return putBoolean("DESKTOP_LYRIC_IS_LOCK", locked);
    }

    public boolean setMobileTrafficNotice(boolean on) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(on, (Object)this, 473859447717416L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Turning the notice off reports the close to TrafficStatistics with the current notice
        // source before the value is stored.
        if (!on) {
            TrafficStatistics.getInstance().onNoticeClosed(TrafficNoticeSource.current());
        }
        UserSettings.setMobileTrafficNotice(on);
        return putBoolean("MOBILE_TRAFFIC_NOTICE", on);
    }

    public boolean isMobileTrafficNoticeOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473855152749615L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // UserSettings wins; this file defaults to on.
        if (UserSettings.hasValue("MOBILE_TRAFFIC_NOTICE")) {
            return UserSettings.isMobileTrafficNotice();
        }
        return getBoolean("MOBILE_TRAFFIC_NOTICE", true);
    }

    public float getDeskLyricTextSize(float defaultSize) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(defaultSize, (Object)this, 473945347064364L);
            if (swordProxyResult.isSupported) {
                return (Float)swordProxyResult.result;
            }
        }
        // defaultSize is returned when no desktop size was stored; the key differs from the in-app
        // lyric size key.
        return getFloat("LYRIC_desk_TEXT_SIZE_KEY", defaultSize);
    }

    public boolean setDeskLyricTextSize(float size) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(size, (Object)this, 473949642031661L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return putFloat("LYRIC_desk_TEXT_SIZE_KEY", size);
    }

    public int getRadioCacheNum() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474228814909998L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        try {
            // The count is stored as text; a missing value yields 20.
            return Integer.parseInt(getString("RADIO_CACHE_NUM_KEY", "20"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A stored value that does not parse is reported to the crash handler and 20 is
            // returned instead.
            KGUncaughtHandler.sendCrashToBugTree(e);
            return 20;
        }
    }

    public void setMusicalNoteAllowed(boolean allowed) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(allowed, (Object)this, 474447858245673L).isSupported) {
            return;
        }
        // Writes UserSettings, then this file.
        UserSettings.setAllowMusicalNote(allowed);
        putBoolean("ALLOW_MUSICAL_NOTE", allowed);
    }

    public boolean isMusicalNoteAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474452153212970L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return true;
    }

    public void setShowIotContinuePlay(boolean show) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(show, (Object)this, 474349073996330L).isSupported) {
            return;
        }
        putBoolean("SHOW_IOT_CONTINUE_PLAY" + CommonEnvManager.getUserId(), show);
    }

    public boolean isShowIotContinuePlay() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474344779029033L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // The default comes from remote config: 1, also the fallback when the config has no value,
        // means shown.
        boolean def = ConfigManager2.getInstance().getInt(CommonConfigKeys.homeShowIotContinue, 1) == 1;
        return getBoolean("SHOW_IOT_CONTINUE_PLAY" + CommonEnvManager.getUserId(), def);
    }

    public void setShowPcAndPhoneContinuePlay(boolean show) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(show, (Object)this, 474340484061736L).isSupported) {
            return;
        }
        putBoolean("SHOW_PC_AND_PHONE_CONTINUE_PLAY" + CommonEnvManager.getUserId(), show);
    }

    public boolean isShowPcAndPhoneContinuePlay() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474336189093935L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Same rule as the IoT option, with its own config key.
        boolean def = ConfigManager2.getInstance().getInt(CommonConfigKeys.homeShowPcContinue, 1) == 1;
        return getBoolean("SHOW_PC_AND_PHONE_CONTINUE_PLAY" + CommonEnvManager.getUserId(), def);
    }

    public List<Long> getDownloadBufferTimes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476049881070638L);
            if (swordProxyResult.isSupported) {
                return (List<Long>)swordProxyResult.result;
            }
        }
        try {
            // Reads a JSON array of longs; Gson returns null for an empty string, so a list never
            // stored comes back as null.
            String string = getString("DOWNLOAD_BUFFER_TIME", "");
            return new Gson().fromJson(string, new TypeToken<List<Long>>() {}.getType());
        } catch (Exception e) {
            // Parse failures are uploaded and also return null, so callers must handle null either
            // way.
            DebugLog.uploadException(e);
            return null;
        }
    }

    public void setDownloadBufferTimes(final List<Long> times) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(times, (Object)this, 476032701201450L).isSupported) {
            return;
        }
        // The list is serialized later on a background thread, so a read right after this call may
        // still see the old value, and changes made to the list before the task runs end up in the
        // stored JSON.
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    DefaultPrefs.this.putString("DOWNLOAD_BUFFER_TIME", new Gson().toJson(times));
                } catch (Exception e) {
                    // Failures are uploaded and the old value is left in place.
                    DebugLog.uploadException(e);
                }
            }
        });
    }

    @Deprecated
    public boolean setLiveEntryAllowed(boolean allowed) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(allowed, (Object)this, 474379138767913L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Writes UserSettings, then this file.
        UserSettings.setAllowLiveEntry(allowed);
        return putBoolean("ALLOW_LIVE_ENTRY", allowed);
    }

    @Deprecated
    public boolean isLiveEntryAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474370548832815L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // If the remote switch is not 1 the entry is allowed outright.
        SwitchConfig config = SwitchConfig.getInstance();
        boolean allowed = true;
        if (config.getInt("common.switchparam.main_live_entry", 1) == 1) {
            CommonSettingPrefs liteMode = CommonSettingPrefs.getInstance();
            // In the normal layout, with no lite mode and no custom tabs, the user's choice
            // decides: UserSettings first, then this file, default true.
            if (!liteMode.isLiteMode() && !BottomTabManager.isCustomTabEnabled()) {
                if (UserSettings.hasValue("ALLOW_LIVE_ENTRY")) {
                    return UserSettings.isAllowLiveEntry();
                }
                return getBoolean("ALLOW_LIVE_ENTRY", true);
            }
            // Otherwise lite mode, or a hidden fun tab, turns the entry off; with custom tabs on
            // and the fun tab shown it stays allowed. Calling isFunBottomTabShown can rewrite that
            // tab's stored flag when custom tabs are off.
            if (!getInstance().isFunBottomTabShown() || liteMode.isLiteMode()) {
                allowed = false;
            }
        }
        return allowed;
    }

    public boolean setVolumeBalanceAllowed(boolean allowed) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(allowed, (Object)this, 474263174648878L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // When volume config is disabled the setter returns false and writes neither store.
        if (!VolumeConfig.isEnabled()) {
            return false;
        }
        UserSettings.setAllowVolumeBalance(allowed);
        return putBoolean("ALLOW_VOLUME_BALANCE", allowed);
    }

    public boolean isVolumeBalanceAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474258879681581L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Disabled config means off whatever is stored.
        if (!VolumeConfig.isEnabled()) {
            return false;
        }
        if (UserSettings.hasValue("ALLOW_VOLUME_BALANCE")) {
            // UserSettings for the current user, then this file, default off.
            return UserSettings.isAllowVolumeBalanceForUser(CommonEnvManager.getUserId());
        }
        return getBoolean("ALLOW_VOLUME_BALANCE", false);
    }

    public boolean setLiveSongBubbleEntryAllowed(boolean allowed) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(allowed, (Object)this, 474383433735210L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Writes UserSettings, then this file.
        UserSettings.setAllowLiveSongBubbleEntry(allowed);
        return putBoolean("ALLOW_LIVE_SONG_BUBBLE_ENTRY", allowed);
    }

    public boolean isLiveSongBubbleEntryAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474374843800616L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Only when the remote switch is 1 does the stored choice count; any other value allows
        // the bubble.
        if (ConfigManager2.getInstance().getInt(CommonConfigKeys.mainLiveSongBubbleEntry, 1) == 1) {
            if (UserSettings.hasValue("ALLOW_LIVE_SONG_BUBBLE_ENTRY")) {
                return UserSettings.isAllowLiveSongBubbleEntry();
            }
            return getBoolean("ALLOW_LIVE_SONG_BUBBLE_ENTRY", true);
        }
        return true;
    }

    public boolean isAnyEqEffectOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473344051634216L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Short-circuits from left to right, so the multitrack check, which consults
        // MultiTrackUtils, runs only when all the other effects are off.
        return isNormalEqOpen() || isViperEqOpen() || isViperCarOpen() || isViperAmbientSoundOpen() || isViperMultitrackOpen();
    }

    public boolean setAutoDownloadAvatar(boolean on) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(on, (Object)this, 473636109414444L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Writes UserSettings, then this file.
        UserSettings.setAutoDownloadAvatar(on);
        return putBoolean("AUTO_DOWNLOAD_AVATAR", on);
    }

    public boolean isAutoDownloadAvatarOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473631814447147L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Outside PlayerJumpHelper's second switch the avatar download is always reported on.
        if (PlayerJumpHelper.isSecondSwitchOn()) {
            if (UserSettings.hasValue("AUTO_DOWNLOAD_AVATAR")) {
                return UserSettings.isAutoDownloadAvatar();
            }
            return getBoolean("AUTO_DOWNLOAD_AVATAR", true);
        }
        return true;
    }

    public boolean setAutoDownloadSong(boolean on) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(on, (Object)this, 474061311182895L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        UserSettings.setAutoDownloadSong(on);
        return putBoolean("AUTO_DOWNLOAD_SONG", on);
    }

    public boolean isAutoDownloadSongOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474057016215598L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // UserSettings first, then this file, default off.
        if (UserSettings.hasValue("AUTO_DOWNLOAD_SONG")) {
            return UserSettings.isAutoDownloadSong();
        }
        return getBoolean("AUTO_DOWNLOAD_SONG", false);
    }

    public boolean setAutoDownloadFeeSongIntelligence(boolean on) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(on, (Object)this, 474087080987181L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        UserSettings.setAutoDownloadFeeSongIntelligence(on);
        return putBoolean("AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE", on);
    }

    public boolean isAutoDownloadFeeSongIntelligenceOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474082786019884L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // UserSettings first, then this file, default off.
        if (UserSettings.hasValue("AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE")) {
            return UserSettings.isAutoDownloadFeeSongIntelligence();
        }
        return getBoolean("AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE", false);
    }

    public boolean isAutoDownloadFeeSongOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474074196085290L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // UserSettings first, then this file, default off.
        if (UserSettings.hasValue("AUTO_DOWNLOAD_FEE_SONG")) {
            return UserSettings.isAutoDownloadFeeSong();
        }
        return getBoolean("AUTO_DOWNLOAD_FEE_SONG", false);
    }

    public boolean isAutoDownloadOnlyWifi() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474065606150696L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Per-user key with an underscore before the id; Wi-Fi only by default.
        return getBoolean("AUTO_DOWNLOAD_ONLY_WIFI_" + CommonEnvManager.getUserId(), true);
    }

    public int getAutoDownloadSongUpperLimit() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474091375954478L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // 0 when no limit is stored in either place.
        if (UserSettings.hasValue("AUTO_DOWNLOAD_SONG_UPPER_LIMIT")) {
            return UserSettings.getAutoDownloadSongUpperLimit();
        }
        return getInt("AUTO_DOWNLOAD_SONG_UPPER_LIMIT", 0);
    }

    public boolean isAutoDownloadFeeTip() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474160095432238L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("AUTO_DOWNLOAD_FEE_TIP", false);
    }

    public void setSongInfoJson(String json) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(json, (Object)this, 476522327480364L).isSupported) {
            return;
        }
        putString("KEY_SONG_INFO_JSON", json);
    }

    public String getSongInfoJson() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476526622447661L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Empty string when no JSON was stored; the text is not parsed here.
        return getString("KEY_SONG_INFO_JSON", "");
    }

    public String getEqValue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473262447254061L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Default is ten comma-separated zeros with a trailing comma.
        return getString("eq_value", "0,0,0,0,0,0,0,0,0,0,");
    }

    public boolean isFavAudioSortTipsShown() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476595341925421L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // The key text must stay exactly as written here, spelling included.
        return getBoolean("KYE_FAV_AUDIO_SORT_TIPS", false);
    }

    public void setCrossProcessFlag(boolean on) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(on, (Object)this, 476513737545770L).isSupported) {
            return;
        }
        // Kept in GlobalVariableAccess, not in this file, under the same numeric slot the getter
        // reads.
        GlobalVariableAccess.getInstance().setBoolean(252, on);
    }

    public boolean isCrossProcessFlagOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476518032513067L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // False when the slot holds nothing.
        return GlobalVariableAccess.getInstance().getBoolean(252, false);
    }

    public boolean setSplashSwitcher(boolean on) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(on, (Object)this, 473889512488495L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // The flags are recomputed after the write, and the write result is returned rather than
        // any recompute outcome.
        boolean result = putBoolean("SPLASH_SWITCHER", on);
        KGHttpVariables.getInstance().computeCtrlFlags();
        return result;
    }

    public boolean isSplashSwitcherOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473885217521198L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("SPLASH_SWITCHER", true);
    }

    public void setStatusBarLyricOpen(boolean open) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(open, (Object)this, 476251744536621L).isSupported) {
            return;
        }
        // Pairs with isStatusBarLyricOpen, which reads the same key.
        putBoolean("key_status_bar_lyric_open", open);
    }

    public void setSupportDeviceList(String list) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(list, (Object)this, 475998341462570L).isSupported) {
            return;
        }
        putString("KEY_SUPPORT_DEVICE_LIST", list);
    }

    public String getSupportDeviceList() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475994046495273L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Empty string when no list was stored.
        return getString("KEY_SUPPORT_DEVICE_LIST", "");
    }

    /**
     * 格式为 "时间戳_次数"，不是今天的记录会被清除
     */
    public int getImmersionTodayPlayCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476814385261096L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // Stored as "<millis>_<count>", e.g. a timestamp from today followed by "_3" returns 3.
        String string = getString("IMMERSION_TODAY_PLAY_COUNT", "");
        if (TextUtils.isEmpty(string)) {
            return 0;
        }
        String[] parts = string.split("_");
        // A record from another day is erased, so the count restarts from 0 each day.
        if (!DateUtils2.isToday(Long.parseLong(parts[0]))) {
            clearImmersionTodayPlayCount();
            return 0;
        }
        // A record with no count part returns 0.
        return parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
    }

    public void clearImmersionTodayPlayCount() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 476810090293295L).isSupported) {
            return;
        }
        // Writes an empty string, which the getter reads as 0.
        putString("IMMERSION_TODAY_PLAY_COUNT", "");
    }

    public boolean isIdentifyBallOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476084240809518L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("key_identify_ball_open", false);
    }

    public String getUserGradeData(long userId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(userId, (Object)this, 475903852180524L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Per-user key with a hyphen, e.g. "key_user_grade_datas-42"; empty string when absent.
        return getString("key_user_grade_datas-" + userId, "");
    }

    public void setUserGradeData(long userId, String data) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(userId, data, (Object)this, 475899557213227L).isSupported) {
            return;
        }
        putString("key_user_grade_datas-" + userId, data);
    }

    public void setCcAlveTixAgreement(boolean agreed) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(agreed, (Object)this, 476453608002604L).isSupported) {
            return;
        }
        // One flag for all accounts, not per user.
        putBoolean("key_is_cc_mv_upload_agreement", agreed);
    }

    public boolean isCcAlveTixAgreement() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476457902969901L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("key_is_cc_mv_upload_agreement", false);
    }

    public boolean isPlayerDjModeOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473185137841707L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("player_dj_mode_open", false);
    }

    public void setPlayerDjModeOpen(boolean open) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(open, (Object)this, 473189432809004L).isSupported) {
            return;
        }
        putBoolean("player_dj_mode_open", open);
    }

    public boolean setCarLyricOpen(boolean open) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(open, (Object)this, 473880922553901L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Logs every change with an empty tag before writing UserSettings and this file.
        PlayerLogger.logSimple("", "setCarLyricOpen: " + open);
        UserSettings.setCarLyric(open);
        return putBoolean("CAR_LYRIC", open);
    }

    public boolean isCarLyricOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473876627586604L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        if (UserSettings.hasValue("CAR_LYRIC")) {
            return UserSettings.isCarLyric();
        }
        // With nothing stored anywhere, the default comes from isCarLyricDefault and so from
        // remote config.
        return getBoolean("CAR_LYRIC", isCarLyricDefault());
    }

    public boolean isCarLyricDefault() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473872332619307L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // On by default only when remote config holds 1; missing config counts as 0.
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.CAR_LYRIC_DEFAULT, 0) == 1;
    }

    public boolean setUseKgNotification(boolean use) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(use, (Object)this, 473816498043438L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Refused, returning false with no write, on devices that only use the app notification or
        // are foldable, because the getter fixes the answer there anyway.
        if (!SystemUtils.isOnlyUseKGNotify() && !SystemUtils.isFoldable()) {
            UserSettings.setUseKgNotification(use);
            return putBoolean("USE_KG_NOTIFICATION", use);
        }
        return false;
    }

    public boolean isUseKgNotification() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473812203076141L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Devices limited to the app notification always get true.
        if (SystemUtils.isOnlyUseKGNotify()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KgNotify", "DefaultPrefs return true 111");
            }
            return true;
        }
        // Foldable devices always get false, ahead of any stored choice.
        if (SystemUtils.isFoldable()) {
            return false;
        }
        if (UserSettings.hasValue("USE_KG_NOTIFICATION")) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KgNotify", "DefaultPrefs return 222");
            }
            // UserSettings answers for the current user when it has the key.
            return UserSettings.isUseKgNotificationForUser(CommonEnvManager.getUserId());
        }
        // With no stored value the cached default from isKgNotificationDefault is returned; the
        // getBoolean default on the last line is then never needed because the key is present.
        if (!contains("USE_KG_NOTIFICATION")) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KgNotify", "DefaultPrefs return 333 defaultValue: " + isKgNotificationDefault());
            }
            return isKgNotificationDefault();
        }
        return getBoolean("USE_KG_NOTIFICATION", isKgNotificationDefault());
    }

    public boolean isLyricScaleSet() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476075650874924L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // False until the scale has been set.
        return getBoolean("KEY_SET_LYRIC_SCALE", false);
    }

    public boolean isPreviousReplayCurrent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474250289746987L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // A previous interval of 0 disables the feature: the getter returns false and the setter
        // refuses to write.
        if (SettingPrefs.getInstance().getPlayPreviousInterval() == 0) {
            return false;
        }
        if (UserSettings.hasValue("PREVIOUS_REPLAY_CURRENT")) {
            return UserSettings.isPreviousReplayCurrentForUser(CommonEnvManager.getUserId());
        }
        // Otherwise UserSettings for the current user, then this file, default on.
        return getBoolean("PREVIOUS_REPLAY_CURRENT", true);
    }

    public boolean setPreviousReplayCurrent(boolean replay) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(replay, (Object)this, 474254584714284L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        if (SettingPrefs.getInstance().getPlayPreviousInterval() == 0) {
            return false;
        }
        UserSettings.setPreviousReplayCurrent(replay);
        // Writes UserSettings, then this file.
        return putBoolean("PREVIOUS_REPLAY_CURRENT", replay);
    }

    public boolean setCurKgSongListHash(String hash) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(hash, (Object)this, 475092103349295L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Stores the hash as given.
        return putString("key_cur_kgsong_list_hash", hash);
    }

    public int getLbookViperEqSelect() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473021929081901L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        return getInt("lbook_viper_eq_select", 1);
    }

    public boolean setLbookViperEqSelect(int select) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(select, (Object)this, 473026224049198L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Reports true whatever the write did.
        putInt("lbook_viper_eq_select", select);
        return true;
    }

    public float getViperEchoVolume() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473082058625067L);
            if (swordProxyResult.isSupported) {
                return (Float)swordProxyResult.result;
            }
        }
        return getFloat("viper_echo_volume", 4.0F);
    }

    public boolean isViperEchoAutoEnable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473090648559661L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("viper_echo_auto_enable", false);
    }

    public boolean setViperMoreCount(int count) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(count, (Object)this, 473472900654638L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Returns the write result.
        return putInt("VIPER_MORE_COUNT", count);
    }

    public long getLogColorRequestLastTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 477050608465455L);
            if (swordProxyResult.isSupported) {
                return (Long)swordProxyResult.result;
            }
        }
        // -1 when no request was made yet, so a stored 0 and none can be told apart.
        return getLong("LOGCOLOR_REQUEST_LAST_TIME_KEY", -1L);
    }

    public void setLogColorRequestLastTime(long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, (Object)this, 477046313498158L).isSupported) {
            return;
        }
        putLong("LOGCOLOR_REQUEST_LAST_TIME_KEY", time);
    }

    public boolean setDefaultQualitySelect(int quality) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(quality, (Object)this, 474791455634473L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Writes UserSettings, then this file.
        UserSettings.setDefaultQualitySelect(quality);
        return putInt("DEFAULT_QUALITY_SELECT", quality);
    }

    public int getDefaultQualitySelect() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474787160667176L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        if (UserSettings.hasValue("DEFAULT_QUALITY_SELECT")) {
            return UserSettings.getDefaultQualitySelect();
        }
        // Defaults to the type of AudioQuality.QUALITY_NONE when neither store has a value.
        return getInt("DEFAULT_QUALITY_SELECT", AudioQuality.QUALITY_NONE.getType());
    }

    public boolean setNeedAutoSync(boolean need) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(need, (Object)this, 476689831207467L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return putBoolean("KEY_NEED_AUTO_SYNC", need);
    }

    public boolean isNeedAutoSync() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476685536240170L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("KEY_NEED_AUTO_SYNC", true);
    }

    public void setDownloadFloatTime(long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, (Object)this, 476015521331758L).isSupported) {
            return;
        }
        putLong("DOWNLOAD_FLOAT_TIME", time);
    }

    public boolean setNeedSettingDownloadPath(boolean need) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(need, (Object)this, 474220224975404L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return putBoolean("NEED_SETTING_DOWNLOAD_PATH", need);
    }

    public boolean isNeedSettingDownloadPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474224519942701L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("NEED_SETTING_DOWNLOAD_PATH", true);
    }

    public boolean isDynamicBass() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475178002696747L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("is_dynamic_bass", false);
    }

    public boolean isVipFriendRecSwitchOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473906692358187L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // On by default; the key text is in camel case, unlike most keys here.
        return getBoolean("isVipFriendRecSwitchOpen", true);
    }

    public boolean setNormalEqSelect(int select) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(select, (Object)this, 472974684441130L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Shares the key read by both getNormalEqSelect overloads.
        return putInt("normal_eq_select", select);
    }

    public int getNormalEqSelect() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 472961799538735L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // Delegates with default 1; the overload runs its own proxy check as well.
        return getNormalEqSelect(1);
    }

    public int getNormalEqSelect(@IntRange(from = Integer.MIN_VALUE) int defValue) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(defValue, (Object)this, 472970389473833L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // defValue is returned when nothing is stored.
        return getInt("normal_eq_select", defValue);
    }

    public void setNotificationCloseTipsShown(boolean shown) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(shown, (Object)this, 476719895979050L).isSupported) {
            return;
        }
        putBoolean("KEY_NOTIFICATION_CLOSE_TIPS_HAS_SHOW", shown);
    }

    public boolean isNotificationCloseTipsShown() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 476724190946347L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("KEY_NOTIFICATION_CLOSE_TIPS_HAS_SHOW", false);
    }

    /**
     * 打断后是否继续播放，结果按用户缓存，旧的布尔开关会迁移到新开关
     */
    public String getAllowContinuePlayWhenInterrupt() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473786433271855L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // A restricted download policy returns "0" before any cache or store is read.
        boolean restricted = DownloadPolicy.isRestricted();
        String oldResult = "0";
        if (restricted) {
            return "0";
        }
        // The cached answer is trusted only for the account that produced it; cachedUserId starts
        // at -1, so the first call recomputes unless the current user id is itself -1.
        String cacheResult = GlobalVariableAccess.getInstance().getStringOrDefault(10134, null);
        long userId = CommonEnvManager.getUserId();
        if (!TextUtils.isEmpty(cacheResult) && cachedUserId == userId) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("qxTrace1", "return cacheResult:" + cacheResult);
            }
            return cacheResult;
        }
        // The old boolean setting maps to "1" when on and stays "0" when off.
        if (isContinuePlayWhenInterrupt(CommonEnvManager.getUserId())) {
            oldResult = "1";
        }
        String newResult;
        // The new setting comes from UserSettings for the current user, then the remote default
        // when this file lacks the key, then this file.
        if (UserSettings.hasValue("CONTINUE_PLAY_NEW")) {
            newResult = UserSettings.getContinuePlayNewForUser(CommonEnvManager.getUserId());
        } else if (!contains("CONTINUE_PLAY_NEW")) {
            newResult = getContinuePlayDefault();
        } else {
            newResult = getString("CONTINUE_PLAY_NEW", getContinuePlayDefault());
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("qxTrace1", "getAllowContinuePlayWhenInterrupt oldResult:" + oldResult + ",newResult:" + newResult);
        }
        // A new value of "2" is kept as it is and cached; the old switch is not consulted for it.
        if (TextUtils.equals(newResult, "2")) {
            GlobalVariableAccess.getInstance().setString(10134, "2");
            cachedUserId = userId;
            return newResult;
        }
        // Otherwise the old switch decides: if it differs from the new value it is written back as
        // the new value. Example: old switch on gives "1", a new value of "0" is then replaced by
        // "1", and "1" is returned.
        if (!TextUtils.equals(oldResult, newResult)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("qxTrace1",
                        "\u65e7\u7528\u6237\u5f00\u5173\u8fc1\u79fb\u540c\u6b65\u7ed9\u65b0\u7684\u5f00\u5173");
            }
            setAllowContinuePlayWhenInterrupt(oldResult);
        }
        // The result and the current account are cached together, so a later call for the same
        // account returns at the cache check.
        GlobalVariableAccess.getInstance().setString(10134, oldResult);
        cachedUserId = userId;
        return oldResult;
    }

    public boolean setAllowContinuePlayWhenInterrupt(String value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(value, (Object)this, 473790728239656L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Writes UserSettings, the cache slot and this file; cachedUserId is left unchanged, so
        // the cache is only trusted if it already matches the current account.
        UserSettings.setContinuePlayNew(value);
        GlobalVariableAccess.getInstance().setString(10134, value);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("qxTrace1", "putString CONTINUE_PLAY_INTERRUPT:" + value);
        }
        return putString("CONTINUE_PLAY_NEW", value);
    }

    public boolean isContinuePlayWhenInterrupt(@IntRange(from = Long.MIN_VALUE) long userId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(userId, (Object)this, 473795023206953L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // UserSettings for the given user id first, then this file, default on.
        if (UserSettings.hasValue("CONTINUE_PLAY_WHEN_INTERRUPT")) {
            return UserSettings.isContinuePlayWhenInterruptForUser(userId);
        }
        return getBoolean("CONTINUE_PLAY_WHEN_INTERRUPT", true);
    }

    public String getContinuePlayDefault() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473773548369964L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Returns the remote config text unparsed; isContinuePlayEnabled and isContinuePlayAlways
        // fall back to the config's int value when the text does not parse.
        return ConfigManager2.getInstance().getString(KGConfigKeys.CONTINUE_PLAY_DEFAULT);
    }

    public boolean isContinuePlayEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473777843337261L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        try {
            // Any value above 0, so "1" or "2", counts as enabled.
            return Integer.parseInt(getAllowContinuePlayWhenInterrupt()) > 0;
        } catch (Exception e) {
            // If the value does not parse as an int, the remote default decides instead.
            return ConfigManager2.getInstance().getIntValue(KGConfigKeys.CONTINUE_PLAY_DEFAULT) > 0;
        }
    }

    public boolean isContinuePlayAlways() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473782138304558L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        try {
            // Only values above 1, that is "2", count.
            return Integer.parseInt(getAllowContinuePlayWhenInterrupt()) > 1;
        } catch (Exception e) {
            DebugLog.printException(e);
            return ConfigManager2.getInstance().getIntValue(KGConfigKeys.CONTINUE_PLAY_DEFAULT) > 1;
        }
    }

    public boolean isLockScreenOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474585297201193L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Channels that hide the lock screen always report off.
        if (SystemUtils.getChannelConfig().isNoShowLockScreenByChannel()) {
            return false;
        }
        // The default is the opposite of LockScreenSupport.isLockScreenSupported(), so it starts
        // on only where that support check is false.
        return getBoolean("LOCK_SCREEN_KEY", !LockScreenSupport.isLockScreenSupported());
    }

    public boolean setLockScreenOn(boolean on) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(on, (Object)this, 474589592168490L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Stores the choice; the channel check in the getter still overrides it.
        return putBoolean("LOCK_SCREEN_KEY", on);
    }

    public int getCaltaBexVersion() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475551664857130L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // Per-user key with an underscore; -1 when that account stored nothing.
        return getInt("key_caltabex_version_" + CommonEnvManager.getUserId(), -1);
    }

    public String getWifiMacAddr() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474611067004975L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Empty string when no address was saved.
        return getString("wifi_macaddr", "");
    }

    public boolean setWifiMacAddr(String macAddr) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(macAddr, (Object)this, 474632541841964L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Stores the text as given.
        return putString("wifi_macaddr", macAddr);
    }

    public boolean isWyfEffectEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475143642957867L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("IS_WYFEffectEnable", false);
    }

    public void setWyfEffectEnabled(boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(enabled, (Object)this, 475147937925164L).isSupported) {
            return;
        }
        putBoolean("IS_WYFEffectEnable", enabled);
    }

    /** The chosen 3D (WYF) sound-effect index; 0, the default effect, when none was chosen. */
    public int getStereo3DIndex() {
        return getInt("STEREO_3D_INDEX", 0);
    }

    public void setStereo3DIndex(int index) {
        // Writes without the SwordProxy guard, matching the unguarded getter above.
        putInt("STEREO_3D_INDEX", index);
    }

    public int getUsbVolume() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473700533924907L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        return getInt("USB_VOLUME", 50);
    }

    public void setUsbVolume(@IntRange(from = 0) int volume) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(volume, (Object)this, 473696238957610L).isSupported) {
            return;
        }
        // The value is stored as given; no range check is made.
        putInt("USB_VOLUME", volume);
    }

    public String getBvCustomValues() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473331166731821L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        // Empty string when nothing is stored; this and the two custom EQ strings below are
        // returned unparsed.
        return getString("BV_Custom_VALUES", "");
    }

    public String getEqCustomNames() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473313986862633L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        return getString("EQ_Custom_NAMES", "");
    }

    public String getEqCustomValues() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 473322576797227L);
            if (swordProxyResult.isSupported) {
                return (String)swordProxyResult.result;
            }
        }
        return getString("EQ_Custom_VALUES", "");
    }

    public int getOfflinePlayNetType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 475023383871535L);
            if (swordProxyResult.isSupported) {
                return (Integer)swordProxyResult.result;
            }
        }
        // Stored as text and parsed with Integer.valueOf; "0" is used when nothing is stored.
        return Integer.valueOf(getString("OFFLINEPLAY_NET_TYPE", "0"));
    }

    public boolean isDogGameAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474357663930924L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("ALLOW_DOG_GAME", false);
    }

    public boolean isGameAdsAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474404908571695L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("ALLOW_GAME_ADS", true);
    }

    public boolean isGameWorkSpaceEntryAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 474486512951850L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return getBoolean("ALLOW_GAME_WORK_SPACE_ENTRY", true);
    }

    /**
     * 引导动画结束且全局标记未置位时才持久化，否则清零内存值
     */
    public boolean setLossAudioFocusTime(final long time) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(time, (Object)this, 473833677913130L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // The in-memory time is set before the task is queued and the method returns true at once,
        // so the caller does not learn whether the time was persisted.
        lossAudioFocusTime = time;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The time is persisted only if the guide video has finished and the
                // GlobalVariableAccess flag read here is false; otherwise the in-memory value is
                // reset to 0 and nothing is written to the file.
                if (isGuideVideoFinished() && !GlobalVariableAccess.getInstance().getBoolean(220, false)) {
                    DefaultPrefs.this.putLong("LOSS_AUDIO_FOCUS_TIME", time);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("qxTrace", "setLossAudioFocusTime end: " + time);
                    }
                    return;
                }
                lossAudioFocusTime = 0L;
            }
        });
        return true;
    }

    public boolean isOneRecOneModSwitchOn(String mod, boolean defValue) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(mod, defValue, (Object)this, 476195909961256L);
            if (swordProxyResult.isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // The user id is read once so the check and the lookup use the same account.
        long userId = CommonEnvManager.getUserId();
        // A per-user UserSettings value applies to every mod, since mod is not passed to it; only
        // the fallback in this file has one key per mod, e.g. "KEY_OneRecOne_MOD_SWITCH-home" for
        // mod "home".
        if (UserSettings.hasStringSetting(userId, "KEY_OneRecOne_MOD_SWITCH")) {
            return UserSettings.isOneRecOneModSwitchForUser(userId);
        }
        return getBoolean("KEY_OneRecOne_MOD_SWITCH-" + mod, defValue);
    }

    public interface Keys {}

    public interface MusicType {}

    public interface LoginType {}

    /**
     * Keys used by more than one method; their text is what is stored on disk, so changing it
     * makes earlier values unreachable.
     */
    private static final String PERSONFM_ENABLED_KEY = "KEY_ENABLE_PERSONFM";
    private static final String PERSONAL_FM_MODE_KEY = "key_personal_fm_modee";
    private static final String KG_ADAPTER_DARKMODE = "KEY_ADAPTER_SYSTEM_DARK_MODE";
    private static final String KEY_DOWNLOADED_FOLDER = "DOWNLOADED_FOLDER";
    private static final String KEY_RUN_MODE_ON = "key_is_outside_run_mode";
    private static final String KEY_RUN_MODE_LANGUAGE = "KEY_RUN_MODE_LANGUAGE";
    private static final String KEY_RUN_MODE_PLAY_ID = "key_run_mode_play_id";
    private static final String KEY_RUN_MODE_PLAY_TYPE = "key_run_mode_play_type";
    private static final String KEY_RUN_MODE_LOCAL_PLAY_ID = "key_run_mode_local_play_id";
    private static final String KEY_RUN_MODE_LAST_PLAY_ID = "key_run_mode_last_play_id";

    /** The download folder setDownloadedFolder stored; GlobalEnv.DOWNLOAD_FOLDER when none was stored. */
    public String getDownloadFolder() {
        return getString(KEY_DOWNLOADED_FOLDER, GlobalEnv.DOWNLOAD_FOLDER);
    }

    /** Whether downloads may go to a secondary (card) storage root; off unless set. */
    public boolean isSecondaryStorageSwitchEnabled() {
        return getBoolean("KEY_SECONDARY_STORAGE_SWITCH", false);
    }

    public boolean setSecondaryStorageSwitchEnabled(boolean enabled) {
        // Unguarded like the getter above, and returns the write result.
        return putBoolean("KEY_SECONDARY_STORAGE_SWITCH", enabled);
    }
}
