/*
 * Binds ProtocolCallback to RespSongRank, so a successful request delivers the parsed rank
 * response.
 */
package com.zaltatro.ktv.android.protocol.song;

import com.zaltatro.dto.sing.song.songs.RespSongRank;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface GetSongRankProtocol$Callback extends ProtocolCallback<RespSongRank>
{
}
