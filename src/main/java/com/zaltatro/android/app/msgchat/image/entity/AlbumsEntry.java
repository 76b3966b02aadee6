/*
 * Holds one album's name, image count, directory, cover image path and a flag marking it as
 * current, as a mutable value object. Most getters and every setter first call SwordProxy when
 * SwordSwitches.switches3 is non-null. If the result reports isSupported, a getter returns the
 * proxied value and a setter skips its assignment. getCount has no such check. All three
 * constructors lead into the five-argument one.
 */
package com.zaltatro.android.app.msgchat.image.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlbumsEntry {

    private String name;
    private String dir;
    private String firstImagePath;
    private int count;
    /** 是否为当前 */
    private boolean current;

    /**
     * Same as the full constructor with current set to false.
     */
    public AlbumsEntry(String name, int count, String dir, String firstImagePath) {
        this(name, count, dir, firstImagePath, false);
    }

    /**
     * coverImg is stored as firstImagePath; count comes before dir here, unlike the field order,
     * so callers must pass arguments in this order.
     */
    public AlbumsEntry(String name, int count, String dir, String coverImg, boolean current) {
        this.name = name;
        this.count = count;
        this.dir = dir;
        this.firstImagePath = coverImg;
        this.current = current;
    }

    /**
     * Uses empty strings rather than null for dir and the cover path, so toString prints them as
     * empty quotes.
     */
    public AlbumsEntry(String name, int count, boolean current) {
        this(name, count, "", "", current);
    }

    public int getCount() {
        return count;
    }

    public String getFirstImagePath() {
        // When the proxy reports isSupported, its result is returned and the field is never read;
        // otherwise the stored value is used.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233697760920091L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return firstImagePath;
    }

    public String getName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233706350854685L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return name;
    }

    /**
     * Adds one to count unless the proxy handles the call; being a plain int, Integer.MAX_VALUE
     * wraps to Integer.MIN_VALUE.
     */
    public void incrementCount() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233732120658971L).isSupported) {
            return;
        }
        ++count;
    }

    public boolean isCurrent() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233727825691674L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return current;
    }

    public void setCount(int count) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(count, this, 233714940789279L).isSupported) {
            return;
        }
        this.count = count;
    }

    public void setDir(String dir) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(dir, this, 233723530724377L).isSupported) {
            return;
        }
        this.dir = dir;
    }

    public void setFirstImagePath(String imgPath) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(imgPath, this, 233702055887388L).isSupported) {
            return;
        }
        this.firstImagePath = imgPath;
    }

    /**
     * Labels use m-prefixed names and isCurrent, which differ from the field names; dir appears
     * here although no getter returns it.
     */
    @Override
    public String toString() {
        return "AlbumsEntry{" +
                "mName='" + name + '\'' +
                ", mCount=" + count +
                ", mDir='" + dir + '\'' +
                ", mFirstImagePath='" + firstImagePath + '\'' +
                ", isCurrent=" + current +
                '}';
    }

}
