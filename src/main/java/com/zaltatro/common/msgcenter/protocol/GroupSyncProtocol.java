/*
 * Sends a single synchronization request for one group and member id through
 * PriribexSimpleRequestProtocol. The reply's status, error code and error text are copied into a
 * GroupSyncResult, whose two checks classify the outcome.
 */
package com.zaltatro.common.msgcenter.protocol;

import com.zaltatro.android.priribex.protocol.PriribexSimpleRequestProtocol;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.kuqunapp.bean.PriribexNetResult;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.net.protocol.RequestConfig;

public class GroupSyncProtocol {

    /**
     * The fields are package-private and are set only by syncGroup; callers read the outcome
     * through isSuccess and isNotInGroup.
     */
    public static class GroupSyncResult {
        int status;
        int errorCode;
        String error;
        public boolean isNotInGroup() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 519497769348658L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // True only when the call failed and the error code is 3003; a successful status
            // overrides any error code.
            return !isSuccess() && errorCode == 3003;
        }

        public boolean isSuccess() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 519493474381361L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return status == 1;
        }
    }

    /**
     * Builds parameters from app, user, device and platform info plus the group and member ids,
     * sends the request and copies the result field by field. Any exception thrown by the request
     * call is not caught here.
     */
    public GroupSyncResult syncGroup(int groupId, long memberId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(groupId, memberId, this, 519974510725681L);
            if (result.isSupported) {
                return (GroupSyncResult) result.result;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BLUE", "Group sync " + groupId + ", " + memberId);
        }
        ParamGenerator generator = ParamGenerator.create().appendAppInfo().appendUserInfo().appendDeviceInfo()
                .appendPlatform("plat")
                .put("groupid", groupId)
                .put("memberid", memberId);
        PriribexSimpleRequestProtocol protocol = new PriribexSimpleRequestProtocol();
        // The config key, the URL and the name "GroupSync" together describe the endpoint for this
        // call.
        RequestConfig config = new RequestConfig(CommonConfigKeys.listenKugroup3GroupSync,
                "https://api.example/api/v3/group/synchronization", "GroupSync");
        PriribexNetResult netResult = protocol.request(generator, config);

        GroupSyncResult syncResult = new GroupSyncResult();
        syncResult.status = netResult.status;
        syncResult.errorCode = netResult.errcode;
        syncResult.error = netResult.error;
        return syncResult;
    }
}
