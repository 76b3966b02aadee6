package com.zaltatro.ktv.android.oblerex.protocol;

import com.zaltatro.ktv.android.oblerex.entity.IconList;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

/**
 * 头像推荐接口回调
 */
public interface GetRecommendIconListProtocol$Callback extends ProtocolCallback<IconList> {
}
