/*
 * Parses the JSON answer of a song url request into a SongUrlData. The raw text is stored first,
 * then display and classmap parameters are read, and the status field, together with errcode and
 * the error texts, picks one outcome. A failure sets a format text and a numeric code through
 * setBitrate; status 1 fills a CommNetSongUrlInfo with url, backup urls, size, extension, hash
 * offset and bit rate. That info is attached to the response only when it passes isValid. Any
 * exception ends parsing quietly, leaving the response with whatever was set before it.
 */
package com.zaltatro.common.filemanager.protocol;

import android.text.TextUtils;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.artist.CollectionUtils;
import app.playlimit.SongPlayLimitUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 描述：获取url返回的数据解析
 * </p>
 */
public class SongUrlResponseParser extends BaseProtocolResponse<SongUrlData> {


    @Override
    public void getResponseData(SongUrlData response) {
        // When the proxy reports this call supported, nothing is parsed here.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(response, this, 503060930797615L).isSupported) {
            return;
        }
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("evbevik.tracker", "charge." + "mJsonString:" + mJsonString);
            }
            // The raw text is stored before parsing, so it is kept even when the JSON turns out
            // malformed.
            response.setSourceId(mJsonString);
            JSONObject rootJObj = new JSONObject(mJsonString);
            // A missing or non-numeric status throws here, and the outer catch leaves the response
            // with only its source id set.
            int status = rootJObj.getInt("status");
            CommNetSongUrlInfo urlInfo = new CommNetSongUrlInfo();
            SongUrlParseUtils.parseDisplayParams(urlInfo, rootJObj);
            SongUrlParseUtils.parseClassmapInfo(urlInfo, rootJObj);
            // Unlike the two calls above, which fill urlInfo, this one writes onto the response
            // itself.
            SongUrlParseUtils.applyClassmapAttr(response, rootJObj);
            String errMsg = null;
            int errcode = 0;
            if (rootJObj.has("errcode")) {
                // optInt yields 0 when errcode is present but not a number.
                errcode = rootJObj.optInt("errcode", 0);
            }
            if (rootJObj.has("error")) {
                // The error text goes into the format at once; the status branches below may
                // replace it with their own text.
                errMsg = rootJObj.getString("error");
                response.setFormat(errMsg);
            }
            // 播放限制
            if (SongPlayLimitUtils.isPlayLimitedByJson(rootJObj)) {
                // The play-limit check runs before any status test, so it wins over every status;
                // an existing error text is kept and the fallback text is used only when none
                // came.
                if (TextUtils.isEmpty(response.getFormat())) {
                    response.setFormat("play limite count");
                }
                response.setBitrate(20030);
            } else if (status == 0) {
                // errmsg is read only as a fallback when no error text was given or it was empty.
                if (TextUtils.isEmpty(errMsg) && rootJObj.has("errmsg")) {
                    errMsg = rootJObj.getString("errmsg");
                }
                response.setFormat(errMsg);
                // Matching ignores case, so "bad KEY" gives 22; a null errMsg matches none of the
                // texts, so the code then depends on errcode being 20028, else 9.
                if ("File not found".equalsIgnoreCase(errMsg) || "Hash not found".equalsIgnoreCase(errMsg)) {
                    response.setBitrate(5);
                } else if ("M4a not found".equalsIgnoreCase(errMsg)) {
                    response.setBitrate(20);
                } else if ("Bad key".equalsIgnoreCase(errMsg)) {
                    response.setBitrate(22);
                } else if (errcode == 20028) {
                    response.setBitrate(20028);
                } else {
                    response.setBitrate(9);
                }
            } else if (status == 2&&errcode == 20028) {
                if (TextUtils.isEmpty(errMsg)) {
                    response.setFormat("risk error");
                }
                response.setBitrate(20028);
            } else if (status == 2) {
                response.setFormat("need process");
                response.setBitrate(11);
                // The fail_process entries go to the response's backup urls, not to urlInfo.
                if (rootJObj.has("fail_process")) {
                    JSONArray process = rootJObj.getJSONArray("fail_process");
                    ArrayList<String> failProcess = new ArrayList<>(process.length());
                    for (int i = 0; i < process.length(); ++i) {
                        failProcess.add(process.getString(i));
                    }
                    response.setBackupUrls(failProcess);
                }
            } else if (status == 3) {
                response.setFormat("forbidden");
                response.setBitrate(12);
            } else if (status == 5) {
                String error2 = rootJObj.optString("error");
                response.setFormat(error2);
                PlayErrorMapper.applyErrorCode(response, error2);
            } else if (status == 1) {
                // 解析urlInfo
                if (rootJObj.has("url")&&rootJObj.getString("url")!=null) {
                    // 返回的 url 中的斜杠可能带有转义符
                    urlInfo.setUrl(rootJObj.getString("url").replace("\\", ""));
                }
                if (rootJObj.has("backupUrl")) {
                    // A bad entry aborts the whole list: setBackupUrls is not called, the
                    // exception is reported, and parsing goes on with the remaining fields.
                    try {
                        JSONArray backupUrl = rootJObj.getJSONArray("backupUrl");
                        ArrayList<String> backupList = new ArrayList<>(backupUrl.length());
                        for (int i = 0; i < backupUrl.length(); ++i) {
                            // Every backslash is removed from each entry, not only those before
                            // slashes.
                            backupList.add(backupUrl.getString(i).replace("\\", ""));
                        }
                        urlInfo.setBackupUrls(backupList);
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                }
                // 主地址和备用地址都没有
                if (TextUtils.isEmpty(urlInfo.getUrl()) && !CollectionUtils.isNotEmpty(urlInfo.getBackupUrls())) {
                    // Parsing continues after this; with an empty url, urlInfo fails the url check
                    // in SongUrlInfoBase.isValid and is not attached.
                    response.setFormat("no url");
                    response.setBitrate(8);
                }
                if (rootJObj.has("fileSize")) {
                    // The size is read as text and parsed, so "5242880" gives 5242880; a
                    // non-numeric value or one beyond the int range throws to the outer catch, and
                    // the remaining fields are not read and urlInfo is not attached.
                    urlInfo.setFileSize(Integer.parseInt(rootJObj.getString("fileSize")));
                }
                if (rootJObj.has("extName")) {
                    urlInfo.setFileExt(rootJObj.getString("extName"));
                }
                if (rootJObj.has("timeLength")) {
                    long x = rootJObj.getLong("timeLength");
                    urlInfo.setSongId(x * 1000);
                }
                // hash_offset and bitRate each sit in their own try, so a malformed value is
                // skipped without losing the url info already gathered.
                try {
                    if (rootJObj.has("hash_offset")) {
                        HashOffset hashOffset = HashOffset.fromJson(rootJObj.getJSONObject("hash_offset"));
                        urlInfo.setHashOffset(hashOffset);
                    }
                } catch (Exception e) {
                }

                try {
                    if (rootJObj.has("bitRate")) {
                        int bitRate = rootJObj.getInt("bitRate");
                        urlInfo.setBitRate(bitRate);
                    }
                } catch (Exception e) {
                }
            } else {
                // 未知状态
                response.setFormat("unknown error");
                // Any status other than 0, 1, 2, 3 and 5, such as 4, ends up here with code 13.
                response.setBitrate(13);
            }
            // This is the only place urlInfo is attached; under the base check it needs a
            // non-empty url and a positive size, so a status 1 answer with a url but "fileSize":
            // "0" yields no url info.
            if (urlInfo.isValid()) {// 标识能解析
                response.setUrlInfo(urlInfo);
            }

        } catch (Exception e) {
        }
    }
}
