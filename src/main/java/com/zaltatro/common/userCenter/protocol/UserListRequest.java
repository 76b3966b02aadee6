/*
 * Builds the POST request that fetches a page of the current user's follow list from the
 * listenRelationUrlFollowListV4 endpoint. The constructor passes the referer, page and page size
 * up to FollowListRequest and keeps its own copies, which getSignKey and getHttpHeaders read. When
 * postBody is empty, getPostRequestEntity sends getSignKey's JSON as the body, so the sign key and
 * the body are the same string, with the token inside it AES-encrypted. Each override first lets
 * SwordProxy return a replacement value when the proxy reports support.
 */
package com.zaltatro.common.userCenter.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.AesCipher;
import app.model12.ThirdAuthInfo;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class UserListRequest extends FollowListProtocol.FollowListRequest {
    private String postBody;
    private String referer2;
    private int page3;
    private int pageSize2;
    private boolean needIdenType;
    private String extParams2;

    /**
     * The first two super arguments are fixed at 0; needIdenType drives both need_iden_type in the
     * body and isOnlyNew.
     */
    public UserListRequest(String referer, int page, int pageSize, boolean needIdenType, String extParams) {
        super(0, 0, referer, page, pageSize);
        referer2 = referer;
        page3 = page;
        pageSize2 = pageSize;
        this.needIdenType = needIdenType;
        extParams2 = extParams;
    }

    @Override
    public boolean isSsaEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484008455588907L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public ConfigKey getConfigKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 483999865654313L);
            if (result.isSupported) {
                return (ConfigKey) result.result;
            }
        }
        return CommonConfigKeys.listenRelationUrlFollowListV4;
    }

    @Override
    public String getGetRequestParams() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484004160621610L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // GET parameters come from the inherited signing helper, while the list itself is sent by
        // POST, as getRequestType returns.
        return getSignedGetParams();
    }

    @Override
    public Header[] getHttpHeaders() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 483978390817324L);
            if (result.isSupported) {
                return (Header[]) result.result;
            }
        }
        // A non-empty referer yields only the Referer header, replacing all inherited headers;
        // otherwise the inherited headers are used unchanged.
        if (!TextUtils.isEmpty(referer2)) {
            Header header = new BasicHeader("Referer", referer2);
            return new Header[]{header};
        }
        return super.getHttpHeaders();
    }

    @Override
    public String getSignKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 483991275719215L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Any failure here, including a null login info, is caught and makes the sign key null.
        try {
            ThirdAuthInfo thirdAuthInfo = CommonEnvManager.getLoginInfo();
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("userid", getCurrentUserId());
            // type and id_type are always 0, and merge is always 2, for this request.
            paramsJson.put("type", 0);
            paramsJson.put("id_type", 0);
            paramsJson.put("need_iden_type", needIdenType ? 1 : 0);
            paramsJson.put("merge", 2);
            if (StringUtils2.isNotEmpty(extParams2)) {
                paramsJson.put("ext_params", extParams2);
            }
            // Paging keys are sent only for a positive page size: page 2 with size 20 adds
            // "page":2,"pagesize":20, while size 0 omits both even if page is set.
            if (pageSize2 > 0) {
                paramsJson.put("page", page3);
                paramsJson.put("pagesize", pageSize2);
            }
            // nickImg and clientTime are inherited fields.
            if (nickImg) {
                paramsJson.put("nickimg", 1);
            }
            // The p field carries the client time and the login title as token, encrypted with
            // AesCipher under the tunedAppRsa config value; the surrounding keys stay plain JSON.
            JSONObject pJson = new JSONObject();
            pJson.put("clienttime", clientTime);
            pJson.put("token", thirdAuthInfo.title);
            paramsJson.put("p", AesCipher.encrypt(pJson.toString(), ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa)));
            return paramsJson.toString();
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.reportException(e);
            }
            return null;
        }
    }

    @Override
    public boolean isOnlyNew() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 483974095850027L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reports the same flag that is sent as need_iden_type.
        return needIdenType;
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 483995570687016L);
            if (result.isSupported) {
                return (HttpEntity) result.result;
            }
        }
        try {
            // A non-empty postBody takes precedence over the generated JSON. When getSignKey
            // returns null, the StringEntity constructor throws, so the catch below returns a null
            // entity.
            if (!TextUtils.isEmpty(postBody)) {
                return new StringEntity(postBody);
            }
            return new StringEntity(getSignKey());
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.reportException(e);
            }
            return null;
        }
    }

    @Override
    public String getRequestModuleName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 483986980751918L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "User";
    }

    @Override
    public String getRequestType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 483982685784621L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "POST";
    }
}
