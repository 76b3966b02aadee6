/*
 * Pairs an avatar type with a show time as a value object. Equality and hashing use the type's id,
 * not the type object, so two different type objects with the same id count as equal. toAutoAvatar
 * and copy each build a new instance. The factory, getters and setters defer to SwordProxy when
 * switches3 is set, but equals, hashCode and toString never do.
 */
package com.zaltatro.android.app.player.musicpage;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;

public class AutoAvatar implements PtcBaseEntity {

    private AvatarUtils.AvatarType mType;

    private int showTime;


    /**
     * IntRange from Integer.MIN_VALUE gives no lower bound, so any int is accepted. type is not
     * checked, but equals and hashCode read mType.id, so both need a non-null type.
     */
    public AutoAvatar(AvatarUtils.AvatarType type, @IntRange(from = Integer.MIN_VALUE) int showTime) {
        this.mType = type;
        this.showTime = showTime;
    }

    public static AutoAvatar toAutoAvatar(AvatarUtils.AvatarType type, @IntRange(from = Integer.MIN_VALUE) int showTime) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(type, Integer.valueOf(showTime), null, 256963599109148L);
            if (proxyResult.isSupported) {
                return (AutoAvatar) proxyResult.result;
            }
        }
        return new AutoAvatar(type, showTime);
    }


    public AutoAvatar copy() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 256967894076445L);
            if (proxyResult.isSupported) {
                return (AutoAvatar) proxyResult.result;
            }
        }
        // The new instance shares the same AvatarType object, so only showTime is really
        // independent of the original.
        return new AutoAvatar(mType, showTime);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof makes a subclass instance never equal to
        // an AutoAvatar.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        AutoAvatar that = (AutoAvatar) obj;
        return this.mType.id == that.mType.id && this.showTime == that.showTime;
    }

    public int getShowTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 256955009174554L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.showTime;
    }

    public AvatarUtils.AvatarType getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 256946419239960L);
            if (proxyResult.isSupported) {
                return (AvatarUtils.AvatarType) proxyResult.result;
            }
        }
        return this.mType;
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares, which keeps the two consistent. For id
        // 2 and showTime 5: 31*1+2 = 33, then 33*31+5 = 1028.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.mType.id), Integer.valueOf(this.showTime)});
    }

    /**
     * showTime feeds equals and hashCode, so changing it on an instance already stored in a hash
     * set or used as a map key leaves it in the wrong bucket.
     */
    public void setShowTime(int showTime) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(showTime), this, 256959304141851L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.showTime = showTime;
    }

    /**
     * The same holds for the type, because its id is part of equality and the hash.
     */
    public void setType(AvatarUtils.AvatarType type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, this, 256950714207257L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mType = type;
    }

    @Override
    public String toString() {
        return "AutoAvatar{mType=" + this.mType + ", showTime=" + this.showTime + '}';
    }
}
