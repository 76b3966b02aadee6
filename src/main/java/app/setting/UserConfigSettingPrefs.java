/*
 * Stores per-user settings as typed key-value entries in an Android preferences file, with one
 * cached instance per user id. getForUser builds the file name from the package name and the id,
 * keeps the instance in a static map, and hands the same object back on later calls; getDefault is
 * the id 0 shortcut. Every method except the constructor, getSettingCount and isExtraOptionEnabled
 * first checks SwordSwitches.switches4 and lets SwordProxy answer when the proxy result reports
 * isSupported. Otherwise the method reads or writes one fixed key through the
 * CachedSharedPreferences base with its own default. Readers and writers are linked only by those
 * literal key strings.
 */
package app.setting;

import android.content.Context;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

/**
 * Extends CachedSharedPreferences, so all storage, caching and persistence come from the base
 * class; this class only fixes key names, value types and defaults.
 */
public class UserConfigSettingPrefs extends CachedSharedPreferences {

    /**
     * Maps a user id to its single instance. Both factory methods are static synchronized, so
     * every access to this map holds the class lock. Entries are never removed, so an instance
     * lives as long as the class is loaded.
     */
    private static volatile HashMap<Long, UserConfigSettingPrefs> instances = new HashMap<>();
    /**
     * Uses user id 0, not -1, so the file is "<package>_0_preferences" and not the "_default_"
     * file that getForUser(-1) opens.
     */
    public static synchronized UserConfigSettingPrefs getDefault() {
        // When SwordSwitches.switches4 is non-null, SwordProxy answers first; a result with
        // isSupported set replaces the whole method body, including the cache lookup. The same
        // gate, each with its own numeric id, opens the instance accessors below and passes this
        // as the target.
        if (SwordSwitches.switches4 != null) {
            // A static method has no receiver, so null is passed where the instance methods pass
            // this.
            SwordProxyResult result = SwordProxy.proxy0Arg((Object)null, 402348242709030L);
            if (result.isSupported) {
                return (UserConfigSettingPrefs)result.result;
            }
        }
        return getForUser(0L);
    }

    public static synchronized UserConfigSettingPrefs getForUser(long userId) {
        if (SwordSwitches.switches4 != null) {
            // The primitive id is autoboxed into the proxy call; a supported result skips the map,
            // and nothing gets cached for that id.
            SwordProxyResult result = SwordProxy.proxy1Arg(userId, null, 402343947741733L);
            if (result.isSupported) {
                return (UserConfigSettingPrefs)result.result;
            }
        }
        // Only the first call for an id creates an instance. The synchronized modifier stops two
        // threads from both seeing the key as missing and creating two stores for one user.
        if (!instances.containsKey(userId)) {
            Context context = AppState.getContext();
            StringBuilder builder = new StringBuilder();
            builder.append(context.getPackageName());
            builder.append("_");
            // Worked names: id -1 gives "<package>_default_preferences", 42 gives
            // "<package>_42_preferences", and 0 gives "<package>_0_preferences". Other negative
            // ids keep their digits, so -5 gives "<package>_-5_preferences".
            builder.append(userId == -1L ? "default" : userId);
            builder.append("_preferences");
            // The built name goes to the private constructor and from there to
            // CachedSharedPreferences, which owns the storage behind that name.
            instances.put(userId, new UserConfigSettingPrefs(builder.toString()));
        }
        // Repeated calls with the same id return the same object, so every caller shares one
        // base-class cache per user.
        return instances.get(userId);
    }

    /**
     * Private, so getForUser is the only way to create an instance and every file name follows the
     * pattern built there.
     */
    private UserConfigSettingPrefs(String name) {
        super(name);
    }

    /**
     * Returns true while the key is unset, so the animation stays on until
     * setLyricAnimationEnable(false) writes the same key.
     */
    public boolean isLyricAnimationEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402893703563813L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("key_lyric_animation_enable", true);
    }

    /**
     * Reads the key that setStrangeFlag writes and returns true until that setter has stored a
     * value.
     */
    public boolean getStrangeFlag() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402773444477985L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("STRANGE_KEY", true);
    }

    /**
     * Returns the result of the base putBoolean. isPlayErrorAutoNext reads this key and treats a
     * missing value as false.
     */
    public boolean setPlayErrorAutoNext(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402580170946596L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("PLAY_ERROR_AUTO_NEXT", value);
    }

    /**
     * Returns "highlight" while unset; setLyricAnimationType writes the same key and can replace
     * it with any string.
     */
    public String getLyricAnimationType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402962423041573L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return this.getString("key_lyric_animation_type", "highlight");
    }

    /**
     * Picks its default by whether the key exists, not only through the getBoolean fallback. Two
     * different DefaultPrefs methods are involved, one for a missing key and one as the fallback
     * for an existing key.
     */
    public boolean isUseKgNotification() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402721904869413L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        // The existence check decides the branch. A stored false is therefore kept as false and
        // never replaced by the DefaultPrefs value.
        boolean hasValue = this.contains("USE_KG_NOTIFICATION");
        String tag;
        boolean logEnabled;
        if (!hasValue) {
            logEnabled = DebugLog.anyLogEnabled;
            tag = "KgNotify";
            if (logEnabled) {
                // The string concatenation, and the DefaultPrefs call inside it, run only when
                // DebugLog.anyLogEnabled is set.
                DebugLog.logDebugPair(tag, "UserConfigSettingPrefs isUseKgNotification return defaultValue: " + DefaultPrefs.getInstance().isUseKgNotification());
            }
            // With no stored value, the answer comes straight from
            // DefaultPrefs.isUseKgNotification. Any change in that default takes effect until
            // setUseKgNotification writes the key.
            return DefaultPrefs.getInstance().isUseKgNotification();
        } else {
            logEnabled = DebugLog.anyLogEnabled;
            tag = "KgNotify";
            if (logEnabled) {
                DebugLog.logDebugPair(tag, "UserConfigSettingPrefs isUseKgNotification 222");
            }
            // The key exists on this branch, so the stored value is what normally comes back.
            // isKgNotificationDefault is passed only because getBoolean requires a fallback.
            return this.getBoolean("USE_KG_NOTIFICATION", DefaultPrefs.getInstance().isKgNotificationDefault());
        }
    }

    /**
     * Stores the list sort type as an int; getLocalAudioPlayListSortType gives 19 when nothing has
     * been stored.
     */
    public boolean setLocalAudioPlayListSortType(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402842163955745L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("local_audio_play_list_sort_type_key", value);
    }

    /**
     * Returns 0 until setDesktopLyric stores a value. Reading does not touch the global flag that
     * the setter also writes.
     */
    public int getDesktopLyric() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403005372715047L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("DESKTOP_LYR", 0);
    }

    /**
     * Stores wall-clock milliseconds at the time of the call; getSynTime returns 0 before the
     * first call. A change to the device clock moves later stamps as well.
     */
    public boolean updateSyncTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402472796762659L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putLong("syn_time", System.currentTimeMillis());
    }

    /**
     * A stored 0 never reads back as 0, because getPlayMode maps 0 to 1. Callers who need the raw
     * value must check the key directly.
     */
    public boolean setPlayMode(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402889408596516L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("playmode", value);
    }

    /**
     * The key is spelled "LYTIC_FRONT_COLOR", and setLyricFrontColor uses the same spelling.
     * Correcting only one of the two would hide stored colours, and the getter would return 0.
     */
    public int getLyricFrontColor() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402902293498407L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("LYTIC_FRONT_COLOR", 0);
    }

    /**
     * isAdapterSystemDarkMode reads this key and returns true until a value is written.
     */
    public boolean setAdapterSystemDarkMode(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402498566566945L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("KEY_ADAPTER_SYSTEM_DARK_MODE", value);
    }

    /**
     * isPlayerEggShell reads this key; while it is unset, the answer comes from
     * CommonEnvManager.isPlayerEggShellEnabled().
     */
    public boolean setPlayerEggShell(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402365422578722L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("PLAYER_EGG_SHELL", value);
    }

    /**
     * An int, not a boolean: 0 while unset, and any stored non-negative value is returned
     * unchanged.
     */
    public int getLyricBounceAnimationEnable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402996782780453L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("key_lyric_bounce_animation_enable", 0);
    }

    /**
     * Stores the album sort type; getLocalAudioAlbumSortType returns 10 while nothing is stored.
     */
    public boolean setLocalAudioAlbumSortType(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402850753890339L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("local_audio_album_sort_type_key", value);
    }

    /**
     * isPreviousReplayCurrent returns true until this setter stores false.
     */
    public boolean setPreviousReplayCurrent(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402614530685476L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("PREVIOUS_REPLAY_CURRENT", value);
    }

    /**
     * Returns 0 while unset; setLyricTextSizeProgress accepts values from 0 up.
     */
    public int getLyricTextSizeProgress() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402988192845859L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("key_lyric_text_size_progress", 0);
    }

    /**
     * isContinuePlayWhenInterrupt treats a missing key as true, so only an explicit false turns
     * the behaviour off.
     */
    public boolean setContinuePlayWhenInterrupt(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402528631338528L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("CONTINUE_PLAY_WHEN_INTERRUPT", value);
    }

    /**
     * Once written, this value replaces the SettingPrefs.getDefaultQuality() fallback that
     * getPlay2gQuality uses while the key is missing.
     */
    public boolean setPlay2gQuality(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402919473368099L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("play_2g_quality", value);
    }

    /**
     * Returns an int status, 0 while unset, from the key that setCustomLyricStatusBarOpen writes.
     */
    public int getCustomLyricStatusBarOpen() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402979602911265L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("KEY_CUSTOM_LYRIC_STATUS_BAR_OPEN", 0);
    }

    /**
     * Until this first stores a value, getContinuePlayNew returns the remotely configured default
     * instead of anything local.
     */
    public boolean setContinuePlayNew(String value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402520041403430L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putString("CONTINUE_PLAY_NEW", value);
    }

    /**
     * getAutodownloadWifiQuality falls back to the type of AudioQuality.QUALITY_STANDARD while
     * this key is missing.
     */
    public boolean setAutodownloadWifiQuality(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402936653237287L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("autodownload_wifi_quality", value);
    }

    /**
     * The caller supplies the fallback. Unlike getTingKingKongList, an empty stored string is
     * returned as it is and does not fall back.
     */
    public String getMineKingKongList(String defaultValue) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(defaultValue, this, 402395487350305L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return this.getString("MINE_KING_KONG_LIST", defaultValue);
    }

    /**
     * isAllowHeadset returns true until this stores false.
     */
    public boolean setAllowHeadset(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402597350816288L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("ALLOW_HEADSET", value);
    }

    /**
     * Once written, this value overrides SettingPrefs.getDefaultWifiQuality(), which
     * getPlayWifiQuality uses while the key is missing.
     */
    public boolean setPlayWifiQuality(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402928063302693L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("play_wifi_quality", value);
    }

    /**
     * Returns 0 while unset and reads the same key that setCaltaBexSortType writes.
     */
    public int getCaltaBexSortType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403018257617442L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("music_cloud_sort_type_key", 0);
    }

    /**
     * isAllowHeadsetAutoPlay treats a missing key as true.
     */
    public boolean setAllowHeadsetAutoPlay(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402605940750882L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("ALLOW_HEADSET_AUTO_PLAY", value);
    }

    /**
     * Once written, this value overrides DefaultPrefs.isSeamlessDefaultOn(), which
     * isOpenSeamlessPlay uses while the key is missing.
     */
    public boolean setOpenSeamlessPlay(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402627415587367L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("OPEN_SEAMLESS_PLAY", value);
    }

    /**
     * Offline mode is off, false, until setOfflineMode(true) writes this key.
     */
    public boolean isOfflineMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402489976631847L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("OFFLINE_MODE", false);
    }

    /**
     * isAllowMinePageSpiritEntrance returns true until this stores false.
     */
    public boolean setAllowMinePageSpiritEntrance(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402816394151459L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE", value);
    }

    /**
     * Takes text but stores an int. The string must parse as a decimal int: "3" stores 3, while
     * null or "3a" throws NumberFormatException before anything is written.
     */
    public boolean setShakeAbility(String value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402691840097830L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        // Integer.valueOf returns a boxed value that is unboxed for putInt. getShakeAbilityLevel
        // reads it back as a plain int.
        return this.putInt("SHAKE_ABILITY", Integer.valueOf(value));
    }

    /**
     * Returns false while unset. The key mixes upper and lower case, and keys are compared
     * exactly, so setOneRecOneModSwitch must keep the same spelling.
     */
    public boolean isOneRecOneModSwitch() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402945243172385L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("KEY_OneRecOne_MOD_SWITCH", false);
    }

    /**
     * isAllowMiniGame returns true until this stores false.
     */
    public boolean setAllowMiniGame(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402713314934819L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("ALLOW_MINI_GAME", value);
    }

    /**
     * isAllowLiveEntry treats a missing key as true.
     */
    public boolean setAllowLiveEntry(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402739084739105L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("ALLOW_LIVE_ENTRY", value);
    }

    /**
     * Returns 10 while unset. The key string differs from the method name, so any rename must keep
     * the literal shared with setSwitchRalraRioIntervalS.
     */
    public int getSwitchRalraRioIntervalS() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402910883433505L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("KEY_SWITCH_SINGER_PHOTO_INTERVAL_S", 10);
    }

    /**
     * isMobileTrafficNotice returns true until this stores false.
     */
    public boolean setMobileTrafficNotice(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402511451468836L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("MOBILE_TRAFFIC_NOTICE", value);
    }

    /**
     * isAllowLiveSongBubbleEntry treats a missing key as true.
     */
    public boolean setAllowLiveSongBubbleEntry(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402730494804007L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("ALLOW_LIVE_SONG_BUBBLE_ENTRY", value);
    }

    /**
     * Falls back to 19 when nothing is stored; setLocalAudioPlayListSortType writes the key.
     */
    public int getLocalAudioPlayListSortType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402846458923042L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("local_audio_play_list_sort_type_key", 19);
    }

    /**
     * isAllowMusicalNote returns true until this stores false.
     */
    public boolean setAllowMusicalNote(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402747674673699L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("ALLOW_MUSICAL_NOTE", value);
    }

    /**
     * getLocalAudioSingerSortType returns 8 while nothing is stored here.
     */
    public boolean setLocalAudioSingerSortType(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402859343824933L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("local_audio_singer_sort_type_key", value);
    }

    /**
     * Never returns 0 when the proxy does not answer. Both the missing key and a stored 0 come out
     * as 1.
     */
    public int getPlayMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402885113629219L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        int mode = this.getInt("playmode", 1);
        // Worked cases: unset gives the default 1; stored 0 is mapped to 1; stored 3 is returned
        // as 3. Negative values pass through unchanged.
        return mode != 0 ? mode : 1;
    }

    /**
     * isAllowUserCenterSpiritEntrance returns true until this stores false.
     */
    public boolean setAllowUserCenterSpiritEntrance(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402807804216865L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE", value);
    }

    /**
     * isSongCoverClickNextPlay treats a missing key as false.
     */
    public boolean setSongCoverClickNextPlay(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 403035437486630L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("KEY_SONG_COVER_CLICK_NEXT_PLAY", value);
    }

    /**
     * The SettingPrefs default is fetched on every call. A user with no stored value follows any
     * change in that default, while a stored value stays fixed.
     */
    public int getPlay2gQuality() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402923768335396L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("play_2g_quality", SettingPrefs.getInstance().getDefaultQuality());
    }

    /**
     * isAllowPlayerSpiritEntrance returns true until this stores false.
     */
    public boolean setAllowPlayerSpiritEntrance(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402799214281767L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE", value);
    }

    /**
     * getLocalAudioSortType returns 6 while nothing is stored here.
     */
    public boolean setLocalAudioSortType(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402824984086053L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("local_audio_sort_type_key", value);
    }

    /**
     * The fallback is the type code of AudioQuality.QUALITY_STANDARD, computed on each call that
     * finds no stored value.
     */
    public int getAutodownloadWifiQuality() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402940948205088L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("autodownload_wifi_quality", AudioQuality.QUALITY_STANDARD.getType());
    }

    /**
     * The key ends in "_2", and isPlayerExcelletCommentRec reads that exact key, so the two must
     * change together.
     */
    public boolean setPlayerExcelletCommentRec(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402760559575590L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("PLAYER_EXCELLET_COMMENT_REC_2", value);
    }

    /**
     * Writes the key that getStrangeFlag reads. Until this runs, the getter returns true.
     */
    public boolean setStrangeFlag(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402777739445282L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("STRANGE_KEY", value);
    }

    /**
     * Like getPlay2gQuality, the fallback is fetched from SettingPrefs on each call, here through
     * getDefaultWifiQuality.
     */
    public int getPlayWifiQuality() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402932358269990L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("play_wifi_quality", SettingPrefs.getInstance().getDefaultWifiQuality());
    }

    /**
     * isAllowVolumeBalance treats a missing key as false.
     */
    public boolean setAllowVolumeBalance(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402623120620070L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("ALLOW_VOLUME_BALANCE", value);
    }

    /**
     * Same text-to-int rule as setShakeAbility: "2" stores 2, and a non-numeric or null string
     * throws NumberFormatException with nothing written.
     */
    public boolean setSwingAccuracy(String value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402700430032928L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("SWING_ACCURACY", Integer.valueOf(value));
    }

    /**
     * Returns 0 while unset and reads the int that setShakeAbility parsed from its string
     * argument.
     */
    public int getShakeAbilityLevel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402687545130533L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("SHAKE_ABILITY", 0);
    }

    /**
     * isAutoDownloadAvatar returns true until this stores false.
     */
    public boolean setAutoDownloadAvatar(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402537221273122L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("AUTO_DOWNLOAD_AVATAR", value);
    }

    /**
     * Storing an empty string makes getTingKingKongList return the caller's default, not "".
     */
    public boolean setTingKingKongList(String value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402434142056482L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putString("TING_KING_KONG_LIST", value);
    }

    /**
     * Falls back to 8 when no singer sort type has been stored.
     */
    public int getLocalAudioSingerSortType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402863638792230L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("local_audio_singer_sort_type_key", 8);
    }

    /**
     * isAutoDownloadFeeSong treats a missing key as false.
     */
    public boolean setAutoDownloadFeeSong(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402666070294048L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("AUTO_DOWNLOAD_FEE_SONG", value);
    }

    /**
     * Returns nothing, so the caller cannot see whether the put succeeded. Each local call logs
     * the value before writing it.
     */
    public void setUnlockFishLevel2(int value) {
        // An inverted form of the proxy gate: the local write runs when switches4 is null, or when
        // the proxy reports isSupported as false.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(value, this, 402447026958373L).isSupported) {
            String tag = "UserConfigSettingPrefs";
            StringBuilder message = new StringBuilder();
            message.append("UserConfigSettingPrefs::setUnlockFishLevel() called with: value = [");
            message.append(value);
            message.append("]");
            // Logged through logReleasePair without the DebugLog.anyLogEnabled check that guards
            // the debug logs elsewhere in this class.
            DebugLog.logReleasePair(tag, message.toString());
            this.putInt("SETTING_UNLOCK_FISH_LEVEL_KEY", value);
        }
    }

    /**
     * Falls back to 6 when no local audio sort type has been stored.
     */
    public int getLocalAudioSortType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402837868988448L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("local_audio_sort_type_key", 6);
    }

    /**
     * isAutoDownloadSong treats a missing key as false.
     */
    public boolean setAutoDownloadSong(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402648890424356L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("AUTO_DOWNLOAD_SONG", value);
    }

    /**
     * The first write changes how isUseKgNotification decides. From then on it returns the stored
     * value instead of DefaultPrefs.isUseKgNotification().
     */
    public boolean setUseKgNotification(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402726199836710L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("USE_KG_NOTIFICATION", value);
    }

    /**
     * Returns 0 while unset and reads the int that setSwingAccuracy parsed from text.
     */
    public int getSwingAccuracy() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402696135065127L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("SWING_ACCURACY", 0);
    }

    /**
     * isAutoDownloadFeeSongIntelligence treats a missing key as false.
     */
    public boolean setAutoDownloadFeeSongIntelligence(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402674660228642L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE", value);
    }

    /**
     * The caller's default is used both as the getString fallback and as the replacement for an
     * empty or null stored value.
     */
    public String getTingKingKongList(String defaultValue) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(defaultValue, this, 402429847089185L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // An empty stored list falls back to the given default.
        String stored = this.getString("TING_KING_KONG_LIST", defaultValue);
        // Worked cases: stored "a,b" gives "a,b"; stored "" gives defaultValue; key missing with
        // defaultValue null gives null, because defaultValue is returned unchanged.
        return stored != null && !stored.isEmpty() ? stored : defaultValue;
    }

    /**
     * getAutoDownloadSongUpperLimit returns 0 while nothing is stored.
     */
    public boolean setAutoDownloadSongUpperLimit(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402683250163236L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("AUTO_DOWNLOAD_SONG_UPPER_LIMIT", value);
    }

    /**
     * Returns null while the key is missing, so callers must handle null rather than an empty
     * string.
     */
    public String getTingKingKongHideList() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402455616892967L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return this.getString("TING_KING_KONG_HIDE_LIST", (String)null);
    }

    /**
     * isAutoEnterPlayerFragment treats a missing key as true.
     */
    public boolean setAutoEnterPlayerFragment(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402571581012002L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("AUTO_ENTER_PLAYER_FRAGMENT", value);
    }

    /**
     * Returns true until setAdapterSystemDarkMode(false) is stored.
     */
    public boolean isAdapterSystemDarkMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402502861534242L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("KEY_ADAPTER_SYSTEM_DARK_MODE", true);
    }

    /**
     * The key literal contains spaces. Keys are matched exactly, so isAutoHelloKugouKey must use
     * the identical string.
     */
    public boolean setAutoHelloKugouKey(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402485681664550L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("AUTO HELLO KUGOU_KEY", value);
    }

    /**
     * Defaults to true, so playback continues after an interruption until false is stored.
     */
    public boolean isContinuePlayWhenInterrupt() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402524336370727L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("CONTINUE_PLAY_WHEN_INTERRUPT", true);
    }

    /**
     * isAutoRotateIcon treats a missing key as true.
     */
    public boolean setAutoRotateIcon(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402588760881190L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("AUTO_ROTATE_ICON", value);
    }

    /**
     * Defaults to true while setAllowHeadset has not written the key.
     */
    public boolean isAllowHeadset() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402593055848487L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("ALLOW_HEADSET", true);
    }

    /**
     * getShowAlbumScreenAvatarDefault falls back to AvatarUtils.AvatarType.IMMERSE.id until this
     * stores a value.
     */
    public boolean setShowAlbumScreenAvatarDefault(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 403022552584739L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("show_album_screen_avatar_dft", value);
    }

    /**
     * Defaults to true while setAllowHeadsetAutoPlay has not written the key.
     */
    public boolean isAllowHeadsetAutoPlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402601645783585L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("ALLOW_HEADSET_AUTO_PLAY", true);
    }

    /**
     * isNoMusicBackupMvAutoPlay treats a missing key as false.
     */
    public boolean setNoMusicBackupMvAutoPlay(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402769149510688L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("NO_MUSIC_BACKUP_MV_AUTO_PLAY", value);
    }

    /**
     * Defaults to true while setAllowMiniGame has not written the key.
     */
    public boolean isAllowMiniGame() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402717609902116L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("ALLOW_MINI_GAME", true);
    }

    /**
     * Once written, this value replaces the DefaultPrefs.isCarLyricDefault() fallback that
     * isCarLyric uses.
     */
    public boolean setCarLyric(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402790624347173L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("CAR_LYRIC", value);
    }

    /**
     * Defaults to true while setMobileTrafficNotice has not written the key.
     */
    public boolean isMobileTrafficNotice() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402507156501539L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("MOBILE_TRAFFIC_NOTICE", true);
    }

    /**
     * Returns nothing and drops the result of putBoolean. The proxy gate is the same inverted form
     * as in setUnlockFishLevel2.
     */
    public void setCoinCenterHomeTab(boolean value) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(value, this, 402442731991076L).isSupported) {
            this.putBoolean("SETTING_COIN_CENTER_HOME_TAB_KEY", value);
        }
    }

    /**
     * Defaults to true while setAllowMusicalNote has not written the key.
     */
    public boolean isAllowMusicalNote() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402751969640996L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("ALLOW_MUSICAL_NOTE", true);
    }

    /**
     * Accepts the full long range but stores an int, so only values that fit in 32 bits read back
     * unchanged.
     */
    public boolean setPlayerCollectEffectSelectedType(@IntRange(
            from = -9223372036854775808L,
            to = 9223372036854775807L
    ) long value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402382602447910L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        // The cast keeps the low 32 bits: 5L stores 5, and 4294967297L stores 1.
        // getPlayerCollectEffectSelectedType widens the stored int back to long.
        return this.putInt("PLAYER_COLLECT_EFFECT_SELECTED_TYPE", (int)value);
    }

    /**
     * Defaults to true and reads the "_2" key that setPlayerExcelletCommentRec writes.
     */
    public boolean isPlayerExcelletCommentRec() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402756264608293L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("PLAYER_EXCELLET_COMMENT_REC_2", true);
    }

    /**
     * getDefaultQualitySelect falls back to the type of AudioQuality.QUALITY_NONE until this
     * stores a value.
     */
    public boolean setDefaultQualitySelect(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402958128074276L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("DEFAULT_QUALITY_SELECT", value);
    }

    /**
     * Volume balance is off, false, until setAllowVolumeBalance(true) is stored.
     */
    public boolean isAllowVolumeBalance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402618825652773L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("ALLOW_VOLUME_BALANCE", false);
    }

    /**
     * A stored 16 is never read back as 16, because getLocalAudioFolderSortType turns it into 18.
     */
    public boolean setLocalAudioFolderSortType(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402872228727328L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("local_audio_folder_sort_type_key", value);
    }

    /**
     * Reports whether any value of any type exists under the key. This is the way to tell an
     * explicit stored default from a missing key.
     */
    public boolean hasKey(String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 402468501795362L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.contains(key);
    }

    /** Number of entries in this user's store (UserSettings.hasNoSetting: below 1 = empty). */
    public int getSettingCount() {
        return getPreferences().getAll().size();
    }

    /**
     * Defaults to true while setAutoDownloadAvatar has not written the key.
     */
    public boolean isAutoDownloadAvatar() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402532926305825L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("AUTO_DOWNLOAD_AVATAR", true);
    }

    /**
     * Any int can be stored. getInternalTestingUser also returns -1 when the key is missing, so a
     * stored -1 can be told apart only with hasKey.
     */
    public boolean setInternalTestingUser(@IntRange(
            from = -2147483648L,
            to = 2147483647L
    ) int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402408372252196L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("is_internal_testing_user", value);
    }

    /**
     * XOR with true negates the result: a missing key gives true, and a present key gives false,
     * whatever its stored value.
     */
    public boolean lacksKey(String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 402464206828065L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.contains(key) ^ true;
    }

    /**
     * Defaults to false while setAutoDownloadFeeSong has not written the key.
     */
    public boolean isAutoDownloadFeeSong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402661775326247L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("AUTO_DOWNLOAD_FEE_SONG", false);
    }

    /**
     * Parses the text to an int just as setShakeAbility does. Null or non-numeric text throws
     * NumberFormatException and stores nothing; getKtvAutoPlay reads the int back.
     */
    public boolean setKtvAutoPlay(String value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402833574020647L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("KTV_AUTO_PLAY", Integer.valueOf(value));
    }

    /**
     * Falls back to 10 when no album sort type has been stored.
     */
    public int getLocalAudioAlbumSortType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402855048857636L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("local_audio_album_sort_type_key", 10);
    }

    /**
     * Defaults to false while setAutoDownloadSong has not written the key.
     */
    public boolean isAutoDownloadSong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402644595457059L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("AUTO_DOWNLOAD_SONG", false);
    }

    /**
     * isDelLocalMusicFileTip treats a missing key as false.
     */
    public boolean setDelLocalMusicFileTip(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402876523694625L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("key_local_music_del_file_tip_check", value);
    }

    /**
     * Two layers of defaults. The remote configuration value is returned when the key is missing,
     * and the stored string is returned otherwise.
     */
    public String getContinuePlayNew() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402515746436133L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // The ConfigManager2 lookup runs on every call, even when a stored value makes it
        // unnecessary, and the same value serves as the getString fallback.
        String defaultValue = ConfigManager2.getInstance().getString(KGConfigKeys.CONTINUE_PLAY_DEFAULT);
        boolean hasValue = this.contains("CONTINUE_PLAY_NEW");
        // A missing key returns the remote default directly, so changes to the remote
        // configuration reach users who never stored a value.
        if (!hasValue) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("jamesPxy", "getAllowContinuePlayWhenInterrupt-defaultValue: " + defaultValue);
            }
            return defaultValue;
        }
        // Once setContinuePlayNew has stored a value, that string wins over the remote default.
        return  this.getString("CONTINUE_PLAY_NEW", defaultValue);
    }

    /**
     * Defaults to false while setAutoDownloadFeeSongIntelligence has not written the key.
     */
    public boolean isAutoDownloadFeeSongIntelligence() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402670365261345L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE", false);
    }

    /**
     * getLocalVersion returns -1 while the key is missing, so storing -1 looks the same as never
     * storing.
     */
    public boolean setLocalVersion(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402356832644128L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("local_version", value);
    }

    /**
     * Defaults to true while setAllowMinePageSpiritEntrance has not written the key.
     */
    public boolean isAllowMinePageSpiritEntrance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402820689118756L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE", true);
    }

    /**
     * Defaults to true while setAutoEnterPlayerFragment has not written the key.
     */
    public boolean isAutoEnterPlayerFragment() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402567286044705L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("AUTO_ENTER_PLAYER_FRAGMENT", true);
    }

    public boolean setLockScreenLyricStyle(@IntRange(
            from = 0L,
            to = 1L
    ) int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402782034412579L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("KEY_LOCK_SCREEN_LYRIC_STYLE", value);
    }

    /**
     * Defaults to true while setAllowUserCenterSpiritEntrance has not written the key.
     */
    public boolean isAllowUserCenterSpiritEntrance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402812099184162L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE", true);
    }

    /**
     * Defaults to true and reads the space-containing key written by setAutoHelloKugouKey.
     */
    public boolean isAutoHelloKugouKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402481386697253L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("AUTO HELLO KUGOU_KEY", true);
    }

    /**
     * Writes the key read by isLyricAnimationEnabled, which returns true while it is missing.
     */
    public boolean setLyricAnimationEnable(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402897998531110L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("key_lyric_animation_enable", value);
    }

    /**
     * Defaults to true while setAllowPlayerSpiritEntrance has not written the key.
     */
    public boolean isAllowPlayerSpiritEntrance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402803509249568L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE", true);
    }

    /**
     * Defaults to true while setAutoRotateIcon has not written the key.
     */
    public boolean isAutoRotateIcon() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402584465913893L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("AUTO_ROTATE_ICON", true);
    }

    /**
     * getLyricAnimationType returns "highlight" until this stores another string.
     */
    public boolean setLyricAnimationType(String value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402966718008870L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putString("key_lyric_animation_type", value);
    }

    /**
     * Returns 0 while unset; setAutoDownloadSongUpperLimit writes the key.
     */
    public int getAutoDownloadSongUpperLimit() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402678955195939L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("AUTO_DOWNLOAD_SONG_UPPER_LIMIT", 0);
    }

    /**
     * Defaults to false while setNoMusicBackupMvAutoPlay has not written the key.
     */
    public boolean isNoMusicBackupMvAutoPlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402764854542887L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("NO_MUSIC_BACKUP_MV_AUTO_PLAY", false);
    }

    /**
     * Writes two places: a string flag in GlobalVariableAccess, and the int preference that
     * getDesktopLyric reads.
     */
    public boolean setDesktopLyric(@IntRange(from = 0L) int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 403009667682848L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        GlobalVariableAccess globalVariables = GlobalVariableAccess.getInstance();
        String flag;
        // Only the exact value 1 gives "1". For example 0 gives "0", and 2 also gives "0" while
        // the stored int stays 2.
        if (value == 1) {
            flag = "1";
        } else {
            flag = "0";
        }

        // The global flag is set before the preference is written. If putInt fails, the flag has
        // already changed and the two can disagree.
        globalVariables.setString(10144, flag);
        return this.putInt("DESKTOP_LYR", value);
    }

    /**
     * The fallback is AvatarUtils.AvatarType.IMMERSE.id, used until
     * setShowAlbumScreenAvatarDefault stores a value.
     */
    public int getShowAlbumScreenAvatarDefault() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403026847552036L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("show_album_screen_avatar_dft", AvatarUtils.AvatarType.IMMERSE.id);
    }

    /**
     * The DefaultPrefs fallback is fetched on each call and applies only while setCarLyric has not
     * written the key.
     */
    public boolean isCarLyric() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402794919314470L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("CAR_LYRIC", DefaultPrefs.getInstance().isCarLyricDefault());
    }

    /**
     * Writes the misspelled "LYTIC" key that getLyricFrontColor also uses.
     */
    public boolean setLyricFrontColor(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402906588466208L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("LYTIC_FRONT_COLOR", value);
    }

    /**
     * Widens the stored int to long. A missing key gives -1L, and a value narrowed by the setter
     * comes back narrowed, so 4294967297L reads as 1L.
     */
    public long getPlayerCollectEffectSelectedType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402378307480613L);
            if (result.isSupported) {
                return (Long)result.result;
            }
        }
        return (long)this.getInt("PLAYER_COLLECT_EFFECT_SELECTED_TYPE", -1);
    }

    /** A per-user switch of its own, apart from the coin-centre tab flag (no caller says what it turns on); off until set. */
    public boolean isExtraOptionEnabled() {
        // Has no proxy gate and reads the key directly through the base getBoolean.
        return this.getBoolean("EXTRA_OPTION_ENABLED", false);
    }

    /**
     * Defaults to true while setCoinCenterHomeTab has not written the key.
     */
    public boolean isCoinCenterHomeTab() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402438437023779L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("SETTING_COIN_CENTER_HOME_TAB_KEY", true);
    }

    /**
     * Any non-negative int is accepted; getLyricBounceAnimationEnable returns 0 while unset.
     */
    public boolean setLyricBounceAnimationEnable(@IntRange(from = 0L) int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 403001077747750L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("key_lyric_bounce_animation_enable", value);
    }

    /**
     * Falls back to the type code of AudioQuality.QUALITY_NONE while setDefaultQualitySelect has
     * not written the key.
     */
    public int getDefaultQualitySelect() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402953833106979L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("DEFAULT_QUALITY_SELECT", AudioQuality.QUALITY_NONE.getType());
    }

    /**
     * Shares the DefaultPrefs.isSeamlessDefaultOn() fallback with isOpenSeamlessPlay. Both start
     * the same, but writing one key leaves the other on the default.
     */
    public boolean isOpenMediaFadeinOut() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402640300489762L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("OPEN_MEDIA_FADEIN_OUT", DefaultPrefs.getInstance().isSeamlessDefaultOn());
    }

    /**
     * getLyricTextSizeProgress returns 0 until this stores a value.
     */
    public boolean setLyricTextSizeProgress(@IntRange(from = 0L) int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402992487813156L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("key_lyric_text_size_progress", value);
    }

    /**
     * Maps a stored 16 to 18 and uses 18 for a missing key, so 16 is never returned here.
     */
    public int getLocalAudioFolderSortType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402867933759527L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        int sortType = this.getInt("local_audio_folder_sort_type_key", 18);
        // Worked cases: unset gives 18; stored 16 gives 18; stored 17 gives 17.
        return sortType != 16 ? sortType : 18;
    }

    /**
     * Defaults to true while setSpCanshowSetting has not written the key.
     */
    public boolean isSpCanshowSetting() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402704725000225L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("sp_canshow_setting", true);
    }

    /**
     * getCustomLyricStatusBarOpen returns 0 until this stores a value.
     */
    public boolean setCustomLyricStatusBarOpen(@IntRange(from = 0L) int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402983897878562L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("KEY_CUSTOM_LYRIC_STATUS_BAR_OPEN", value);
    }

    /**
     * Defaults to true while setNewDress has not written the key.
     */
    public boolean isNewDress() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402369717546019L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("NEW_DRESS_KEY", true);
    }

    /**
     * Writes the key read by isOpenMediaFadeinOut, whose fallback comes from
     * DefaultPrefs.isSeamlessDefaultOn().
     */
    public boolean setOpenMediaFadeinOut(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402636005522465L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("OPEN_MEDIA_FADEIN_OUT", value);
    }

    /**
     * The DefaultPrefs fallback is evaluated per call and applies only while setOpenSeamlessPlay
     * has not written the key.
     */
    public boolean isOpenSeamlessPlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402631710555168L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("OPEN_SEAMLESS_PLAY", DefaultPrefs.getInstance().isSeamlessDefaultOn());
    }

    /**
     * getMineKingKongList reads this key; an empty string stored here comes back as empty, not as
     * the caller's default.
     */
    public boolean setMineKingKongList(String value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402399782317602L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putString("MINE_KING_KONG_LIST", value);
    }

    /**
     * Returns -1 while unset; a stored -1 looks the same, so use hasKey to tell the two apart.
     */
    public int getInternalTestingUser() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402404077284899L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("is_internal_testing_user", -1);
    }

    /**
     * Defaults to false while setPlayErrorAutoNext has not written the key.
     */
    public boolean isPlayErrorAutoNext() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402575875979299L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("PLAY_ERROR_AUTO_NEXT", false);
    }

    /**
     * isSpCanshowSetting returns true until this stores false.
     */
    public boolean setSpCanshowSetting(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402709019967522L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("sp_canshow_setting", value);
    }

    /**
     * Returns 0 while unset and reads the int that setKtvAutoPlay parsed from text.
     */
    public int getKtvAutoPlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402829279053350L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("KTV_AUTO_PLAY", 0);
    }

    /**
     * The CommonEnvManager fallback is fetched per call and applies only while setPlayerEggShell
     * has not written the key.
     */
    public boolean isPlayerEggShell() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402361127611425L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("PLAYER_EGG_SHELL", CommonEnvManager.isPlayerEggShellEnabled());
    }

    /**
     * Writes the key read by getCaltaBexSortType, which returns 0 while it is missing.
     */
    public boolean setCaltaBexSortType(int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 403013962650145L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("music_cloud_sort_type_key", value);
    }

    /**
     * Returns 0 until updateSyncTime has stored a timestamp, so 0 means never synced.
     */
    public long getSynTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402477091729956L);
            if (result.isSupported) {
                return (Long)result.result;
            }
        }
        return this.getLong("syn_time", 0L);
    }

    /**
     * Defaults to true while setPreviousReplayCurrent has not written the key.
     */
    public boolean isPreviousReplayCurrent() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402610235718179L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("PREVIOUS_REPLAY_CURRENT", true);
    }

    /**
     * Returns nothing and drops the result of putBoolean. The local write runs only when the proxy
     * is absent or reports isSupported as false.
     */
    public void setNewDress(boolean value) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(value, this, 402374012513316L).isSupported) {
            this.putBoolean("NEW_DRESS_KEY", value);
        }
    }

    /**
     * Defaults to false while setDelLocalMusicFileTip has not written the key.
     */
    public boolean isDelLocalMusicFileTip() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402880818661922L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("key_local_music_del_file_tip_check", false);
    }

    /**
     * Defaults to true while setAllowLiveEntry has not written the key.
     */
    public boolean isAllowLiveEntry() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402743379706402L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("ALLOW_LIVE_ENTRY", true);
    }

    /**
     * isOfflineMode reads this key and returns false while it is missing.
     */
    public boolean setOfflineMode(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402494271599648L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("OFFLINE_MODE", value);
    }

    /**
     * Returns -1 while setLocalVersion has not stored a value.
     */
    public int getLocalVersion() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402352537676327L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("local_version", -1);
    }

    /**
     * Defaults to true while setAllowLiveSongBubbleEntry has not written the key.
     */
    public boolean isAllowLiveSongBubbleEntry() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402734789771808L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("ALLOW_LIVE_SONG_BUBBLE_ENTRY", true);
    }

    /**
     * Writes the mixed-case key read by isOneRecOneModSwitch, which returns false while it is
     * missing.
     */
    public boolean setOneRecOneModSwitch(boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402949538139682L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putBoolean("KEY_OneRecOne_MOD_SWITCH", value);
    }

    /**
     * Returns -1 while unset, outside the 0..1 range the setter is annotated with, so callers can
     * detect a style that was never chosen.
     */
    public int getLockScreenLyricStyle() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 402786329379876L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return this.getInt("KEY_LOCK_SCREEN_LYRIC_STYLE", -1);
    }

    /**
     * Defaults to false while setSongCoverClickNextPlay has not written the key.
     */
    public boolean isSongCoverClickNextPlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403031142519333L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.getBoolean("KEY_SONG_COVER_CLICK_NEXT_PLAY", false);
    }

    /**
     * The interval getter returns 10 while nothing is stored. Storing 0 is allowed by the
     * annotation and is returned as 0.
     */
    public boolean setSwitchRalraRioIntervalS(@IntRange(from = 0L) int value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 402915178400802L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return this.putInt("KEY_SWITCH_SINGER_PHOTO_INTERVAL_S", value);
    }
}
