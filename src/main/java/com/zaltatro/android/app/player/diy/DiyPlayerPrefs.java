/*
 * Wraps a cached preferences store named diy_player_setting as a lazily created singleton. It
 * reads and writes a flag for whether a DIY component is set, and it also stores an expired DIY
 * bean string. Each method defers to the proxy when the switch is set and the proxy reports
 * support.
 */
package com.zaltatro.android.app.player.diy;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DiyPlayerPrefs extends CachedSharedPreferences {

    /**
     * volatile makes sure another thread sees a fully built instance once the unlocked null check
     * finds it set.
     */
    private static volatile DiyPlayerPrefs instance;

    public interface Keys {

    }

    private DiyPlayerPrefs() {
        super("diy_player_setting");
    }

    public static DiyPlayerPrefs getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 259884176913948L);
            if (result.isSupported) {
                return (DiyPlayerPrefs) result.result;
            }
        }

        // The check is repeated inside the lock, so two threads racing here still create only one
        // instance.
        if (instance == null) {
            synchronized (DiyPlayerPrefs.class) {
                if (instance == null) {
                    instance = new DiyPlayerPrefs();
                }
            }
        }

        return instance;
    }

    public boolean isDiyComponentSet() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 259987256130588L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Returns false when the key has never been written.
        return getBoolean("KEY_SET_DIY_COMPONENT", false);
    }

    public void setDiyComponent(boolean startDiyComponent) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(startDiyComponent, this, 259991551097885L).isSupported) {
            return;
        }

        putBoolean("KEY_SET_DIY_COMPONENT", startDiyComponent);
    }

    public void setDiyExpiredBean(String expiredDiyBean) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(expiredDiyBean, this, 259888471881245L).isSupported) {
            return;
        }

        // The string is stored under its own key and overwrites any earlier value.
        putString("KEY_DIY_EXPIRED_BEAN", expiredDiyBean);
    }
}
