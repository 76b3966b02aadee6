/*
 * Requests a share link for a track from a server and decodes the reply into a FetchResult.
 * fetchLinkWithParams builds a signed parameter table. A business value of "song" picks the song
 * endpoint, and a non-empty album switches on the extra endpoint and the extra reply fields. It
 * then sends a GET through NetworkManager with a LinkRequest and parses the body with the matching
 * LinkResponse. The static clientTime written while building parameters is read back by
 * LinkRequest's headers, so the header and the signed value agree when both come from the same
 * call. Failures end up as a non-zero status and are reported to ShareApmReporter.
 */
package com.zaltatro.framework.share.protocol;

import app.share.apm.ShareApmReporter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.android.increase.protocol.ProtocolHeaders;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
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
import com.zaltatro.framework.share.entity.ShareVideoTips;

import java.util.Hashtable;

import app.account3.Base64Codec;
import app.account3.StringUtil;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.url.UrlParamAppender;
import app.user.CommonEnvManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinLinkFetcher {
    /**
     * Last client time in seconds put into the signed parameters; being static, every LinkRequest
     * reads the value from the most recent fetch, and before any fetch it is null, so the header
     * falls back to the current time.
     */
    public static String clientTime;
    private UrlOtherParamsHandle urlParamsHandler;

    /**
     * Outcome of one fetch; string fields start empty, while hashOffset and shareVideoTips can
     * stay null when the reply lacks them.
     */
    public static class FetchResult {
        public String shortPath = "";
        public String successTip = "";
        public String extraId = "";
        public String shareText = "";
        public String shareSuffix = "";
        public String shareTitle = "";
        public String shareSubtitle = "";
        public String shareSinger = "";
        public HashOffset hashOffset;
        /**
         * 0 means success; fetchLinkWithParams sets 1 on a network exception, getResponseData sets
         * 2 when the reply's status is not 1 and 3 for an empty body or JSON it cannot parse.
         */
        public int status = 0;
        public int errCode = 0;
        public int style = 0;
        public String id = "";
        public int musicpackAdvance = 0;
        public int privilege = 0;
        public ShareVideoTips shareVideoTips = null;

        public FetchResult() {
        }
    }

    /**
     * GET request whose endpoint depends on the two flags; the caller attaches the query
     * parameters through setParams.
     */
    public static class LinkRequest extends RequestBase {
        private final boolean isSong;
        private boolean includeExtra = false;

        public void setIncludeExtra(boolean includeExtra) {
            this.includeExtra = includeExtra;
        }

        public LinkRequest(boolean isSong) {
            this.isSong = isSong;
        }

        @Override
        public Header[] getHttpHeaders() {
            // Sends the clienttime, mid and dfid values that also go out as signed query
            // parameters, taking clientTime from the last fetch, then lets ProtocolHeaders add its
            // common headers.
            return ProtocolHeaders.appendKgHeaders(new Header[]{new BasicHeader("clienttime", TextUtils.isEmpty(WeiXinLinkFetcher.clientTime) ? String.valueOf(SystemUtils.currentTimeSeconds()) : WeiXinLinkFetcher.clientTime), new BasicHeader("mid", SystemUtils.getAppIdentifier(AppState.getContext())), new BasicHeader("uuid", CommonSettingPrefs.getInstance().getUuid(271)), new BasicHeader("dfid", CommonSettingPrefs.getInstance().getDfid())});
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

        @Override
        public String getUrl() {
            // The extra endpoint wins over the song flag, so isSong true with includeExtra true
            // still goes to share_other_song; each branch prefers a non-empty configured URL and
            // otherwise uses its built-in default.
            if (this.includeExtra) {
                String configuredUrl = ConfigManager2.getInstance().getString(CommonConfigKeys.shareLinkSpecialUrl);
                return TextUtils.isEmpty(configuredUrl) ? "https://gateway.musicapp.example/t.service/app/share_other_song.php" : configuredUrl;
            } else if (this.isSong) {
                String configuredUrl = ConfigManager2.getInstance().getString(CommonConfigKeys.shareLinkV3Url);
                return TextUtils.isEmpty(configuredUrl) ? "https://gateway.musicapp.example/t.service/app/sharesong.php" : configuredUrl;
            } else {
                String configuredUrl = ConfigManager2.getInstance().getString(CommonConfigKeys.shareLinkV2Url);
                return TextUtils.isEmpty(configuredUrl) ? "http://t.service.musicapp.example/v2/app/" : configuredUrl;
            }
        }

    }

    /**
     * isSong chooses between the nested data object layout and the plain string layout of the
     * reply, and withExtra adds the share text fields.
     */
    public static class LinkResponse extends BaseProtocolResponse<WeiXinLinkFetcher.FetchResult> {
        private boolean withExtra = false;
        private final boolean isSong;

        public LinkResponse(boolean isSong) {
            this.isSong = isSong;
        }

        public void setWithExtra(boolean withExtra) {
            this.withExtra = withExtra;
        }

        @Override
        public void getResponseData(WeiXinLinkFetcher.FetchResult result) {
            // No kept body at all counts as status 3.
            if (TextUtils.isEmpty(this.mJsonString)) {
                result.status = 3;
            } else {
                try {
                    JSONObject json = new JSONObject(this.mJsonString);
                    // A missing status reads as 0, so a reply without one is treated as a server
                    // failure; err_code is 0 if absent.
                    if (json.optInt("status", 0) != 1) {
                        result.status = 2;
                        result.errCode = json.optInt("err_code");
                    } else if (this.isSong) {
                        JSONObject data = json.optJSONObject("data");
                        // A successful song reply without a data object leaves status 0 with every
                        // field at its default.
                        if (data != null) {
                            result.shortPath = data.optString("short_path");
                            result.id = data.optString("id");
                            result.hashOffset = HashOffset.fromJson(data.optJSONObject("hash_offset"));
                            result.style = data.optInt("style");
                            result.musicpackAdvance = data.optInt("musicpack_advance");
                            result.privilege = data.optInt("privilege");
                            result.successTip = data.optString("success_tip");
                            result.shareSubtitle = data.optString("share_subtitle");
                            if(withExtra){
                                result.extraId = data.optString("extraId");
                                result.shareText = data.optString("share_text");
                                result.shareTitle = data.optString("share_title");
                                result.shareSinger = data.optString("share_singer");
                                result.shareSuffix = data.optString("share_suffix");
                                // getJSONObject throws when shareVideoTip is not an object, which
                                // lands in the catch and sets status 3 even though the fields
                                // above are already filled.
                                if(data.has("shareVideoTip")) {
                                    result.shareVideoTips = new Gson().fromJson(data.getJSONObject("shareVideoTip").toString(), ShareVideoTips.class);
                                }
                            }
                        }
                    } else {
                        // Non-song replies carry the link directly as the data string; getString
                        // throws when it is missing, which gives status 3.
                        result.shortPath = json.getString("data");
                        result.successTip = json.optString("success_tip");
                    }
                } catch (JSONException e) {
                    DebugLog.reportException(e);
                    result.status = 3;
                }
            }

            // The full raw body is logged, so this is gated on the debug switch.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("BLUE-link-fetcher", "raw content is " + this.mJsonString + ", decode result is " + result.status + ", " + result.shortPath);
            }

        }

        @Override
        public void onContentException(int type, String message, int code, byte[] content) {
            // Keeps an error body so getResponseData can still read status and err_code from it;
            // an empty body leaves mJsonString unchanged.
            if (content != null && content.length != 0) {
                this.mJsonString = new String(content);
            }

        }
    }

    /**
     * Uses an empty business, so the non-song endpoint and plain reply layout, with no album, no
     * display name and a short link.
     */
    public FetchResult fetchLink(String url, String fileHash, int connectTimeout) {
        return this.fetchLinkWithParams(url, fileHash, connectTimeout, "", "", "", true);
    }

    public FetchResult fetchLinkWithParams(String url, String fileHash, @IntRange(from = 0) int connectTimeout, String business, String album, String userName, boolean isShort) {
        // Request and response must get the same song flag, otherwise getUrl and the parser would
        // disagree on the reply layout.
        LinkResponse linkResp = new LinkResponse("song".equals(business));
        FetchResult result = new FetchResult();
        LinkRequest req = new LinkRequest("song".equals(business));
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("cmid", 5);
        // Besides the raw hash, the server receives an MD5 of a salt prefixed to the file hash.
        params.put("md5", (new Md5Hasher()).getMd5("YOUR_SHARE_HASH_SALT" + fileHash));
        params.put("bussiness", business);
        params.put("is_short", isShort ? 1 : 0);

        if (!TextUtils.isEmpty(userName)) {
            params.put("display_name", userName);
        }

        // us is the Base64 of the decimal user id and usm the lowercase MD5 of a salt plus that
        // id; a null MD5 stays null and is written into the URL as the text "null".
        long userId = CommonEnvManager.getUserId();
        String base64UserId = Base64Codec.encode(String.valueOf(userId));
        String rawUsm = Md5Hasher.md5("YOUR_USM_SALT" + userId);
        String futureUsm = rawUsm;
        if (futureUsm != null) {
            futureUsm = futureUsm.toLowerCase();
        }

        String md5Usm = futureUsm;
        String chl = "";
        // chl comes from the share URL's own query; when the URL lacks it, getQueryParameter
        // returns null and the concatenation below writes "null", while a parse exception keeps
        // the empty string.
        try {
            Uri uri = Uri.parse(url);
            chl = uri.getQueryParameter("chl");
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        String additionalParams;
        if(url.contains("&isAIKSong=1")) {
            additionalParams = url + "&sruserid=" + CommonEnvManager.getUserId() + "&kgsscty1=" + chl;
        }else {
            additionalParams = url + "&us=" + base64UserId + "&usm=" + md5Usm + "&sruserid=" + CommonEnvManager.getUserId() + "&kgsscty1=" + chl;
        }

        // The handler's text is appended as is, after every fixed field, so it has to supply its
        // own separator; getOtherParams is called once to test and again to append.
        if(urlParamsHandler != null && !TextUtils.isEmpty(urlParamsHandler.getOtherParams())) {
            additionalParams = additionalParams + urlParamsHandler.getOtherParams();
        }

        params.put("url", UrlParamAppender.appendParams(additionalParams));
        // Hashtable rejects null values, so a null hash is left out here, and values put without
        // such a check, like business, must not be null.
        if(fileHash != null) {
            params.put("hash", fileHash);
        }
        params.put("pid", "android");
        params.put("area_code", CommonEnvManager.getLanguageCode());
        params.put("appid", Long.toString(SystemUtils.getConfiguredTimeout()));
        // Assigns the static clientTime in the same step so LinkRequest's clienttime header
        // matches the signed value.
        params.put("clienttime", clientTime = String.valueOf(SystemUtils.currentTimeSeconds()));
        params.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
        params.put("uuid", CommonSettingPrefs.getInstance().getUuid(270));
        params.put("dfid", CommonSettingPrefs.getInstance().getDfid());

        // A non-empty album is sent as extraId and turns on both the extra endpoint and the extra
        // fields in the parser.
        if (!TextUtils.isEmpty(album)) {
            params.put("extraId", album);
            req.setIncludeExtra(true);
            linkResp.setWithExtra(true);
        }

        params.put("clientver", String.valueOf(StringUtil.getVersionCode(AppState.getContext())));
        // The signature covers the values as they stand here; they go out as they are, since
        // RequestBase URL-encodes every value in the query.
        String querySortString = ParamGenerator.buildSortedQuery(params);

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("link fetcher:querySortString:" + querySortString);
        }

        // The signature is added after the sorted query is built, so it is not itself part of the
        // signed string.
        params.put("signature", ParamGenerator.getSignature(querySortString));
        req.setParams(params);

        try {
            AbsHttpClient httpClient = NetworkManager.getInstance();
            // 0 keeps whatever timeout the shared client already has.
            if (connectTimeout != 0) {
                httpClient.setTimeout(connectTimeout);
            }

            NetworkManager.getInstance().request(req, (ResponsePackage) linkResp);
        } catch (Exception e) {
            result.status = 1;//网络请求出错
            ShareApmReporter.failWithException(e, 8);

        }

        // Decoding runs even after a network exception; when no body was kept it sets status 3,
        // which replaces the 1 set above.
        linkResp.getResponseData(result);
        if (result.status != 0) {
            this.logError(result);
        }

        return result;
    }

    /**
     * Reports any non-zero status with the server's err_code, which stays 0 unless the reply
     * itself reported a failure.
     */
    private void logError(FetchResult result) {
        if (result == null) {
            return;
        }
        if (result.status != 0) {
            ShareApmReporter.failToThirdParty("E2", 8, String.valueOf(result.errCode));
        }
    }


    /**
     * Supplies extra query text to append to the shared URL.
     */
    public interface UrlOtherParamsHandle {
        String getOtherParams();
    }
}
