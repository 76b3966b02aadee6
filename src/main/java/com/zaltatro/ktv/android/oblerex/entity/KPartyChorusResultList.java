/*
 * Holds one chorus result record that Gson parses from JSON: a leader, a sequence number, a user
 * list, a follow flag and a beat rate, each bound to its snake_case key by @SerializedName. Each
 * getter and setter first consults SwordProxy when SwordSwitches.switches2 is set, and uses the
 * field only when the proxy reports the call as unsupported. Gson writes the fields directly, so
 * parsing never passes through these checks.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 伴唱item
 */
public class KPartyChorusResultList {

    @SerializedName("leader_id")
    private long leaderId;
    @SerializedName("seq_id")
    private long seqId;
    @SerializedName("user_list")
    private List<KPartyChorusResult> userList;
    /**
     * is_follow arrives as an int, not a boolean, and this class does not limit it to any range of
     * values.
     */
    @SerializedName("is_follow")
    private int isFollow;
    @SerializedName("beat_rate")
    private String beatRate;  //节拍

    /**
     * When switches2 is non-null, proxy0Arg receives this instance and a per-method id. A
     * supported result replaces the field, so the string returned can differ from the stored
     * beatRate.
     */
    public String getBeatRate() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199947908941329L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return beatRate;
    }

    /**
     * The proxied value is cast to Integer and unboxed, so it must be a non-null Integer whenever
     * isSupported is true.
     */
    public int getIsFollow() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199956498875923L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return isFollow;
    }

    public long getLeaderId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199973678745111L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return leaderId;
    }


    public long getSeqId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199965088810517L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return seqId;
    }

    @SerializedName("user_list")
    public List<KPartyChorusResult> getUserList() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199939319006231L);
            if (result.isSupported) {
                // The cast is unchecked. A proxied list with the wrong element type is not caught
                // here and only fails when an element is used as a KPartyChorusResult.
                return (List) result.result;
            }
        }
        return userList;
    }

    public void setBeatRate(String beatRate) {
        // The field is written only when no switch table is loaded or the proxy declines the call.
        // When the proxy supports the call, beatRate keeps its old value.
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(beatRate, this, 199952203908626L).isSupported) {
            this.beatRate = beatRate;
        }
    }

    public void setIsFollow(int isFollow) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(isFollow, this, 199960793843220L).isSupported) {
            this.isFollow = isFollow;
        }
    }

    public void setLeaderId(long leaderId) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(leaderId, this, 199977973712912L).isSupported) {
            this.leaderId = leaderId;
        }
    }

    public void setSeqId(long seqId) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(seqId, this, 199969383777814L).isSupported) {
            this.seqId = seqId;
        }
    }

    public void setUserList(List<KPartyChorusResult> userList) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(userList, this, 199943613974032L).isSupported) {
            this.userList = userList;
        }
    }
}
