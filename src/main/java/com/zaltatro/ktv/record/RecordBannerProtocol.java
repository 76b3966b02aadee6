/*
 * A protocol subclass that passes null and zero to its base, with a callback type carrying String
 * results.
 */
package com.zaltatro.ktv.record;

import com.zaltatro.ktv.android.oblerex.protocol.base.OblerexLiteProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public class RecordBannerProtocol extends OblerexLiteProtocol {

    protected RecordBannerProtocol() {
        super(null, 0);
    }

    public interface Callback extends ProtocolCallback<String> {
    }

}
