/*
 * Identifies a local audio file on the server. requestMatch records the upload path and the
 * track's stored hash, builds signed common parameters, and adds tag fields taken from the
 * playback service. It then sends the file's raw bytes as a POST body through NetworkManager.
 * AudioMatchResponse.setContext keeps the reply bytes as text, and getResponseData later parses
 * them into an AudioMatchResult, with parseMatchData filling MatchData on success. filePath and
 * musicHash are instance state read by the inner request class, so filePath must be set before the
 * request is sent. Each method except toString first lets SwordProxy supply the result when
 * SwordSwitches.switches3 is set.
 */
package com.zaltatro.android.mymusic.localmusic.protocol;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import app.realtime.ConfigManager2;
import app.account3.StringUtil;
import app.context2.AppState;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioMatch {

    /**
     * Path whose bytes are uploaded; requestMatch sets it from AudioMatchParams.filePath, and
     * FingerprintUploadRequest.getPostRequestEntity reads it later.
     */
    private String filePath;
    /**
     * Stored hash of the track, sent as the hash parameter; it is "" when the LocalMusic has no
     * KgFile or its hash is empty.
     */
    private String musicHash;

    /**
     * Keeps the raw reply in setContext and parses it only when getResponseData is called, so
     * setContext must come first. Header and content errors are ignored and leave the body as it
     * was.
     */
    private class AudioMatchResponse implements ResponsePackage<AudioMatchResult> {

        /**
         * Null until setContext receives a non-empty body; it stays null when the request fails
         * before any reply arrives.
         */
        private String responseBody;

        @Override
        public void getResponseData(AudioMatchResult entity) {
            // When SwordSwitches.switches3 is set and the proxy reports support, the proxy handles
            // the call and the parsing below is skipped.
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entity, this, 267739672215577L).isSupported) {
                return;
            }
            // With no body the entity keeps its defaults, so a fresh AudioMatchResult stays at
            // status 0 and errorCode 0.
            if (!TextUtils.isEmpty(responseBody)) {
                try {
                    JSONObject response = new JSONObject(responseBody);
                    entity.status = response.optInt("status");
                    // Only status 1 carries match data, and a status 1 reply without a data object
                    // leaves matchData null. Any other status, such as 0, stores error_code
                    // instead, which is 0 when the key is absent.
                    if (entity.status == 1) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null)
                            parseMatchData(entity, data);
                    } else {
                        entity.errorCode = response.optInt("error_code");
                    }
                } catch (JSONException e) {
                    // Only the JSONObject constructor can throw here, so a body that is not JSON
                    // ends with status 0.
                    entity.status = 0;
                    DebugLog.logException(e);
                }
            }
        }

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 267743967182874L);
                if (swordResult.isSupported) {
                    return (ResponseType) swordResult.result;
                }
            }
            // The reply is declared as JSON; the actual parsing happens in getResponseData.
            return ResponseType.JSON;
        }

        @Override
        public void onHeaderException(int statusLine, String statusText, int networkCode, Header[] headers) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(statusLine, statusText, networkCode, headers, this, 267748262150171L).isSupported) {
                return;
            }
        }

        @Override
        public void onContentException(int statusLine, String statusText, int networkCode, byte[] context) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(statusLine, statusText, networkCode, context, this, 267752557117468L).isSupported) {
                return;
            }
        }

        @Override
        public void setContext(byte[] p0) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(p0, this, 267735377248280L).isSupported) {
                return;
            }
            // A null or empty chunk keeps the earlier body rather than clearing it.
            if (p0 == null || p0.length == 0)
                return;
            // Decoded with the platform default charset.
            responseBody = new String(p0);
        }

    }

    /**
     * POST request whose body is the whole file at the outer filePath; the parameters built in
     * requestMatch go in the query.
     */
    private class FingerprintUploadRequest extends ConfigKeyPackage {

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 268126219277851L);
                if (swordResult.isSupported) {
                    return (HttpEntity) swordResult.result;
                }
            }
            // Reads from offset 0 for file.length() bytes, so the whole file is held in one
            // in-memory array before sending.
            File file = new File(filePath);
            byte[] fileBytes = FileUtil.readBytes(filePath, 0L, (int) file.length());
            ByteArrayEntity entity = new ByteArrayEntity(fileBytes);
            return entity;
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 268139104179742L);
                if (swordResult.isSupported) {
                    return (String) swordResult.result;
                }
            }
            return null;
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 268134809212445L);
                if (swordResult.isSupported) {
                    return (String) swordResult.result;
                }
            }
            return "POST";
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 268130514245148L);
                if (swordResult.isSupported) {
                    return (ConfigKey) swordResult.result;
                }
            }
            // The request's target comes from this config key; this class returns no URL of its
            // own.
            return KGConfigKeys.afpSongMatchingV2;
        }

    }

    /**
     * 数据上传参数
     */
    public static class AudioMatchParams {
        public String filePath;// 文件地址
        public int fpLength; // 截取时长
    }

    /**
     * 上传后返回的结果
     */
    public static class AudioMatchResult {
        public int status; // 状态值 1：成功;0:失败(返回失败原因)
        public int errorCode; // 失败代码
        /**
         * Null unless status was 1 and the reply had a data object.
         */
        public AudioMatch.MatchData matchData; // 数据

        @Override
        public String toString() {
            return "AudioMatchEntity{status=" + this.status + ", errorCode=" + this.errorCode + ", matchData=" + this.matchData + '}';
        }
    }

    /**
     * 成功数据的内容
     */
    public static class MatchData {
        /**
         * Filled from the fp_hash and hash fields of the reply's data object; missing keys give
         * empty strings and a similarity of 0.
         */
        public String hash;
        public String fpHash;
        public int similarity; // 相似度
        public List<Object> similars;

        @Override
        public String toString() {
            return "MatchData{hash='" + this.hash + '\'' + ", fpHash='" + this.fpHash + '\'' + ", similarity=" + this.similarity + ", similars=" + this.similars + '}';
        }
    }

    /**
     * Adds tag fields read from the playback service, as they are (RequestBase URL-encodes every
     * value in the query). With no AudioInfo, the tags are empty strings and duration is 0. forced
     * is always 1.
     */
    private void putFileInfo(Hashtable<String, Object> apnParams, String filePath) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(apnParams, filePath, this, 267786916856348L).isSupported) {
            return;
        }

        String song = "";
        String album = "";
        String singer = "";
        long timeLen = 0;
        AudioInfo audioInfo = PlaybackServiceUtil.getAudioInfoByPath(filePath);
        // Never null, so filename is sent even when the path has no name part.
        String filename = StringUtils2.nullToEmpty(FileUtil.getFileName(filePath));

        if (audioInfo != null) {
            singer = ScanUtil.formatTag(audioInfo.getArtist());
            song = ScanUtil.formatTag(audioInfo.getTitle());
            album = ScanUtil.formatTag(audioInfo.getAlbum());
            timeLen = audioInfo.getDuration();
        }

        // duration is put as a boxed long, unlike the int values placed elsewhere in the table.
        apnParams.put("duration", timeLen);
        apnParams.put("singer", singer);
        apnParams.put("song", song);
        apnParams.put("album", album);
        apnParams.put("filename", filename);
        apnParams.put("forced", 1);
    }

    /**
     * Builds the signed base parameters. key is the lowercase MD5 hex of appid, client version and
     * Unix seconds written as decimal text, followed by a fixed salt. For example, appid 1005,
     * version 9108 and time 5 give the source "100591085" plus the salt. clienttime sends the same
     * seconds value that went into the key.
     */
    private Hashtable<String, Object> buildCommonParams() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 267778326921754L);
            if (swordResult.isSupported) {
                return (Hashtable<String, Object>) swordResult.result;
            }
        }
        Hashtable<String, Object> requestValues = new Hashtable<String, Object>();
        int appid = ConfigManager2.getInstance().getInt(CommonConfigKeys.tunedAppId);// 应用的appId
        int clientVersion = StringUtil.getVersionCode(AppState.getContext());
        // Whole seconds only; for example, 5,999 ms gives 5.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        StringBuilder keySource = new StringBuilder();
        keySource.append(appid);
        keySource.append(clientVersion);
        keySource.append(timestamp);
        keySource.append("<SIGN_SALT>");
        String key = (new Md5Hasher()).getMd5(keySource.toString()).toLowerCase();
        // busid is always sent as 0.
        int busid = 0;
        // 打包常用参数
        requestValues.put("appid", appid);
        requestValues.put("clienttime", timestamp);
        requestValues.put("clientver", clientVersion);
        requestValues.put("busid", busid);
        requestValues.put("key", key);
        return requestValues;
    }

    /**
     * Runs one match and always returns a result; a network failure is logged and leaves status 0.
     * The uploaded bytes come from matchParams.filePath, while the tag fields come from
     * audioInfoEntityBean.getFilePath(), so the two paths may name different files.
     */
    public AudioMatchResult requestMatch(AudioMatch.AudioMatchParams matchParams, LocalMusic audioInfoEntityBean) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(matchParams, audioInfoEntityBean, this, 267782621889051L);
            if (swordResult.isSupported) {
                return (AudioMatchResult) swordResult.result;
            }
        }
        // Must be set before the request goes out, because the request reads this field when
        // building its body.
        this.filePath = matchParams.filePath;
        if (audioInfoEntityBean.getKgFile() != null) {
            this.musicHash = audioInfoEntityBean.getKgFile().getMusicHash();
            if (TextUtils.isEmpty(this.musicHash)) {
                this.musicHash = "";
            }
        } else {
            this.musicHash = "";
        }
        // hash and fp_len are added after the tag fields; none of their keys repeat the keys from
        // buildCommonParams or putFileInfo.
        Hashtable<String, Object> commonParams = buildCommonParams();
        putFileInfo(commonParams, audioInfoEntityBean.getFilePath());
        commonParams.put("hash", this.musicHash);
        commonParams.put("fp_len", matchParams.fpLength);
        RequestBase request = new FingerprintUploadRequest();
        request.setParams(commonParams);
        AudioMatchResult result = new AudioMatchResult();
        AudioMatchResponse response = new AudioMatchResponse();
        try {
            NetworkManager.getInstance().request(request, response);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        response.getResponseData(result);
        return result;
    }

    /**
     * optString gives "" and optInt gives 0 for missing keys, so matchData is always set once this
     * runs.
     */
    private void parseMatchData(AudioMatchResult entity, JSONObject matchData) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(entity, matchData, this, 267791211823645L).isSupported) {
            return;
        }
        MatchData data = new MatchData();
        data.fpHash = matchData.optString("fp_hash");
        data.hash = matchData.optString("hash");
        data.similarity = matchData.optInt("similarity");
        entity.matchData = data;
    }

}
