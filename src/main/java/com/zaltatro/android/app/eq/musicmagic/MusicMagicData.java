/*
 * Base Parcelable record for a magic effect, identified by magicKey and carrying a
 * startSeekPosition. equals and hashCode use only magicKey and the exact runtime class, so two
 * objects of one class with the same key are equal whatever their seek positions. unwrap and
 * buildMagicInfo are hooks that subclasses override; here unwrap returns the object itself and
 * buildMagicInfo returns null.
 */
package com.zaltatro.android.app.eq.musicmagic;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * magic 对象定义
 */
public class MusicMagicData implements Parcelable {
    protected String magicKey;// 特效ID
    /**
     * Sent through the Parcel and shown by toString, but ignored by equals and hashCode.
     */
    protected long startSeekPosition; // 开始播放的位置

    /**
     * Leaves magicKey null; such an object equals only other objects of the same class whose key
     * is also null.
     */
    public MusicMagicData() {
    }

    public MusicMagicData(String magicKey) {
        this.magicKey = magicKey;
    }

    public String getMagicKey() {
        // When SwordSwitches.switches3 is set and SwordProxy marks the call supported, its result
        // replaces the body below; the setter, unwrap, buildMagicInfo and the Parcel methods use
        // the same guard.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 245388662073885L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return magicKey;
    }

    // 如果继承类里面包装了其他类的情况下，需要实现
    public MusicMagicData unwrap() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 245410136910874L);
            if (proxyResult.isSupported) {
                return (MusicMagicData) proxyResult.result;
            }
        }
        return this;
    }

    /**
     * Returns null here, so callers must accept null; MusicMagicDataWrapper overrides it to
     * delegate to the record it holds.
     */
    public AudioQuality buildMagicInfo(KGTalleRel talleRel, @IntRange(from = Integer.MIN_VALUE) final int magicChannelMask, @IntRange(from = Integer.MIN_VALUE) final int range) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(talleRel, magicChannelMask, range, this, 245405841943577L);
            if (proxyResult.isSupported) {
                return (AudioQuality) proxyResult.result;
            }
        }
        return null;
    }

    public void setMagicKey(String magicKey) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(magicKey, this, 245392957041182L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.magicKey = magicKey;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 245397252008479L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a MusicMagicData and a subclass instance with
        // the same key are never equal; this keeps equals symmetric when a subclass adds its own
        // comparisons.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final MusicMagicData data = (MusicMagicData) o;
        return magicKey != null ? magicKey.equals(data.magicKey) : data.magicKey == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null key hashes to 0, and startSeekPosition is left out.
        return magicKey != null ? magicKey.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MusicMagicData{" +
                "magicKey='" + magicKey + '\'' +
                "startSeekPosition='" + startSeekPosition + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(dest, flags, this, 245401546976280L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The key goes first, as a possibly null string, then the seek position; the Parcel
        // constructor reads them in this order.
        dest.writeString(this.magicKey);
        dest.writeLong(this.startSeekPosition);
    }

    /**
     * createFromParcel builds a plain MusicMagicData through the Parcel constructor.
     */
    public static final Creator<MusicMagicData> CREATOR = new Creator<MusicMagicData>() {
        @Override
        public MusicMagicData createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(source, this, 245444496649754L);
                if (proxyResult.isSupported) {
                    return (MusicMagicData) proxyResult.result;
                }
            }
            return new MusicMagicData(source);
        }

        @Override
        public MusicMagicData[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 245448791617051L);
                if (proxyResult.isSupported) {
                    return (MusicMagicData[]) proxyResult.result;
                }
            }
            return new MusicMagicData[size];
        }
    };

    public MusicMagicData(Parcel in) {
        this.magicKey = in.readString();
        this.startSeekPosition = in.readLong();
    }
}
