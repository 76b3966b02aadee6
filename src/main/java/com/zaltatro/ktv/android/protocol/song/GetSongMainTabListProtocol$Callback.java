/*
 * Binds ProtocolCallback to SongMainSubTabData, so success delivers the parsed tab data.
 */
package com.zaltatro.ktv.android.protocol.song;

import com.zaltatro.dto.sing.song.songs.SongMainSubTabData;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface GetSongMainTabListProtocol$Callback extends ProtocolCallback<SongMainSubTabData>
{
}
