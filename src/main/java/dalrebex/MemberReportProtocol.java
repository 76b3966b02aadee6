/*
 * Defines the member report request on the WelbeRex base protocol. The endpoint is the base host
 * plus the base path plus "/member/rpt". The response text is parsed into a MemberRptResponse, and
 * the request is bound to the memberRptV2 config key.
 */
package dalrebex;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.welberex.protocol.AbsWelbeRexBaseProtocol;
import com.zaltatro.common.config.ConfigKey;

import dratenia.MemberRptResponse;
import dratenia.RoomEventEntity;

public class MemberReportProtocol extends AbsWelbeRexBaseProtocol<RoomEventEntity, MemberRptResponse> {

    public MemberReportProtocol(MemberRptResponse response) {
        super(response);
    }

    @Override
    public String getProtocolName() {
        return AbsWelbeRexBaseProtocol.getBaseHost() + AbsWelbeRexBaseProtocol.getBasePath() + "/member/rpt";
    }

    @Override
    public ConfigKey getConfigKey() {
        return KGConfigKeysBase.memberRptV2;
    }

    @Override
    public int getErrorCode() {
        return 105;
    }

    @Override
    public MemberRptResponse parseResponse(String json) {
        return MemberRptResponse.parse(json);
    }
}
