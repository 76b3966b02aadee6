package com.zaltatro.common.userCenter.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.util.Map;

import app.account3.AesCipher;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

/**
 * A relation change (follow / unfollow) of the signed-in user towards one user, from a given
 * source (the page it was made on). The POST body is getSignKey: userid, source and the extra
 * params in clear, clienttime, token and the target's id encrypted into "p" with the configured
 * key; the query is signed over the params and that body. Subclasses give the config key.
 */
public abstract class SourcedUserRequest extends UserInfoRequestPackage {

    protected final int source;
    protected final long targetUserId;
    private final Map<String, String> extraParams;
    /** The body once built: its "p" is sealed anew on each build, so the signature and the POST share one. */
    private String signKey;

    public SourcedUserRequest(int source, long targetUserId, Map<String, String> extraParams) {
        this.source = source;
        this.targetUserId = targetUserId;
        this.extraParams = extraParams;
    }

    @Override
    public String getRequestModuleName() {
        return "User";
    }

    @Override
    public String getRequestType() {
        return "POST";
    }

    @Override
    public String getGetRequestParams() {
        return getSignedGetParams();
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        try {
            return new StringEntity(getSignKey());
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.reportException(e);
            }
        }
        return null;
    }

    @Override
    public String getSignKey() {
        if (signKey != null) {
            return signKey;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("userid", currentUserId());
            body.put("source", source);
            if (extraParams != null) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    body.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject p = new JSONObject();
            p.put("clienttime", clientTime);
            p.put("token", CommonEnvManager.getLoginInfo().title);
            p.put("t_userid", targetUserId);
            body.put("p", AesCipher.encrypt(p.toString(),
                    ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa)));
            signKey = body.toString();
            return signKey;
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.reportException(e);
            }
        }
        return null;
    }
}
