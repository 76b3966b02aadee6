package com.zaltatro.ktv.record;

import app.filecache.ProtocolRequest;

import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

/**
 * 录歌美颜滤镜列表
 */

public class RecordEffectProtocol extends ProtocolRequest {
    /**
     * Passes null to the base request.
     */
    protected RecordEffectProtocol() {
        super(null);
    }

    /**
     * Callback type whose results are RecordEffectBean values.
     */
    public interface Callback extends ProtocolCallback<RecordEffectBean> {
    }
}
