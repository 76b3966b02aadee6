/*
 * Holds the fields of a set-LM request: a command code, a user id, base and current LM versions,
 * an LM count, a count and two integer lists. The lists start null and are created on the first
 * add, so a holder that never gets items keeps them null. Every accessor first consults the
 * SwordProxy hook when SwordSwitches.switches4 is set. It returns early, or returns the hook's
 * value, when the hook reports isSupported.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class SetLMRequestData {
    /**
     * Stored as a short, while getCmd returns it widened to int.
     */
    private short cmd;
    private long userId;
    private int baseLMVersion;
    private int lmVersion;
    private int lmCount;
    private int count;
    /**
     * Null until addFirstItem runs; keeps insertion order and duplicates.
     */
    private List<Integer> firstList = null;
    /**
     * Null until addSecondItem runs; separate from firstList.
     */
    private List<Integer> secondList = null;

    /**
     * Appends the value boxed as an Integer; the list starts with capacity 1 and grows as more
     * items arrive.
     */
    public void addFirstItem(int item) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(item, this, 321018740780070L).isSupported) {
            return;
        }
        if (this.firstList == null) {
            this.firstList = new ArrayList<>(1);
        }
        this.firstList.add(new Integer(item));
    }

    /**
     * Works like addFirstItem, but for secondList.
     */
    public void addSecondItem(int item) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(item, this, 321023035747367L).isSupported) {
            return;
        }
        if (this.secondList == null) {
            this.secondList = new ArrayList<>(1);
        }
        this.secondList.add(new Integer(item));
    }

    public int getLmCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320984381041190L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.lmCount;
    }

    /**
     * Widens the stored short to int; a hooked result must be an Integer or the cast fails.
     */
    public int getCmd() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320975791106596L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.cmd;
    }

    public int getCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321001560910882L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.count;
    }

    public int getLmVersion() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320967201172002L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.lmVersion;
    }

    public int getBaseLMVersion() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320958611237408L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.baseLMVersion;
    }

    public void setLmCount(int lmCount) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(lmCount, this, 320988676008487L).isSupported) {
            return;
        }
        this.lmCount = lmCount;
    }

    /**
     * Takes a short, so a caller holding an int must narrow it first, which drops any bits above
     * 16.
     */
    public void setCmd(short cmd) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cmd, this, 320980086073893L).isSupported) {
            return;
        }
        this.cmd = cmd;
    }

    public void setCount(int count) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(count, this, 321005855878179L).isSupported) {
            return;
        }
        this.count = count;
    }

    public void setLmVersion(int lmVersion) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(lmVersion, this, 320971496139299L).isSupported) {
            return;
        }
        this.lmVersion = lmVersion;
    }

    public void setBaseLMVersion(int baseLMVersion) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(baseLMVersion, this, 320962906204705L).isSupported) {
            return;
        }
        this.baseLMVersion = baseLMVersion;
    }

    /**
     * Stored as a long, unlike the int version and count fields.
     */
    public void setUserId(long userId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(userId, this, 320954316269607L).isSupported) {
            return;
        }
        this.userId = userId;
    }
}
