/*
 * Stores skin ID and thumbnail path settings for the player's right-side DIY area. It uses a
 * cached preferences store named player_rightside_diy_setting, reached through a lazily created
 * singleton. Each method defers to the proxy when the switch is set and the proxy reports support.
 */
package com.zaltatro.android.app.player.diy;

import androidx.annotation.IntRange;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @description: Player 右侧diy的信息保存的地方
 */
public class PlayerRightSideDiyPreference extends CachedSharedPreferences {

    /**
     * volatile lets the unlocked check in getInstance safely see an instance published by another
     * thread.
     */
    private static volatile PlayerRightSideDiyPreference instance;

    public interface Keys {

    }

    private PlayerRightSideDiyPreference(String name) {
        super(name);
    }

    public static PlayerRightSideDiyPreference getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 260004436000280L);
            if (result.isSupported) {
                return (PlayerRightSideDiyPreference) result.result;
            }
        }

        // Double-checked locking means only the first caller pays for synchronization. Later calls
        // return the shared instance directly.
        if (instance == null) {
            synchronized (PlayerRightSideDiyPreference.class) {
                if (instance == null) {
                    instance = new PlayerRightSideDiyPreference("player_rightside_diy_setting");
                }
            }
        }

        return instance;
    }

    /**
     * The range annotation spans the whole int range, so every int value, including negatives, is
     * accepted and stored.
     */
    public void setSkinId(@IntRange(
            from = -2147483648L,
            to = 2147483647L
    ) int skinId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(skinId, this, 260017320902171L).isSupported) {
            return;
        }

        putInt("KEY_DIY_SKIN_ID", skinId);
    }

    public void setThumbImg(String path) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(path, this, 260008730967577L).isSupported) {
            return;
        }

        // Each call overwrites the previously saved thumbnail path.
        putString("KEY_THUMB_IMG", path);
    }
}
