/*
 * Holds one page of a channel's program list as parsed from a server reply: the status, error code
 * and message, the server's total count, the parsed songs, and extra wrapper and network-metrics
 * objects. isSuccess treats status 1 as success, and hasValidDatas also needs a non-empty song
 * list. Whenever SwordSwitches.switches4 is non-null, most accessors first call SwordProxy with a
 * fixed id. If the result reports isSupported, the accessor returns or skips with that result
 * instead of touching the field. The status, errcode and errmsg accessors and setTotal have no
 * such check.
 */
package com.zaltatro.common.audiobook.entity;

import app.artist.CollectionUtils;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import netapm.NetApmData;

public class ChannelProgramResponse implements INotObfuscateEntity {

    private int status;
    private int errcode;
    private String errmsg;
    private int total;
    /**
     * Defaults to false, and the converter in ChannelProgramProtocol never sets it, so it changes
     * only through setFirstPage.
     */
    private boolean firstPage = false;
    /**
     * The converter leaves this null when a successful reply has an empty or missing list, and
     * sets an empty list when the reply fails.
     */
    private List<KGSong> songs;
    private List<KGTalleRel> completePosMusicWrappers;
    private NetApmData netApmData;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<KGTalleRel> getCompletePosMusicWrappers() {
        // If the proxy handles the call, its result is returned in place of the field; the other
        // guarded getters follow the same pattern.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388355239050276L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return completePosMusicWrappers;
    }

    public void setCompletePosMusicWrappers(List<KGTalleRel> completePosMusicWrappers) {
        // When the proxy reports isSupported, the setter returns without storing the value; the
        // other guarded setters do the same.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(completePosMusicWrappers, this, 388359534017573L).isSupported) {
            return;
        }
        this.completePosMusicWrappers = completePosMusicWrappers;
    }

    public List<KGSong> getSongs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388346649115682L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return songs;
    }

    public void setSongs(List<KGSong> songs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songs, this, 388350944082979L).isSupported) {
            return;
        }
        this.songs = songs;
    }

    /**
     * The total comes from the reply's data.total, not from the size of songs, so it can be larger
     * than the number of songs on this page.
     */
    public int getTotal() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388333764213287L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean hasValidDatas() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388342354148385L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Reads the songs field directly rather than through getSongs, so a proxied getSongs
        // result does not affect this check; for example, status 1 with an empty or null list
        // gives false.
        return isSuccess() && CollectionUtils.isNotEmpty(this.songs);
    }

    public boolean isSuccess() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388338059181088L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Only status 1 counts as success; 0, which stays in place when the converter cannot read
        // a status, fails like any other value.
        return status == 1;
    }

    public boolean isFirstPage() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388376713887265L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(firstPage, this, 388372418919968L).isSupported) {
            return;
        }
        this.firstPage = firstPage;
    }

    public NetApmData getNetApmData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388363828984870L);
            if (result.isSupported) {
                return (NetApmData) result.result;
            }
        }
        return netApmData;
    }

    public void setNetApmData(NetApmData netApmData) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(netApmData, this, 388368123952167L).isSupported) {
            return;
        }
        this.netApmData = netApmData;
    }
}
