/*
 * Turns the JSON reply of a song URL request into a SongUrlData result. getResponseData passes the
 * raw body kept by the base class, together with the quality given to the constructor, to
 * parseResponse. parseResponse fills SongUrlData directly and builds a CommNetSongUrlInfo, which
 * is attached only when it reports itself valid. Outcome codes are written with setBitrate and
 * messages with setFormat. Fee, play-limit and upgrade checks take precedence over the status
 * field, and status 1 is the only branch that reads URLs and file details. The IHttpProperty
 * callbacks accept every header, content type and status code, recording only a server version
 * header.
 */
package com.zaltatro.common.filemanager.protocol;

import android.text.TextUtils;

import com.zaltatro.android.app.player.aichangvoice.ClipExtraInfo;
import com.zaltatro.android.app.player.aichangvoice.ClipUrlInfo;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.aivoice.clip.QualityFlags;
import app.degrade.PlayConfigUtil;
import app.playlimit.SongPlayLimitUtils;
import app.server.header.QuaroNex;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SongUrlRequest extends BaseProtocolResponse<SongUrlData> implements AbsHttpClient.IHttpProperty {
    /**
     * Requested quality, passed to parseResponse, where it decides whether hash_offset is turned
     * into clip info.
     */
    public long quality;

    public SongUrlRequest(long quality) {
        this.quality = quality;
    }

    /**
     * key names a nested object to parse instead of the top level; when key is empty or absent
     * from the JSON, the top-level object is used.
     */
    public static void parseResponse(SongUrlData data, String response, String key, long quality) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(data, response, key, Long.valueOf(quality), null, 502137512815656L);
            if (result.isSupported) {
                return;
            }
        }
        int authErrorCode = 0;
        try {
            // Stored before parsing, so the raw text is kept even when the JSON is malformed and
            // the outer catch runs.
            data.setResponse(response);
            JSONObject obj = new JSONObject(response);
            if (!TextUtils.isEmpty(key) && obj.has(key)) {
                obj = obj.getJSONObject(key);
            }
            // A missing or non-integer status throws and jumps to the outer catch, leaving data
            // with only the raw response.
            int status = obj.getInt("status");
            CommNetSongUrlInfo urlInfo = new CommNetSongUrlInfo();
            SongUrlParseUtils.parseDisplayParams(urlInfo, obj);
            SongUrlParseUtils.parseClassmapInfo(urlInfo, obj);
            SongUrlParseUtils.applyClassmapAttr(data, obj);
            // Auth parsing has its own try, so a bad auth_through block is logged without stopping
            // the rest of the parse.
            try {
                if (obj.has("auth_through")) {
                    JSONObject auth = obj.getJSONObject("auth_through");
                    urlInfo.setAuthThrough(AuthThrough.fromJson(auth.toString()));
                    AuthThrough authThrough = urlInfo.getAuthThrough();
                    if (obj.has("tracker_through")) {
                        JSONObject trackerThrough = obj.getJSONObject("tracker_through");
                        // musicpack_advance defaults to 0 and is applied only when
                        // AuthThrough.fromJson produced an object.
                        int advance = trackerThrough.optInt("musicpack_advance", 0);
                        if (authThrough != null) {
                            authThrough.setMusicpackAdvance(advance);
                        }
                    }
                    SongPlayLimitUtils.applyUserAttr(obj, authThrough);
                    data.setAuthThrough(authThrough);
                }
            } catch (Exception e) {
                DebugLog.logException(e);
            }
            String uError = null;
            if (obj.has("error")) {
                try {
                    uError = obj.getString("error");
                    // The server's error text claims the format slot first; every later fallback
                    // message fills it only while it is still empty.
                    data.setFormat(uError);
                } catch (Exception ignored) {
                }
            }
            if (obj.has("error_code")) {
                try {
                    // error_code is kept both in data's status and in authErrorCode, and
                    // authErrorCode can override the final code at the end.
                    authErrorCode = obj.getInt("error_code");
                    data.setStatus(authErrorCode);
                    if (obj.has("buy_vip_code")) {
                        data.setQuality(obj.getInt("buy_vip_code"));
                    }
                    if (DebugLog.isDebug) {
                        DebugLog.info("UrlRequestor", "authErrorCode: " + authErrorCode + ", getAuthErrorCode:" + data.getStatus());
                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
            String error = uError;
            // Order matters: a fee error wins over play limits and upgrade tips, and all three win
            // over the status value. Their codes 20029, 20030 and 20031 can then be replaced only
            // by the 39901 rule below.
            if (SignatureParamsHelper.checkFeeError(obj)) {
                if (TextUtils.isEmpty(data.getFormat())) {
                    data.setFormat("token invalid");
                }
                data.setBitrate(20029);
            } else if (SongPlayLimitUtils.isPlayLimitedByJson(obj)) {
                if (TextUtils.isEmpty(data.getFormat())) {
                    data.setFormat("play limite count");
                }
                data.setBitrate(20030);
            } else if (SongPlayLimitUtils.handleUpgradeTips(obj)) {
                if (TextUtils.isEmpty(data.getFormat())) {
                    data.setFormat("play limite upgrade");
                }
                data.setBitrate(20031);
            } else if (status == 0) {
                // The message is the error field when it is non-empty, otherwise errmsg when
                // present, otherwise the empty or null error. Example: with error absent and
                // errmsg "Hash not found", the code below becomes 5.
                String error2 = TextUtils.isEmpty(error) ? obj.has("errmsg") ? obj.getString("errmsg") : error : error;
                int errcode = 0;
                try {
                    if (obj.has("quality_degradable")) {
                        urlInfo.setQualityDegradable(obj.getInt("quality_degradable"));
                    }
                    // A missing errcode throws and leaves errcode at 0; quality_degradable was
                    // read first, so it still takes effect.
                    errcode = obj.getInt("errcode");
                } catch (Exception e) {
                    DebugLog.logErrorWithTrace("UrlRequestor", e);
                }
                if (TextUtils.isEmpty(data.getFormat())) {
                    data.setFormat(error2);
                }
                urlInfo.setErrorMsg(error2);
                // The degrade check runs before the message matches, so even "File not found"
                // yields 36 when the track is degradable and closing degrade is allowed.
                if (urlInfo.isQualityDegradable() && PlayConfigUtil.instance.isCloseDegradeAllowed()) {
                    if (DebugLog.isDebug) {
                        DebugLog.info("UrlRequestor", "set HASH_NOT_FOUND_DEGRADE_PLAY");
                    }
                    data.setBitrate(36);
                } else if ("File not found".equalsIgnoreCase(error2) || "Hash not found".equalsIgnoreCase(error2)) {
                    data.setBitrate(5);
                } else if ("M4a not found".equalsIgnoreCase(error2)) {
                    data.setBitrate(20);
                } else if ("Bad key".equalsIgnoreCase(error2)) {
                    data.setBitrate(22);
                } else if (errcode == 20028) {
                    data.setBitrate(20028);
                } else {
                    data.setBitrate(9);
                }
            } else if (status == 2) {
                if (TextUtils.isEmpty(data.getFormat())) {
                    data.setFormat("need process");
                }
                try {
                    // optJSONObject gives null when hash_offset is absent. The whole lookup is
                    // guarded, so a bad offset still leaves code 11 set.
                    JSONObject hashOffset = obj.optJSONObject("hash_offset");
                    HashOffset offset = HashOffset.fromJson(hashOffset);
                    if (offset != null) {
                        data.setHashOffset(offset);
                    }
                } catch (Exception ignored) {
                }
                data.setBitrate(11);
                // These alternatives go to data's backup list, whereas status 1 fills urlInfo's
                // list.
                if (obj.has("fail_process")) {
                    JSONArray array = obj.getJSONArray("fail_process");
                    ArrayList<String> list = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }
                    data.setBackupUrls(list);
                }
            } else if (status == 3) {
                if (TextUtils.isEmpty(data.getFormat())) {
                    data.setFormat("forbidden");
                }
                data.setBitrate(12);
            } else if (status == 5) {
                // Only the raw error field is passed, not errmsg, so a status 5 reply without
                // error text maps to 28.
                PlayErrorMapper.applyErrorCode(data, error);
            } else if (status == 1) {
                // Element 0 is the primary URL and the rest become backups, each with any
                // backslash removed, so a\b becomes ab. An empty or missing array records code 8,
                // but parsing of the other fields continues.
                if (obj.has("url")) {
                    JSONArray array2 = obj.getJSONArray("url");
                    if (array2.length() > 0) {
                        String songUrl = array2.getString(0).replace("\\", "");
                        urlInfo.setUrl(songUrl);
                        ArrayList<String> jsonList = new ArrayList<>(array2.length() - 1);
                        for (int i2 = 1; i2 < array2.length(); i2++) {
                            String tmp = array2.getString(i2).replace("\\", "");
                            jsonList.add(tmp);
                        }
                        urlInfo.setBackupUrls(jsonList);
                    } else {
                        urlInfo.setUrl("");
                        urlInfo.setBackupUrls(new ArrayList<>());
                        data.setFormat("empty url array");
                        data.setBitrate(8);
                    }
                } else {
                    data.setFormat("no url");
                    data.setBitrate(8);
                }
                if (obj.has("pcdn_url")) {
                    urlInfo.setPcdnUrl(obj.getString("pcdn_url"));
                }
                if (obj.has("fileSize")) {
                    // fileSize arrives as a string; a non-numeric value throws outside any inner
                    // try, which aborts the rest of the parse so urlInfo is never attached.
                    urlInfo.setFileSize(Integer.parseInt(obj.getString("fileSize")));
                }
                if (obj.has("hash")) {
                    urlInfo.setHash(obj.getString("hash"));
                }
                if (obj.has("std_hash")) {
                    urlInfo.setStdHash(obj.getString("std_hash"));
                }
                if (obj.has("std_hash_time")) {
                    urlInfo.setStdHashTime(obj.getInt("std_hash_time"));
                }
                if (obj.has("extName")) {
                    urlInfo.setExtName(obj.getString("extName"));
                }
                if (obj.has("timeLength")) {
                    // timeLength is given in seconds and stored in milliseconds; for example, 215
                    // becomes 215000.
                    urlInfo.setDurationMs(obj.getLong("timeLength") * 1000);
                }
                if (obj.has("volume_gain")) {
                    urlInfo.setVolumeGain(obj.getString("volume_gain"));
                }
                try {
                    if (obj.has("trans_param")) {
                        JSONObject transParam = obj.getJSONObject("trans_param");
                        JSONObject qmap = transParam.getJSONObject("qualitymap");
                        // optLong returns 0 for a missing attribute, so a map with only attr0
                        // still packs a pair; a missing qualitymap object throws and is only
                        // logged.
                        long attr0 = qmap.optLong("attr0");
                        long attr1 = qmap.optLong("attr1");
                        urlInfo.setQualityMap(QualityEntityUtil.packIntPair(attr0, attr1));
                        if (DebugLog.isDebug) {
                            DebugLog.debug("UrlRequestor", "get qualityMap:" + attr0);
                        }
                    }
                } catch (Exception e) {
                    DebugLog.printException(e);
                }
                if (obj.has("en_hash")) {
                    String enHash = obj.getString("en_hash");
                    urlInfo.setEnHash(enHash);
                }
                if (obj.has("en_extname")) {
                    String enExtname = obj.getString("en_extname");
                    urlInfo.setEnExtName(enExtname);
                }
                if (obj.has("en_ekey")) {
                    String encryptKey = obj.getString("en_ekey");
                    // An empty result means decryption failed. It is reported again here with code
                    // 12, in addition to the decryptor's own report, and the ekey stays unset.
                    String eKey = EkeyDecryptor.decrypt(encryptKey);
                    if (!TextUtils.isEmpty(eKey)) {
                        urlInfo.setEkey(eKey);
                    } else {
                        PlayerLogger.logPlayerEvent("UrlRequestor", "ekey decrypt null: " + encryptKey);
                        ERM.getInstance().report(11673765, 12, "ekey decrypt null");
                    }
                }
                try {
                    if (obj.has("en_filesize")) {
                        long enFileSize = obj.getLong("en_filesize");
                        urlInfo.setEnFileSize(enFileSize);
                    }
                    if (obj.has("hash_offset")) {
                        JSONObject hashOffset2 = obj.getJSONObject("hash_offset");
                        HashOffset offset2 = HashOffset.fromJson(hashOffset2);
                        // For AI clip qualities the offset becomes clip info on urlInfo instead of
                        // its hash offset. In both cases an EntireHashInfo is built from the hash
                        // and file size when create returns one.
                        if (QualityFlags.isAiClipQuality(quality)) {
                            attachClipInfo(urlInfo, offset2, quality);
                        } else {
                            urlInfo.setHashOffset(offset2);
                        }
                        EntireHashInfo entireHashInfo = EntireHashInfo.create(urlInfo.getHash2(), urlInfo.getFileSize());
                        if (entireHashInfo != null) {
                            urlInfo.setEntireHash(entireHashInfo);
                        }
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (obj.has("bitRate")) {
                        urlInfo.setBitRate(obj.getInt("bitRate"));
                    }
                } catch (Exception ignored) {
                }
            } else if (data.getBitrate() <= 0) {
                data.setBitrate(13);
            }
            // urlInfo is attached only when isValid accepts it; otherwise data keeps its codes and
            // messages but has no URL info.
            if (urlInfo.isValid()) {
                data.setUrlInfo(urlInfo);
            }
            // Runs after every branch, so an error_code of 39901 replaces whatever code was set
            // above.
            if (authErrorCode == 39901) {
                data.setBitrate(39901);
            }
            // This runs after attachment, but urlInfo is the same object, so the demotion path and
            // flag remain visible through data when urlInfo was attached.
            if (obj.has("quality_demotion")) {
                try {
                    urlInfo.setPath(obj.getString("quality_demotion"));
                    if (obj.has("is_quality_demotion")) {
                        urlInfo.setEncrypted(obj.getInt("is_quality_demotion"));
                    }
                } catch (Exception e) {
                    DebugLog.printException(e);
                }
            }
        } catch (Exception e) {
            DebugLog.printException(e);
            ERM.getInstance().report(11673765, 11, e.getLocalizedMessage());
            PlayerLogger.logPlayerEvent("UrlRequestor", "tracker e:" + e.getLocalizedMessage());
        }
    }

    /**
     * The built clip info reaches the caller only through urlInfo; when the hook does not
     * intercept, the return value is null.
     */
    public static ClipExtraInfo attachClipInfo(CommNetSongUrlInfo urlInfo, HashOffset hashOffset, long quality) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(urlInfo, hashOffset, Long.valueOf(quality), null, 502154692684844L);
            if (result.isSupported) {
                return (ClipExtraInfo) result.result;
            }
        }
        ClipExtraInfo extra = buildClipInfo(hashOffset, quality);
        if (extra != null && urlInfo != null) {
            urlInfo.setClipInfo(extra);
        }
        return null;
    }

    public static ClipExtraInfo buildClipInfo(HashOffset offset, long quality) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(offset, Long.valueOf(quality), null, 502158987652141L);
            if (result.isSupported) {
                return (ClipExtraInfo) result.result;
            }
        }
        // Returns null for a missing offset or for a quality that is not an AI clip quality, in
        // which case attachClipInfo leaves urlInfo unchanged.
        if (offset == null || !QualityFlags.isAiClipQuality(quality)) {
            return null;
        }
        // Copies the byte range, the millisecond range and the offset hash into a clip of type 0
        // tagged with the requested quality.
        ClipExtraInfo extra = new ClipExtraInfo();
        extra.setClipType(0);
        ClipUrlInfo urlInfo = new ClipUrlInfo();
        urlInfo.setQuality(quality);
        urlInfo.setStartByte(offset.getStartByte());
        urlInfo.setEndByte(offset.getEndByte());
        urlInfo.setStartTime(offset.getStartMs());
        urlInfo.setEndTime(offset.getEndMs());
        urlInfo.setFileHash(offset.getOffsetHash());
        extra.setClipUrlInfo(urlInfo);
        return extra;
    }

    @Override
    public boolean acceptsHeaders(Header[] headers) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(headers, this, 502150397717547L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Every path returns true; the loop only records the value of the first kg-svr-version
        // header into QuaroNex.imageVersion.
        if (headers == null || headers.length < 1) {
            return true;
        }
        for (Header header : headers) {
            if (header != null && TextUtils.equals(header.getName(), "kg-svr-version")) {
                QuaroNex.imageVersion = header.getValue();
                if (DebugLog.isDebug) {
                    DebugLog.debug("devPxy", "header: " + header.getName() + ", value: " + header.getValue());
                }
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean acceptsValue(String contentType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(contentType, this, 502141807782953L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // The content type is only logged in debug builds; the answer is true either way.
        if (DebugLog.isDebug) {
            DebugLog.debug("devPxy", "charge onContentType： " + contentType);
            return true;
        }
        return true;
    }

    @Override
    public boolean acceptsStatusCode(int respCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(respCode), this, 502146102750250L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Status codes are never rejected here; they are only logged when debugging.
        if (DebugLog.isDebug) {
            DebugLog.debug("devPxy", "charge onResponseCode： " + respCode);
            return true;
        }
        return true;
    }

    @Override
    public void getResponseData(SongUrlData out) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(out, this, 502133217847855L).isSupported) {
            return;
        }
        // Parses the body held in mJsonString at top level, since no nested key is given, using
        // the quality passed to the constructor.
        parseResponse(out, this.mJsonString, null, this.quality);
    }
}
