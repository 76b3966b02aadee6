package app.welberex.protocol;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.welberex.protocol.AbsWelbeRexBaseProtocol;
import com.zaltatro.common.config.ConfigKey;

import welberex.api.PlayStateRequest;
import welberex.api.SongListFetchResponse;

/**
 * Room player operation call (play mode, progress or pause): the URL is base host plus base path plus /music/player_opr, and the body is handed to
 * SongListFetchResponse.parse.
 */
public class PlayStateProtocol extends AbsWelbeRexBaseProtocol<PlayStateRequest, SongListFetchResponse> {

    public PlayStateProtocol() {
        super();
    }

    public PlayStateProtocol(SongListFetchResponse resp) {
        super(resp);
    }

    @Override
    public ConfigKey getConfigKey() {
        return KGConfigKeysBase.musicPlayerOpr;
    }

    @Override
    public String getProtocolName() {
        return AbsWelbeRexBaseProtocol.getBaseHost() + AbsWelbeRexBaseProtocol.getBasePath() + "/music/player_opr";
    }

    @Override
    public SongListFetchResponse parseResponse(String jsonResponse) {
        return SongListFetchResponse.parse(jsonResponse);
    }

    @Override
    public int getErrorCode() {
        return 210;
    }
}
