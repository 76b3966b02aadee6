/*
 * Holds one user's id, nickname, head image, tip text and mic-owner flag behind getters and
 * setters. Each accessor first lets SwordProxy answer when SwordSwitches.switches2 is set, and
 * otherwise reads or writes the private field. KPartyChorusOpt holds two of these, one for the
 * chorister and one for the mic owner.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KPartyChoristerInfo {
    private long user_id;
    private String nick_name;
    private String head_img;
    private String tips;//提示文字
    /**
     * An int flag rather than a boolean; a new instance holds 0.
     */
    private int is_mic_owner;   //是否麦主
    /**
     * Returns 0 for an instance whose id was never set, unless the proxy supplies a value.
     */
    public long getUser_id() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 199612901487123L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        return this.user_id;
    }

    public String getNick_name() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 199630081356311L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.nick_name;
    }

    public String getHead_img() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 199638671291409L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.head_img;
    }

    public String getTips() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 199647261226003L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.tips;
    }

    public int getIs_mic_owner() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 199621491421717L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return this.is_mic_owner;
    }

    public void setUser_id(@IntRange(from = 0L) long userId) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userId, this, 199617196454420L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.user_id = userId;
    }

    public void setNick_name(String nickName) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(nickName, this, 199634376324112L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.nick_name = nickName;
    }

    public void setHead_img(String headImg) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(headImg, this, 199642966258706L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.head_img = headImg;
    }

    public void setTips(String tips) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(tips, this, 199651556193300L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.tips = tips;
    }

    /**
     * No range annotation here, so any int is stored as the flag.
     */
    public void setIs_mic_owner(int is_mic_owner) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(is_mic_owner, this, 199625786389014L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.is_mic_owner = is_mic_owner;
    }
}
