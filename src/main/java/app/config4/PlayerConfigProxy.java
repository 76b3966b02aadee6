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

/**
 * Moves player settings between local SettingPrefs/DefaultPrefs and the per-user synced store in
 * UserConfigSettingPrefs. Every method first offers the call to SwordProxy, and when the proxy
 * reports it as supported, the rest of the method is skipped.
 */
public class PlayerConfigProxy implements IConfigProxy {

    /**
     * Maps each key to the baseline value used by isSyncRequired. The runtime type of the value
     * (Boolean, Integer, String or Long) picks the typed getter used there.
     */
    private Map<String, Object> defaults = new HashMap<>();

    /**
     * Clears the synced marker for a key whose value matches its default.
     */
    private void reportUnchanged(long userId, String settingKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(userId, settingKey, this, /*id*/ 400759104785956L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        UserConfigSettingPrefs.removeSyncedSetting(userId, settingKey);
    }

    /**
     * Defaults are captured once, at construction. Later changes to default quality or to the
     * current user's lists do not reach isSyncRequired.
     */
    public PlayerConfigProxy() {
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
        // User-specific baselines are read for whichever user CommonEnvManager reports at
        // construction time.
        defaults.put("PLAYER_EGG_SHELL", UserConfigSettingPrefs.getPlayerEggShell(CommonEnvManager.getUserId()));
        defaults.put("MINE_KING_KONG_LIST", UserConfigSettingPrefs.getMineKingKongList(CommonEnvManager.getUserId(), ""));
        defaults.put("KEY_OneRecOne_MOD_SWITCH", false);
        defaults.put("TING_KING_KONG_LIST", UserConfigSettingPrefs.getTingKingKongList(CommonEnvManager.getUserId(), ""));
        String hideL = UserConfigSettingPrefs.getTingKingKongHideList(CommonEnvManager.getUserId());
        // A null hide list is stored as "" so the String branch of isSyncRequired still applies. A
        // null value would match none of its instanceof checks and would never be compared.
        defaults.put("TING_KING_KONG_HIDE_LIST", hideL == null ? "" : hideL);
        defaults.put("music_cloud_sort_type_key", 0);
        defaults.put("SETTING_COIN_CENTER_HOME_TAB_KEY", true);
        defaults.put("SETTING_UNLOCK_FISH_LEVEL_KEY", 0);
    }

    /**
     * Marks the key as changed for the user by storing 1 under it.
     */
    private void reportChanged(long userId, String settingKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(userId, settingKey, this, /*id*/ 400754809818659L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        UserConfigSettingPrefs.putSyncedInteger(userId, settingKey, 1);
    }

    @Override
    public void setLastSyncTime(long lastSyncTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(lastSyncTime, this, /*id*/ 400771989687847L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (UserConfigSettingPrefs.hasSetting(lastSyncTime, "play_2g_quality")) {
            int qualityLevS = UserConfigSettingPrefs.getGlobalQuality2GPlayKey(0L);
            int qualityLevD = UserConfigSettingPrefs.getGlobalQuality2GPlayKey(lastSyncTime);
            // 如果用户登录前设定的云同步配置和安装时默认配置一致，就不修改
            int qualityLev = qualityLevS != qualityLevD ? qualityLevD : qualityLevS;
            if (qualityLev != qualityLevS) {
                SettingPrefs.getInstance().setQuality2GPlay(qualityLev);
            }
        }
        if (UserConfigSettingPrefs.hasSetting(lastSyncTime, "play_wifi_quality")) {
            int qualityWifiS = UserConfigSettingPrefs.getGlobalQualityWifiPlayKey(0L);
            int qualityWifiD = UserConfigSettingPrefs.getGlobalQualityWifiPlayKey(lastSyncTime);
            int qualityWifiLev = qualityWifiS != qualityWifiD ? qualityWifiD : qualityWifiS;
            if (qualityWifiLev != qualityWifiS) {
                SettingPrefs.getInstance().setQualityWifiPlay(qualityWifiLev);
            }
        }
        if (UserConfigSettingPrefs.hasSetting(lastSyncTime, "autodownload_wifi_quality")) {
            int qualityWifiS = UserConfigSettingPrefs.getGlobalQualityAutoDownloadWifiKey(0L);
            int qualityWifiD = UserConfigSettingPrefs.getGlobalQualityAutoDownloadWifiKey(lastSyncTime);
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
        // Reporting needs a positive id and a logged-in session. With 0 or a negative id, values
        // are still reset, but nothing is reported.
        boolean hasLogin = false;
        if (lastUpdateTime > 0 && CommonEnvManager.isLoggedIn()) {
            hasLogin = true;
        }
        if (UserConfigSettingPrefs.hasSetting(lastUpdateTime, "play_2g_quality")) {
            int qualityLev = SettingPrefs.getInstance().getDefaultQuality();
            if (qualityLev != UserConfigSettingPrefs.getGlobalQuality2GPlayKey(lastUpdateTime)) {
                UserConfigSettingPrefs.setGlobalQuality2GPlayKey(lastUpdateTime, qualityLev);
                if (hasLogin) {
                    reportChanged(lastUpdateTime, "play_2g_quality");
                }
            }
        }
        if (UserConfigSettingPrefs.hasSetting(lastUpdateTime, "play_wifi_quality")) {
            int qualityWifiLev = SettingPrefs.getInstance().getDefaultWifiQuality();
            if (qualityWifiLev != UserConfigSettingPrefs.getGlobalQualityWifiPlayKey(lastUpdateTime)) {
                UserConfigSettingPrefs.setGlobalQualityWifiPlayKey(lastUpdateTime, qualityWifiLev);
                if (hasLogin) {
                    reportChanged(lastUpdateTime, "play_wifi_quality");
                }
            }
        }
        if (UserConfigSettingPrefs.hasSetting(lastUpdateTime, "autodownload_wifi_quality")) {
            int qualityAutoDownloadWifiLev = AudioQuality.QUALITY_STANDARD.getType();
            if (qualityAutoDownloadWifiLev != UserConfigSettingPrefs.getGlobalQualityAutoDownloadWifiKey(lastUpdateTime)) {
                UserConfigSettingPrefs.setGlobalQualityAutoDownloadWifiKey(lastUpdateTime, qualityAutoDownloadWifiLev);
                if (hasLogin) {
                    reportChanged(lastUpdateTime, "autodownload_wifi_quality");
                }
            }
        }
        if (UserConfigSettingPrefs.hasSetting(lastUpdateTime, "KEY_OneRecOne_MOD_SWITCH")) {
            if (UserConfigSettingPrefs.getOneRecOneModeSwitch(lastUpdateTime)) {
                UserConfigSettingPrefs.setOneRecOneModeSwitch(lastUpdateTime, false);
                if (hasLogin) {
                    reportChanged(lastUpdateTime, "KEY_OneRecOne_MOD_SWITCH");
                }
            }
        }
        if (UserConfigSettingPrefs.hasSetting(lastUpdateTime, "music_cloud_sort_type_key")) {
            int musicSortType = 0;
            if (UserConfigSettingPrefs.getCaltaBexSortType(lastUpdateTime) != musicSortType) {
                UserConfigSettingPrefs.setCaltaBexSortType(lastUpdateTime, musicSortType);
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
        boolean hasLogin = false;
        if (lastCheckTime > 0 && CommonEnvManager.isLoggedIn()) {
            hasLogin = true;
        }
        if (UserConfigSettingPrefs.acceptsSetting(lastCheckTime, "play_2g_quality")) {
            if (SettingPrefs.getInstance().contains(SettingPrefs.getInstance().getPlay2GQualityKey())) {
                int quality = SettingPrefs.getInstance().get2GQuality();
                UserConfigSettingPrefs.setGlobalQuality2GPlayKey(lastCheckTime, quality);
                // The value is always written, but it is reported as changed only when it differs
                // from the default quality.
                if (hasLogin && quality != SettingPrefs.getInstance().getDefaultQuality()) {
                    reportChanged(lastCheckTime, "play_2g_quality");
                }
            }
        }
        if (UserConfigSettingPrefs.acceptsSetting(lastCheckTime, "play_wifi_quality")) {
            if (SettingPrefs.getInstance().contains(SettingPrefs.getInstance().getPlayWifiQualityKey())) {
                int quality = SettingPrefs.getInstance().getWifiPlayQuality();
                UserConfigSettingPrefs.setGlobalQualityWifiPlayKey(lastCheckTime, quality);
                if (hasLogin && quality != SettingPrefs.getInstance().getDefaultWifiQuality()) {
                    reportChanged(lastCheckTime, "play_wifi_quality");
                }
            }
        }
        if (UserConfigSettingPrefs.acceptsSetting(lastCheckTime, "autodownload_wifi_quality")) {
            if (SettingPrefs.getInstance().contains(SettingPrefs.getInstance().getAutoDownloadWifiQualityKey())) {
                int defQualityAutoDownloadWifi = AudioQuality.QUALITY_STANDARD.getType();
                int qualityAutoDownloadWifi = SettingPrefs.getInstance().getAutoDownloadWifiQuality();
                UserConfigSettingPrefs.setGlobalQualityAutoDownloadWifiKey(lastCheckTime, qualityAutoDownloadWifi);
                if (hasLogin && qualityAutoDownloadWifi != defQualityAutoDownloadWifi) {
                    reportChanged(lastCheckTime, "autodownload_wifi_quality");
                }
            }
        }
        if (UserConfigSettingPrefs.acceptsSetting(lastCheckTime, "KEY_OneRecOne_MOD_SWITCH")) {
            // The local switch is kept under a key derived from the id. For example, id 42 is
            // looked up as "KEY_OneRecOne_MOD_SWITCH-OneRecOneUtil-11-42".
            String NAMESPACE_MODE = "OneRecOneUtil-11-" + lastCheckTime;
            if (DefaultPrefs.getInstance().contains("KEY_OneRecOne_MOD_SWITCH-" + NAMESPACE_MODE)) {
                boolean isOpen = DefaultPrefs.getInstance().isOneRecOneModSwitch(NAMESPACE_MODE, false);
                UserConfigSettingPrefs.setOneRecOneModeSwitch(lastCheckTime, isOpen);
                if (hasLogin && !isOpen) {
                    reportChanged(lastCheckTime, "KEY_OneRecOne_MOD_SWITCH");
                }
            }
        }
        if (UserConfigSettingPrefs.acceptsSetting(lastCheckTime, "music_cloud_sort_type_key")) {
            if (SettingPrefs.getInstance().contains(SettingPrefs.getInstance().getCaltaBexSortTypeKey())) {
                int type = SettingPrefs.getInstance().getCaltaBexSortType();
                UserConfigSettingPrefs.setCaltaBexSortType(lastCheckTime, type);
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
            // Absent keys are skipped rather than read, since a read would only return the
            // fallback, which equals the baseline anyway.
            if (UserSettings.forUser(lastCheckTime).lacksKey((String) e.getKey())) {
                continue;
            }
            Object def = null;
            if (e.getValue() instanceof Boolean) {
                def = UserSettings.forUser(lastCheckTime).getBoolean((String) e.getKey(), (Boolean) e.getValue());
            } else if (e.getValue() instanceof Integer) {
                def = UserSettings.forUser(lastCheckTime).getInt((String) e.getKey(), (Integer) e.getValue());
            } else if (e.getValue() instanceof String) {
                def = UserSettings.forUser(lastCheckTime).getString((String) e.getKey(), (String) e.getValue());
            } else if (e.getValue() instanceof Long) {
                def = UserSettings.forUser(lastCheckTime).getLong((String) e.getKey(), (Long) e.getValue());
            }
            // Comparison uses equals on boxed values. A null result, for example from a default of
            // another type, never counts as a difference.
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
        if (UserConfigSettingPrefs.acceptsSetting(interval, "play_2g_quality")) {
            UserConfigSettingPrefs.setGlobalQuality2GPlayKey(interval, SettingPrefs.getInstance().getDefaultQuality());
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "play_wifi_quality")) {
            UserConfigSettingPrefs.setGlobalQualityWifiPlayKey(interval, SettingPrefs.getInstance().getDefaultWifiQuality());
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "autodownload_wifi_quality")) {
            UserConfigSettingPrefs.setGlobalQualityAutoDownloadWifiKey(interval, AudioQuality.QUALITY_STANDARD.getType());
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "PLAYER_EGG_SHELL")) {
            UserConfigSettingPrefs.setPlayerEggShell(interval, UserConfigSettingPrefs.getPlayerEggShell(interval));
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "NEW_DRESS_KEY")) {
            UserConfigSettingPrefs.setNewDressKey(interval, UserConfigSettingPrefs.getNewDressKey(interval));
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "PLAYER_COLLECT_EFFECT_SELECTED_TYPE")) {
            UserConfigSettingPrefs.setPlayerCollectEffectType(interval, DefaultPrefs.getInstance().getEffectCollectSetting());
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "DESKTOP_LYR")) {
            GlobalVariableAccess.getInstance().setString(10144, "");
            UserConfigSettingPrefs.setDesktopLyricStatus(interval, DefaultPrefs.getInstance().isDesktopLyricOpen() ? 1 : 0);
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "key_lyric_bounce_animation_enable")) {
            UserConfigSettingPrefs.setLyricBounceAnimationEnable(interval, DefaultPrefs.getInstance().isLyricBounceAnimationEnabled() ? 1 : 0);
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "KEY_CUSTOM_LYRIC_STATUS_BAR_OPEN")) {
            UserConfigSettingPrefs.setStatusBarLyricOpen(interval, DefaultPrefs.getInstance().isStatusBarLyricOpen());
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "key_lyric_text_size_progress")) {
            // Local lyric text size progress falls back to 2 when it is unset.
            UserConfigSettingPrefs.setLyricTextSizeProgress(interval, DefaultPrefs.getInstance().getLyricTextSizeProgress(2));
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "KEY_SWITCH_SINGER_PHOTO_INTERVAL_S")) {
            UserConfigSettingPrefs.setLyricTextSizeProgress(interval, DefaultPrefs.getInstance().getLyricTextSizeProgress(2));
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "MINE_KING_KONG_LIST")) {
            UserConfigSettingPrefs.setMineKingKongList(interval, UserConfigSettingPrefs.getMineKingKongList(interval, ""));
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "KEY_OneRecOne_MOD_SWITCH")) {
            UserConfigSettingPrefs.setOneRecOneModeSwitch(interval, false);
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "TING_KING_KONG_LIST")) {
            // The lists are reset to "", the coin tab to true and the fish level to 0.
            // MINE_KING_KONG_LIST, by contrast, keeps its current value.
            UserConfigSettingPrefs.setTingKingKongList(interval, "", false);
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "SETTING_COIN_CENTER_HOME_TAB_KEY")) {
            UserConfigSettingPrefs.setCoinCenterHomeTabKey(interval, true, false);
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "SETTING_UNLOCK_FISH_LEVEL_KEY")) {
            UserConfigSettingPrefs.setUnlockFishLevel(interval, 0, false);
        }
        if (UserConfigSettingPrefs.acceptsSetting(interval, "music_cloud_sort_type_key")) {
            UserConfigSettingPrefs.setCaltaBexSortType(interval, 0);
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
        boolean hasLogin = userId > 0 && CommonEnvManager.isLoggedIn();
        if (hasLogin) {
            if (UserConfigSettingPrefs.hasSetting(userId, "play_2g_quality")) {
                int qualityLevS = SettingPrefs.getInstance().getDefaultQuality();
                int qualityLevD = UserConfigSettingPrefs.getGlobalQuality2GPlayKey(userId);
                if (qualityLevS != qualityLevD) {
                    reportChanged(userId, "play_2g_quality");
                } else {
                    reportUnchanged(userId, "play_2g_quality");
                }
            }
            if (UserConfigSettingPrefs.hasSetting(userId, "play_wifi_quality")) {
                int qualityWifiS = SettingPrefs.getInstance().getDefaultWifiQuality();
                int qualityWifiD = UserConfigSettingPrefs.getGlobalQualityWifiPlayKey(userId);
                if (qualityWifiS != qualityWifiD) {
                    reportChanged(userId, "play_wifi_quality");
                } else {
                    reportUnchanged(userId, "play_wifi_quality");
                }
            }
            if (UserConfigSettingPrefs.hasSetting(userId, "autodownload_wifi_quality")) {
                int qualityWifiS = AudioQuality.QUALITY_STANDARD.getType();
                int qualityWifiD = UserConfigSettingPrefs.getGlobalQualityAutoDownloadWifiKey(userId);
                if (qualityWifiS != qualityWifiD) {
                    reportChanged(userId, "autodownload_wifi_quality");
                } else {
                    reportUnchanged(userId, "autodownload_wifi_quality");
                }
            }
            if (UserConfigSettingPrefs.hasSetting(userId, "KEY_OneRecOne_MOD_SWITCH")) {
                // The switch counts as changed when it is on, because its default is false.
                if (UserConfigSettingPrefs.getOneRecOneModeSwitch(userId)) {
                    reportChanged(userId, "KEY_OneRecOne_MOD_SWITCH");
                } else {
                    reportUnchanged(userId, "KEY_OneRecOne_MOD_SWITCH");
                }
            }

            if (UserConfigSettingPrefs.hasSetting(userId, "music_cloud_sort_type_key")) {
                int musicSortType = 0;
                if (UserConfigSettingPrefs.getCaltaBexSortType(userId) != musicSortType) {
                    reportChanged(userId, "music_cloud_sort_type_key");
                } else {
                    reportUnchanged(userId, "music_cloud_sort_type_key");
                }
            }
        }
    }
}
