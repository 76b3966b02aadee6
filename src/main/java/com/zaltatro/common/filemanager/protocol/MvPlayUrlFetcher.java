/*
 * Fetches an MV download URL for a content hash by sending one GET request and parsing the JSON
 * reply into a PlayUrlResult. fetchPlayUrlAt stores the hash, video mode and video id in instance
 * fields. The inner PlayUrlRequest reads those fields to build its query, and PlayUrlResponse
 * reads them to pick the matching entry in the reply, so overlapping fetches on one instance would
 * overwrite values the other relies on. Parsing fills the URL, size, backup URLs and, in video
 * mode, sliced-download info, and sets an error code when no usable URL results. Each fetch starts
 * an APM record first and ends it as success or failure from the final result.
 */
package com.zaltatro.common.filemanager.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.android.mv.apm.MVApmType;
import com.zaltatro.android.mv.apm.MVFetchPlayUrlApm;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.downloadengine.HugeFileInfo;
import com.zaltatro.common.filemanager.downloadengine.HugeFileSliceInfo;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkErrors;
import com.zaltatro.common.network.NetworkException;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.apm4.ApmErrorFactory;
import app.apm4.MvApmRecord;
import app.context2.AppState;
import app.network5.IpChecker;
import netapm.NetApmData;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import video.VideoCodecUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MvPlayUrlFetcher {
    /**
     * Set by fetchPlayUrlAt; it is sent as the hash query parameter, salted into the key parameter
     * and used as the key into the reply's data object.
     */
    private String hash = null;
    /**
     * True selects cmd=123 plus type=1 in the query and enables parsing of download_parts; false
     * selects cmd=103.
     */
    private boolean videoMode = false;
    /**
     * Sent as video_id only when greater than zero.
     */
    private long videoId;
    /**
     * Replaced by a fresh record in initApm at the start of each fetch and ended once in
     * reportResult; null before the first fetch.
     */
    private MVFetchPlayUrlApm apm;

    /**
     * Outcome of one fetch: PlayUrlResponse and fetchPlayUrlAt write the package-visible fields
     * directly, and outside code reads them through the getters.
     */
    public static class PlayUrlResult {
        /**
         * APM error data handed to endWithFailure; starts with code "0" and is replaced on the
         * parse and request failure paths.
         */
        private NetApmData errorResult = ApmErrorFactory.createErrorInfo("0", 2);
        String downUrl;
        String[] backupUrls;
        /**
         * Read with optInt, so it is 0 when the reply omits tmemvchange.
         */
        int tmemvChange;
        /**
         * Defaults to "mp4", matching the ext=mp4 query parameter; the parsing here never changes
         * it.
         */
        String format = "mp4";
        long fileSize;
        /**
         * Set true only when video-mode parsing found a download_parts key.
         */
        boolean hasHugeFile;
        /**
         * Stays 0 when nothing went wrong; the codes set in this file are 5 and 9 for server
         * errors, 8 for no URL, 24 for undownloadable slices, and 6, 7 or 10 when the request
         * throws.
         */
        int errorCode;
        String errorDetail;
        String requestUrl;
        int tier;
        long cacheTime;
        /**
         * Empty unless the server replied with an error field instead of status 1.
         */
        String serverError = "";
        HugeFileInfo hugeFileInfo;

        public String[] getBackupUrls() {
            // When SwordSwitches.switches5 is non-null and SwordProxy reports the call as
            // supported, the proxy's result is returned in place of the field; the other guarded
            // methods in this file follow the same pattern.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501175440127016L);
                if (proxy.isSupported) {
                    return (String[]) proxy.result;
                }
            }
            // Null when the reply had no backupdownurl entry or it held no non-empty strings.
            return this.backupUrls;
        }

        public int getTier() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501184030061610L);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
            }
            return this.tier;
        }

        public long getCacheTime() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501192619996204L);
                if (proxy.isSupported) {
                    return ((Long) proxy.result).longValue();
                }
            }
            return this.cacheTime;
        }

        public String getServerError() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501201209930798L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return this.serverError;
        }

        public int getErrorCode() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501196914963501L);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
            }
            return this.errorCode;
        }

        public String getFormat() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501188325028907L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return this.format;
        }

        public long getFileSize() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501179735094313L);
                if (proxy.isSupported) {
                    return ((Long) proxy.result).longValue();
                }
            }
            // Whole-file size from the reply's filesize; in video mode it is also copied into
            // hugeFileInfo.
            return this.fileSize;
        }

        public HugeFileInfo getHugeFileInfo() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501218389800490L);
                if (proxy.isSupported) {
                    return (HugeFileInfo) proxy.result;
                }
            }
            return this.hugeFileInfo;
        }

        public String getErrorDetail() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501205504898095L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return this.errorDetail;
        }

        public String getRequestUrl() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501209799865896L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            // Only assigned when the request threw, so it is null after a fetch that completed
            // normally.
            return this.requestUrl;
        }

        public String getDownUrl() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501171145159215L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return this.downUrl;
        }

        public boolean hasPlayableUrl() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501166850191918L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            // reportResult uses this to choose between success and failure for the APM record.
            return !TextUtils.isEmpty(this.downUrl) && isDownloadable();
        }

        public boolean isDownloadable() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501222684767787L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            // Results without sliced info count as downloadable; only when hasHugeFile is true and
            // hugeFileInfo exists does the slice info's own validity decide. Example: hasHugeFile
            // true with hugeFileInfo null returns true.
            if (!this.hasHugeFile || this.hugeFileInfo == null) {
                return true;
            }
            return this.hugeFileInfo.isValid();
        }

        /**
         * Static access to the private errorResult, used by the response parser and by the
         * fetcher.
         */
        static NetApmData getErrorResult(PlayUrlResult result) {
            return result.errorResult;
        }

        static void setErrorResult(PlayUrlResult result, NetApmData errorResult) {
            result.errorResult = errorResult;
        }
    }

    /**
     * Inner (non-static) class, so it reads the enclosing fetcher's hash and videoMode while
     * parsing the reply text held in the inherited mJsonString.
     */
    private class PlayUrlResponse extends BaseProtocolResponse<PlayUrlResult> {
        private PlayUrlResponse() {
        }

        @Override
        public void getResponseData(PlayUrlResult out) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(out, this, 501952829218861L).isSupported) {
                // An empty reply skips parsing and falls through to the 10087 APM error below.
                if (!TextUtils.isEmpty(this.mJsonString)) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("mv", "request result : " + this.mJsonString);
                    }
                    try {
                        JSONObject respObj = new JSONObject(this.mJsonString);
                        // Status 1 marks success; the entry for this fetch sits under data, keyed
                        // by the requested hash.
                        if (respObj.getInt("status") == 1) {
                            JSONObject dataObj = respObj.getJSONObject("data");
                            // A success reply without this hash returns early, leaving errorCode 0
                            // and the default "0" APM error; hasPlayableUrl is then false because
                            // downUrl is still null.
                            if (!dataObj.has(MvPlayUrlFetcher.this.hash)) {
                                return;
                            }
                            JSONObject mvObj = dataObj.getJSONObject(MvPlayUrlFetcher.this.hash);
                            if (mvObj != null) {
                                // Throws JSONException when downurl or filesize is missing, which
                                // lands in the catch below.
                                parseResponseFields(mvObj, out);
                                // Example: status 1 with downurl "" gives errorCode 8, and the
                                // check after the try then sets APM code 10087.
                                if (TextUtils.isEmpty(out.downUrl)) {
                                    out.errorCode = 8;
                                } else if (!out.isDownloadable()) {
                                    out.errorCode = 24;
                                }
                            } else {
                                return;
                            }
                        } else if (respObj.has("error")) {
                            // The texts "Not found" and "Bad hash", in any letter case, map to 5
                            // and any other error text maps to 9; the APM error carries the same
                            // code and the method returns before the 10087 check.
                            out.serverError = respObj.getString("error");
                            if ("Not found".equalsIgnoreCase(out.serverError) || "Bad hash".equalsIgnoreCase(out.serverError)) {
                                out.errorCode = 5;
                            } else {
                                out.errorCode = 9;
                            }
                            PlayUrlResult.setErrorResult(out, ApmErrorFactory.createErrorInfo(String.valueOf(out.errorCode), 2));
                            return;
                        } else {
                            // A reply with neither status 1 nor an error field returns with no
                            // error code and the default APM error.
                            return;
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a missing required field records APM code 10088 and
                        // the exception message but leaves errorCode unchanged, which is 0 on a
                        // fresh result.
                        PlayUrlResult.setErrorResult(out, ApmErrorFactory.createErrorInfo("10088", 2));
                        out.errorDetail = NetworkErrors.getErrorMessage(e);
                    }
                }
                // Reached after parsing or the catch: an empty reply, a missing URL (8) or an
                // undownloadable slice set (24) overrides the APM error with 10087.
                if (TextUtils.isEmpty(this.mJsonString) || out.errorCode == 8 || out.errorCode == 24) {
                    PlayUrlResult.setErrorResult(out, ApmErrorFactory.createErrorInfo("10087", 2));
                }
            }
        }

        /**
         * Writes into out and returns true, or false only for a null object; downurl and filesize
         * are required because getString and getLong throw when they are absent.
         */
        private boolean parseResponseFields(JSONObject mvObj, PlayUrlResult out) throws JSONException {
            ArrayList<String> backUrls;
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy2Arg(mvObj, out, this, 501961419153455L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            if (mvObj == null) {
                return false;
            }
            out.downUrl = mvObj.getString("downurl");
            out.fileSize = mvObj.getLong("filesize");
            out.tmemvChange = mvObj.optInt("tmemvchange");
            if (mvObj.has("backupdownurl")) {
                // Failures while reading backup URLs are reported and swallowed, so the primary
                // URL still counts; an empty list leaves backupUrls null.
                try {
                    backUrls = parseBackupUrls(mvObj);
                    if (backUrls.size() > 0) {
                        out.backupUrls = (String[]) backUrls.toArray(new String[0]);
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
            // Slice info is parsed only in video mode; it receives the whole-file size and starts
            // as not completed.
            if (MvPlayUrlFetcher.this.videoMode) {
                HugeFileInfo hugeFileInfo = parseHugeFileInfo(mvObj);
                if (hugeFileInfo != null) {
                    hugeFileInfo.setFileSize(out.fileSize);
                    hugeFileInfo.setCompleted(false);
                    out.hasHugeFile = true;
                    out.hugeFileInfo = hugeFileInfo;
                }
            }
            return true;
        }

        /**
         * Returns null only when download_parts is absent; otherwise it returns a HugeFileInfo,
         * which may hold no slices.
         */
        private HugeFileInfo parseHugeFileInfo(JSONObject mvObj) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(mvObj, this, 501965714121256L);
                if (proxy.isSupported) {
                    return (HugeFileInfo) proxy.result;
                }
            }
            if (!mvObj.has("download_parts")) {
                return null;
            }
            HugeFileInfo info = new HugeFileInfo();
            try {
                JSONArray slicesObj = mvObj.getJSONArray("download_parts");
                // An empty parts array returns an info with no slices set.
                if (slicesObj == null || slicesObj.length() <= 0) {
                    return info;
                }
                ArrayList<HugeFileSliceInfo> slices = new ArrayList<>();
                int j = 0;
                // Each slice's URL list puts its own downurl first, then its non-empty backup
                // URLs.
                while (j < slicesObj.length()) {
                    JSONObject sliceObj = slicesObj.getJSONObject(j);
                    if (sliceObj != null) {
                        HugeFileSliceInfo slice = new HugeFileSliceInfo();
                        slice.setNo(sliceObj.getInt("no"));
                        slice.setOffset(sliceObj.getLong("offset"));
                        slice.setSize(sliceObj.getLong("size"));
                        slice.setHash(sliceObj.getString("hash"));
                        ArrayList<String> downloadUrls = new ArrayList<>();
                        String downUrl = sliceObj.getString("downurl");
                        if (!TextUtils.isEmpty(downUrl)) {
                            downloadUrls.add(downUrl);
                        }
                        // parseBackupUrls throws when a slice lacks backupdownurl, which ends the
                        // loop in the catch and returns the info with no slices set.
                        ArrayList<String> backupUrls = parseBackupUrls(sliceObj);
                        if (!backupUrls.isEmpty()) {
                            downloadUrls.addAll(backupUrls);
                        }
                        slice.setUrls((String[]) downloadUrls.toArray(new String[0]));
                        slices.add(slice);
                    }
                    j++;
                }
                // only keep the slices when every part was parsed
                if (slices.size() == slicesObj.length()) {
                    info.setSlices(slices);
                }
            } catch (Exception e) {
                // Any parse error is reported here and the partly filled info is still returned
                // rather than null.
                DebugLog.reportException(e);
            }
            return info;
        }

        /**
         * Collects the non-empty strings of backupdownurl in order, e.g. ["a", "", "b"] gives [a,
         * b]; it throws JSONException when the key is missing or is not an array.
         */
        private ArrayList<String> parseBackupUrls(JSONObject mvObj) throws JSONException {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(mvObj, this, 501957124186158L);
                if (proxy.isSupported) {
                    return (ArrayList) proxy.result;
                }
            }
            ArrayList<String> backUrls = new ArrayList<>();
            JSONArray array = mvObj.getJSONArray("backupdownurl");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    String tmp = array.getString(i);
                    if (!TextUtils.isEmpty(tmp)) {
                        backUrls.add(tmp);
                    }
                }
            }
            return backUrls;
        }
    }

    /**
     * Describes the GET request: module "MV", a base URL from remote config, a query built from
     * the fetcher's current fields, no body and no extra headers.
     */
    public class PlayUrlRequest implements RequestPackage, AbsHttpClient.ICheckChinaIP {
        @Override // com.zaltatro.common.network.protocol.RequestPackage
        public String getRequestType() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 503301448969775L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return "GET";
        }

        @Override // com.zaltatro.common.network.protocol.RequestPackage
        public String getRequestModuleName() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 503297154002478L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return "MV";
        }

        @Override // com.zaltatro.common.network.protocol.RequestPackage
        public String getUrl() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 503292859035181L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            // Base URL read from ConfigManager2 under mvTrackerUrl; fetchPlayUrlAt joins it with
            // the query to record the request URL on failure.
            return ConfigManager2.getInstance().getString(CommonConfigKeys.mvTrackerUrl);
        }

        @Override // com.zaltatro.common.network.protocol.RequestPackage
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 503288564067884L);
                if (proxy.isSupported) {
                    return (HttpEntity) proxy.result;
                }
            }
            return null;
        }

        @Override // com.zaltatro.common.network.protocol.RequestPackage
        public String getGetRequestParams() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 503284269100587L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }

            // The leading "?" lets the query be appended straight to getUrl(). Example with
            // videoMode false, hash h and videoId 0: ?cmd=103&pid=2&ext=mp4&hash=h, then codec
            // params, key, backupdomain=1 and the common params, with no video_id.
            StringBuilder params = new StringBuilder("?");
            if (MvPlayUrlFetcher.this.videoMode) {
                params.append("cmd=123");
            } else {
                params.append("cmd=103");
            }
            params.append("&pid=2");
            params.append("&ext=mp4");
            params.append("&hash=");
            params.append(MvPlayUrlFetcher.this.hash);
            if (MvPlayUrlFetcher.this.videoId > 0) {
                params.append("&video_id=");
                params.append(MvPlayUrlFetcher.this.videoId);
            }
            // VideoCodecUtils appends its own parameters into the same builder.
            VideoCodecUtils.appendParams(params);
            // request signature derived from the hash
            params.append("&key=" + new Md5Hasher().getMd5WithCharset(MvPlayUrlFetcher.this.hash + "MV_KEY_SALT_PLACEHOLDER", "UTF-8"));
            params.append("&backupdomain=1");
            if (MvPlayUrlFetcher.this.videoMode) {
                params.append("&type=1");
            }
            // The common client and account parameters always come last.
            MvPlayUrlFetcher.appendCommonParams(params);
            return params.toString();
        }

        @Override // com.zaltatro.common.network.protocol.RequestPackage
        public Header[] getHttpHeaders() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 503305743937576L);
                if (proxy.isSupported) {
                    return (Header[]) proxy.result;
                }
            }
            return null;
        }

        @Override // com.zaltatro.common.network.AbsHttpClient.ICheckChinaIP
        public void checkChinaIP() throws Exception {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 503314333872170L).isSupported) {
                // Passes this request to the IpChecker singleton.
                IpChecker.getInstance().request(this);
            }
        }
    }

    /**
     * Appends client, device and account parameters to the builder and ignores a null builder.
     * clienttime is whole seconds, e.g. 12345678 ms becomes 12345.
     */
    public static void appendCommonParams(StringBuilder params) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(params, null, 503258499296301L).isSupported) {
            return;
        }
        if (params != null) {
            params.append("&appid=");
            params.append(SystemUtils.getAppId());
            params.append("&clientver=");
            params.append(SystemUtils.getVersionCode(AppState.getContext()));
            params.append("&clienttime=");
            params.append(System.currentTimeMillis() / 1000);
            params.append("&mid=");
            params.append(SystemUtils.getMid(AppState.getContext()));
            params.append("&uuid=");
            params.append(CommonSettingPrefs.getInstance().getUuid(30));
            params.append("&dfid=");
            params.append(CommonSettingPrefs.getInstance().getDfid());
            params.append("&userid=");
            params.append(CommonEnvManager.getUserId());
            params.append("&token=");
            params.append(CommonEnvManager.getToken());
        }
    }

    /**
     * Ends the record started by initApm: success when a playable URL exists, otherwise failure
     * with the result's APM error; it does nothing if no record exists.
     */
    private void reportResult(PlayUrlResult result) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(result, this, 503254204329004L).isSupported) {
            return;
        }
        if (this.apm == null) {
            return;
        }
        if (result.hasPlayableUrl()) {
            this.apm.endWithSuccess();
        } else {
            this.apm.endWithFailure(PlayUrlResult.getErrorResult(result));
        }
    }

    /**
     * Creates a fresh FETCH_PLAY_URL record for each fetch, replacing any earlier one, then sets
     * its type to 2 and starts it.
     */
    private void initApm() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 503249909361707L).isSupported) {
            return;
        }
        MVFetchPlayUrlApm apmRecord = MvApmRecord.create(MVApmType.FETCH_PLAY_URL);
        this.apm = apmRecord;
        apmRecord.setType(2);
        this.apm.start();
    }

    @Deprecated
    public PlayUrlResult fetchPlayUrl(String hash, boolean videoMode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(hash, videoMode, this, 503241319427113L);
            if (proxy.isSupported) {
                return (PlayUrlResult) proxy.result;
            }
        }
        return fetchPlayUrlAt(hash, videoMode, 0);
    }

    /**
     * Runs one blocking fetch and always returns a result, even on failure; callers inspect
     * hasPlayableUrl or getErrorCode.
     */
    public PlayUrlResult fetchPlayUrlAt(String hash, boolean videoMode, @IntRange(from = 0) long videoId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(hash, videoMode, videoId, this, 503245614394410L);
            if (proxy.isSupported) {
                return (PlayUrlResult) proxy.result;
            }
        }
        // These fields must be set before the request builds its query and before parsing, because
        // both read them.
        this.hash = hash;
        this.videoMode = videoMode;
        this.videoId = videoId;
        NetworkManager manager = NetworkManager.getInstance();
        // Default code when the request throws; it is narrowed to 7 for a NetworkException of type
        // 2, and to 10 for an IllegalStateException carrying one specific message.
        int errorCode = 6;
        PlayUrlRequest req = new PlayUrlRequest();
        PlayUrlResult result = new PlayUrlResult();
        PlayUrlResponse resp = new PlayUrlResponse();
        initApm();
        try {
            manager.request(req, resp);
            // Parsing runs only when request returned normally; parse errors are handled inside
            // getResponseData.
            resp.getResponseData(result);
        } catch (Exception e) {
            PlayUrlResult.setErrorResult(result, Utils.buildErrorApmData(e));
            result.errorDetail = NetworkErrors.getErrorMessage(e);
            if (e instanceof NetworkException) {
                if (((NetworkException) e).getErrorType() == 2) {
                    errorCode = 7;
                }
            } else if ((e instanceof IllegalStateException) && "can not use kugou net service".equals(e.getMessage())) {
                errorCode = 10;
            }
            // Rebuilding the query calls appendCommonParams again, so the recorded clienttime can
            // differ from the one actually sent.
            result.requestUrl = req.getUrl() + req.getGetRequestParams();
            result.errorCode = errorCode;
        }
        // Reported on both the success and the exception path, so each fetch ends its APM record.
        reportResult(result);
        return result;
    }
}
