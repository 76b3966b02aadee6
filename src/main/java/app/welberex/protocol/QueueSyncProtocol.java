package app.welberex.protocol;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.welberex.protocol.AbsWelbeRexBaseProtocol;
import com.zaltatro.common.config.ConfigKey;

import welberex.api.QueueSyncRequest;
import welberex.api.QueueStatusResponse;

/**
 * Room queue sync call (add, delete and reorder the room's songs in segments): the URL is base host plus base path plus /music/edit, and the body is handed to
 * QueueStatusResponse.parse.
 */
public class QueueSyncProtocol extends AbsWelbeRexBaseProtocol<QueueSyncRequest, QueueStatusResponse> {

    public QueueSyncProtocol() {
        super();
    }

    public QueueSyncProtocol(QueueStatusResponse resp) {
        super(resp);
    }

    @Override
    public ConfigKey getConfigKey() {
        return KGConfigKeysBase.musicEdit;
    }

    @Override
    public String getProtocolName() {
        return AbsWelbeRexBaseProtocol.getBaseHost() + AbsWelbeRexBaseProtocol.getBasePath() + "/music/edit";
    }

    @Override
    public QueueStatusResponse parseResponse(String jsonResponse) {
        return QueueStatusResponse.parse(jsonResponse);
    }

    @Override
    public int getErrorCode() {
        return 207;
    }
}
