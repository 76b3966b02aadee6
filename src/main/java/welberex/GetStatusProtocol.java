/*
 * Ties a RoomActionRequest to a RoomInfoResponse for AbsWelbeRexBaseProtocol. The endpoint is the
 * base host and base path followed by /musicroom/get_status, and the config key is
 * musicroomGetStatus. Raw JSON goes through RoomInfoResponse.parse, and the error code is 205. The
 * constructor passes the given response object to the base class.
 */
package welberex;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.welberex.protocol.AbsWelbeRexBaseProtocol;
import com.zaltatro.common.config.ConfigKey;

import welberex.model.RoomActionRequest;
import welberex.model.RoomInfoResponse;

public class GetStatusProtocol extends AbsWelbeRexBaseProtocol<RoomActionRequest, RoomInfoResponse> {
    public GetStatusProtocol(RoomInfoResponse resp) {
        super(resp);
    }

    @Override
    public ConfigKey getConfigKey() {
        return KGConfigKeysBase.musicroomGetStatus;
    }

    @Override
    public String getProtocolName() {
        return AbsWelbeRexBaseProtocol.getBaseHost() + AbsWelbeRexBaseProtocol.getBasePath() + "/musicroom/get_status";
    }

    @Override
    public RoomInfoResponse parseResponse(String jsonResponse) {
        return RoomInfoResponse.parse(jsonResponse);
    }

    @Override
    public int getErrorCode() {
        return 205;
    }
}
