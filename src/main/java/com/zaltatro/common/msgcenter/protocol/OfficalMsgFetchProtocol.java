package com.zaltatro.common.msgcenter.protocol;

/**
 * Fetches the official (mchat:) offline messages of a user in one batch, in the shape of
 * MsgHistoryProtocol's batch result. No address of this endpoint is known in the project, so the
 * fetch answers a failure (null), which MsgFetchTask treats as an empty result.
 */
public class OfficalMsgFetchProtocol {

    public MsgHistoryProtocol.HistoryBatchResult fetchOfflineMsgs(long userId, String token) {
        return null;
    }
}
