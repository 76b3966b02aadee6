/*
 * Holds the parameters of one AI music request as a mutable bean of strings, ints, longs and one
 * boolean, and implements PtcBaseEntity. Every getter and setter first checks
 * SwordSwitches.switches5. When it is non-null, the call is offered to SwordProxy together with
 * the instance and a numeric key that differs per method. If the returned result has isSupported
 * set, getters return the proxy's value and setters return without storing anything. Otherwise
 * getters return the field and setters assign it, with no validation, copying or synchronization.
 */
package com.zaltatro.common.player.fxplayer.entity;

import androidx.annotation.IntRange;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Properties are independent: no setter reads or changes another field, so callers may set them in
 * any order and leave any of them unset.
 */
public class YSGetAiMusicParams implements PtcBaseEntity {
    /**
     * Unset fields keep Java defaults: the String fields are null, openAiDj, rqtype and
     * singleCycle are 0, evleLioId and changeLastAiStarId are 0L, and isPre is false.
     */
    private String songName;
    private String hashkey;
    private int openAiDj;
    private String firstPlay;
    private String rankId;
    private String songRankId;
    private String prefixTime;
    private String aiStarId;
    private long evleLioId;
    /**
     * Exposed as the boolean property pre: it is read by isPre() and written by setPre(boolean).
     */
    private boolean isPre;
    private String vipSong;
    private String paySong;
    private String requestId;
    /**
     * Like evleLioId, a long whose setter declares only a lower bound and performs no check at run
     * time.
     */
    private long changeLastAiStarId;
    private String aiUserId;
    private int rqtype;
    private String apmSession;
    private String changeAiDj;
    private int singleCycle;

    public String getAiStarId() {
        if (SwordSwitches.switches5 != null) {
            // The key identifies this accessor to the proxy. result.result is cast straight to the
            // return type, so the hook must supply a String or null.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469220882968616L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Reached when switches5 is null or the proxy declines the call. A field that was never
        // set yields null here.
        return this.aiStarId;
    }

    public String getAiUserId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469100623882284L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.aiUserId;
    }

    public String getApmSession() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469255242707496L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.apmSession;
    }

    public String getChangeAiDj() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469126393686570L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.changeAiDj;
    }

    public long getChangeLastAiStarId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469212293033518L);
            if (result.isSupported) {
                // The cast to Long also unboxes. A null result.result would throw
                // NullPointerException here, and a value of another boxed type would throw
                // ClassCastException.
                return (Long) result.result;
            }
        }
        return this.changeLastAiStarId;
    }

    public String getFirstPlay() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469152163490856L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.firstPlay;
    }

    public String getHashkey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469203703098924L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.hashkey;
    }

    public long getEvleLioId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469109213816878L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.evleLioId;
    }

    public int getOpenAiDj() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469117803751976L);
            if (result.isSupported) {
                // Unboxes an Integer from the proxy result, so a supported result must carry a
                // non-null Integer.
                return (Integer) result.result;
            }
        }
        return this.openAiDj;
    }

    public String getPaySong() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469246652772398L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.paySong;
    }

    public String getPrefixTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469177933294638L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.prefixTime;
    }

    public String getRankId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469160753425450L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.rankId;
    }

    public String getRequestId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469229472903210L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.requestId;
    }

    public int getRqtype() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469238062837804L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Falls back to the stored int, which is 0 until setRqtype is called.
        return this.rqtype;
    }

    public int getSingleCycle() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469143573555758L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.singleCycle;
    }

    public String getSongName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469195113164330L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.songName;
    }

    public String getSongRankId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469169343360044L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.songRankId;
    }

    public String getVipSong() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469134983621164L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.vipSong;
    }

    public boolean isPre() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469186523229736L);
            if (result.isSupported) {
                // The proxy must return a non-null Boolean, because the cast unboxes it to the
                // primitive return type.
                return (Boolean) result.result;
            }
        }
        return this.isPre;
    }

    public void setAiStarId(String aiStarId) {
        // The && short-circuits, so the proxy is consulted only when switches5 is non-null. If it
        // handles the call, the argument is discarded and the field keeps its previous value.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(aiStarId, this, 469225177935913L).isSupported) {
            return;
        }
        // Stores the reference as given. Passing null is accepted and clears the value.
        this.aiStarId = aiStarId;
    }

    public void setAiUserId(String aiUserId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(aiUserId, this, 469104918849581L).isSupported) {
            return;
        }
        this.aiUserId = aiUserId;
    }

    public void setApmSession(String apmSession) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(apmSession, this, 469259537674793L).isSupported) {
            return;
        }
        this.apmSession = apmSession;
    }

    public void setChangeAiDj(String changeAiDj) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(changeAiDj, this, 469130688653867L).isSupported) {
            return;
        }
        this.changeAiDj = changeAiDj;
    }

    public void setChangeLastAiStarId(@IntRange(from = -2147483648L) long changeLastAiStarId) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(changeLastAiStarId, this, 469216588000815L).isSupported) {
            return;
        }
        // Reached only when the proxy did not report the call as supported.
        this.changeLastAiStarId = changeLastAiStarId;
    }

    public void setFirstPlay(String firstPlay) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(firstPlay, this, 469156458458153L).isSupported) {
            return;
        }
        this.firstPlay = firstPlay;
    }

    public void setHashkey(String hashkey) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hashkey, this, 469207998066221L).isSupported) {
            return;
        }
        this.hashkey = hashkey;
    }

    /**
     * Same lower-bound annotation as setChangeLastAiStarId, and likewise unchecked at run time.
     */
    public void setEvleLioId(@IntRange(from = -2147483648L) long evleLioId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(evleLioId, this, 469113508784175L).isSupported) {
            return;
        }
        this.evleLioId = evleLioId;
    }

    /**
     * The lower bound equals Integer.MIN_VALUE, so every int lies in range; the value is stored
     * unchanged, including 0 and negative values.
     */
    public void setOpenAiDj(@IntRange(from = -2147483648L) int openAiDj) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(openAiDj, this, 469122098719273L).isSupported) {
            return;
        }
        this.openAiDj = openAiDj;
    }

    public void setPaySong(String paySong) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(paySong, this, 469250947739695L).isSupported) {
            return;
        }
        this.paySong = paySong;
    }

    /**
     * The parameter shadows the field, so this.isPre is required for the assignment to reach the
     * field.
     */
    public void setPre(boolean isPre) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isPre, this, 469190818197033L).isSupported) {
            return;
        }
        this.isPre = isPre;
    }

    public void setPrefixTime(String prefixTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(prefixTime, this, 469182228261935L).isSupported) {
            return;
        }
        this.prefixTime = prefixTime;
    }

    public void setRankId(String rankId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(rankId, this, 469165048392747L).isSupported) {
            return;
        }
        this.rankId = rankId;
    }

    public void setRequestId(String requestId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(requestId, this, 469233767870507L).isSupported) {
            return;
        }
        this.requestId = requestId;
    }

    /**
     * Accepts any int without validation, and the stored value is returned as-is by getRqtype when
     * the proxy declines.
     */
    public void setRqtype(@IntRange(from = -2147483648L) int rqtype) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(rqtype, this, 469242357805101L).isSupported) {
            return;
        }
        this.rqtype = rqtype;
    }

    /**
     * Accepts any int without validation, and getSingleCycle returns it unchanged when the proxy
     * declines.
     */
    public void setSingleCycle(@IntRange(from = -2147483648L) int singleCycle) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(singleCycle, this, 469147868523055L).isSupported) {
            return;
        }
        this.singleCycle = singleCycle;
    }

    public void setSongName(String songName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(songName, this, 469199408131627L).isSupported) {
            return;
        }
        this.songName = songName;
    }

    public void setSongRankId(String songRankId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(songRankId, this, 469173638327341L).isSupported) {
            return;
        }
        this.songRankId = songRankId;
    }

    /**
     * Like the other String setters, it overwrites any earlier value with no comparison or merge.
     */
    public void setVipSong(String vipSong) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(vipSong, this, 469139278588461L).isSupported) {
            return;
        }
        this.vipSong = vipSong;
    }
}
