package com.zaltatro.segue.protocol;

import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.zaltatro.segue.entity.SegueRecommendList;

/**
 * 点唱推荐歌曲
 */

public interface GetRecommonSongProtocol$Callback extends ProtocolCallback<SegueRecommendList> {

}
