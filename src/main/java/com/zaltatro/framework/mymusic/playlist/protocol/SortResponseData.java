/*
 * Receives the parsed sort reply. SortResponse.getResponseData sets the command, user id, total
 * and previous total versions, and list count, then calls addEntry once for each accepted info
 * item. Entries reuse PlaylistSortRequestor.SortEntry, so outgoing and returned records share one
 * shape. Each accessor first defers to the SwordProxy hook when SwordSwitches.switches4 is set and
 * the hook reports isSupported.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class SortResponseData {
    private short cmd;
    private long userId;

    private int totalVer;
    private int preTotalVer;
    private int listCount;
    /**
     * Stays null when no entry was ever added, for instance after a failed request or a reply in
     * which no info item has code 1.
     */
    private ArrayList<PlaylistSortRequestor.SortEntry> entries = null;

    /**
     * Copies the three values into a new SortEntry and appends it in call order; repeated listids
     * are kept.
     */
    public void addEntry(int listid, int type, int sort) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(listid, type, sort, this, 322251396412453L).isSupported) {
            return;
        }
        if (this.entries == null) {
            this.entries = new ArrayList<>();
        }
        PlaylistSortRequestor.SortEntry entry = new PlaylistSortRequestor.SortEntry();
        entry.listId = listid;
        entry.type = type;
        entry.sort = sort;
        this.entries.add(entry);
    }

    public int getPreTotalVer() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 322234216543265L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.preTotalVer;
    }

    /**
     * Widens the stored short to int; after a successful parse this is 144, and it is 0 when
     * nothing was parsed.
     */
    public int getCmd() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 322225626608167L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.cmd;
    }

    /**
     * Paired with getPreTotalVer; both stay 0 until a successful parse sets them.
     */
    public int getTotalVer() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 322217036673573L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.totalVer;
    }

    public void setPreTotalVer(int preTotalVer) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(preTotalVer, this, 322238511510562L).isSupported) {
            return;
        }
        this.preTotalVer = preTotalVer;
    }

    public void setCmd(short cmd) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cmd, this, 322229921575968L).isSupported) {
            return;
        }
        this.cmd = cmd;
    }

    public void setListCount(int listCount) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listCount, this, 322247101445156L).isSupported) {
            return;
        }
        this.listCount = listCount;
    }

    public void setTotalVer(int totalVer) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(totalVer, this, 322221331640870L).isSupported) {
            return;
        }
        this.totalVer = totalVer;
    }

    public void setUserId(long userId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(userId, this, 322212741706276L).isSupported) {
            return;
        }
        this.userId = userId;
    }
}
