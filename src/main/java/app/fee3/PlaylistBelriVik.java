/*
 * Adapts a playlist entry to the fee item interface: getAlbumId, getHash, getName, getMixId and
 * getMusicTransParamEnenty read from the KGMusic returned by data.getKGMusic(), and copyFrom
 * writes fee status and trans params into that KGMusic through its setters. Every overridden
 * method first lets SwordProxy answer and uses that answer whenever it reports isSupported.
 * Without a KGMusic, getAlbumId, getHash and getName fall back to an empty string, getMixId to 0
 * and getMusicTransParamEnenty to null. The six getters that copyFrom's gated block reads return
 * only null or 0 locally and never consult the entry.
 */
package app.fee3;

import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.download4.FeeUtils;

public class PlaylistBelriVik extends FeeItemBase<KGPlaylistMusic> {

    public PlaylistBelriVik(KGPlaylistMusic data) {
        super(data);
    }

    @Override
    public String getAudioHash() {
        // A non-null SwordSwitches.switches4 turns the proxy on; it receives this object and a
        // fixed per-method key, and only an isSupported result is cast and returned, otherwise the
        // local body runs.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362576844955682L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The local answer is always null; the wrapped entry is not read.
        return null;
    }

    @Override
    public int getFailProcess3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362572549988385L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public int getOldCpy4() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362585434890276L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public long getFileSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362594024824870L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Returns 0 locally, so absent a proxy answer, using this object as the source of
        // SongFee.copyFrom with status copying allowed sets the song's updateFeeStatusTime to 0.
        return 0;
    }

    @Override
    public String getAlbumId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362611204694562L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A missing KGMusic yields an empty string, not null.
        if (data.getKGMusic() != null) {
            return data.getKGMusic().getFeeAlbumId();
        }
        return "";
    }

    @Override
    public int getCharge() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362589729857573L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public String getHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362602614759968L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (data.getKGMusic() != null) {
            return data.getKGMusic().getHashValue();
        }
        return "";
    }

    @Override
    public long getMixId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362619794629156L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (data.getKGMusic() != null) {
            return data.getKGMusic().getMixId();
        }
        return 0;
    }

    @Override
    public MusicTransParamEnenty getMusicTransParamEnenty() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362606909727265L);
            if (result.isSupported) {
                return (MusicTransParamEnenty) result.result;
            }
        }
        // This value, possibly null, is what copyFrom hands to MusicPkgFeeUtilsV3.isIgnoreObleVel.
        if (data.getKGMusic() != null) {
            return data.getKGMusic().getMusicTransParamEnenty();
        }
        return null;
    }

    @Override
    public String getName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362615499661859L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (data.getKGMusic() != null) {
            return data.getKGMusic().getDisplayName();
        }
        return "";
    }

    @Override
    public int getPayType4() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362581139922979L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public void copyFrom(IFeeInterface endToEndInfo) {
        // Here the proxy also receives the source; an isSupported answer skips the whole copy and
        // leaves the KGMusic unchanged.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(endToEndInfo, this, 362598319792167L).isSupported) {
            return;
        }
        // A null source or a missing KGMusic makes the call a no-op.
        if (endToEndInfo != null && data.getKGMusic() != null) {
            // FeeUtils.shouldCopyFeeStatus, given the source's privilege, alone decides whether
            // the six status fields are overwritten; when it returns false they keep their current
            // values.
            if (FeeUtils.shouldCopyFeeStatus(endToEndInfo.getPrivilege())) {
                // The getter-to-setter pairing matches the fields SongFee reads back: getOldCpy4
                // to payType, getPayType4 to oldCpy, getAudioHash to belriVikType, getFileSize to
                // updateFeeStatusTime.
                data.getKGMusic().setFailProcess(endToEndInfo.getFailProcess3());
                data.getKGMusic().setPayType(endToEndInfo.getOldCpy4());
                data.getKGMusic().setBelriVikType(endToEndInfo.getAudioHash());
                data.getKGMusic().setOldCpy(endToEndInfo.getPayType4());
                data.getKGMusic().setCharge(endToEndInfo.getCharge());
                data.getKGMusic().setUpdateFeeStatusTime(endToEndInfo.getFileSize());
            }
            // The trans param merge runs whether or not the status fields were copied; the ignore
            // flag comes from this object's current param, read through the possibly proxied
            // getter before the setter below can replace it.
            MusicTransParamEnenty paramEnenty = FeeUtils.mergeTransParam(null, endToEndInfo,
                    MusicPkgFeeUtilsV3.isIgnoreObleVel(getMusicTransParamEnenty()));
            // A null merge result keeps the existing param instead of clearing it.
            if (paramEnenty != null) {
                data.getKGMusic().setMusicTransParamEnenty(paramEnenty);
            }
        }
    }
}
