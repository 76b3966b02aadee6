/*
 * Holds fee data (charge, mask, quality, status, file type, key, duration, transcoding params, mix
 * id and track id) behind the IFeeInterface getters, and merges another IFeeInterface into itself
 * in copyFrom. Most getters and setters first ask SwordProxy: when SwordSwitches.switches4 is
 * non-null and the proxy reports isSupported, its result replaces the field value, or the write is
 * skipped. The key kept in path is split on its first underscore into a hash and an album id.
 * getKey, getHash, getAlbumId, getSourceType and setSourceType skip the proxy and always use the
 * fields.
 */
package app.fee2;

import android.text.TextUtils;

import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download4.FeeUtils;

/**
 * Description : 封装付费相关信息
 */
public class FeeInfo implements IFeeInterface {
    /**
     * Returned by getFileSize and written by setDuration; copyFrom fills it from the other side's
     * getFileSize.
     */
    private long duration;
    /**
     * Holds the whole hash_albumid key; getAudioHash and getKey both return it unchanged.
     */
    private String path;
    /**
     * Returned by getPayType4 and filled in copyFrom from the other side's getPayType4.
     */
    private int status;

    private MusicTransParamEnenty transParam;
    private long mixId;
    private int charge;
    /**
     * Returned by getPrivilege; copyFrom rebuilds it from both sides' masks instead of copying it.
     */
    private int feeMask;
    /**
     * Returned by getFailProcess3 and filled in copyFrom from the other side's getFailProcess3.
     */
    private int quality;
    /**
     * Returned by getOldCpy4 and filled in copyFrom from the other side's getOldCpy4.
     */
    private int fileType;
    private String trackId;
    /**
     * Kept outside IFeeInterface and not touched by copyFrom.
     */
    private int sourceType;

    @Override
    public String getName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361546052789282L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // No name is stored in this class, so without a supported proxy this is always null.
        return null;
    }

    @Override
    public MusicTransParamEnenty getMusicTransParamEnenty() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361430088670247L);
            if (result.isSupported) {
                return (MusicTransParamEnenty) result.result;
            }
        }
        return transParam;
    }

    @Override
    public long getMixId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361464448409127L);
            if (result.isSupported) {
                // Unboxed from the proxy result, so a supported proxy must give a non-null Long.
                return (Long) result.result;
            }
        }
        return mixId;
    }

    @Override
    public long getFileSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361515988017699L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return duration;
    }

    @Override
    public int getCharge() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361507398083105L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return charge;
    }

    @Override
    public int getPrivilege() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361442973572642L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return feeMask;
    }

    @Override
    public int getFailProcess3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361473038344225L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return quality;
    }

    @Override
    public int getPayType4() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361490218213413L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return status;
    }

    @Override
    public int getOldCpy4() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361498808148007L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fileType;
    }

    @Override
    public String getAudioHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361481628278819L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return path;
    }

    /** The stored hash_albumid key (FeeUtils.buildKey form: hash + "_" + album id), kept in path. */
    @Override
    public String getKey() {
        return path;
    }

    /** The hash part of the key: before its first "_". */
    @Override
    public String getHash() {
        if (path == null) {
            return null;
        }
        // Splits at the first underscore only: "abc_123" gives "abc", "a_b_c" gives "a", and a key
        // with no underscore such as "abc" is returned whole.
        int i = path.indexOf('_');
        return i < 0 ? path : path.substring(0, i);
    }

    /** The album id part of the key: after its first "_"; null when the key has none. */
    @Override
    public String getAlbumId() {
        if (path == null) {
            return null;
        }
        // "abc_123" gives "123", "a_b_c" gives "b_c", "abc" gives null, and "abc_" gives an empty
        // string.
        int i = path.indexOf('_');
        return i < 0 ? null : path.substring(i + 1);
    }

    public String getTrackId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361451563507236L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return trackId;
    }

    @Override
    public boolean isPlayable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361447268539939L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Without a supported proxy every instance reports playable.
        return true;
    }

    @Override
    public boolean isLimited() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361528872919590L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so only a track id of at least one character
        // makes this true.
        return !TextUtils.isEmpty(trackId);
    }

    @Override
    public void copyFrom(IFeeInterface from) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(from, this, 361520282984996L).isSupported) {
            return;
        }
        // Adopts the other mix id only when this one is unset (zero or negative) and the other is
        // positive, so a set id is kept; both reads go through the getters, so a supported proxy
        // decides the values compared.
        if (getMixId() <= 0 && from.getMixId() > 0) {
            // Assigned directly instead of through setMixId, so this write is not routed through
            // the proxy; the same holds for transParam below.
            this.mixId = from.getMixId();
        }

        // A null result from FeeUtils.mergeTransParam keeps the current params, so the merge can
        // only replace them with a non-null value.
        MusicTransParamEnenty transParamEnenty = FeeUtils.mergeTransParam(this.transParam, from, false);
        if (transParamEnenty != null) {
            this.transParam = transParamEnenty;
        }

        // The six fee fields move as a group or not at all, decided only by the other side's mask;
        // from must be non-null here. Each setter pairs with the getter through which the other
        // side exposes that field, e.g. getFileSize feeds setDuration, and a supported proxy can
        // skip single setters, leaving those fields unchanged.
        if (FeeUtils.shouldCopyFeeInfo(from.getPrivilege())) {
            setCharge(from.getCharge());
            setQuality(from.getFailProcess3());
            setStatus(from.getPayType4());
            setFileType(from.getOldCpy4());
            setPath(from.getAudioHash());
            setDuration(from.getFileSize());
        }

        // The own mask is read first so that bits from both sides survive the OR: own 3 with other
        // 4 gives 3 | 4 = 7, while own -1 becomes 511 and 511 | 4 stays 511; FeeUtils.mergeFeeMask
        // then has the final say.
        int mask = getPrivilege();
        if (mask == -1) {
            mask = 511;// -1 is treated as the full mask 511
        }
        setFeeMask(FeeUtils.mergeFeeMask(mask | from.getPrivilege(), from));
    }



    public int getSourceType() {
        return sourceType;
    }

    public void setCharge(int charge) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(charge, this, 361511693050402L).isSupported) {
            return;
        }
        this.charge = charge;
    }

    public void setQuality(int quality) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(quality, this, 361477333311522L).isSupported) {
            return;
        }
        this.quality = quality;
    }

    public void setTrackId(String trackId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(trackId, this, 361468743376928L).isSupported) {
            return;
        }
        this.trackId = trackId;
    }

    public void setFeeMask(int feeMask) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(feeMask, this, 361438678605345L).isSupported) {
            return;
        }
        this.feeMask = feeMask;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setMixId(long mixId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mixId, this, 361455858474533L).isSupported) {
            return;
        }
        this.mixId = mixId;
    }

    public void setPath(String path) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(path, this, 361485923246116L).isSupported) {
            return;
        }
        this.path = path;
    }

    public void setTransParam(MusicTransParamEnenty transParam) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(transParam, this, 361434383638048L).isSupported) {
            return;
        }
        this.transParam = transParam;
    }

    public void setStatus(int status) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(status, this, 361494513180710L).isSupported) {
            return;
        }
        this.status = status;
    }

    public void setFileType(int fileType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fileType, this, 361503103115808L).isSupported) {
            return;
        }
        this.fileType = fileType;
    }

    public void setDuration(long duration) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(duration, this, 361533167886887L).isSupported) {
            return;
        }
        this.duration = duration;
    }
}
