/*
 * Holds a status code together with a user id, nickname, picture and token, exposed through
 * getters and setters. Every accessor except getStatus and setStatus first consults SwordProxy
 * when SwordSwitches.switches1 is set and falls back to the field otherwise.
 */
package com.zaltatro.common.useraccount.entity;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Implements INoProguard and nothing else; it is not Parcelable.
 */
public class QRCodeStatus implements INoProguard {
    private String nickname;
    private String pic;
    private int status;
    private String token;
    private long userid;

    public String getNickname() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 29368986807309L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.nickname;
    }

    public String getPic() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 29377576741903L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.pic;
    }

    /**
     * Reads the field directly with no proxy check, unlike the other accessors.
     */
    public int getStatus() {
        return this.status;
    }

    public String getToken() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 29386166677001L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.token;
    }

    /**
     * userid is a long and stays 0 when never set.
     */
    public long getUserid() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 29360396872715L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return this.userid;
    }

    public void setNickname(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 29373281774606L).isSupported) {
            this.nickname = str;
        }
    }

    public void setPic(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 29381871709704L).isSupported) {
            this.pic = str;
        }
    }

    /**
     * Assigns directly with no proxy check, so it always takes effect.
     */
    public void setStatus(int i) {
        this.status = i;
    }

    public void setToken(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 29390461644298L).isSupported) {
            this.token = str;
        }
    }

    public void setUserid(long j) {
        // When the proxy handles the call, the id is not stored.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(j, this, 29364691840012L).isSupported) {
            this.userid = j;
        }
    }

    @Override
    public String toString() {
        // The label reads QRCodeUserInfo rather than the class name; the strings are quoted and
        // print as null when unset.
        return "QRCodeUserInfo{status=" + this.status + ", userid=" + this.userid + ", nickname='" + this.nickname + '\'' + ", pic='" + this.pic + '\'' + ", token='" + this.token + '\'' + '}';
    }
}
