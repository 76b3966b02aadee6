/*
 * Holds the fields of a set-LM response: a command code, a user id, base and current LM versions,
 * an LM count, a count, and a lazily created list of AppLog entries. addEntry builds one AppLog
 * per call from its four arguments and appends it. toString renders the scalar fields but not the
 * entries. Each accessor first defers to the SwordProxy hook when SwordSwitches.switches4 is set
 * and the hook reports isSupported.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class SetLMResponseData {
    private short cmd;
    private long userId;

    private int baseLMVersion;
    private int lmVersion;
    private int lmCount;
    private int count;
    /**
     * Null until the first addEntry call.
     */
    private ArrayList<AppLog> entries = null;

    /**
     * Passes the arguments to the AppLog constructor in the order received; the list starts at
     * capacity 1.
     */
    public void addEntry(int playtime, int listid, String _sha, int pos) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(playtime, listid, _sha, pos, this, 320464689990693L).isSupported) {
            return;
        }
        if (this.entries == null) {
            this.entries = new ArrayList<>(1);
        }
        AppLog l = new AppLog(playtime, listid, _sha, pos);
        this.entries.add(l);
    }

    public int getBaseLMVersion() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320486164827682L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.baseLMVersion;
    }

    /**
     * Returns the short unchanged, so a hooked result must be a Short, not an Integer.
     */
    public short getCmd() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320468984957990L);
            if (result.isSupported) {
                return (Short) result.result;
            }
        }
        return this.cmd;
    }

    public int getLmVersion() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320494754762276L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.lmVersion;
    }

    /**
     * A hooked result must box to Long for the cast to succeed.
     */
    public long getUserId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320477574893088L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.userId;
    }

    public void setBaseLMVersion(int baseLMVersion) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(baseLMVersion, this, 320490459794979L).isSupported) {
            return;
        }
        this.baseLMVersion = baseLMVersion;
    }

    public void setCmd(short cmd) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cmd, this, 320473279925287L).isSupported) {
            return;
        }
        this.cmd = cmd;
    }

    public void setLmCount(int lmCount) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(lmCount, this, 320507639664167L).isSupported) {
            return;
        }
        this.lmCount = lmCount;
    }

    public void setLmVersion(int lmVersion) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(lmVersion, this, 320499049729573L).isSupported) {
            return;
        }
        this.lmVersion = lmVersion;
    }

    public void setUserId(long userId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(userId, this, 320481869860385L).isSupported) {
            return;
        }
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Casts cmd to int so it prints as a number. For example, cmd 3, userId 10 and zero
        // elsewhere gives CloudMusicSetLMResponseData{mCMD=3, mUserID=10, mBaseLMVersion=0,
        // mLMVersion=0, mLMCount=0, mCount=0}.
        StringBuilder sb = new StringBuilder().append("CloudMusicSetLMResponseData{mCMD=").append((int) this.cmd).append(", mUserID=").append(this.userId).append(", mBaseLMVersion=").append(this.baseLMVersion).append(", mLMVersion=").append(this.lmVersion).append(", mLMCount=").append(this.lmCount).append(", mCount=").append(this.count).append("}");
        return sb.toString();
    }
}
