package app.welberex.protocol;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.welberex.protocol.AbsWelbeRexBaseProtocol;
import com.zaltatro.common.config.ConfigKey;

import welberex.api.FrameRequest;
import com.zaltatro.android.welberex.entity.playlist.SyncPlayerRespEntity;

/**
 * Room player-state call (progress, pause, play mode and song rights): the URL is base host plus base path plus /music/sync_player, and the body is handed to
 * SyncPlayerRespEntity.parse.
 */
public class FrameProtocol extends AbsWelbeRexBaseProtocol<FrameRequest, SyncPlayerRespEntity> {

    public FrameProtocol() {
        super();
    }

    public FrameProtocol(SyncPlayerRespEntity resp) {
        super(resp);
    }

    @Override
    public ConfigKey getConfigKey() {
        return KGConfigKeysBase.musicSyncPlayer;
    }

    @Override
    public String getProtocolName() {
        return AbsWelbeRexBaseProtocol.getBaseHost() + AbsWelbeRexBaseProtocol.getBasePath() + "/music/sync_player";
    }

    @Override
    public SyncPlayerRespEntity parseResponse(String jsonResponse) {
        return SyncPlayerRespEntity.parse(jsonResponse);
    }

    @Override
    public int getErrorCode() {
        return 209;
    }
}
