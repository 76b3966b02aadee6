package com.zaltatro.segue.protocol;

import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

import java.util.List;

/**
 * 获取唱段接口
 */

public interface GetKrcSegmentProtocol$Callback extends ProtocolCallback<List<List<Integer>>> {

}
