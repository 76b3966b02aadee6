package app.welberex.protocol;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.welberex.protocol.AbsWelbeRexBaseProtocol;
import com.zaltatro.common.config.ConfigKey;

import welberex.api.NextSongRequest;
import welberex.api.SongListSyncResponse;

/**
 * Room song switch call (the previous song and the one switched to): the URL is base host plus base path plus /music/sw, and the body is handed to
 * SongListSyncResponse.parse.
 */
public class NextSongProtocol extends AbsWelbeRexBaseProtocol<NextSongRequest, SongListSyncResponse> {

    public NextSongProtocol() {
        super();
    }

    public NextSongProtocol(SongListSyncResponse resp) {
        super(resp);
    }

    @Override
    public ConfigKey getConfigKey() {
        return KGConfigKeysBase.musicSw;
    }

    @Override
    public String getProtocolName() {
        return AbsWelbeRexBaseProtocol.getBaseHost() + AbsWelbeRexBaseProtocol.getBasePath() + "/music/sw";
    }

    @Override
    public SongListSyncResponse parseResponse(String jsonResponse) {
        return SongListSyncResponse.parse(jsonResponse);
    }

    @Override
    public int getErrorCode() {
        return 211;
    }
}
