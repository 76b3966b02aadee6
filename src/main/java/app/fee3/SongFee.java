/*
 * Adapts a KGSong to the fee item interface by reading and writing its fields directly, with the
 * same SwordProxy first-answer guard on every overridden method. Several getters read fields under
 * other names: getOldCpy4 returns payType, getPayType4 returns oldCpy and getFileSize returns
 * updateFeeStatusTime. copyFrom sets each status field from the same getter on its source, so
 * copying one SongFee into another reproduces the source's values field for field. The wrapped
 * KGSong must be non-null, since no method checks it before use.
 */
package app.fee3;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.download4.FeeUtils;

public class SongFee extends FeeItemBase<KGSong> {

    public SongFee(KGSong data) {
        super(data);
    }

    @Override
    public String getAudioHash() {
        if (SwordSwitches.switches4 != null) {
            // A non-null switches4 lets SwordProxy answer first; only an isSupported result
            // bypasses the field read.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363169550451236L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // getAudioHash returns belriVikType. copyFrom writes this field back from getAudioHash, so
        // the pair round-trips.
        return data.getBelriVikType();
    }

    @Override
    public int getFailProcess3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363165255483939L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return data.getFailProcess();
    }

    @Override
    public int getOldCpy4() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363178140385830L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns payType, not oldCpy; with payType 3, getOldCpy4 yields 3, and copyFrom on
        // another SongFee stores that 3 back into its payType.
        return data.getPayType();
    }

    @Override
    public long getFileSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363186730320928L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // updateFeeStatusTime is exposed here, and copyFrom reads it back from the source through
        // getFileSize.
        return data.getUpdateFeeStatusTime();
    }

    @Override
    public String getAlbumId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363199615222819L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // No empty-string fallback here: whatever getFeeAlbumId returns, null included, passes
        // through unchanged.
        return data.getFeeAlbumId();
    }

    @Override
    public int getCharge() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363182435353127L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return data.getCharge();
    }

    @Override
    public String getHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363195320255522L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return data.getHashValue();
    }

    @Override
    public long getMixId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363212500124710L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return data.getMixId();
    }

    @Override
    public MusicTransParamEnenty getMusicTransParamEnenty() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363208205157413L);
            if (result.isSupported) {
                return (MusicTransParamEnenty) result.result;
            }
        }
        return data.getMusicTransParamEnenty();
    }

    @Override
    public String getName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363203910190116L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return data.getDisplayName();
    }

    @Override
    public int getPayType4() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363173845418533L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns oldCpy, the counterpart of getOldCpy4 returning payType.
        return data.getOldCpy();
    }

    @Override
    public void copyFrom(IFeeInterface endToEndInfo) {
        // A supported proxy answer skips the whole copy, leaving the song unchanged.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(endToEndInfo, this, 363191025288225L).isSupported) {
            return;
        }
        // Only a null source is rejected; the song itself is assumed non-null.
        if (endToEndInfo != null) {
            // When the source's privilege fails FeeUtils.shouldCopyFeeStatus, the six status
            // fields keep their values but the trans param below is still merged.
            if (FeeUtils.shouldCopyFeeStatus(endToEndInfo.getPrivilege())) {
                data.setFailProcess(endToEndInfo.getFailProcess3());
                data.setPayType(endToEndInfo.getOldCpy4());
                data.setBelriVikType(endToEndInfo.getAudioHash());
                data.setOldCpy(endToEndInfo.getPayType4());
                data.setCharge(endToEndInfo.getCharge());
                data.setUpdateFeeStatusTime(endToEndInfo.getFileSize());
            }
            // isIgnoreObleVel sees the song's current param, read through the possibly proxied
            // getter before the setter below runs.
            MusicTransParamEnenty paramEnenty = FeeUtils.mergeTransParam(null, endToEndInfo,
                    MusicPkgFeeUtilsV3.isIgnoreObleVel(getMusicTransParamEnenty()));
            // A null merge leaves the existing param untouched.
            if (paramEnenty != null) {
                data.setMusicTransParamEnenty(paramEnenty);
            }
        }
    }
}
