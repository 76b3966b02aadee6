/*
 * Holds four values read from JSON through Gson: the strings end, git and start plus the integer
 * ver. Each getter and setter first offers the call to SwordProxy when SwordSwitches.switches5 is
 * non-null. If the proxy reports the call supported, the getter returns the proxy's result cast to
 * the field type and the setter returns without storing. Otherwise the plain field is read or
 * written.
 */
package com.zaltatro.common.base.capture;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AllowBean implements INoProguard {
    /**
     * The SerializedName keys equal the field names, so JSON keys map onto fields one to one and
     * renaming a field does not change the wire format.
     */
    @SerializedName("end")
    private String end;
    @SerializedName("git")
    private String git;
    @SerializedName("start")
    private String start;
    @SerializedName("ver")
    private int ver;

    public String getEnd() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 420056391598633L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.end;
    }

    public String getGit() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 420039211728941L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.git;
    }

    public String getStart() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 420047801663535L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.start;
    }

    /**
     * The proxy result comes back as an Object, so it is cast to Integer and unboxed; a result of
     * any other type would throw ClassCastException.
     */
    public int getVer() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 420030621794347L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.ver;
    }

    public void setEnd(String str) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(str, this, 420060686565930L).isSupported) {
                return;
            }
        }
        this.end = str;
    }

    public void setGit(String str) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(str, this, 420043506696238L).isSupported) {
                return;
            }
        }
        this.git = str;
    }

    public void setStart(String str) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(str, this, 420052096631336L).isSupported) {
                return;
            }
        }
        this.start = str;
    }

    /**
     * The int is boxed with Integer.valueOf because the proxy takes its argument as an Object.
     */
    public void setVer(@IntRange(from = -9223372036854775808L, to = Long.MAX_VALUE) int i) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(i), this, 420034916761644L).isSupported) {
                return;
            }
        }
        this.ver = i;
    }
}
