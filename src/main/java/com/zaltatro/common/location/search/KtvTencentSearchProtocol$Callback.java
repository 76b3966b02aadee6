/*
 * Callback type for the search protocol that fixes ProtocolCallback's result type to
 * KgSearchResponse.
 */
package com.zaltatro.common.location.search;

import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface KtvTencentSearchProtocol$Callback extends ProtocolCallback<KgSearchResponse> {

}
