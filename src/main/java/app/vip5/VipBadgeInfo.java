/*
 * Holds a badge's icon type, visibility, icon and count. The first three are fixed at
 * construction, and only count can change later, through setCount. Each accessor first offers the
 * call to SwordProxy, whose result replaces the field value when supported.
 */
package app.vip5;

import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * vip角标信息实体对象
 * 用于标记角标的类型, icon和可见性
 */
public class VipBadgeInfo {

    /**
     * VipBadgeFactory stores -1 here when the user is not the logged-in user and no earlier branch
     * matched.
     */
    private int type;
    private boolean visible;
    /**
     * May be null, e.g. for audio-book badges and navigation state 6.
     */
    private Drawable icon;
    /**
     * Stays 0 unless setCount is called; VipBadgeFactory calls it only for visible badges.
     */
    private int count;

    public VipBadgeInfo(int type, boolean visible, Drawable icon) {
        this.type = type;
        this.visible = visible;
        this.icon = icon;
    }

    public int getCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 365746530867236L);
            if (proxy0Arg.isSupported) return (int) proxy0Arg.result;
        }

        return count;
    }

    public Drawable getIcon() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 365755120801830L);
            if (proxy0Arg.isSupported) return (Drawable) proxy0Arg.result;
        }

        return icon;
    }

    public int getType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 365763710736928L);
            if (proxy0Arg.isSupported) return (int) proxy0Arg.result;
        }

        return type;
    }

    public boolean isVisible() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 365768005704225L);
            if (proxy0Arg.isSupported) return (boolean) proxy0Arg.result;
        }

        return visible;
    }

    public void setCount(@IntRange(from = Long.MIN_VALUE) int count) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(count, this, 365750825834533L);
            if (proxy1Arg.isSupported) return;
        }

        this.count = count;
    }
}
