/*
 * Groups PromoConfig entries for play page and play bar positions, plus a set of high-quality
 * variants, so that Gson can fill them from JSON. The integer ksqjs and seven PromoConfig fields
 * carry explicit @SerializedName keys; the seven high-quality entries carry none. Every accessor
 * uses the same gate as PromoConfig: when SwordSwitches.switches5 is non-null and SwordProxy
 * reports isSupported, the proxy's value is returned or the write is skipped. toString nests each
 * entry's own output.
 */
package app.config6;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QualityViperInfo {

    /**
     * The annotation pins the JSON key, so renaming the Java field does not change which key is
     * read.
     */
    @SerializedName(value = "ksqjs")
    private int ksqjs;

    /**
     * The JSON key is all lower case while the field is camel case; only the annotation links
     * them.
     */
    @SerializedName(value = "playpagesvip")
    private PromoConfig playPagesVip;

    @SerializedName(value = "playpagetry")
    private PromoConfig playPageTry;

    @SerializedName(value = "playpagevipend")
    private PromoConfig playPageVipEnd;

    @SerializedName(value = "playpageend")
    private PromoConfig playPageEnd;

    /**
     * The payload keys spell palybar, and these fields keep that spelling. The annotation value,
     * not the field name, must match the incoming JSON.
     */
    @SerializedName(value = "palybarsvip")
    private PromoConfig palyBarsVip;

    @SerializedName(value = "palybartry")
    private PromoConfig palyBarTry;

    @SerializedName(value = "palybarvipend")
    private PromoConfig palyBarVipEnd;

    //highQuality
    private PromoConfig palypageHiresNew;
    private PromoConfig palypageSuperNew;
    private PromoConfig palypageHiresLimite;
    private PromoConfig palypageHiresEnd;

    /**
     * Follows the same New, Limite and End pattern as the Hires group above, so the two groups are
     * filled and read in parallel.
     */
    private PromoConfig palypageViperMastertapeNew;
    private PromoConfig palypageViperMastertapeLimite;
    private PromoConfig palypageViperMastertapeEnd;

    public PromoConfig getPalypageHiresEnd() {
        if (SwordSwitches.switches5 != null) {
            // The proxy's result is cast to PromoConfig, so the proxy must hand back that type or
            // null for this constant.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 436780994498095L);
            if (result.isSupported) {
                return (PromoConfig) result.result;
            }
        }
        // Null until Gson or setPalypageHiresEnd fills it, so callers must handle a missing entry.
        return palypageHiresEnd;
    }

    public PromoConfig getPalypageHiresLimite() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 436772404563501L);
            if (result.isSupported) {
                return (PromoConfig) result.result;
            }
        }
        return palypageHiresLimite;
    }

    public PromoConfig getPalypageHiresNew() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 436755224694313L);
            if (result.isSupported) {
                return (PromoConfig) result.result;
            }
        }
        return palypageHiresNew;
    }

    public PromoConfig getPalypageSuperNew() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 436763814628907L);
            if (result.isSupported) {
                return (PromoConfig) result.result;
            }
        }
        return palypageSuperNew;
    }

    public PromoConfig getPalypageViperMastertapeEnd() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 436746634759215L);
            if (result.isSupported) {
                return (PromoConfig) result.result;
            }
        }
        return palypageViperMastertapeEnd;
    }

    public PromoConfig getPalypageViperMastertapeLimite() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 436738044824621L);
            if (result.isSupported) {
                return (PromoConfig) result.result;
            }
        }
        return palypageViperMastertapeLimite;
    }

    public PromoConfig getPalypageViperMastertapeNew() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 436729454890027L);
            if (result.isSupported) {
                return (PromoConfig) result.result;
            }
        }
        return palypageViperMastertapeNew;
    }

    /**
     * A supported proxy call leaves ksqjs unchanged, which is 0 on a new instance. As in
     * PromoConfig, IntRange adds no runtime check.
     */
    public void setKsqjs(@IntRange(from = Integer.MIN_VALUE) int ksqjs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ksqjs, this, 436793879400490L).isSupported) {
            return;
        }
        this.ksqjs = ksqjs;
    }

    /**
     * Each setter passes its own long constant to proxy1Arg. A copied setter needs a distinct
     * constant, or it would share another method's proxy handling.
     */
    public void setPalyBarsVip(PromoConfig palyBarsVip) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(palyBarsVip, this, 436836829073964L).isSupported) {
            return;
        }
        this.palyBarsVip = palyBarsVip;
    }

    public void setPalyBarTry(PromoConfig palyBarTry) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(palyBarTry, this, 436845419008558L).isSupported) {
            return;
        }
        this.palyBarTry = palyBarTry;
    }

    public void setPalyBarVipEnd(PromoConfig palyBarVipEnd) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(palyBarVipEnd, this, 436854008943656L).isSupported) {
            return;
        }
        this.palyBarVipEnd = palyBarVipEnd;
    }

    /**
     * Assigns the reference as given. A caller that later mutates the PromoConfig it passed in
     * changes what this object holds.
     */
    public void setPalypageHiresEnd(PromoConfig palypageHiresEnd) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(palypageHiresEnd, this, 436785289465896L).isSupported) {
            return;
        }
        this.palypageHiresEnd = palypageHiresEnd;
    }

    public void setPalypageHiresLimite(PromoConfig palypageHiresLimite) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(palypageHiresLimite, this, 436776699530798L).isSupported) {
            return;
        }
        this.palypageHiresLimite = palypageHiresLimite;
    }

    public void setPalypageHiresNew(PromoConfig palypageHiresNew) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(palypageHiresNew, this, 436759519661610L).isSupported) {
            return;
        }
        this.palypageHiresNew = palypageHiresNew;
    }

    public void setPalypageSuperNew(PromoConfig palypageSuperNew) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(palypageSuperNew, this, 436768109596204L).isSupported) {
            return;
        }
        this.palypageSuperNew = palypageSuperNew;
    }

    public void setPalypageViperMastertapeEnd(PromoConfig palypageViperMastertapeEnd) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(palypageViperMastertapeEnd, this, 436750929727016L).isSupported) {
            return;
        }
        this.palypageViperMastertapeEnd = palypageViperMastertapeEnd;
    }

    public void setPalypageViperMastertapeLimite(PromoConfig palypageViperMastertapeLimite) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(palypageViperMastertapeLimite, this, 436742339791918L).isSupported) {
            return;
        }
        this.palypageViperMastertapeLimite = palypageViperMastertapeLimite;
    }

    public void setPalypageViperMastertapeNew(PromoConfig palypageViperMastertapeNew) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(palypageViperMastertapeNew, this, 436733749857324L).isSupported) {
            return;
        }
        this.palypageViperMastertapeNew = palypageViperMastertapeNew;
    }

    public void setPlayPageEnd(PromoConfig playPageEnd) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playPageEnd, this, 436828239139370L).isSupported) {
            return;
        }
        this.playPageEnd = playPageEnd;
    }

    public void setPlayPagesVip(PromoConfig playPagesVip) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playPagesVip, this, 436802469335084L).isSupported) {
            return;
        }
        this.playPagesVip = playPagesVip;
    }

    @Override
    public String toString() {
        // Labels use the JSON keys for annotated fields and the field names for the others. A null
        // entry prints as the word null, and a filled one expands to its ConfigBean{...} text.
        return "QualityViperInfo{" +
                "ksqjs=" + ksqjs +
                ", playpagesvip=" + playPagesVip +
                ", playpagetry=" + playPageTry +
                ", playpagevipend=" + playPageVipEnd +
                ", playpageend=" + playPageEnd +
                ", palybarsvip=" + palyBarsVip +
                ", palybartry=" + palyBarTry +
                ", palybarvipend=" + palyBarVipEnd +
                ", palypageHiresNew=" + palypageHiresNew +
                ", palypageSuperNew=" + palypageSuperNew +
                ", palypageHiresLimite=" + palypageHiresLimite+
                ", palypageHiresEnd=" + palypageHiresEnd +
                ", palypageViperMastertapeNew=" + palypageViperMastertapeNew +
                ", palypageViperMastertapeLimite=" + palypageViperMastertapeLimite +
                ", palypageViperMastertapeEnd=" + palypageViperMastertapeEnd +
                '}';
    }

    /**
     * Declared after toString, but it follows the same gate and assignment pattern as the other
     * setters.
     */
    public void setPlayPageTry(PromoConfig playPageTry) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playPageTry, this, 436811059269678L).isSupported) {
            return;
        }
        this.playPageTry = playPageTry;
    }

    /**
     * If the proxy declines, the field takes the argument, including null, which clears any
     * earlier entry.
     */
    public void setPlayPageVipEnd(PromoConfig playPageVipEnd) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playPageVipEnd, this, 436819649204776L).isSupported) {
            return;
        }
        this.playPageVipEnd = playPageVipEnd;
    }


}
