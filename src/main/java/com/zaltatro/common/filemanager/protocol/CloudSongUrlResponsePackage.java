/*
 * Turns the JSON text of a cloud song-URL response into fields on a SongUrlData. getResponseType
 * declares the body as JSON. getResponseData reads mJsonString from the base response class and
 * branches on the integer status. On success it fills a CommNetSongUrlInfo with the playable URL,
 * backup URL, size and extension; otherwise it records a numeric failure code through setBitrate
 * and a reason through setFormat. CloudErrorCode holds the server's error_code values, which the
 * status 0 branch groups into those failure codes.
 */
package com.zaltatro.common.filemanager.protocol;

import android.text.TextUtils;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 网络返回的 相关处理
 */
public class CloudSongUrlResponsePackage extends BaseProtocolResponse<SongUrlData> {
    /**
     * Fills the given SongUrlData in place and never lets a parse failure escape: any exception is
     * caught and reported, and whatever was set before the failure stays set.
     */
    @Override
    public void getResponseData(SongUrlData songUrlData) {
        // When SwordSwitches.switches5 is set and SwordProxy reports the call as supported, the
        // proxy handles the call and nothing below runs.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(songUrlData, this, 501905584578090L).isSupported) {
            return;
        }
        try {
            // With no body text the data object is left untouched, not even the source id is set.
            if (this.mJsonString == null) {
                return;
            }
            // The raw JSON is stored as the source id before parsing, so it is kept even if
            // parsing fails later.
            songUrlData.setSourceId(this.mJsonString);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("leno_track", "track: " + this.mJsonString);
            }
            JSONObject json = new JSONObject(this.mJsonString);
            // getInt throws if status is missing or not numeric; the outer catch then reports it
            // and no URL info is attached.
            int status = json.getInt("status");
            // Created for every status, but attached at the end only if it holds a non-empty URL,
            // which only the status 1 branch can give it.
            CommNetSongUrlInfo songUrlInfo = new CommNetSongUrlInfo();
            if (status == 0) {
                // error_code defaults to 0 when absent, while errcode is read inside its own try,
                // so a missing or non-numeric errcode leaves 0 without aborting the parse.
                int errorCode = json.optInt("error_code", 0);
                int errCode = 0;
                try {
                    errCode = json.getInt("errcode");
                } catch (Exception e) {
                }
                // error_code is checked first, so errcode 20028 counts only when error_code
                // matches none of the groups: error_code 82011 gives 5 whatever errcode holds,
                // 82001 gives 6, and 82009 with errcode 20028 gives 20028.
                if (errorCode == CloudErrorCode.FileNotExist || errorCode == CloudErrorCode.FileNotExistInUser) {
                    songUrlData.setBitrate(5);
                } else if (errorCode == CloudErrorCode.TrackerKeyQueryGSFail
                        || errorCode == CloudErrorCode.CDNKeyQueryGSFail
                        || errorCode == CloudErrorCode.TokenCheckInterfaceFail
                        || errorCode == CloudErrorCode.CheckFileExistInUserFail) {
                    songUrlData.setBitrate(23);
                } else if (errorCode == CloudErrorCode.RequestMethodError
                        || errorCode == CloudErrorCode.HttpHEADError
                        || errorCode == CloudErrorCode.UrlParamsError) {
                    songUrlData.setBitrate(6);
                } else if (errCode == 20028) {
                    songUrlData.setBitrate(20028);
                } else {
                    //其他错误
                    songUrlData.setBitrate(9);
                }
            } else if (status == 1) {
                // optJSONObject yields null when data is missing or not an object, which is
                // recorded as "no data" with code 8.
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // optString returns an empty string for a missing key, so an absent url and an
                    // empty url are treated alike by the isEmpty checks.
                    String lastUrl = data.optString("url");
                    String backupUrl = data.optString("backup_url");
                    // The primary url wins. backup_url becomes the single backup entry only when
                    // both are present, and it is promoted to the main url when url is empty.
                    if (!TextUtils.isEmpty(lastUrl)) {
                        songUrlInfo.setUrl(lastUrl);
                        if (!TextUtils.isEmpty(backupUrl)) {
                            ArrayList<String> backupUrls = new ArrayList<>();
                            backupUrls.add(backupUrl);
                            songUrlInfo.setBackupUrls(backupUrls);
                        }
                    } else if (!TextUtils.isEmpty(backupUrl)) {
                        songUrlInfo.setUrl(backupUrl);
                    } else {
                        //两个url都为空
                        songUrlInfo.setUrl("");
                        // Both are empty, so the info keeps an empty url and is not attached at
                        // the end; code 8 is recorded with this reason.
                        songUrlData.setFormat("empty url and backup_url");
                        songUrlData.setBitrate(8);
                    }
                    if (data.has("fileSize")) {
                        // fileSize arrives as a string. A non-numeric value throws
                        // NumberFormatException and jumps past the attach step, so even a found
                        // url is then not attached.
                        songUrlInfo.setFileSize(Integer.parseInt(data.getString("fileSize")));
                    }
                    if (data.has("extName")) {
                        songUrlInfo.setFileExt(data.getString("extName"));
                    }
                } else {
                    songUrlData.setFormat("no data");
                    songUrlData.setBitrate(8);
                }
            } else if (status == 5) {
                // For status 5 the server's error text is kept as the reason, and PlayErrorMapper
                // derives the code from it.
                String error = json.optString("error");
                songUrlData.setFormat(error);
                PlayErrorMapper.applyErrorCode(songUrlData, error);
            } else {
                //其他错误
                songUrlData.setFormat("unknown error");
                // Any other status, such as 2 or -1, records code 13.
                songUrlData.setBitrate(13);
            }
            // Because only a non-empty url is attached, every failure path leaves the data's url
            // info unset.
            if (!TextUtils.isEmpty(songUrlInfo.getUrl())) {
                songUrlData.setUrlInfo(songUrlInfo);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    @Override
    public ResponseType getResponseType() {
        // Gives JSON unless the proxy supplies another type.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501909879545387L);
            if (proxy.isSupported) {
                return (ResponseType) proxy.result;
            }
        }
        return ResponseType.JSON;
    }

    /**
     * Holds the server's error_code values as int constants. TokenCheckFail and SignCalcError
     * match no group in getResponseData, so they fall through to the errcode check and otherwise
     * to code 9.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CloudErrorCode {
        /**
         * 文件不存在
         */
        int FileNotExist = 82007;
        /**
         * TokenCheck提供的原始接口异常
         */
        int TokenCheckInterfaceFail = 82008;
        int TokenCheckFail = 82009;
        int CheckFileExistInUserFail = 82010;
        int FileNotExistInUser = 82011;
        int TrackerKeyQueryGSFail = 82004;
        int CDNKeyQueryGSFail = 82005;
        /**
         * 签名错误
         */
        int SignCalcError = 82006;
        /**
         * 传入参数错误
         */
        int UrlParamsError = 82003;
        /**
         * HEAD请求错误
         */
        int HttpHEADError = 82002;
        /**
         * Request请求错误
         */
        int RequestMethodError = 82001;
    }
}
