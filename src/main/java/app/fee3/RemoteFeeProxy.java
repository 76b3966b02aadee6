/*
 * Adapts a FeeFlags object to the FeeItemBase getters by forwarding each getter to an accessor on
 * its feeRecord; getAlbumId and getPrivilege read the FeeFlags object itself instead. Only charge
 * is copied at construction, and every other getter reads through on each call, so later changes
 * to feeRecord show up in them but not in getCharge.
 */
package app.fee3;

import app.fee2.FeeFlags;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RemoteFeeProxy extends FeeItemBase<FeeFlags> {
    /**
     * Snapshot of feeRecord.getAudioIndex() taken in the constructor.
     */
    private int charge;

    /**
     * data.feeRecord must be non-null here; a null record throws NullPointerException, which
     * FeeProxyFactory catches, giving null from getProxy or a shortened list from wrapAll.
     */
    public RemoteFeeProxy(FeeFlags data) {
        super(data);
        charge = data.feeRecord.getAudioIndex();
    }

    /**
     * Reads feeRecord.getFilePath() afresh on each call and returns it as the size.
     */
    @Override
    public long getFileSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362667039269927L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return data.feeRecord.getFilePath();
    }

    /**
     * The name is the record's download coupon, read on each call.
     */
    @Override
    public String getName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362632679531047L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return data.feeRecord.getDownloadCoupon();
    }

    /**
     * The pay type is the record's getDuration() value.
     */
    @Override
    public int getPayType4() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362654154368036L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return data.feeRecord.getDuration();
    }

    @Override
    public String getAudioHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362649859400739L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return data.feeRecord.getFileId();
    }

    @Override
    public int getFailProcess3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362645564433442L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return data.feeRecord.getBehavior();
    }

    /**
     * Reads the label field of the FeeFlags wrapper rather than anything on its feeRecord.
     */
    @Override
    public String getAlbumId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362628384563750L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return data.label;
    }

    @Override
    public String getHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362624089596453L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return data.feeRecord.getClassId();
    }

    @Override
    public int getOldCpy4() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362658449335333L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return data.feeRecord.getDurationSeconds();
    }

    /**
     * Read through on each call, so a record whose digit song changes reports the new mix id.
     */
    @Override
    public long getMixId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362675629205025L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return data.feeRecord.getDigitSong();
    }

    /**
     * Returns the value captured at construction, not a fresh read of getAudioIndex().
     */
    @Override
    public int getCharge() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362662744302630L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return charge;
    }

    /**
     * Returns whatever getDigitSongSimple() yields on each call; no param object is built here.
     */
    @Override
    public MusicTransParamEnenty getMusicTransParamEnenty() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362641269466145L);
            if (result.isSupported) {
                return (MusicTransParamEnenty) result.result;
            }
        }
        return data.feeRecord.getDigitSongSimple();
    }

    /**
     * Only the SwordProxy hook runs; otherwise src is ignored and nothing is copied.
     */
    @Override
    public void copyFrom(IFeeInterface src) {
        if (SwordSwitches.switches4 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(src, this, 362636974498848L).isSupported;
        }
    }

    /**
     * Delegates to getPrivilege() on the FeeFlags wrapper itself, not on its feeRecord.
     */
    @Override
    public int getPrivilege() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 362671334237728L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return data.getPrivilege();
    }
}
