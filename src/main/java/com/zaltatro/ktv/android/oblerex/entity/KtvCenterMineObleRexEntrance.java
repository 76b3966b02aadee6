/*
 * Holds a user id and three strings: a head image, a title and a subtitle. Callers build it
 * through the four-argument constructor and then read or replace values through accessors. Each
 * accessor consults SwordProxy first whenever SwordSwitches.switches2 is non-null, and it uses the
 * proxied outcome if the result is marked supported; otherwise it works on its own field.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * There is no no-argument constructor, so code that builds an instance must supply all four values
 * at once. No field carries a Gson key annotation.
 */
public class KtvCenterMineObleRexEntrance {
    private long uid;
    private String headImg;
    private String title;
    private String subtitle;

    /**
     * Stores the arguments exactly as given, without going through SwordProxy and without null
     * checks, so null strings are kept.
     */
    public KtvCenterMineObleRexEntrance(@IntRange(from = Long.MIN_VALUE) long uid, String headImg, String title, String subtitle) {
        this.uid = uid;
        this.headImg = headImg;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * A supported proxy result, cast to String, replaces headImg in the return; the stored field
     * is untouched either way.
     */
    public String getHeadImg() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 200282916395031L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return headImg;
    }

    public String getSubtitle() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 200300096264723L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return subtitle;
    }

    public String getTitle() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 200291506330129L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return title;
    }

    /**
     * The cast to long unboxes the proxy result, so a supported result must be a non-null Long;
     * otherwise the stored uid is returned.
     */
    public long getUid() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 200274326460437L);
            if (swordProxyResult.isSupported) {
                return (long) swordProxyResult.result;
            }
        }
        return uid;
    }

    /**
     * A supported proxy result ends the call early, and headImg keeps whatever value it had
     * before.
     */
    public void setHeadImg(String headImg) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(headImg, this, 200287211362832L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.headImg = headImg;
    }

    public void setSubtitle(String subtitle) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(subtitle, this, 200304391232020L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(title, this, 200295801297426L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.title = title;
    }

    /**
     * The uid is written only when switches2 is null or the proxy result is unsupported; a
     * supported result leaves the old uid in place.
     */
    public void setUid(@IntRange(from = Long.MIN_VALUE) long uid) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(uid, this, 200278621427734L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.uid = uid;
    }
}
