/*
 * Sends a group-join request: joinGroup adds app id, client version, time, platform and user id to
 * the group id, nickname and answer. It posts them through PriribexSimpleRequestProtocol to the
 * member join endpoint under the configured key and returns the protocol's result unchanged.
 */
package priribex;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.priribex.protocol.PriribexSimpleRequestProtocol;
import com.zaltatro.common.kuqunapp.bean.PriribexNetResult;
import com.zaltatro.common.network.ParamGenerator;

import app.net.protocol.RequestConfig;

public class PriribexMemberJoin  {

	public PriribexNetResult joinGroup(int GroupId,String answer,String nickName) {
		ParamGenerator generator = ParamGenerator.create().appendAppId().appendClientVersion().appendClientTime()
				.appendPlatform("plat").appendUserId("memberid").putInt("groupid", GroupId).putString("nickname", nickName)
				.putString("answer", answer);
		return new PriribexSimpleRequestProtocol()
				.request(generator, new RequestConfig(KGConfigKeys.kugroupMemberJoin, "https://m1fxgroup.zaltatro.com/api/v3/member/join", "PriribexJoin"));

	}
}
