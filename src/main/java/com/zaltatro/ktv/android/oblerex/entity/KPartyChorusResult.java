/*
 * Holds one user's chorus outcome (id, head image, nickname, chorus role and fhRstId) as a bean
 * that Gson can fill. The three user fields carry @SerializedName, so snake_case JSON keys map
 * onto camelCase fields. Each getter and setter consults SwordProxy when SwordSwitches.switches2
 * is set, and otherwise reads or writes the field.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 歌房合唱结果
 */
public class KPartyChorusResult {
    /**
     * Gson reads and writes this field under the key user_id. The value = form on the next two
     * annotations has the same effect.
     */
    @SerializedName("user_id")
    private long userId;
    @SerializedName(value = "head_img")
    private String headImg;
    @SerializedName(value = "nick_name")
    private String nickName;

    private int chorusRole;//合唱角色
    /**
     * Also unannotated, so it maps to the key fhRstId under default Gson naming.
     */
    private int fhRstId;

    /**
     * If user_id is missing from the parsed JSON, the field keeps its default of 0, and that is
     * returned unless the proxy answers.
     */
    public long getUserId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200231376786963L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        return this.userId;
    }

    public String getHeadImg() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200248556656151L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.headImg;
    }

    public String getNickName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200239966721557L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.nickName;
    }

    public int getChorusRole() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200265736525843L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return this.chorusRole;
    }

    public int getFhRstId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200257146591249L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return this.fhRstId;
    }

    /**
     * The lower bound is a lint hint only; a negative id is stored unless the proxy handles the
     * call.
     */
    public void setUserId(@IntRange(from = 0L) long userId) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userId, this, 200235671754260L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.userId = userId;
    }

    public void setHeadImg(String headImg) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(headImg, this, 200252851623952L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(nickName, this, 200244261688854L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.nickName = nickName;
    }

    /**
     * Any int is stored; no set of role values is defined in this class.
     */
    public void setChorusRole(int chorusRole) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(chorusRole, this, 200270031493140L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.chorusRole = chorusRole;
    }

    /**
     * Stored as given; if the proxy reports isSupported, the method returns early and the old
     * value stays.
     */
    public void setFhRstId(int fhRstId) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fhRstId, this, 200261441558546L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.fhRstId = fhRstId;
    }
}
