/*
 * Stores one desktop pet record locally: media URLs, an audio file name, when and from what source
 * it was created, and two local flags about resource authority and permission completion.
 * DesktopPetDetail.buildDesktopPetEntity fills id, the two URLs, the audio name, the creation time
 * and the source. backgroundUrl, the flags and outTimeType are left for other code to set. Every
 * getter and setter first consults SwordProxy when switches5 is non-null, and skips its own body
 * when the proxy reports the call supported; toString does not.
 */
package com.zaltatro.common.module.ringtone.model;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DesktopPetEntity {

    public static final String TYPE_CHARGE_DESKTOP_PET = "charge_pet";

    private String id;
    private String effectUrl;
    private String effectCoverUrl;
    private String audioFileName;
    /**
     * Epoch milliseconds, 0 until set; it is the build time when the entity comes from a
     * DesktopPetDetail.
     */
    private long createTime;
    /**
     * Source tag copied from the argument of buildDesktopPetEntity.
     */
    private String fo;
    /**
     * Not filled by buildDesktopPetEntity, so it stays null unless setBackgroundUrl is called.
     */
    private String backgroundUrl;
    private boolean hasAuthorityLocal; //是否有资源权限
    /**
     * The explicit false matches the Java default, so both local flags start false.
     */
    private boolean hasPermissionCompletedLocal = false;
    /**
     * Boxed so it can be null, which it stays until setOutTimeType runs; callers unboxing the
     * getter's result must check for null first.
     */
    private Integer outTimeType;

    /**
     * The proxy result is cast to the getter's return type, so a proxy reporting support must
     * supply a value of that type or the cast throws ClassCastException.
     */
    public String getAudioFileName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414464344095787L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return audioFileName;
    }

    public String getBackgroundUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414447164226095L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return backgroundUrl;
    }

    /**
     * Unboxes the proxy result, so a supported proxy returning null would throw
     * NullPointerException here; the same holds for the two boolean getters.
     */
    public long getCreateTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414412804487215L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return createTime;
    }

    public String getEffectCoverUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414421394422313L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return effectCoverUrl;
    }

    public String getEffectUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414455754161193L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return effectUrl;
    }

    public String getFo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414438574291501L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fo;
    }

    public String getId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414429984356907L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return id;
    }

    /**
     * Returns null when outTimeType was never set, even though the setter only accepts a plain
     * int.
     */
    public Integer getOutTimeType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414404214552621L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return outTimeType;
    }

    public boolean isHasAuthorityLocal() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414472934030381L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return hasAuthorityLocal;
    }

    public boolean isHasPermissionCompletedLocal() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414481523964975L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return hasPermissionCompletedLocal;
    }

    /**
     * Setters store nothing when the proxy reports the call supported, so a value read back
     * afterwards may be the old one.
     */
    public void setAudioFileName(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 414468639063084L).isSupported) {
            return;
        }
        this.audioFileName = str;
    }

    public void setBackgroundUrl(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 414451459193896L).isSupported) {
            return;
        }
        this.backgroundUrl = str;
    }

    public void setCreateTime(long j) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(j, this, 414417099455016L).isSupported) {
            return;
        }
        this.createTime = j;
    }

    public void setEffectCoverUrl(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 414425689389610L).isSupported) {
            return;
        }
        this.effectCoverUrl = str;
    }

    public void setEffectUrl(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 414460049128490L).isSupported) {
            return;
        }
        this.effectUrl = str;
    }

    public void setFo(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 414442869258798L).isSupported) {
            return;
        }
        this.fo = str;
    }

    public void setHasAuthorityLocal(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 414477228997678L).isSupported) {
            return;
        }
        this.hasAuthorityLocal = z;
    }

    public void setHasPermissionCompletedLocal(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 414485818932776L).isSupported) {
            return;
        }
        this.hasPermissionCompletedLocal = z;
    }

    public void setId(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 414434279324204L).isSupported) {
            return;
        }
        this.id = str;
    }

    /**
     * Boxes i with Integer.valueOf, so once this is called the field cannot return to null through
     * this class.
     */
    public void setOutTimeType(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 414408509519918L).isSupported) {
            return;
        }
        this.outTimeType = Integer.valueOf(i);
    }

    /**
     * Reads the fields directly, bypassing the getters' proxy checks, so it shows the stored
     * values even when the getters are redirected.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Null strings print as the text null inside the quotes; for example, id null and fo "app"
        // give DesktopPetEntity{id='null', ... fo='app' ...}.
        sb.append("DesktopPetEntity{id='");
        sb.append(this.id);
        sb.append('\'');
        sb.append(", effectUrl='");
        sb.append(this.effectUrl);
        sb.append('\'');
        sb.append(", effectCoverUrl='");
        sb.append(this.effectCoverUrl);
        sb.append('\'');
        sb.append(", audioFileName='");
        sb.append(this.audioFileName);
        sb.append('\'');
        sb.append(", createTime=");
        sb.append(this.createTime);
        sb.append(", fo='");
        sb.append(this.fo);
        sb.append('\'');
        sb.append(", backgroundUrl='");
        sb.append(this.backgroundUrl);
        sb.append('\'');
        sb.append(", hasAuthorityLocal=");
        sb.append(this.hasAuthorityLocal);
        sb.append(", hasPermissionCompletedLocal=");
        sb.append(this.hasPermissionCompletedLocal);
        // outTimeType is appended without quotes and shows null when unset.
        sb.append(", outTimeType=");
        sb.append(this.outTimeType);
        sb.append('}');
        return sb.toString();
    }
}
