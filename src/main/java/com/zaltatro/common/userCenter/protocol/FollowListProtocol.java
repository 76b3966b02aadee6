/*
 * Fetches a paged follow list for the logged-in user and turns the server's JSON into a
 * UserInfoResult. The fetchFollowList overloads fill in defaults and all end in
 * fetchFollowListFull. That method builds a FollowListRequest, or a UserListRequest when
 * isAddFollowType is false, has NetworkManager execute it into the matching response handler,
 * parses the reply and saves the result to UserListCache. FollowListRequest builds a JSON POST
 * body carrying the list options and an encrypted block with the client time and login token.
 * FollowListResponse keeps the APM record passed to onRecord, and uses totalMode and includeAll,
 * which must be set before parsing, to decide which entries to keep and how to count them. Every
 * method shown first offers its call to SwordProxy when SwordSwitches.switches5 is non-null, and
 * returns the proxy's result when it reports isSupported.
 */
package com.zaltatro.common.userCenter.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.account3.AesCipher;
import app.account3.BelriVikStateUtils;
import app.config2.UserListCache;
import app.model12.ThirdAuthInfo;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import apm.ApmResponseHandler;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.userCenter.UserExtraParams;
import com.zaltatro.common.userCenter.UserInfo2;
import com.zaltatro.common.userCenter.UserInfoResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NameSplitter;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import netapm.NetApmData;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

public class FollowListProtocol {
    private int idType = -1;

    /**
     * Copied into each FollowListRequest by fetchFollowListFull; a null or empty value there makes
     * getSignKey send its default ext_params list.
     */
    private String extParams;
    /**
     * Handed to the follow request, then read back through req.isOnlyNew() as the flag passed to
     * UserListCache.save.
     */
    private boolean onlyNew;

    /**
     * When true, FollowListResponse also keeps singer entries whose userid is missing or not
     * positive.
     */
    private boolean includeAll = false;

    /**
     * Applied to both request kinds; when true the request body carries nickimg=1.
     */
    private boolean withNickImg = true;

    /**
     * Shortest entry point: page 0 plus the defaults chosen by fetchFollowListPage and
     * fetchFollowListFiltered.
     */
    public UserInfoResult fetchFollowList(int listType)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(listType, this, 483531714211884L);
            if (proxyResult.isSupported)
                return (UserInfoResult)proxyResult.result;
        }
        return fetchFollowListPage(listType, 0);
    }

    public UserInfoResult fetchFollowListPage(int listType, int page)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(listType, page, this, 483536009179181L);
            if (proxyResult.isSupported)
                return (UserInfoResult)proxyResult.result;
        }
        // An empty referer means getHttpHeaders adds no Referer header.
        return fetchFollowListFiltered(listType, page, "");
    }

    public UserInfoResult fetchFollowListFiltered(int listType, int page, String referer)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(listType, page, referer, this, 483540304146478L);
            if (proxyResult.isSupported)
                return (UserInfoResult)proxyResult.result;
        }
        // The page argument lands in fetchFollowListFull's idType slot, and both paging arguments
        // are 0, so getSignKey sends no page or pagesize fields; showOnline is false, extParams
        // empty, the follow request is used and no extra headers are added.
        return fetchFollowListFull(listType, page, referer, 0, 0, false, "", true, null);
    }

    /**
     * Outside the proxy path this returns a fresh result object even when sending or parsing
     * fails, so callers must check its status code rather than null.
     */
    public UserInfoResult fetchFollowListFull(@IntRange(from=-2147483648L, to=2147483647L) int listType, @IntRange(from=-2147483648L, to=2147483647L) int idType, String referer, @IntRange(from=-2147483648L, to=2147483647L) int page, @IntRange(from=-2147483648L, to=2147483647L) int pageSize, boolean showOnline, String extParams, boolean isAddFollowType, Map<String, String> extraHeaders)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxyALotArgs(new Object[] { Integer.valueOf(listType), Integer.valueOf(idType), referer, Integer.valueOf(page), Integer.valueOf(pageSize), Boolean.valueOf(showOnline), extParams, Boolean.valueOf(isAddFollowType), extraHeaders }, this, 483548894081576L);
            if (proxyResult.isSupported)
                return (UserInfoResult)proxyResult.result;
        }
        UserInfoResult userInfo = new UserInfoResult();

        FollowListResponse response = null;
        // The follow request and its handler are built first from this instance's settings; the
        // branch below may replace both, so onlyNew and this.extParams reach only the follow
        // request, while the UserListRequest gets the extParams argument.
        FollowListRequest req = new FollowListRequest(listType, idType, referer, page, pageSize);
        req.setExtraHeaders(extraHeaders);
        req.setOnlyNew(this.onlyNew);
        req.setExtParams(this.extParams);
        req.setNickImg(this.withNickImg);
        response = new FollowListResponse();
        // includeAll affects only the follow handler; the UserListResponse created below does not
        // receive it.
        response.setIncludeAll(this.includeAll);
        // With isAddFollowType false the plain user list request and its own handler are used;
        // nickImg is the only instance setting carried over.
        if (!isAddFollowType) {
            req = new UserListRequest(referer, page, pageSize, showOnline, extParams);
            req.setNickImg(this.withNickImg);
            response = new UserListResponse();
        }
        try {
            // Any exception from sending or parsing is logged and swallowed, leaving userInfo with
            // whatever was filled before it was thrown.
            NetworkManager.getInstance().execute(req, (ResponsePackage) response);
            // totalMode must be set before getResponseData: with pageSize 20 the count becomes the
            // server's total, with pageSize 0 it becomes the number of entries actually kept.
            response.setTotalMode(pageSize);
            response.getResponseData(userInfo);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        // response.error is only assigned in onRecord, so it stays null unless the handler
        // recorded APM data.
        userInfo.setNetApmData(response.error);
        // The result is cached even after a failed fetch.
        UserListCache.save(req.isOnlyNew(), userInfo);
        return userInfo;
    }

    /**
     * Parses the follow list reply; error holds the APM record given to onRecord and is also
     * marked when the server status is not 1.
     */
    public static class FollowListResponse extends ApmResponseHandler<UserInfoResult> {
        private int totalMode;

        private boolean includeAll = false;

        public NetApmData error;

        @Override
        public void onRecord(NetApmData data) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 483398570223661L);
                if (proxyResult.isSupported)
                    return;
            }
            this.error = data;
        }

        /**
         * Fills result only when responseText is non-null. A missing data object or total throws,
         * is reported, and leaves the status code unset, so callers see a failure even if some
         * entries were already added.
         */
        @Override
        public void getResponseData(UserInfoResult result)
        {
            JSONObject json;
            JSONObject data;
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(result, this, 483402865190958L);
                if (proxyResult.isSupported)
                    return;
            }
            if (this.responseText != null)
                try
                {
                    UserInfo2 info;
                    json = new JSONObject(this.responseText);
                    if (json.getInt("status") == 1)
                        data = json.getJSONObject("data");
                    else {
                        // Status other than 1 marks the recorded APM data as an HTTP 200 with
                        // error type E2 and returns before the status code is set; this step needs
                        // onRecord to have stored a record.
                        this.error.setHttpCode(200);
                        this.error.setErrorType("E2");
                        return;
                    }

                    DebugLog.logDebugPair("FollowProtocol", data.toString());

                    result.setSingerTotal(data.getInt("total"));
                    // list_ver is optional here and becomes 0 when absent.
                    result.setVersion(data.optInt("list_ver"));

                    JSONArray lists = data.optJSONArray("lists");

                    // An absent or empty lists array adds no users and leaves the count unset, but
                    // the status code below is still set to 1.
                    if ((lists != null) && (lists.length() > 0)) {
                        int listSize = lists.length();
                        for (int i = 0; i < listSize; i++) {
                            JSONObject tmp = lists.getJSONObject(i);
                            // singer-only entries without a user id are skipped unless all entries are wanted
                            if ((tmp.has("singerid")) && (tmp.optLong("userid") <= 0L) && (!this.includeAll))
                                continue;
                            info = new UserInfo2();
                            info.setUserid(tmp.optLong("userid"));

                            info.setNickName(tmp.optString("nickname"));

                            info.setRemark(tmp.optString("remark"));

                            String[] names = NameSplitter.split(info.getNickName());

                            info.setFirstName(names[0]);
                            info.setLastName(names[1]);

                            info.setAvatar(tmp.optString("pic"));
                            info.setStarLevel(tmp.optInt("source"));

                            info.setTimestamp(tmp.optLong("addtime"));
                            // A missing gender becomes 2, not 0.
                            info.setGender(tmp.optInt("gender", 2));
                            info.setAuthType(tmp.optInt("is_friend"));

                            info.setIs_star(tmp.optInt("is_star"));
                            info.setRanking(tmp.optInt("k_star"));

                            info.setIden(tmp.optInt("iden"));
                            info.setBcCode(tmp.optString("bc_code"));
                            info.setToyAvatar(tmp.optString("arttoy_avatar"));

                            info.setLocation(tmp.optString("singerpic"));

                            info.setSignature(tmp.optString("singername"));
                            // The live-related fields are read only for entries whose is_star is
                            // 1; other entries keep the UserInfo2 defaults.
                            if (info.getIs_star() == 1) {
                                info.setGrade(tmp.optInt("grade"));
                                info.setRemark2(tmp.optString("live_addr"));
                                info.setRoleType(tmp.optInt("live_notice"));
                                info.setAccountType(tmp.optInt("live_status"));
                            }
                            // These three default to -1 when absent, unlike the 0 defaults used
                            // for the next three.
                            info.setMedalLevel(tmp.optInt("m_type", -1));
                            info.setLikeCount(tmp.optInt("y_type", -1));
                            info.setCommentCount(tmp.optInt("vip_type", -1));
                            info.setFlags(tmp.optInt("kq_talent", 0));
                            info.setSex(tmp.optInt("singer_source", 0));
                            info.setListenCount(tmp.optInt("identity", 0));

                            info.setSongCount(tmp.optInt("iden_type"));
                            info.setAge(tmp.optInt("state"));
                            info.setSourceType(tmp.optInt("fansnum"));

                            info.setRegion(tmp.optString("source_desc"));
                            info.setFansCount(tmp.optInt("score", 0));
                            // singerid is read three times: as a long for the singer id and for
                            // extra.singerId, and cast to int for the collect count.
                            info.setSingerId(tmp.optLong("singerid", 0L));
                            info.setCollectCount((int)tmp.optLong("singerid", 0L));

                            // Fields UserInfo2 has no setter for travel in a UserExtraParams;
                            // jumptype defaults to -1 and k_pic to an empty string.
                            UserExtraParams extra = new UserExtraParams();
                            extra.kPic = tmp.optString("k_pic");
                            extra.singerId = tmp.optLong("singerid", 0L);
                            extra.jumpType = tmp.optInt("jumptype", -1);
                            info.extraParams = extra;
                            // BelriVikStateUtils.parseFeeState receives the raw entry as well as
                            // info, after all other fields are set.
                            BelriVikStateUtils.parseFeeState(info, tmp);
                            result.addUserInfo(info);
                        }
                        // Example: server total 120, a page of 20 entries of which 2 are
                        // singer-only and skipped: totalMode 20 gives count 120, totalMode 0 gives
                        // 18.
                        if (totalMode > 0)
                            result.setCount(data.optInt("total"));
                        else {
                            result.setCount(result.getUserInfos().size());
                        }
                    }

                    result.setStatusCode(1);
                } catch (Exception e) {
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.reportException(e);
                }
        }

        /**
         * Receives the page size from fetchFollowListFull; only whether it is greater than 0
         * matters to getResponseData.
         */
        public void setTotalMode(int total)
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(total, this, 483394275256364L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.totalMode = total;
        }

        public void setIncludeAll(boolean include)
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(include, this, 483407160158255L);
                if (proxyResult.isSupported)
                    return;
            }
            this.includeAll = include;
        }
    }

    /**
     * Follow list request, posted as JSON to the URL configured under
     * listenRelationUrlFollowListV4; every option is a plain field that must be set before
     * NetworkManager runs it.
     */
    public static class FollowListRequest extends UserInfoRequestPackage
            implements ISSARequest
    {
        private int listType;
        private int idType;
        private int pageSize;
        private int page;
        private String referer;
        private String extParams;
        private boolean onlyNew;
        protected boolean nickImg = true;

        private Map<String, String> extraHeaders = null;
        /**
         * When non-empty, this text replaces the generated JSON as the POST body.
         */
        private String rawBody;

        public FollowListRequest(int listType, int idType, String referer, int page, int pageSize) {
            this.listType = listType;
            this.idType = idType;
            this.referer = referer;

            this.page = page;
            this.pageSize = pageSize;
        }

        public boolean isOnlyNew()
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 483716397808175L);
                if (proxyResult.isSupported) {
                    return ((Boolean)proxyResult.result).booleanValue();
                }
            }
            return this.onlyNew;
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 483746462579758L);
                if (proxyResult.isSupported) {
                    return (ConfigKey)proxyResult.result;
                }
            }
            return CommonConfigKeys.listenRelationUrlFollowListV4;
        }

        /**
         * A non-empty rawBody is sent as is; otherwise getSignKey's JSON. A null from getSignKey
         * makes the StringEntity constructor throw, and that, like any other exception, is
         * reported and ends in a null entity.
         */
        @Override
        public HttpEntity getPostRequestEntity()
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 483742167612461L);
                if (proxyResult.isSupported)
                    return (HttpEntity)proxyResult.result;
            }
            try
            {
                if (!TextUtils.isEmpty(this.rawBody)) {
                    return new StringEntity(this.rawBody);
                }
                return new StringEntity(getSignKey());
            }
            catch (Exception e) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.reportException(e);
                }
            }
            return null;
        }

        @Override
        public String getRequestModuleName()
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 483733577677867L);
                if (proxyResult.isSupported) {
                    return (String)proxyResult.result;
                }
            }
            return "User";
        }

        @Override
        public boolean isSsaEnabled()
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 483755052514856L);
                if (proxyResult.isSupported) {
                    return ((Boolean)proxyResult.result).booleanValue();
                }
            }
            return true;
        }

        @Override
        public String getRequestType()
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 483729282710570L);
                if (proxyResult.isSupported) {
                    return (String)proxyResult.result;
                }
            }
            return "POST";
        }

        /**
         * Builds the whole POST body as JSON: fixed merge and need_iden_type values, the list
         * options, and a p field holding clienttime and the login token as JSON encrypted by
         * AesCipher with the value configured under tunedAppRsa. Any exception, such as
         * getLoginInfo returning null, is reported and null is returned.
         */
        @Override
        public String getSignKey()
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 483737872645164L);
                if (proxyResult.isSupported) {
                    return (String)proxyResult.result;
                }
            }
            try {
                ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
                JSONObject params = new JSONObject();

                params.put("merge", 2);
                params.put("need_iden_type", 1);

                // Default extension list used when extParams is null or empty.
                params.put("ext_params", StringUtils2.isEmpty(this.extParams) ? "k_pic,jumptype,singerid,score" : this.extParams);

                params.put("userid", currentUserId());

                params.put("type", this.listType);
                // An idType below 0, such as the outer class's -1, leaves id_type out; 0 or more
                // is sent.
                if (this.idType >= 0) {
                    params.put("id_type", this.idType);
                }
                // Paging is sent only with a positive page size: page 2 with pageSize 20 sends
                // both fields, while pageSize 0 sends neither, even for a non-zero page.
                if (this.pageSize > 0) {
                    params.put("page", this.page);
                    params.put("pagesize", this.pageSize);
                }
                if (this.nickImg) {
                    params.put("nickimg", 1);
                }
                JSONObject pObj = new JSONObject();
                pObj.put("clienttime", this.clientTime);
                pObj.put("token", loginInfo.title);
                params.put("p", AesCipher.encrypt(pObj.toString(), ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa)));
                return params.toString();
            } catch (Exception e) {
                if (DebugLog.getReportLogEnabled())
                    DebugLog.reportException(e);
            }
            return null;
        }

        @Override
        public String getGetRequestParams()
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 483750757547055L);
                if (proxyResult.isSupported) {
                    return (String)proxyResult.result;
                }
            }


            // GET parameters come from getSignedGetParams; the request type itself is POST.
            return getSignedGetParams();
        }

        @Override
        public Header[] getHttpHeaders() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 483724987743273L);
                if (proxyResult.isSupported) {
                    return (Header[])proxyResult.result;
                }
            }
            // Starts from the base headers, adds Referer only for a non-empty referer, then the
            // caller's extra headers in the map's iteration order; a header name already present
            // is added again rather than replaced.
            List headers = new ArrayList(Arrays.asList(super.getHttpHeaders()));
            if (!TextUtils.isEmpty(this.referer)) {
                headers.add(new BasicHeader("Referer", this.referer));
            }
            if (this.extraHeaders != null) {
                for (Map.Entry<String, String> entry : this.extraHeaders.entrySet()) {
                    headers.add(new BasicHeader((String)entry.getKey(), (String)entry.getValue()));
                }
            }
            return (Header[])headers.toArray(new Header[0]);
        }

        public void setExtParams(String extParams)
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(extParams, this, 483720692775976L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.extParams = extParams;
        }

        public void setOnlyNew(boolean onlyNew)
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(onlyNew, this, 483759347482153L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.onlyNew = onlyNew;
        }

        /**
         * The map is kept by reference and only read when getHttpHeaders runs, so later changes to
         * it show up in the sent headers.
         */
        public void setExtraHeaders(Map<String, String> headers)
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(headers, this, 483712102840878L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.extraHeaders = headers;
        }

        /**
         * Defaults to true; false leaves nickimg out of the body.
         */
        public void setNickImg(boolean nickImg)
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(nickImg, this, 483763642449450L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.nickImg = nickImg;
        }
    }
}
