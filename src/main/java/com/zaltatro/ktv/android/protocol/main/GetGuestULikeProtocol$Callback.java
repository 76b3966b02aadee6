/*
 * Callback type with a GuestULikeList as its success payload; it adds no methods.
 */
package com.zaltatro.ktv.android.protocol.main;

import com.zaltatro.dto.sing.song.songs.GuestULikeList;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface GetGuestULikeProtocol$Callback extends ProtocolCallback<GuestULikeList> {

}
