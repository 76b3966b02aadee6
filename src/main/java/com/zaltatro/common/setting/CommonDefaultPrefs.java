/*
 * Keeps a process-wide preferences store for an offline-download delete count, an offline-mode
 * flag and an A/B test flag, with a typed getter and setter for each. Every method first asks the
 * proxy hook. When switches5 is set and the proxy reports support, the proxy's result replaces the
 * method body, and setters return without writing. The offline-mode flag is also shared with
 * UserSettings: reads prefer UserSettings when the key is syncable for the user, and writes go to
 * both stores.
 */
package com.zaltatro.common.setting;

import app.context2.AppState;
import app.settings3.UserSettings;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CommonDefaultPrefs extends CachedSharedPreferences {
    private static CommonDefaultPrefs instance;

    /**
     * Lazily creates the single instance under the class lock, so the AppState context must
     * already be available on the first call.
     */
    public static synchronized CommonDefaultPrefs getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword = SwordProxy.proxy0Arg(null, 472536597770284L);
            if (sword.isSupported) {
                return (CommonDefaultPrefs) sword.result;
            }
        }
        if (instance == null) {
            // The file name is the package name plus a suffix; for example, package "a.b" gives
            // "a.b_preferences".
            instance = new CommonDefaultPrefs(AppState.getContext().getPackageName() + "_preferences");
        }
        return instance;
    }

    public CommonDefaultPrefs(String str) {
        super(str);
    }

    public int getOfflineDownloadDeleteNum() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword = SwordProxy.proxy0Arg(this, 472558072607273L);
            if (sword.isSupported) {
                return ((Integer) sword.result).intValue();
            }
        }
        // Returns 0 when no count has ever been stored.
        return getInt("offline_download_delete_num", 0);
    }

    public interface Keys {
    }

    public boolean isOfflineMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword = SwordProxy.proxy0Arg(this, 472540892737581L);
            if (sword.isSupported) {
                return ((Boolean) sword.result).booleanValue();
            }
        }
        // When the key is syncable for the current user, the locally stored copy is ignored and
        // UserSettings answers.
        if (UserSettings.isSyncableKeyForUser("OFFLINE_MODE")) {
            return UserSettings.isOfflineMode();
        }
        return getBoolean("OFFLINE_MODE", false);
    }

    public boolean isRallaTiaAbTestOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword = SwordProxy.proxy0Arg(this, 472553777639976L);
            if (sword.isSupported) {
                return ((Boolean) sword.result).booleanValue();
            }
        }
        // Defaults to false until setRallaTiaAbTestOpen stores a value.
        return getBoolean("rallatia_abtest_open", false);
    }

    public void setOfflineDownloadDeleteNum(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 472562367574570L).isSupported) {
            return;
        }
        putInt("offline_download_delete_num", i);
    }

    public void setOfflineMode(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 472545187704878L).isSupported) {
            return;
        }
        // Writes both stores, so the new value is seen whichever store isOfflineMode ends up
        // reading.
        UserSettings.setOfflineMode(z);
        putBoolean("OFFLINE_MODE", z);
    }

    public void setRallaTiaAbTestOpen(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 472549482672175L).isSupported) {
            return;
        }
        putBoolean("rallatia_abtest_open", z);
    }
}
