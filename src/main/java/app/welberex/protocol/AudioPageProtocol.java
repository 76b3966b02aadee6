package app.welberex.protocol;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.welberex.protocol.AbsWelbeRexBaseProtocol;
import com.zaltatro.common.config.ConfigKey;

import welberex.api.AudioPageRequest;
import welberex.api.QueueListResponse;

/**
 * Room queue page call (one page of the room's songs after the given audio): the URL is base host plus base path plus /music/fetch_list, and the body is handed to
 * QueueListResponse.parse.
 */
public class AudioPageProtocol extends AbsWelbeRexBaseProtocol<AudioPageRequest, QueueListResponse> {

    public AudioPageProtocol() {
        super();
    }

    public AudioPageProtocol(QueueListResponse resp) {
        super(resp);
    }

    @Override
    public ConfigKey getConfigKey() {
        return KGConfigKeysBase.musicFetchList;
    }

    @Override
    public String getProtocolName() {
        return AbsWelbeRexBaseProtocol.getBaseHost() + AbsWelbeRexBaseProtocol.getBasePath() + "/music/fetch_list";
    }

    @Override
    public QueueListResponse parseResponse(String jsonResponse) {
        return QueueListResponse.parse(jsonResponse);
    }

    @Override
    public int getErrorCode() {
        return 208;
    }
}
