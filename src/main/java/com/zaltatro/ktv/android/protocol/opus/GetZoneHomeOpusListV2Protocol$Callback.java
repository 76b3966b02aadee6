/*
 * Callback type whose success result is an SGetOpusList_V2 response.
 */
package com.zaltatro.ktv.android.protocol.opus;

import com.zaltatro.dto.sing.opus.SGetOpusList_V2;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface GetZoneHomeOpusListV2Protocol$Callback extends ProtocolCallback<SGetOpusList_V2> {
}
