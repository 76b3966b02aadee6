/*
 * Builds playlist transfer parameters from a playlist JSON object. parse picks the parameter
 * object and builds a log tag, and parseInternal fills a PlistTransParams from the object's keys.
 * logParsed writes debug output only when logging is on and a style was set.
 */
package app.playlist.trans;

import android.text.TextUtils;

import app.lbook.LBookLogger;

import com.zaltatro.android.audiobook.playlist.PlistTransParams;
import com.zaltatro.common.utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取歌单对应的专题的tranc_param参数
 */
public class PlistTransParamsParser {

    private static void logParsed(String tag, PlistTransParams plistTransParams) {
        if (DebugLog.anyLogEnabled && plistTransParams != null && plistTransParams.hasStyle()) {
            LBookLogger.logPlaylistOpt(tag + "->parseTransParams", "transParam：" + plistTransParams);
        }
    }

    public static PlistTransParams parse(String forBizName, JSONObject jsonObject) {
        // A null input gives null, just as a missing parameter object does further down.
        if (jsonObject == null) {
            return null;
        }
        // The list-level key takes priority, and trans_param is only read when it is absent.
        JSONObject transParam = jsonObject.optJSONObject("list_info_trans_param");
        if (transParam == null) {
            transParam = jsonObject.optJSONObject("trans_param");
        }
        // The tag joins the business name and the playlist name, for example "search|Hits"; a
        // missing specialname yields "search|".
        return parseInternal(forBizName + "|" + jsonObject.optString("specialname", ""), transParam);
    }

    private static PlistTransParams parseInternal(String tag, JSONObject transParam) {
        PlistTransParams plistTransParams = null;
        if (transParam != null) {
            plistTransParams = new PlistTransParams();
            // Only the key's presence matters here, so even a false or null trans_flag sets the
            // source style.
            if (transParam.has("trans_flag")) {
                plistTransParams.setStyle(PlistTransParams.sourceType);
            }
            String aiMusic = transParam.optString("aimusic", "");
            if (!TextUtils.isEmpty(aiMusic)) {
                plistTransParams.setAiMusic(true);
            }
            // keepOpen is true only for the integer value 1; a missing key reads as 0 and gives
            // false.
            plistTransParams.setKeepOpen(1 == transParam.optInt("aisonglist"));
            // The whole raw parameter object is kept as a JSON string alongside the parsed fields.
            plistTransParams.setTransParamJson(transParam.toString());
            JSONArray cmts = transParam.optJSONArray("cmts");
            // A non-empty cmts array replaces any style chosen above with the default style and
            // returns at once.
            if (cmts != null && cmts.length() > 0) {
                plistTransParams.setStyle(PlistTransParams.defaultStyle);
                logParsed(tag, plistTransParams);
                return plistTransParams;
            }
            if (DebugLog.anyLogEnabled) {
                // This warns when neither trans_flag nor cmts gave the result a style.
                if (!plistTransParams.hasStyle()) {
                    DebugLog.logWarning("parseTransParams_err", tag + ":transParam：" + transParam);
                } else {
                    logParsed(tag, plistTransParams);
                }
            }
        }
        return plistTransParams;
    }
}
