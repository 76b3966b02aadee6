/*
 * Callback type for the comment opus list request, binding ProtocolCallback's result type to
 * ContributeRecommendOpusList.
 */
package com.zaltatro.ktv.android.protocol.ads;

import com.zaltatro.dto.sing.ads.ContributeRecommendOpusList;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface CommentOpusListProtocol$Callback extends ProtocolCallback<ContributeRecommendOpusList> {
}
