/*
 * Callback type for UserAuthInfo results; adds nothing to ProtocolCallback.
 */
package com.zaltatro.ktv.android.protocol.base;

import com.zaltatro.dto.sing.scommon.UserAuthInfo;

public interface GetUserAuthInfo$Callback extends ProtocolCallback<UserAuthInfo> {
}
