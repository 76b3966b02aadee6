/*
 * Ties a RoomStatusRequest to a RoomMembersResponse for AbsWelbeRexBaseProtocol. The endpoint is
 * the base host and base path followed by /musicroom/userlist, and the config key is
 * musicroomUserList. Raw JSON goes through RoomMembersResponse.parse, and the error code is 206.
 * The constructor passes the given response object to the base class.
 */
package welberex;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.welberex.protocol.AbsWelbeRexBaseProtocol;
import com.zaltatro.common.config.ConfigKey;

import welberex.model.RoomMembersResponse;
import welberex.model.RoomStatusRequest;

public class UserListProtocol extends AbsWelbeRexBaseProtocol<RoomStatusRequest, RoomMembersResponse> {
    @Override
    public ConfigKey getConfigKey() {
        return KGConfigKeysBase.musicroomUserList;
    }

    public UserListProtocol(RoomMembersResponse mResp) {
        super(mResp);
    }

    @Override
    public String getProtocolName() {
        return AbsWelbeRexBaseProtocol.getBaseHost() + AbsWelbeRexBaseProtocol.getBasePath() + "/musicroom/userlist";
    }

    @Override
    public RoomMembersResponse parseResponse(String jsonResponse) {
        return RoomMembersResponse.parse(jsonResponse);
    }

    @Override
    public int getErrorCode() {
        return 206;
    }
}
