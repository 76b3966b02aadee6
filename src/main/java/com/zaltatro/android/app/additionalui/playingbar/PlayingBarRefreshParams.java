/*
 * A mutable holder for the flags and optional text info that a playing bar refresh carries;
 * callers fill it through the setters and read it through the getters. Each accessor first checks
 * SwordSwitches.switches1. When that is non-null and SwordProxy reports the call as supported, a
 * getter returns the proxy's result and a setter returns without storing, so the field is bypassed
 * either way. Otherwise each accessor reads or writes only its own field. No accessor depends on
 * another, so calls may come in any order, and no synchronization is involved.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import app.lorlezo.LorleZoBarTextInfo;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayingBarRefreshParams implements INotObfuscateEntity {
    /**
     * Null until setLorleZoBarTextInfo is called. The getter hands it back as is.
     */
    private LorleZoBarTextInfo lorleZoBarTextInfo;
    /**
     * Every flag starts false, and those without an initializer get Java's default false, so on a
     * fresh, unproxied instance every flag getter returns false.
     */
    private boolean barCanShowFreeMode = false;
    private boolean barShowLBookAdFree = false;
    private boolean barShowLBookVideoSSvip = false;
    private boolean showLBookOpenVipTips = false;
    private boolean showLBookVipEffectTips = false;
    private boolean needShowDolbyFlag = false;
    private boolean blackdiamondEqUpgradeSSVIP;
    private boolean blackdiamondEqUseTip;
    private boolean blackdiamondEQSSVIPTip;
    private boolean viperQualityUseIconTip;
    private boolean viperMastertapeQualityUseIconTip;
    private boolean viperClearQualityUseIconTip;
    private boolean viperHIFIQualityUseIconTip;
    private boolean musicMagicListenPartTip;
    private boolean barCanShowNoNetworkTip = false;

    /**
     * A supported proxy result is cast to LorleZoBarTextInfo, so a result of any other type
     * throws ClassCastException.
     */
    public LorleZoBarTextInfo getLorleZoBarTextInfo() {
        // When the proxy is installed and answers, the stored field is never read, so this returns
        // whatever the proxy supplies even if setLorleZoBarTextInfo stored something else.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 66954246174732L);
            if (swordProxyResult.isSupported)
                return (LorleZoBarTextInfo)swordProxyResult.result;
        }
        return this.lorleZoBarTextInfo;
    }

    /**
     * A supported proxy result is unboxed as a Boolean: a null result throws NullPointerException
     * and a non-Boolean one throws ClassCastException. Without that, the field is returned.
     */
    public boolean isBarCanShowFreeMode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 66988605913612L);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return this.barCanShowFreeMode;
    }

    /**
     * This returns the stored flag, which stays false until setBarCanShowNoNetworkTip stores true,
     * unless the proxy answers first.
     */
    public boolean isBarCanShowNoNetworkTip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 67074505261064L);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return this.barCanShowNoNetworkTip;
    }

    /**
     * This shares its field with setBarShowLBookAdFree, so if that setter was proxied, this getter
     * still returns the older value.
     */
    public boolean isBarShowLBookAdFree() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 67005785783304L);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return this.barShowLBookAdFree;
    }

    /**
     * This returns barShowLBookVideoSSvip, a field that only this getter and its setter touch.
     */
    public boolean isBarShowLBookVideoSSvip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 67027260619789L);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return this.barShowLBookVideoSSvip;
    }

    /**
     * Mind the case: this reads blackdiamondEQSSVIPTip, a field separate from
     * blackdiamondEqUpgradeSSVIP and blackdiamondEqUseTip despite the similar names.
     */
    public boolean isBlackdiamondEQSSVIPTip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 66962836109326L);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return this.blackdiamondEQSSVIPTip;
    }

    /**
     * A proxy answer bypasses blackdiamondEqUpgradeSSVIP without changing it, so a later unproxied
     * read still sees the stored value.
     */
    public boolean isBlackdiamondEqUpgradeSSVIP() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 66971426044424L);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return this.blackdiamondEqUpgradeSSVIP;
    }

    /**
     * This returns blackdiamondEqUseTip, which has no initializer and starts false.
     */
    public boolean isBlackdiamondEqUseTip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 66980015979018L);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return this.blackdiamondEqUseTip;
    }

    /**
     * This returns musicMagicListenPartTip as stored by setMusicMagicListenPartTip, with the same
     * proxy check ahead of it.
     */
    public boolean isMusicMagicListenPartTip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 67065915325966L);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return this.musicMagicListenPartTip;
    }

    /**
     * toString reads needShowDolbyFlag directly, so its output can differ from this getter when
     * the proxy answers.
     */
    public boolean isNeedShowDolbyFlag() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 66997195848206L);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return this.needShowDolbyFlag;
    }

    /**
     * This returns showLBookOpenVipTips, which is explicitly initialised to false.
     */
    public boolean isShowLBookOpenVipTips() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 67014375717898L);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return this.showLBookOpenVipTips;
    }

    /**
     * Like showLBookOpenVipTips, showLBookVipEffectTips changes only through its own setter.
     */
    public boolean isShowLBookVipEffectTips() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 67018670685195L);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return this.showLBookVipEffectTips;
    }

    /**
     * The four viper getters each read their own field and do not affect one another.
     */
    public boolean isViperClearQualityUseIconTip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 67048735456778L);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return this.viperClearQualityUseIconTip;
    }

    /**
     * On a fresh instance this returns false unless the proxy answers.
     */
    public boolean isViperHIFIQualityUseIconTip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 67057325391372L);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return this.viperHIFIQualityUseIconTip;
    }

    /**
     * This uses the same proxy check and Boolean unboxing as the other flag getters.
     */
    public boolean isViperMastertapeQualityUseIconTip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 67040145522184L);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return this.viperMastertapeQualityUseIconTip;
    }

    /**
     * viperQualityUseIconTip is kept apart from the mastertape, clear and HIFI flags.
     */
    public boolean isViperQualityUseIconTip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 67031555587086L);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return this.viperQualityUseIconTip;
    }

    /**
     * The argument is boxed with Boolean.valueOf for the proxy; if the proxy supports the call,
     * the method returns before the field changes and the value is dropped.
     */
    public void setBarCanShowFreeMode(boolean barCanShowFreeMode) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(barCanShowFreeMode), this, 66992900880909L);
            if (swordProxyResult.isSupported)
                return;
        }
        this.barCanShowFreeMode = barCanShowFreeMode;
    }

    /**
     * This writes only barCanShowNoNetworkTip, so repeated calls with the same value have no
     * further effect.
     */
    public void setBarCanShowNoNetworkTip(boolean barCanShowNoNetworkTip) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(barCanShowNoNetworkTip), this, 67078800228361L);
            if (swordProxyResult.isSupported)
                return;
        }
        this.barCanShowNoNetworkTip = barCanShowNoNetworkTip;
    }

    /**
     * A proxied call leaves barShowLBookAdFree unchanged, so isBarShowLBookAdFree keeps returning
     * the earlier value unless it is proxied too.
     */
    public void setBarShowLBookAdFree(boolean barShowLBookAdFree) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(barShowLBookAdFree), this, 67010080750601L);
            if (swordProxyResult.isSupported)
                return;
        }
        this.barShowLBookAdFree = barShowLBookAdFree;
    }

    /**
     * The last call wins, and only the matching getter reads this field.
     */
    public void setBarShowLBookVideoSSvip(boolean barShowLBookVideoSSvip) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(barShowLBookVideoSSvip), this, 67022965652492L);
            if (swordProxyResult.isSupported)
                return;
        }
        this.barShowLBookVideoSSvip = barShowLBookVideoSSvip;
    }

    /**
     * This writes only blackdiamondEQSSVIPTip; setting one blackdiamond flag never changes the
     * other two.
     */
    public void setBlackdiamondEQSSVIPTip(boolean blackdiamondEQSSVIPTip) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(blackdiamondEQSSVIPTip), this, 66967131076623L);
            if (swordProxyResult.isSupported)
                return;
        }
        this.blackdiamondEQSSVIPTip = blackdiamondEQSSVIPTip;
    }

    /**
     * This writes blackdiamondEqUpgradeSSVIP unless the proxy takes the call first.
     */
    public void setBlackdiamondEqUpgradeSSVIP(boolean blackdiamondEqUpgradeSSVIP) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(blackdiamondEqUpgradeSSVIP), this, 66975721011721L);
            if (swordProxyResult.isSupported)
                return;
        }
        this.blackdiamondEqUpgradeSSVIP = blackdiamondEqUpgradeSSVIP;
    }

    /**
     * The value stored here also appears in toString output.
     */
    public void setBlackdiamondEqUseTip(boolean blackdiamondEqUseTip) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(blackdiamondEqUseTip), this, 66984310946315L);
            if (swordProxyResult.isSupported)
                return;
        }
        this.blackdiamondEqUseTip = blackdiamondEqUseTip;
    }

    /**
     * This accepts null, which makes the unproxied getter return null again. The reference is
     * stored as given, so later changes to that object show through the getter.
     */
    public void setLorleZoBarTextInfo(LorleZoBarTextInfo lorleZoBarTextInfo) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(lorleZoBarTextInfo, this, 66958541142029L);
            if (swordProxyResult.isSupported)
                return;
        }
        this.lorleZoBarTextInfo = lorleZoBarTextInfo;
    }

    /**
     * This writes musicMagicListenPartTip unless the proxy supports the call.
     */
    public void setMusicMagicListenPartTip(boolean musicMagicListenPartTip) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(musicMagicListenPartTip), this, 67070210293263L);
            if (swordProxyResult.isSupported)
                return;
        }
        this.musicMagicListenPartTip = musicMagicListenPartTip;
    }

    /**
     * toString prints needShowDolbyFlag third.
     */
    public void setNeedShowDolbyFlag(boolean needShowDolbyFlag) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(needShowDolbyFlag), this, 67001490815503L);
            if (swordProxyResult.isSupported)
                return;
        }
        this.needShowDolbyFlag = needShowDolbyFlag;
    }

    /**
     * This changes only viperClearQualityUseIconTip and leaves the other viper flags as they were.
     */
    public void setViperClearQualityUseIconTip(boolean viperClearQualityUseIconTip) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(viperClearQualityUseIconTip), this, 67053030424075L);
            if (swordProxyResult.isSupported)
                return;
        }
        this.viperClearQualityUseIconTip = viperClearQualityUseIconTip;
    }

    /**
     * This writes viperHIFIQualityUseIconTip unless the proxy takes the call.
     */
    public void setViperHIFIQualityUseIconTip(boolean viperHIFIQualityUseIconTip) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(viperHIFIQualityUseIconTip), this, 67061620358669L);
            if (swordProxyResult.isSupported)
                return;
        }
        this.viperHIFIQualityUseIconTip = viperHIFIQualityUseIconTip;
    }

    /**
     * This writes viperMastertapeQualityUseIconTip; a proxied call drops the value.
     */
    public void setViperMastertapeQualityUseIconTip(boolean viperMastertapeQualityUseIconTip) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(viperMastertapeQualityUseIconTip), this, 67044440489481L);
            if (swordProxyResult.isSupported)
                return;
        }
        this.viperMastertapeQualityUseIconTip = viperMastertapeQualityUseIconTip;
    }

    /**
     * This writes viperQualityUseIconTip, which toString prints seventh.
     */
    public void setViperQualityUseIconTip(boolean viperQualityUseIconTip) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(viperQualityUseIconTip), this, 67035850554383L);
            if (swordProxyResult.isSupported)
                return;
        }
        this.viperQualityUseIconTip = viperQualityUseIconTip;
    }

    /**
     * Lists twelve flags only. lorleZoBarTextInfo, barShowLBookVideoSSvip,
     * showLBookOpenVipTips and showLBookVipEffectTips are left out, so log output never shows
     * them. The fields are read directly, so the proxy is not consulted here.
     */
    public String toString() {
        return "PlayingBarRefreshParams{barCanShowFreeMode=" + this.barCanShowFreeMode + ", barShowLBookAdFree=" + this.barShowLBookAdFree + ", needShowDolbyFlag=" + this.needShowDolbyFlag + ", blackdiamondEqUpgradeSSVIP=" + this.blackdiamondEqUpgradeSSVIP + ", blackdiamondEqUseTip=" + this.blackdiamondEqUseTip + ", blackdiamondEQSSVIPTip=" + this.blackdiamondEQSSVIPTip + ", viperQualityUseIconTip=" + this.viperQualityUseIconTip + ", viperMastertapeQualityUseIconTip=" + this.viperMastertapeQualityUseIconTip + ", viperClearQualityUseIconTip=" + this.viperClearQualityUseIconTip + ", viperHIFIQualityUseIconTip=" + this.viperHIFIQualityUseIconTip + ", musicMagicListenPartTip=" + this.musicMagicListenPartTip + ", barCanShowNoNetworkTip=" + this.barCanShowNoNetworkTip + '}';
    }
}
