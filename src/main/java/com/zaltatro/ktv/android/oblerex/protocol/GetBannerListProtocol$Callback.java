package com.zaltatro.ktv.android.oblerex.protocol;

import com.zaltatro.ktv.android.oblerex.entity.ObleRexMainBannerList;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

/**
 * 进房引导推荐banner
 */
public interface GetBannerListProtocol$Callback extends ProtocolCallback<ObleRexMainBannerList> {
}
