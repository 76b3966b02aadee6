/*
 * Obtains short share links from several server endpoints and reports failures to
 * ShareApmReporter. The public fetch methods each build a Hashtable of query parameters, send it
 * through a GET RequestBase subclass whose URL comes from ConfigManager2, and let a
 * BaseProtocolResponse subclass fill a ShareResult with shortPath, successTip, status and errCode.
 * Links that carry a global_collection_id are first routed through resolveMusicListLink, which can
 * answer without the generic short-link request. In the code here, status 0 marks success, 1 an
 * exception, 2 a failure the server reported or empty input, and 3 an unreadable or missing
 * response. queryListShareStatus follows the same request pattern but returns a plain int status
 * instead.
 */
package com.zaltatro.framework.share.protocol;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.android.increase.base.BaseResponseDataEntity;
import com.zaltatro.android.share.countersign.delegate.MusicQueeuShareList;
import com.zaltatro.android.share.countersign.utils.UrlParamUtils;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.MusicListShortShareUrlEntity;
import com.zaltatro.framework.share.entity.MusicQueueShortShareUrlEntity;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import app.account3.StringUtil;
import app.share.apm.ShareApmReporter;
import app.share.apm.ShareResultHelper;
import app.context2.AppState;
import app.model12.ThirdAuthInfo;
import app.realtime.ConfigManager2;
import app.url.UrlParamAppender;
import app.user.CommonEnvManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 获取分享的短链接
 */
public class ShareUrlFetcher {

    /**
     * Reports to ShareApmReporter with category 8 whenever status is non-zero, so callers can
     * invoke it on every result; a null result is ignored.
     */
    private static void logShareErrorCode(ShareResult shareResult) {
        if (shareResult == null) {
            return;
        }
        if (shareResult.status != 0) {
            ShareApmReporter.failToThirdParty("E2", 8, String.valueOf(shareResult.errCode));
        }
    }

    /**
     * Same check and report as logShareErrorCode; the catch blocks call this one after
     * logException, so one failure produces two reports.
     */
    private static void logShareError(ShareResult shareResult) {
        if (shareResult == null) {
            return;
        }
        if (shareResult.status != 0) {
            ShareApmReporter.failToThirdParty("E2", 8, String.valueOf(shareResult.errCode));
        }
    }

    /**
     * Adds no members of its own; it reuses WeiXinLinkFetcher.FetchResult so this class and
     * WeiXinLinkFetcher.LinkResponse can fill the same result type.
     */
    public static class ShareResult extends WeiXinLinkFetcher.FetchResult {

    }

    /**
     * Reads the short link from the buffered response text in mJsonString.
     */
    private static class ShareResultParser extends BaseProtocolResponse<ShareResult> {

        /**
         * A "status" of "0" is the server's failure flag and maps to ShareResult status 2 with
         * err_code. Any other value leaves status untouched and copies "data" into shortPath. A
         * missing "status" or "data", or invalid JSON, throws JSONException and sets status 3.
         */
        @Override
        public void getResponseData(ShareResult e) {
            try {
                JSONObject response = new JSONObject(mJsonString);
                String mStatus = response.getString("status");
                if ("0".equals(mStatus)) {
                    e.status = 2;
                    e.errCode = response.optInt("err_code");
                    return;
                }
                e.shortPath = response.getString("data");
                e.successTip = response.optString("success_tip");
            } catch (JSONException ex) {
                DebugLog.reportException(ex);
                e.status = 3;
            }
        }

    }

    /**
     * Endpoint used by fetchMlistShareUrl; it differs from ShareTrackRequest and ShareGetRequest
     * only in the config key that supplies the URL.
     */
    private static class ShareUrlRequest extends RequestBase{

        @Override
        public String getUrl() {
            return ConfigManager2.getInstance().getConfigString(KGConfigKeys.shareShortUrl);
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public String getRequestModuleName() {
            return "Share";
        }

    }

    /**
     * 获取分享链接地址
     */
    public ShareResult fetchShareLink(String longUrl, int timeout) {
        // Delegates with cta set to true, so the "url" sent to the server has its spaces removed.
        return fetchShareLinkWithOptions(longUrl, timeout, true);
    }

    /**
     * 获取分享链接地址
     *
     * @param cta 为 true 时请求的 url 去掉空格
     */
    public ShareResult fetchShareLinkWithOptions(String longUrl, int timeout, boolean cta) {
        // The result is always returned, never null; on early exit or exception only its status
        // and errCode are set.
        ShareResult retData = new ShareResult();
        try {
            // Null or empty input is reported as status 2 without any network call or APM report.
            if (longUrl == null || longUrl.equals("")) {
                retData.status = 2;
                return retData;
            }

            ResponsePackage responsePackage = new ShareResultParser();
            RequestBase requestData = new ShareGetRequest();
            Hashtable<String, Object> russianDollParams = new Hashtable<String, Object>();
            russianDollParams.put("cmid", 5);

            // The channel is read from the incoming link before the parameters below are added. If
            // parsing throws, chanel stays "" and the link is still used.
            String chanel = "";
            try {
                Uri uri = Uri.parse(longUrl);
                chanel = uri.getQueryParameter("chl");
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
            // Both parameters are added before resolveMusicListLink runs, so its copy loop can
            // carry kgsscty1 onto a music-list short link.
            longUrl = UrlParamUtils.appendParam(longUrl, "sruserid", String.valueOf(CommonEnvManager.getUserId()), true);
            longUrl = UrlParamUtils.appendParam(longUrl, "kgsscty1", chanel, true);
            // A non-null answer, TRUE or FALSE, means resolveMusicListLink already filled retData,
            // so the generic short-link request is skipped in both cases.
            if (resolveMusicListLink(longUrl, retData, false) != null) {
                return retData;
            }

            // UrlParamAppender.appendParams runs on the stripped text when cta is true. The md5
            // below runs it on the unstripped text, so the two values can differ when the link
            // contains spaces.
            russianDollParams.put(
                    "url",
                    UrlParamAppender.appendParams(cta ? longUrl.replaceAll(" ", "") : longUrl)
            );

            // md5 使用未去空格的链接计算
            Md5Hasher md5Hasher = new Md5Hasher();
            // The inner hash works on the link's raw bytes; the salted outer hash of that digest
            // is what the server receives as "md5".
            russianDollParams.put(
                    "md5",
                    md5Hasher.hashString("YOUR_SHARE_SALT" + md5Hasher.hash(UrlParamAppender.appendParams(longUrl).getBytes()))
            );

            String languageCode = CommonEnvManager.getLanguageCode();
            russianDollParams.put("area_code", languageCode);

            requestData.setParams(russianDollParams);

            AbsHttpClient httpClient = NetworkManager.HttpClientFactory();
            // A timeout of 0 keeps the client's default.
            if (timeout != 0) {
                httpClient.setTimeout(timeout);
            }
            NetworkManager.HttpClientFactory().request(requestData, responsePackage);
            // Parsing runs only after request returns normally; failures thrown by request land in
            // the outer catch and give status 1.
            responsePackage.getResponseData(retData);

            logShareErrorCode(retData);
            return retData;
        } catch (Exception e) {
            DebugLog.reportException(e);
            // Status 1 separates local exceptions from the server-reported failures (2) and
            // unreadable responses (3).
            retData.status = 1;
            logException(e);
            logShareError(retData);
            return retData;
        }
    }

    /**
     * 得到分享媒体文件的短链接
     *
     * @param chl        使用渠道
     * @param extParam   扩展的请求参数
     */
    public ShareResult fetchFileShareLink(String filename, String fileHash, long timeLength, String chl, Map<String, Object> extParam, int timeout) {
        // Media-file variant: the link is identified by fileHash instead of a long URL, and the
        // request is signed.
        ShareResult retData = new ShareResult();
        try {
            // Only fileHash is checked; a null filename or chl is put into the Hashtable, which
            // does not accept null values, so the put throws and the catch below returns status 1.
            if (fileHash == null || fileHash.equals("")) {
                retData.status = 2;
                return retData;
            }
            // needUrl is set only when extParam has a "url" key (it picks cmid and the md5 order).
            boolean needUrl = false;
            // The false flag is passed to both WeiXinLinkFetcher classes; their meaning for it is
            // defined there.
            ResponsePackage responsePackage = new WeiXinLinkFetcher.LinkResponse(false);
            RequestBase requestData = new WeiXinLinkFetcher.LinkRequest(false);
            Hashtable<String, Object> russianDollParams = new Hashtable<String, Object>();

            if (extParam != null && extParam.containsKey("url")) {
                // 带有url参数的媒体文件分享，cmid为5
                needUrl = true;
                russianDollParams.put("cmid", 5);
            } else {
                // 媒体文件分享，cmid为1
                russianDollParams.put("cmid", 1);
            }

            // The salt goes before the hash when a url is present and after it otherwise, so
            // switching the needUrl branch changes the md5 the server has to match.
            Md5Hasher md5Hasher = new Md5Hasher();
            if (needUrl) {
                String md5 = md5Hasher.hashString("YOUR_SHARE_SALT" + fileHash);
                russianDollParams.put("md5", md5);
            } else {
                String md5 = md5Hasher.hashString(fileHash + "YOUR_SHARE_SALT");
                russianDollParams.put("md5", md5);
            }

            russianDollParams.put("filename", filename);
            russianDollParams.put("hash", fileHash);
            russianDollParams.put("timelen", timeLength);
            russianDollParams.put("chl", chl);
            russianDollParams.put("pid", "android");
            russianDollParams.put("area_code", CommonEnvManager.getLanguageCode());

            // extParam is merged after the base fields, so it can replace filename, hash, chl and
            // the rest, including cmid and md5. The signing fields below are written later and
            // override any same-named keys in extParam.
            if (extParam != null) {
                russianDollParams.putAll(extParam);
            }

            // 以下参数参与签名
            russianDollParams.put("appid", Long.toString(SystemUtils.getConfiguredTimeout()));
            // Stores clientTime in a static field of WeiXinLinkFetcher so that it equals the
            // clienttime value that is signed here; concurrent calls share this one field.
            WeiXinLinkFetcher.clientTime = String.valueOf(SystemUtils.currentTimeSeconds());
            russianDollParams.put("clienttime", WeiXinLinkFetcher.clientTime);
            russianDollParams.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
            russianDollParams.put("uuid", CommonSettingPrefs.getInstance().getUuid(269));
            russianDollParams.put("dfid", CommonSettingPrefs.getInstance().getDfid());
            russianDollParams.put("clientver", String.valueOf(StringUtil.getVersionCode(AppState.getContext())));

            // 先用未编码的参数生成签名串，再对 filename 和 url 编码
            String querySortString = ParamGenerator.getSortedQueryString(russianDollParams);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("link fetcher:querySortString:" + querySortString);
            }

            // filename and url go out as signed: RequestBase URL-encodes every value in the query.

            russianDollParams.put("signature", ParamGenerator.getSignature(querySortString));
            requestData.setParams(russianDollParams);

            // This client instance gets the timeout and then sends the request, unlike
            // fetchShareLinkWithOptions, which sends on a second HttpClientFactory() result.
            NetworkManager httpClient = NetworkManager.HttpClientFactory();
            if (timeout != 0) {
                httpClient.setTimeout(timeout);
            }
            httpClient.request(requestData, responsePackage);
            responsePackage.getResponseData(retData);
            // The success tip is handed to ShareResultHelper even when it is empty or the request
            // failed.
            ShareResultHelper.setPendingMessage(retData.successTip);
            logShareErrorCode(retData);
            return retData;
        } catch (Exception e) {
            DebugLog.reportException(e);
            retData.status = 1;
            logException(e);
            logShareError(retData);
            return retData;
        }
    }

    /**
     * 歌单的短链分享
     *
     * @param longUrl 长链地址
     * @param timeout 超时时间
     */
    public ShareResult fetchMlistShareUrl(String longUrl, int timeout) {
        // Playlist variant. It tries resolveMusicListLink with the wider parameter set first and
        // otherwise requests a generic short link tagged with caller "mlist".
        ShareResult retData = new ShareResult();
        try {
            if (longUrl == null || longUrl.equals("")) {
                retData.status = 2;
                return retData;
            }

            // Unlike fetchShareLinkWithOptions, sruserid and kgsscty1 are not added to the link
            // here, so only parameters already on longUrl are copied by the resolver.
            if (resolveMusicListLink(longUrl, retData, true) != null) {
                return retData;
            }

            ResponsePackage responsePackage = new ShareResultParser();
            RequestBase requestData = new ShareUrlRequest();
            Hashtable<String, Object> russianDollParams = new Hashtable<String, Object>();
            russianDollParams.put("cmid", 5);

            // Both layers here use hashString on text, unlike the byte-array hash in
            // fetchShareLinkWithOptions, and the hash covers the link before spaces are stripped.
            Md5Hasher md5Hasher = new Md5Hasher();
            russianDollParams.put(
                    "md5",
                    md5Hasher.hashString("YOUR_SHARE_SALT" + md5Hasher.hashString(UrlParamAppender.appendParams(longUrl)))
            );

            // Spaces are always stripped here; there is no cta option.
            russianDollParams.put(
                    "url",
                    UrlParamAppender.appendParams(longUrl.replaceAll(" ", ""))
            );

            russianDollParams.put("caller", "mlist");

            requestData.setParams(russianDollParams);

            NetworkManager httpClient = NetworkManager.HttpClientFactory();
            if (timeout != 0) {
                httpClient.setTimeout(timeout);
            }
            httpClient.request(requestData, responsePackage);
            responsePackage.getResponseData(retData);

            logShareErrorCode(retData);
            return retData;
        } catch (Exception e) {
            DebugLog.reportException(e);
            retData.status = 1;
            logException(e);
            logShareError(retData);
            return retData;
        }
    }

    /**
     * Returns the parsed status. Only 1 is treated as success, and 0 is returned on any exception,
     * including a null login info or a non-numeric status.
     */
    public int queryListShareStatus(int listId, String token, long userId, int sslevel, int timeout) {
        StatusResult retData = new StatusResult();
        try {
            ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
            ResponsePackage responsePackage = new StatusResultParser();
            RequestBase requestData = new ShareTrackRequest();

            Hashtable<String, Object> russianDollParams = new Hashtable<>();
            russianDollParams.put("listid", String.valueOf(listId));
            russianDollParams.put("type", sslevel + "");
            // The token sent is loginInfo.title from the current login, so a null login info
            // throws here and reaches the catch.
            russianDollParams.put("token", loginInfo.title);
            russianDollParams.put("userid", CommonEnvManager.getUserId() + "");
            // ParamGenerator.buildParams adds its common parameters around these four; the result
            // is copied into a new Hashtable for the request.
            requestData.setParams(new Hashtable<>(ParamGenerator.getInstance().buildParams(null, russianDollParams).getParams()));

            NetworkManager httpClient = NetworkManager.HttpClientFactory();
            if (timeout != 0) {
                httpClient.setTimeout(timeout);
            }
            httpClient.request(requestData, responsePackage);
            responsePackage.getResponseData(retData);
            // Any status other than 1 is reported with category 2, which keeps playlist-status
            // failures apart from the category-8 share failures.
            if (retData.status != 1) {
                ShareApmReporter.failToThirdParty("E2", 2, retData.errCode + "");
            }
            return retData.status;
        } catch (Exception e) {
            DebugLog.reportException(e);
            retData.status = 0;
            ShareApmReporter.failWithException(e, 2);
            return retData.status;
        }
    }

    /**
     * Plain holder filled by StatusResultParser; status starts at 0, the failure value
     * queryListShareStatus returns when nothing is parsed.
     */
    public static class StatusResult {
        public int status = 0;
        public int errCode = 0;
    }

    /**
     * Reads a numeric status and "errcode" (no underscore, unlike ShareResultParser's "err_code").
     */
    private static class StatusResultParser extends BaseProtocolResponse<StatusResult> {

        @Override
        public void getResponseData(StatusResult e) {
            try {
                JSONObject response = new JSONObject(mJsonString);

                String mStatus = response.getString("status");
                // A status that is not an integer throws NumberFormatException, which this catch
                // does not handle; it reaches the catch in queryListShareStatus, which also
                // returns 0.
                e.status = Integer.parseInt(mStatus);
                e.errCode = response.optInt("errcode");
            }
            catch (JSONException ex) {
                DebugLog.reportException(ex);
                e.status = 0;
            }
        }

    }

    /**
     * Endpoint for queryListShareStatus, with its URL from the shareZlistV2 config key.
     */
    private static class ShareTrackRequest extends RequestBase{

        @Override
        public String getUrl() {
            return ConfigManager2.getInstance().getConfigString(KGConfigKeys.shareZlistV2);
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public String getRequestModuleName() {
            return "Share";
        }

    }

    /**
     * Endpoint for fetchShareLinkWithOptions; its URL key comes from KtvConfigKeys, not
     * KGConfigKeys.
     */
    private static class ShareGetRequest extends RequestBase{
        @Override
        public String getUrl() {
            return ConfigManager2.getInstance().getConfigString(KtvConfigKeys.shortUrl);
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public String getRequestModuleName() {
            return "Share";
        }

    }

    /**
     * 获取播放队列的短链分享
     */
    public ShareResult shareMusicQueue(ShareList list) {
        // Uses a Retrofit Response directly, so the HTTP code and body are checked here rather
        // than through a ResponsePackage.
        ShareResult result = new ShareResult();
        List<Long> mempty = new ArrayList<>();
        if (list instanceof MusicQueeuShareList) {
            MusicQueeuShareList shareList = (MusicQueeuShareList) list;
            // Only elements that are Long are kept, and only when the queue data is an ArrayList.
            // For a list of 3L, "x", 5L the request receives [3, 5]; other list types send an
            // empty list.
            if (shareList.getQueueData() instanceof ArrayList) {
                for (Object object : (ArrayList) shareList.getQueueData()) {
                    if (object instanceof Long) {
                        mempty.add((Long) object);
                    }
                }
            }
        }

        try {
            Response<BaseResponseDataEntity<MusicQueueShortShareUrlEntity>> call = MusicListTrackLinkFetcherHelp.requestMusicQueueShortShareUrl(list, mempty);
            BaseResponseDataEntity<MusicQueueShortShareUrlEntity> responseDataEntity = call.body();
            int httpCode = call.code();
            // Any HTTP code other than 200 is stored as errCode, e.g. 404 gives status 3 and
            // errCode 404, whatever the body holds.
            if (httpCode != 200) {
                result.status = 3;
                result.errCode = httpCode;
                result.successTip = "分享失败";
            }else if (responseDataEntity != null) {
                // A body status of 0 or missing data counts as a server failure (status 2) with
                // the body's own error code.
                if (responseDataEntity.getStatus() == 0 || responseDataEntity.getData() == null) {
                    result.status = 2;
                    result.errCode = responseDataEntity.getErrCode();
                    result.successTip = "分享失败";
                }else if (TextUtils.isEmpty(responseDataEntity.getData().getChain())) {
                    result.status = 2;
                    result.errCode = 123457;
                }else {
                    result.status = 0;
                    // The chain is a path fragment; the H5 prefix from ShareUtils turns it into
                    // the full share link.
                    result.shortPath = ShareUtils.getShareMyFavFilterQueueH5Prefix() + responseDataEntity.getData().getChain();
                    result.successTip = "分享成功";
                }
            }else  {
                // A 200 response with no body gets status 3 and the same fixed errCode that
                // resolveMusicListLink uses for a null response.
                result.status = 3;
                result.errCode = 123456;
            }
            logShareErrorCode(result);
        }catch (IOException e) {
            DebugLog.reportException(e);
            result.status = 1;
            logException(e);
            return result;
        }
        return result;
    }

    /**
     * 通过歌单短链接口解析分享链接，未处理时返回 null
     */
    private Boolean resolveMusicListLink(String longUrl, ShareResult retData, boolean isZlist) {

        // Returns null when it does not apply (switch off, link unparsable, no
        // global_collection_id), TRUE after filling a success result, and FALSE after a failure.
        // On FALSE from the exception path retData keeps its earlier status.
        if(DebugLog.enabled){
            DebugLog.logDebugPair("share_debug_0723","url  ===》 : "+ longUrl);
        }

        ConfigManager2 instance = ConfigManager2.getInstance();
        // The playlist switch defaults to on when the config has no value.
        boolean enabled = instance.getBoolean(KGConfigKeys.playlistDecryptSwitch, true);
        if (!enabled) {
            return null;
        }

        Uri uri;
        String mGlobalCollectionId;
        String mSrcGlobalCollectionId;
        String chl;
        try {
            uri = Uri.parse(longUrl);
            chl = uri.getQueryParameter("chl");
            // The request sends "weibo" for the "sina" channel; the copy loop below rewrites chl
            // on the short link the same way.
            if (TextUtils.equals("sina", chl)) {
                chl = "weibo";
            }
            mGlobalCollectionId = uri.getQueryParameter("global_collection_id");
            mSrcGlobalCollectionId = uri.getQueryParameter("src_global_collection_id");
        }catch (Exception e) {
            e.printStackTrace();
            logException(e);
            return null;
        }
        // An empty or absent id falls through to the null return, so the caller goes on with the
        // generic short-link request.
        if (!TextUtils.isEmpty(mGlobalCollectionId)) {
            try {
                BaseResponseDataEntity<MusicListShortShareUrlEntity> responseDataEntity = MusicListTrackLinkFetcherHelp.requestMusicListShortShareUrl(mGlobalCollectionId, chl, mSrcGlobalCollectionId);
                // A null response ends with status 3 and returns FALSE, so the caller returns it
                // instead of trying the generic request.
                if (responseDataEntity == null) {
                    retData.status = 3;
                    retData.errCode = 123456;
                    logShareErrorCode(retData);
                    return Boolean.FALSE;
                }
                // Success requires status 1 and non-null data, the opposite convention to
                // ShareResultParser, where "0" marks failure.
                if (responseDataEntity.getStatus() == 1 && responseDataEntity.getData() != null) {
                    if (TextUtils.isEmpty(responseDataEntity.getData().getUrl())) {
                        if(DebugLog.enabled) {
                            DebugLog.logDebugPair("share_debug_track_link_fetcher"," url is empty");
                        }
                        retData.status = 2;
                        retData.errCode = 123457;
                        logShareErrorCode(retData);
                        return Boolean.FALSE;
                    }

                    if (!TextUtils.isEmpty(responseDataEntity.getData().getUrl())) {
                        retData.status = 0;
                        String newShortUrl = responseDataEntity.getData().getUrl();
                        Set<String> queryParameterNames = uri.getQueryParameterNames();
                        // 需要从原链接带到短链上的参数
                        String[] params = null;
                        // Playlist links carry two more parameters, uid and cover, than other
                        // links. For example, with isZlist false, a link with u=7 and chl=sina
                        // gives a short link with u=7 and chl=weibo added.
                        if (isZlist) {
                            params = new String[]{"kgsscty1", "u", "from", "uid", "chl", "cover"};
                        } else {
                            params = new String[]{"kgsscty1", "u", "from", "chl"};
                        }
                        // Parameters are copied only if the original link has a query; an absent
                        // or empty parameter is skipped.
                        if (queryParameterNames != null && queryParameterNames.size()>0) {
                            for (String param : params) {
                                if (!TextUtils.isEmpty(uri.getQueryParameter(param))) {
                                    if ("chl".equals(param) && "sina".equals(uri.getQueryParameter(param))) {
                                        newShortUrl = UrlParamUtils.appendParam(newShortUrl, param, "weibo", true);
                                    }else {
                                        newShortUrl = UrlParamUtils.appendParam(newShortUrl, param, uri.getQueryParameter(param), true);
                                    }
                                }
                            }
                            // The iszlist marker is added only inside the branch for links with a
                            // query, so a playlist link without one gets no marker.
                            if (isZlist) {
                                newShortUrl = UrlParamUtils.appendParam(newShortUrl, "iszlist", "1", true);
                            }
                        }
                        retData.shortPath = newShortUrl;
                        retData.successTip = responseDataEntity.getData().getSuccess_tip();

                        if(DebugLog.enabled){
                            DebugLog.logDebugPair("share_debug_0723","chl :" + chl + "  mGlobalCollectionId:" + mGlobalCollectionId + "\n url:" + longUrl + "\n  responseDataEntity:" + responseDataEntity.getData() + "\n mNewShortUrl:" + newShortUrl);
                        }

                        logShareErrorCode(retData);
                        return Boolean.TRUE;
                    }
                }else  {
                    if(DebugLog.enabled){
                        DebugLog.logDebugPair("share_debug_track_link_fetcher","errorCode :" + responseDataEntity.getErrCode());
                    }
                    retData.status = 2;
                    retData.errCode = responseDataEntity.getErrCode();
                    logShareErrorCode(retData);
                    return Boolean.FALSE;
                }
            }catch (Exception e) {
                // The exception is only logged; retData keeps whatever status it had, and FALSE
                // still stops the caller's generic request.
                DebugLog.logThrowable(e);
                logException(e);
                return Boolean.FALSE;
            }
        }
        return null;
    }

    /**
     * Reports any caught exception under category 8, the same category as share failures; a null
     * exception is ignored.
     */
    private static void logException(Exception exception) {
        if (exception == null) {
            return;
        }
        ShareApmReporter.failWithException(exception, 8);
    }}
