/*
 * Wraps another SoundEffect for a listen period measured in seconds. enable defers to
 * WrapSoundEffect and, if the wrapped effect ends up enabled, asks SoundEffectManager to close
 * this wrapper once the period has passed. disable runs the parent, then reapplies a fresh
 * WrapSoundEffect around this object for the current media. In debug builds outside the master
 * process, disable only shows a toast instead. The duration travels through a Parcel after the
 * parent's data; open and close do nothing unless the hook answers.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import app.eq.chain.SoundEffectManager;
import app.context2.AppState;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.KGPlayerManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ListenSoundEffect extends WrapSoundEffect implements Parcelable {
    public static final Creator<ListenSoundEffect> CREATOR = new Creator<ListenSoundEffect>() {
        @Override
        public ListenSoundEffect createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(parcel, this, 242665652767771L);
                if (proxy.isSupported) {
                    return (ListenSoundEffect)proxy.result;
                }
            }
            return new ListenSoundEffect(parcel);
        }

        @Override
        public ListenSoundEffect[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(size, this, 242669947735068L);
                if (proxy.isSupported) {
                    return (ListenSoundEffect[])proxy.result;
                }
            }
            return new ListenSoundEffect[size];
        }
    };
    /**
     * Seconds, stored as given with no range check; getListenDuration returns it unless the hook
     * answers.
     */
    private int listenDurationInSecond;

    public ListenSoundEffect(SoundEffect soundEffect, int listenDurationInSecond) {
        super(soundEffect);
        this.listenDurationInSecond = listenDurationInSecond;
    }

    public ListenSoundEffect(Parcel parcel) {
        super(parcel);
        // Must be read after the parent's fields, in the same order writeToParcel writes them.
        this.listenDurationInSecond = parcel.readInt();
    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 243417272055834L);
            if (proxy.isSupported) {
                return;
            }
        }
    }

    @Override
    public void disable(boolean byUser) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(byUser, this, 243425861990428L);
            if (proxy.isSupported) {
                return;
            }
        }
        super.disable(byUser);
        // Only debug builds running outside the master process get the toast and skip the reapply;
        // release builds reapply from any process.
        if (DebugLog.debugEnabled && !AppState.isMasterProcess()) {
            ToastUtil.showToast(AppState.getContext(), "禁止非后台进程调用音效生效类接口");
        } else {
            SoundEffectManager.getInstance().applyWrappedForTrack(KGPlayerManager.getInstance().getCurrentMedia(), new WrapSoundEffect(this));
        }
    }

    @Override
    public void enable(boolean byUser) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(byUser, this, 243421567023131L);
            if (proxy.isSupported) {
                return;
            }
        }
        super.enable(byUser);
        SoundEffect soundEffect = this.soundEffect;
        if (soundEffect != null) {
            if (soundEffect.isEnable) {
                // Casting to long before multiplying avoids int overflow: 3,000,000 s becomes
                // 3,000,000,000 ms, which exceeds Integer.MAX_VALUE.
                SoundEffectManager.getInstance().scheduleDelayedClose(this, ((long)getListenDuration()) * 1000);
            }
        }
    }

    /**
     * Equality depends only on the wrapped effects, so two instances with different durations are
     * equal, and two with null wrapped effects are equal too.
     */
    @Override
    public boolean equals(Object obj) {
        boolean same = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SoundEffect soundEffect = this.soundEffect;
        SoundEffect soundEffect2 = ((ListenSoundEffect)obj).soundEffect;
        if (soundEffect != null) {
            same = soundEffect.equals(soundEffect2);
        } else if (soundEffect2 != null) {
            same = false;
        }
        return same;
    }

    public int getListenDuration() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 243430156957725L);
            if (proxy.isSupported) {
                return ((Integer)proxy.result).intValue();
            }
        }
        return this.listenDurationInSecond;
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 243412977088537L);
            if (proxy.isSupported) {
                return;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, @IntRange(from = -2147483648L, to = 2147483647L) int flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(parcel, flags, this, 243408682121240L);
            if (proxy.isSupported) {
                return;
            }
        }
        super.writeToParcel(parcel, flags);
        // Appended after the parent's data to match the read order in the Parcel constructor.
        parcel.writeInt(this.listenDurationInSecond);
    }
}
