/*
 * Sends a member's accept or decline reply to a group invitation and parses the outcome into an
 * InviteReplyResult. requestInviteReply assembles params from its arguments, the login token, the
 * app version and the app id. It then asks RequestParamSigner for a signed copy tied to the
 * InviteReplyProtocol instance and sets it on the request before sending. InviteReplyResponse
 * holds the decoded body until getResponseData maps status, error text, errcode and, on success,
 * group info. Any exception yields null, while an empty body yields a result whose codes stay 0.
 */
package app.priribex.protocol;

import android.text.TextUtils;

import app.context2.AppState;
import app.model12.ThirdAuthInfo;
import app.net.protocol.FallbackUrlRequest;
import app.net.protocol.RequestParamSigner;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.priribex.kuqunchat.entities.KunQunChatGroupInfo;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class PriribexInviteReplyRequest {

    /**
     * Holds three codes: eErrorCode from "status" (1 means success), errorCode from "errcode", and
     * errorMessage from "error".
     */
    public static class InviteReplyResult {
        public KunQunChatGroupInfo kunQunChatGroupInfo;
        public int eErrorCode;   //状态 1：成功
        public String errorMessage;  //失败原因
        public int errorCode;   //错误码

        public int getErrorCode() {
            return errorCode;
        }

        public void setKunQunChatGroupInfo(KunQunChatGroupInfo chatGroupInfo) {
            kunQunChatGroupInfo = chatGroupInfo;
        }

        /**
         * Lazily creates an empty group info, so callers never get null even when the reply
         * carried no group_info.
         */
        public KunQunChatGroupInfo getKunQunChatGroupInfo() {
            if (kunQunChatGroupInfo == null)
                kunQunChatGroupInfo = new KunQunChatGroupInfo();

            return kunQunChatGroupInfo;
        }

        public boolean isInviteReplyAccept() {
            // Only errcode 3004 counts as accepted here; the check ignores eErrorCode.
            if (errorCode == 3004) {
                return true;
            }
            return false;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * True only when status was exactly 1; any missing or unparsed status reads as 0.
         */
        public boolean isEnterSucc() {
            return eErrorCode == 1;
        }


        public int getEErrorCode() {
            return eErrorCode;
        }

        public void setEErrorCode(int eErrorCode) {
            this.eErrorCode = eErrorCode;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }

    public InviteReplyResult requestInviteReply(int kugroupId, long kugouId, long senderId, String senderNickName, boolean isAgree) {
        InviteReplyResult inviteReplyResult = new InviteReplyResult();
        try {
            ThirdAuthInfo thirdAuthInfo = CommonEnvManager.getLoginInfo();
            Hashtable<String, Object> priribexInfoParams = new Hashtable<String, Object>();
            priribexInfoParams.put("plat", 0);
            priribexInfoParams.put("version", SystemUtils.getVersionCode(AppState.getContext()));
            priribexInfoParams.put("groupid", kugroupId);
            priribexInfoParams.put("memberid", kugouId);
            priribexInfoParams.put("inviterid", senderId);
            // isAgree maps to attitude 1 for agree and 0 for decline.
            priribexInfoParams.put("attitude", isAgree ? 1 : 0);
            priribexInfoParams.put("token", thirdAuthInfo.token);
            priribexInfoParams.put("appid", DeviceInfoUtils.getAppId());
            // The nickname sent is the inviter's (senderNickName), not the replying member's.
            priribexInfoParams.put("nickname", senderNickName);

            RequestBase request = new InviteReplyProtocol(priribexInfoParams);
            // The signer takes the request as well as the params. Its result goes onto the request
            // via setParams, while getPostRequestEntity encodes the table passed to the
            // constructor.
            Hashtable<String, Object> signedCommonParams = RequestParamSigner.buildSignedHashtable(priribexInfoParams, request);
            request.setParams(signedCommonParams);
            ResponsePackage respPacket = new InviteReplyResponse();

            NetworkManager.HttpClientFactory().request(request, respPacket);
            respPacket.getResponseData(inviteReplyResult);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from the network call, returns null instead of a
            // partial result, so callers must check for null.
            return null;
        }
        return inviteReplyResult;
    }

    private static class InviteReplyResponse implements ResponsePackage<InviteReplyResult> {

        private String response;

        @Override
        public void setContext(byte[] rsp) {
            // A null or empty body leaves response null, so getResponseData returns and the result
            // codes stay 0.
            if (rsp != null && rsp.length > 0) {
                try {
                    response = new String(rsp, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onHeaderException(int statusCode, String statusLine, int errCode, Header[] headers) {
        }

        @Override
        public void onContentException(int statusCode, String statusLine, int errCode, byte[] rsp) {
        }

        @Override
        public void getResponseData(InviteReplyResult inviteReplyResultl) {
            if (TextUtils.isEmpty(response))
                return;
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("devLog", response);
            }

            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing status defaults to 0, which isEnterSucc treats as failure.
                inviteReplyResultl.setEErrorCode(jsonObject.optInt("status", 0));
                inviteReplyResultl.setErrorMessage(jsonObject.optString("error"));
                inviteReplyResultl.setErrorCode(jsonObject.optInt("errcode", 0));
                // Group info is parsed only on status 1. It is attached only when group_info
                // exists, so into_group alone is dropped if group_info is absent.
                if (inviteReplyResultl.getEErrorCode() == 1) {
                    KunQunChatGroupInfo kunQunChatGroupInfo = new KunQunChatGroupInfo();

                    JSONObject jsDatas = jsonObject.optJSONObject("data");
                    if (jsDatas != null) {
                        JSONObject infoObject = jsDatas.optJSONObject("info");
                        if (infoObject != null) {
                            kunQunChatGroupInfo.setIntoGroup(infoObject.optBoolean("into_group"));
                            JSONObject groupInfoObject = infoObject.optJSONObject("group_info");
                            if (groupInfoObject != null) {
                                kunQunChatGroupInfo.setStatus(groupInfoObject.optInt("status"));
                                kunQunChatGroupInfo.setGroupId(groupInfoObject.optInt("groupid"));
                                kunQunChatGroupInfo.setImg(groupInfoObject.optString("img"));
                                kunQunChatGroupInfo.setName(groupInfoObject.optString("name"));
                                inviteReplyResultl.setKunQunChatGroupInfo(kunQunChatGroupInfo);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.STRING;
        }
    }

    /**
     * Describes the request: the config key kugroupMemberReplyInvite selects the endpoint, getUrl
     * supplies a fixed address, and the call is sent as a POST.
     */
    private static class InviteReplyProtocol extends FallbackUrlRequest {

        private Hashtable<String, Object> params;

        public InviteReplyProtocol(Hashtable<String, Object> params) {
            super();
            this.params = params;
        }

        @Override
        public ConfigKey getConfigKey() {
            return KGConfigKeys.kugroupMemberReplyInvite;
        }

        @Override
        protected String getUrl() {
            return "https://api.example/api/v3/member/reply_invite";
        }

        @Override
        public String getRequestModuleName() {
            return "InviteFriendReplyMsgProtocol";
        }

        @Override
        public String getRequestType() {
            return HttpPost.METHOD_NAME;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            // Encodes the table received in the constructor, not the signed table later set
            // through setParams.
            return RequestParamSigner.buildStringEntity(params);
        }
    }
}
