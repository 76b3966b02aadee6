/*
 * Binds ProtocolCallback to RecOpusList, so success delivers the parsed recommendation list.
 */
package com.zaltatro.ktv.android.protocol.song;

import com.zaltatro.dto.sing.song.songs.RecOpusList;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface SongRecommendOpusProtocol$Callback extends ProtocolCallback<RecOpusList>
{
}
