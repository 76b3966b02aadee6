/*
 * Callback type whose success payload is an SLBSProvince; it adds no methods to ProtocolCallback.
 */
package com.zaltatro.ktv.android.protocol.lbs;

import com.zaltatro.dto.sing.rank.SLBSProvince;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface GetLbsCityListProtocol$Callback extends ProtocolCallback<SLBSProvince> {


}
