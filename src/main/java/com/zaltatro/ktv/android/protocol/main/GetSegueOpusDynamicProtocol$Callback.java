/*
 * Callback type whose success payload is a SegueOpusDynamicList; it adds no methods.
 */
package com.zaltatro.ktv.android.protocol.main;

import com.zaltatro.dto.sing.opus.SegueOpusDynamicList;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface GetSegueOpusDynamicProtocol$Callback extends ProtocolCallback<SegueOpusDynamicList> {

}
