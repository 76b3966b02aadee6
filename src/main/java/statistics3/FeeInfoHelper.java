package statistics3;

import app.fee2.FeeInfo;

import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;

/**
 * FeeStatusDao's helpers for fee records: builds a record from a stored row's key columns and
 * renders a record as one log line.
 */
public class FeeInfoHelper {

    /** A record for the stored row: its hash_albumid key (kept as the audio hash) and mix id. */
    public static FeeInfo create(String hashAlbum, long mixId) {
        FeeInfo info = new FeeInfo();
        info.setPath(hashAlbum);
        info.setMixId(mixId);
        return info;
    }

    public static String toLogString(IFeeInterface fee) {
        if (fee == null) {
            return "null";
        }
        return "FeeInfo{hash=" + fee.getAudioHash()
                + ", mixId=" + fee.getMixId()
                + ", charge=" + fee.getCharge()
                + ", privilege=" + fee.getPrivilege()
                + ", payType=" + fee.getPayType4()
                + ", oldCpy=" + fee.getOldCpy4()
                + ", failProcess=" + fee.getFailProcess3()
                + ", playable=" + fee.isPlayable()
                + ", limited=" + fee.isLimited() + "}";
    }
}
