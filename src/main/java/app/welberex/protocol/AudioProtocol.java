package app.welberex.protocol;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.welberex.protocol.AbsWelbeRexBaseProtocol;
import com.zaltatro.common.config.ConfigKey;

import welberex.api.AudioRequest;
import welberex.api.SongInfoResponse;

/**
 * Room song properties call (the rights of one song in the room): the URL is base host plus base path plus /music/props, and the body is handed to
 * SongInfoResponse.parse.
 */
public class AudioProtocol extends AbsWelbeRexBaseProtocol<AudioRequest, SongInfoResponse> {

    public AudioProtocol() {
        super();
    }

    public AudioProtocol(SongInfoResponse resp) {
        super(resp);
    }

    @Override
    public ConfigKey getConfigKey() {
        return KGConfigKeysBase.musicProps;
    }

    @Override
    public String getProtocolName() {
        return AbsWelbeRexBaseProtocol.getBaseHost() + AbsWelbeRexBaseProtocol.getBasePath() + "/music/props";
    }

    @Override
    public SongInfoResponse parseResponse(String jsonResponse) {
        return SongInfoResponse.parse(jsonResponse);
    }

    @Override
    public int getErrorCode() {
        return 212;
    }
}
