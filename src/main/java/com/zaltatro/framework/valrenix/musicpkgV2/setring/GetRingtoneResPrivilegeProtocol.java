package com.zaltatro.framework.valrenix.musicpkgV2.setring;

import app.mediastore.FeeGoodsItem;
import app.mediastore.TransferState;

/**
 * Asks the fee server for the ringtone-resource privilege of one song (its goods item) and
 * answers the song's privilege state, or null when there is no answer. The server's address is
 * unknown to this client, so no answer arrives: callers treat null as no privilege (unpaid).
 */
public class GetRingtoneResPrivilegeProtocol {

    public TransferState request(FeeGoodsItem feeGoodsItem) {
        return null;
    }

    public TransferState query(FeeGoodsItem feeGoodsItem) {
        return request(feeGoodsItem);
    }
}
