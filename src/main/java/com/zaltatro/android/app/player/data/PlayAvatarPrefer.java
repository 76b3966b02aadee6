/*
 * Stores one "IS_AUTO_AVATAR" flag in a cached preferences store named "play_avatar", reached
 * through a lazily created singleton. Each public method first offers the call to SwordProxy and
 * returns the proxy's result when it reports the call as supported; otherwise the normal body
 * runs. Writes go through setAutoAvatar2, which skips unchanged values and posts a
 * PrivateFlagHolder event only on a real change.
 */
package com.zaltatro.android.app.player.data;

import app.holder.PrivateFlagHolder;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

public class PlayAvatarPrefer extends CachedSharedPreferences {
    private static volatile PlayAvatarPrefer instance;

    public static PlayAvatarPrefer getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 262005890789914L);
            if (proxyResult.isSupported) {
                return (PlayAvatarPrefer) proxyResult.result;
            }
        }

        // Double-checked creation; the volatile field lets threads that skip the lock see a fully
        // built instance.
        if (instance == null) {
            synchronized (CloudLostPrefs.class) {
                if (instance == null) {
                    instance = new PlayAvatarPrefer("play_avatar");
                }
            }
        }
        return instance;
    }

    private PlayAvatarPrefer(String dataDirName) {
        super(dataDirName);
    }

    public interface Keys {
    }

    public boolean isAutoAvatar() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 262010185757211L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Reads false when the key was never written.
        return getBoolean("IS_AUTO_AVATAR", false);
    }

    public void setAutoAvatar2(boolean autoAvatar) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(autoAvatar, this, 262014480724508L).isSupported) {
            return;
        }
        // Returns early when the stored value already matches, so neither a write nor an event
        // happens; for example, setting false on a fresh store does nothing.
        if (isAutoAvatar() == autoAvatar)
            return;
        DebugLog.d("PlayAvatarPrefer", "PlayAvatarPrefer::setAutoAvatar() called with: autoAvatar = [" + autoAvatar + "]");
        putBoolean("IS_AUTO_AVATAR", autoAvatar);
        // Sent after the write, carrying the new value, so subscribers learn of each change once.
        EventBus.getDefault().post(new PrivateFlagHolder(autoAvatar));
    }
}
