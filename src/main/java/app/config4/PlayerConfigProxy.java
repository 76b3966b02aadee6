/*
 * Keeps player-related settings in step between device-wide preferences (SettingPrefs,
 * DefaultPrefs) and per-user storage in UserSettings and UserConfigSettingPrefs, and marks which
 * keys differ from their defaults. The constructor snapshots a map of default values, which
 * isSyncRequired later compares against stored values. The other IConfigProxy callbacks treat
 * their long argument as the user key and copy, reset or reconcile a fixed set of keys. When that
 * key is positive and a user is logged in, they flag keys with reportChanged or clear them with
 * reportUnchanged. Every method first defers to SwordProxy when SwordSwitches.switches4 is set and
 * the proxy reports isSupported.
 */
package app.config4;

import androidx.annotation.IntRange;

import app.settings3.UserSettings;
import app.setting.UserConfigSettingPrefs;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.userconfig.factory.IConfigProxy;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class PlayerConfigProxy implements IConfigProxy {

    /**
     * Holds the default value for each setting key. It is filled once by loadDefaults from the
     * constructor and read only by isSyncRequired. The runtime type of each value (Boolean,
     * Integer, String or Long) decides which typed getter is used there.
     */
    private Map<String, Object> defaults = new HashMap<>();

    /**
     * Clears a key's synced marker through UserSettings.removeSyncedSetting; it is the counterpart
     * of reportChanged, which sets the marker to 1.
     */
    private void reportUnchanged(long userId, String settingKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(userId, settingKey, this, /*id*/ 400759104785956L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        UserSettings.removeSyncedSetting(userId, settingKey);
    }

    public PlayerConfigProxy() {
        // Defaults are read only here, so later changes to the default qualities or to the current
        // user are not reflected in the map.
        loadDefaults();
    }

    private void loadDefaults() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, /*id*/ 400750514851362L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        defaults.put("play_2g_quality", SettingPrefs.getInstance().getDefaultQuality());
        defaults.put("play_wifi_quality", SettingPrefs.getInstance().getDefaultWifiQuality());
        // Several defaults come from the user that CommonEnvManager.getUserId() returns at
        // construction time, not from the key later passed to isSyncRequired.
        defaults.put("PLAYER_EGG_SHELL", UserSettings.isPlayerEggShellForUser(CommonEnvManager.getUserId()));
        defaults.put("MINE_KING_KONG_LIST", UserSettings.getMineKingKongList(CommonEnvManager.getUserId(), ""));
        defaults.put("KEY_OneRecOne_MOD_SWITCH", false);
        defaults.put("TING_KING_KONG_LIST", UserConfigSettingPrefs.getForUser(CommonEnvManager.getUserId()).getTingKingKongList(""));
        String hideL = UserConfigSettingPrefs.getForUser(CommonEnvManager.getUserId()).getTingKingKongHideList();
        // Storing "" instead of null keeps this entry comparable: a null value would fail every
        // instanceof check in isSyncRequired and the key would be skipped.
        defaults.put("TING_KING_KONG_HIDE_LIST", hideL == null ? "" : hideL);
        defaults.put("music_cloud_sort_type_key", 0);
        defaults.put("SETTING_COIN_CENTER_HOME_TAB_KEY", true);
        defaults.put("SETTING_UNLOCK_FISH_LEVEL_KEY", 0);
    }

    /**
     * Marks a key as changed for the user by writing 1 through UserSettings.putSyncedInt.
     */
    private void reportChanged(long userId, String settingKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(userId, settingKey, this, /*id*/ 400754809818659L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        UserSettings.putSyncedInt(userId, settingKey, 1);
    }

    @Override
    public void setLastSyncTime(long lastSyncTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(lastSyncTime, this, /*id*/ 400771989687847L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // For each quality key present for this user, the value stored under user 0L is compared
        // with the user's own value. Because qualityLev always ends up equal to qualityLevD, the
        // device preference is updated only when the two differ. Example: 2 stored for 0L and 4
        // for the user sets the preference to 4, while 2 and 2 change nothing.
        if (UserSettings.hasStringSetting(lastSyncTime, "play_2g_quality")) {
            int qualityLevS = UserSettings.getPlay2gQualityForUser(0L);
            int qualityLevD = UserSettings.getPlay2gQualityForUser(lastSyncTime);
            // 如果用户登录前设定的云同步配置和安装时默认配置一致，就不修改
            int qualityLev = qualityLevS != qualityLevD ? qualityLevD : qualityLevS;
            if (qualityLev != qualityLevS) {
                SettingPrefs.getInstance().setQuality2GPlay(qualityLev);
            }
        }
        // The Wi-Fi play quality is reconciled by the same rule.
        if (UserSettings.hasStringSetting(lastSyncTime, "play_wifi_quality")) {
            int qualityWifiS = UserSettings.getPlayWifiQualityForUser(0L);
            int qualityWifiD = UserSettings.getPlayWifiQualityForUser(lastSyncTime);
            int qualityWifiLev = qualityWifiS != qualityWifiD ? qualityWifiD : qualityWifiS;
            if (qualityWifiLev != qualityWifiS) {
                SettingPrefs.getInstance().setQualityWifiPlay(qualityWifiLev);
            }
        }
        // The auto-download quality follows the same rule and is written through
        // setAutoDownloadWifiQuality.
        if (UserSettings.hasStringSetting(lastSyncTime, "autodownload_wifi_quality")) {
            int qualityWifiS = UserSettings.getAutoDownloadWifiQualityForUser(0L);
            int qualityWifiD = UserSettings.getAutoDownloadWifiQualityForUser(lastSyncTime);
            int qualityWifiLev = qualityWifiS != qualityWifiD ? qualityWifiD : qualityWifiS;
            if (qualityWifiLev != qualityWifiS) {
                SettingPrefs.getInstance().setAutoDownloadWifiQuality(qualityWifiLev);
            }
        }
    }

    @Override
    public void setLastUpdateTime(long lastUpdateTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(lastUpdateTime, this, /*id*/ 400776284655648L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // hasLogin is true only for a positive key while a user is logged in. Without it, values
        // are still reset but no key is flagged.
        boolean hasLogin = false;
        if (lastUpdateTime > 0 && CommonEnvManager.isLoggedIn()) {
            hasLogin = true;
        }
        // Each block resets the stored value to its default and flags the key only if the stored
        // value actually differed, so a repeated call makes no further writes. Example: a stored
        // value of 4 against a default of 2 writes 2 and, when logged in, marks the key changed; a
        // stored 2 does nothing.
        if (UserSettings.hasStringSetting(lastUpdateTime, "play_2g_quality")) {
            int qualityLev = SettingPrefs.getInstance().getDefaultQuality();
            if (qualityLev != UserSettings.getPlay2gQualityForUser(lastUpdateTime)) {
                UserSettings.setPlay2gQuality(lastUpdateTime, qualityLev);
                if (hasLogin) {
                    reportChanged(lastUpdateTime, "play_2g_quality");
                }
            }
        }
        if (UserSettings.hasStringSetting(lastUpdateTime, "play_wifi_quality")) {
            int qualityWifiLev = SettingPrefs.getInstance().getDefaultWifiQuality();
            if (qualityWifiLev != UserSettings.getPlayWifiQualityForUser(lastUpdateTime)) {
                UserSettings.setPlayWifiQuality(lastUpdateTime, qualityWifiLev);
                if (hasLogin) {
                    reportChanged(lastUpdateTime, "play_wifi_quality");
                }
            }
        }
        if (UserSettings.hasStringSetting(lastUpdateTime, "autodownload_wifi_quality")) {
            // The auto-download quality has no SettingPrefs default here.
            // AudioQuality.QUALITY_STANDARD's type serves as its default, as it does in
            // setLastCheckTime, setSyncInterval and setUserId.
            int qualityAutoDownloadWifiLev = AudioQuality.QUALITY_STANDARD.getType();
            if (qualityAutoDownloadWifiLev != UserSettings.getAutoDownloadWifiQualityForUser(lastUpdateTime)) {
                UserSettings.setAutoDownloadWifiQuality(lastUpdateTime, qualityAutoDownloadWifiLev);
                if (hasLogin) {
                    reportChanged(lastUpdateTime, "autodownload_wifi_quality");
                }
            }
        }
        if (UserSettings.hasStringSetting(lastUpdateTime, "KEY_OneRecOne_MOD_SWITCH")) {
            // The switch's default is false, so only an enabled switch is turned off and reported.
            if (UserSettings.isOneRecOneModSwitchForUser(lastUpdateTime)) {
                UserSettings.setOneRecOneModSwitch(lastUpdateTime, false);
                if (hasLogin) {
                    reportChanged(lastUpdateTime, "KEY_OneRecOne_MOD_SWITCH");
                }
            }
        }
        if (UserSettings.hasStringSetting(lastUpdateTime, "music_cloud_sort_type_key")) {
            // 0 is the sort-type default, matching the defaults map and setSyncInterval.
            int musicSortType = 0;
            if (UserSettings.getCaltaBexSortTypeForUser(lastUpdateTime) != musicSortType) {
                UserSettings.setCaltaBexSortType(lastUpdateTime, musicSortType);
                if (hasLogin) {
                    reportChanged(lastUpdateTime, "music_cloud_sort_type_key");
                }
            }
        }
    }

    @Override
    public void setLastCheckTime(long lastCheckTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(lastCheckTime, this, /*id*/ 400767694720550L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Uses the same login rule as setLastUpdateTime.
        boolean hasLogin = false;
        if (lastCheckTime > 0 && CommonEnvManager.isLoggedIn()) {
            hasLogin = true;
        }
        // Copies device-wide values into the user's storage. A key is copied only when the device
        // preference actually contains it, so an unset preference leaves the user's value alone.
        // The key is flagged when logged in and the copied value differs from its default.
        // Example: a device 2G quality of 4 against a default of 2 is copied and reported.
        if (UserSettings.hasSetting(lastCheckTime, "play_2g_quality")) {
            if (SettingPrefs.getInstance().contains(SettingPrefs.getInstance().getPlay2GQualityKey())) {
                int quality = SettingPrefs.getInstance().get2GQuality();
                UserSettings.setPlay2gQuality(lastCheckTime, quality);
                if (hasLogin && quality != SettingPrefs.getInstance().getDefaultQuality()) {
                    reportChanged(lastCheckTime, "play_2g_quality");
                }
            }
        }
        if (UserSettings.hasSetting(lastCheckTime, "play_wifi_quality")) {
            if (SettingPrefs.getInstance().contains(SettingPrefs.getInstance().getPlayWifiQualityKey())) {
                int quality = SettingPrefs.getInstance().getWifiPlayQuality();
                UserSettings.setPlayWifiQuality(lastCheckTime, quality);
                if (hasLogin && quality != SettingPrefs.getInstance().getDefaultWifiQuality()) {
                    reportChanged(lastCheckTime, "play_wifi_quality");
                }
            }
        }
        if (UserSettings.hasSetting(lastCheckTime, "autodownload_wifi_quality")) {
            if (SettingPrefs.getInstance().contains(SettingPrefs.getInstance().getAutoDownloadWifiQualityKey())) {
                int defQualityAutoDownloadWifi = AudioQuality.QUALITY_STANDARD.getType();
                int qualityAutoDownloadWifi = SettingPrefs.getInstance().getAutoDownloadWifiQuality();
                UserSettings.setAutoDownloadWifiQuality(lastCheckTime, qualityAutoDownloadWifi);
                if (hasLogin && qualityAutoDownloadWifi != defQualityAutoDownloadWifi) {
                    reportChanged(lastCheckTime, "autodownload_wifi_quality");
                }
            }
        }
        if (UserSettings.hasSetting(lastCheckTime, "KEY_OneRecOne_MOD_SWITCH")) {
            // The device switch lives under a per-user key built from this prefix. For key 42, the
            // contains check looks for "KEY_OneRecOne_MOD_SWITCH-OneRecOneUtil-11-42".
            String NAMESPACE_MODE = "OneRecOneUtil-11-" + lastCheckTime;
            if (DefaultPrefs.getInstance().contains("KEY_OneRecOne_MOD_SWITCH-" + NAMESPACE_MODE)) {
                boolean isOpen = DefaultPrefs.getInstance().isOneRecOneModSwitchOn(NAMESPACE_MODE, false);
                UserSettings.setOneRecOneModSwitch(lastCheckTime, isOpen);
                if (hasLogin && !isOpen) {
                    reportChanged(lastCheckTime, "KEY_OneRecOne_MOD_SWITCH");
                }
            }
        }
        if (UserSettings.hasSetting(lastCheckTime, "music_cloud_sort_type_key")) {
            if (SettingPrefs.getInstance().contains(SettingPrefs.getInstance().getCaltaBexSortTypeKey())) {
                int type = SettingPrefs.getInstance().getCaltaBexSortType();
                UserSettings.setCaltaBexSortType(lastCheckTime, type);
                // 0 is the sort type's default, so only a non-zero type is reported.
                if (hasLogin && type != 0) {
                    reportChanged(lastCheckTime, "music_cloud_sort_type_key");
                }
            }
        }
    }

    @Override
    public boolean isSyncRequired(@IntRange(from = 0, to=Long.MAX_VALUE) long lastCheckTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(lastCheckTime, this, /*id*/ 400784874590242L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;

            }
        }
        for (Object anyS: defaults.entrySet()) {
            Map.Entry e = (Map.Entry) anyS;
            if (UserConfigSettingPrefs.getForUser(lastCheckTime).lacksKey((String) e.getKey())) {
                continue;
            }
            Object def = null;
            // The default's runtime type chooses the getter, and the default is passed as the
            // fallback. A value of any other type, or a null default, leaves def null, and the
            // entry is then ignored.
            if (e.getValue() instanceof Boolean) {
                def = UserConfigSettingPrefs.getForUser(lastCheckTime).getBoolean((String) e.getKey(), (Boolean) e.getValue());
            } else if (e.getValue() instanceof Integer) {
                def = UserConfigSettingPrefs.getForUser(lastCheckTime).getInt((String) e.getKey(), (Integer) e.getValue());
            } else if (e.getValue() instanceof String) {
                def = UserConfigSettingPrefs.getForUser(lastCheckTime).getString((String) e.getKey(), (String) e.getValue());
            } else if (e.getValue() instanceof Long) {
                def = UserConfigSettingPrefs.getForUser(lastCheckTime).getLong((String) e.getKey(), (Long) e.getValue());
            }
            // Example: a default Wi-Fi quality of 2 with a stored 4 returns false at once, while a
            // stored 2 moves on to the next entry.
            if (def != null && !def.equals(e.getValue())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setSyncInterval(@IntRange(from = 0, to=Long.MAX_VALUE) long interval) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(interval, this, /*id*/ 400763399753253L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Resets each present key for the user, using fixed constants for some keys and current
        // device-wide values from SettingPrefs or DefaultPrefs for others. No key is flagged or
        // cleared here.
        if (UserSettings.hasSetting(interval, "play_2g_quality")) {
            UserSettings.setPlay2gQuality(interval, SettingPrefs.getInstance().getDefaultQuality());
        }
        if (UserSettings.hasSetting(interval, "play_wifi_quality")) {
            UserSettings.setPlayWifiQuality(interval, SettingPrefs.getInstance().getDefaultWifiQuality());
        }
        if (UserSettings.hasSetting(interval, "autodownload_wifi_quality")) {
            UserSettings.setAutoDownloadWifiQuality(interval, AudioQuality.QUALITY_STANDARD.getType());
        }
        if (UserSettings.hasSetting(interval, "PLAYER_EGG_SHELL")) {
            // The egg shell, dress and mine king kong list entries write back the value just read
            // for the same user.
            UserSettings.setPlayerEggShell(interval, UserSettings.isPlayerEggShellForUser(interval));
        }
        if (UserSettings.hasSetting(interval, "NEW_DRESS_KEY")) {
            UserSettings.setNewDressKey(interval, UserSettings.isNewDressForUser(interval));
        }
        if (UserSettings.hasSetting(interval, "PLAYER_COLLECT_EFFECT_SELECTED_TYPE")) {
            UserSettings.setPlayerCollectEffectType(interval, DefaultPrefs.getInstance().getEffectCollectSetting());
        }
        if (UserSettings.hasSetting(interval, "DESKTOP_LYR")) {
            GlobalVariableAccess.getInstance().setString(10144, "");
            // Boolean device flags are stored for the user as 1 when on and 0 when off, here and
            // in the next two blocks.
            UserSettings.setDesktopLyricForUser(interval, DefaultPrefs.getInstance().isDesktopLyricOpen() ? 1 : 0);
        }
        if (UserSettings.hasSetting(interval, "key_lyric_bounce_animation_enable")) {
            UserConfigSettingPrefs.getForUser(interval).setLyricBounceAnimationEnable(DefaultPrefs.getInstance().isLyricBounceAnimationEnabled() ? 1 : 0);
        }
        if (UserSettings.hasSetting(interval, "KEY_CUSTOM_LYRIC_STATUS_BAR_OPEN")) {
            UserSettings.saveExtraIntOptionForUser(interval, DefaultPrefs.getInstance().isStatusBarLyricOpen() ? 1 : 0);
        }
        if (UserSettings.hasSetting(interval, "key_lyric_text_size_progress")) {
            UserConfigSettingPrefs.getForUser(interval).setLyricTextSizeProgress(DefaultPrefs.getInstance().getLyricTextSizeProgress(2));
        }
        if (UserSettings.hasSetting(interval, "KEY_SWITCH_SINGER_PHOTO_INTERVAL_S")) {
            UserConfigSettingPrefs.getForUser(interval).setLyricTextSizeProgress(DefaultPrefs.getInstance().getLyricTextSizeProgress(2));
        }
        if (UserSettings.hasSetting(interval, "MINE_KING_KONG_LIST")) {
            UserSettings.setMineKingKongList(interval, UserSettings.getMineKingKongList(interval, ""));
        }
        if (UserSettings.hasSetting(interval, "KEY_OneRecOne_MOD_SWITCH")) {
            UserSettings.setOneRecOneModSwitch(interval, false);
        }
        if (UserSettings.hasSetting(interval, "TING_KING_KONG_LIST")) {
            UserSettings.setTingKingKongList(interval, "", false);
        }
        if (UserSettings.hasSetting(interval, "SETTING_COIN_CENTER_HOME_TAB_KEY")) {
            UserSettings.setCoinCenterHomeTab(interval, true, false);
        }
        if (UserSettings.hasSetting(interval, "SETTING_UNLOCK_FISH_LEVEL_KEY")) {
            UserSettings.setFishLevel(interval, 0, false);
        }
        if (UserSettings.hasSetting(interval, "music_cloud_sort_type_key")) {
            UserSettings.setCaltaBexSortType(interval, 0);
        }
    }

    @Override
    public void setUserId(long userId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userId, this, /*id*/ 400780579622945L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Nothing happens unless the id is positive and a user is logged in.
        boolean hasLogin = userId > 0 && CommonEnvManager.isLoggedIn();
        if (hasLogin) {
            // Unlike setLastUpdateTime, no setting value is written here. Each present key is only
            // flagged: changed (marker set to 1) when it differs from its default, unchanged
            // (marker removed) when it matches. Example: a stored Wi-Fi quality equal to the
            // default removes that key's marker.
            if (UserSettings.hasStringSetting(userId, "play_2g_quality")) {
                int qualityLevS = SettingPrefs.getInstance().getDefaultQuality();
                int qualityLevD = UserSettings.getPlay2gQualityForUser(userId);
                if (qualityLevS != qualityLevD) {
                    reportChanged(userId, "play_2g_quality");
                } else {
                    reportUnchanged(userId, "play_2g_quality");
                }
            }
            if (UserSettings.hasStringSetting(userId, "play_wifi_quality")) {
                int qualityWifiS = SettingPrefs.getInstance().getDefaultWifiQuality();
                int qualityWifiD = UserSettings.getPlayWifiQualityForUser(userId);
                if (qualityWifiS != qualityWifiD) {
                    reportChanged(userId, "play_wifi_quality");
                } else {
                    reportUnchanged(userId, "play_wifi_quality");
                }
            }
            if (UserSettings.hasStringSetting(userId, "autodownload_wifi_quality")) {
                int qualityWifiS = AudioQuality.QUALITY_STANDARD.getType();
                int qualityWifiD = UserSettings.getAutoDownloadWifiQualityForUser(userId);
                if (qualityWifiS != qualityWifiD) {
                    reportChanged(userId, "autodownload_wifi_quality");
                } else {
                    reportUnchanged(userId, "autodownload_wifi_quality");
                }
            }
            if (UserSettings.hasStringSetting(userId, "KEY_OneRecOne_MOD_SWITCH")) {
                // An enabled switch differs from its false default, so it is flagged changed.
                if (UserSettings.isOneRecOneModSwitchForUser(userId)) {
                    reportChanged(userId, "KEY_OneRecOne_MOD_SWITCH");
                } else {
                    reportUnchanged(userId, "KEY_OneRecOne_MOD_SWITCH");
                }
            }

            if (UserSettings.hasStringSetting(userId, "music_cloud_sort_type_key")) {
                int musicSortType = 0;
                if (UserSettings.getCaltaBexSortTypeForUser(userId) != musicSortType) {
                    reportChanged(userId, "music_cloud_sort_type_key");
                } else {
                    reportUnchanged(userId, "music_cloud_sort_type_key");
                }
            }
        }
    }
}
