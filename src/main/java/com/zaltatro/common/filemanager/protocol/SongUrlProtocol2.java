/*
 * Parses the JSON reply of a song URL request into a SongUrlData and supplies the callbacks the
 * HTTP client consults while receiving that reply. acceptsValue, acceptsHeaders and
 * acceptsStatusCode return true on every path past their proxy check. acceptsHeaders also copies
 * the kg-svr-version header into the static QuaroNex.imageVersion. getResponseData reads the raw
 * text in mJsonString and fills a CommNetSongUrlInfo next to the SongUrlData. It picks one outcome
 * code from the status field and several helper checks, then attaches the url info when that info
 * reports itself valid. Every public method first offers its call to SwordProxy and returns the
 * proxy's answer when that is marked supported.
 */
package com.zaltatro.common.filemanager.protocol;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlayerLogger;
import app.playlimit.SongPlayLimitUtils;
import app.degrade.PlayConfigUtil;
import app.server.header.QuaroNex;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SongUrlProtocol2 extends BaseProtocolResponse<SongUrlData>
        implements AbsHttpClient.IHttpProperty
{

@Override
public boolean acceptsValue(String s) {
    // hot-patch hook: a patched implementation may replace this method
    if (SwordSwitches.switches5 != null) {
        SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(s, this, 503048045895724L);
        if (swordproxyresult.isSupported) {
            return ((Boolean)swordproxyresult.result).booleanValue();
        }
    }
    // The content type is only logged, and any value is accepted, including null.
    if (DebugLog.anyLogEnabled) {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("onContentType： ");
        stringbuilder.append(s);
        DebugLog.logDebugPair("jamesPxy", stringbuilder.toString());
    }
    return true;
}

@Override
public boolean acceptsHeaders(Header aheader[]) {
    // Same interception as in acceptsValue: a supported proxy result replaces the whole header
    // scan.
    if (SwordSwitches.switches5 != null) {
        SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(aheader, this, 503056635830318L);
        if (swordproxyresult.isSupported) {
            return ((Boolean)swordproxyresult.result).booleanValue();
        }
    }
    // A null or empty header array has nothing to scan and is accepted.
    if (aheader == null || aheader.length < 1)
        return true;
    int i = aheader.length;
    for (int j = 0; j < i; j++) {
        Header header = aheader[j];
        // The name match is exact and case-sensitive, and null entries are skipped. Only the first
        // matching header is stored because the method returns as soon as it finds one, so two
        // kg-svr-version headers leave the first value in QuaroNex.imageVersion.
        if (header != null && TextUtils.equals(header.getName(), "kg-svr-version")) {
            QuaroNex.imageVersion = header.getValue();
            if (DebugLog.anyLogEnabled) {
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder.append("header: ");
                stringbuilder.append(header.getName());
                stringbuilder.append(", value: ");
                stringbuilder.append(header.getValue());
                DebugLog.logDebugPair("jamesPxy", stringbuilder.toString());
            }
            return true;
        }
    }

    // With no matching header, the static value is left as it was and the headers are still
    // accepted.
    return true;
}

@Override
public void getResponseData(SongUrlData songurldata) {
    SwordProxyResult swordproxyresult;
    int i;
    int k = 0;
    if (SwordSwitches.switches5 != null) {
        // When the proxy handles the call, songurldata is left untouched.
        swordproxyresult = SwordProxy.proxy1Arg(songurldata, this, 503039455961130L);
        if (swordproxyresult.isSupported)
            return;
    }

    JSONArray jsonarray;
    String s3;

    try {
        // The raw text is stored before parsing, so it is kept even when the JSON fails to parse
        // and the outer catch runs.
        songurldata.setSourceId(mJsonString);

        JSONObject jsonobject = new JSONObject(mJsonString);

            // status is required. A missing or non-integer value throws into the outer catch,
            // leaving songurldata with only its source id.
            int l = jsonobject.getInt(("status"));
            CommNetSongUrlInfo u = new CommNetSongUrlInfo();

            // These helpers run before any status check, so display and classmap data are filled
            // in for error replies too.
            SongUrlParseUtils.parseDisplayParams(u, jsonobject);

            SongUrlParseUtils.parseClassmapInfo(u, jsonobject);

            SongUrlParseUtils.applyClassmapAttr(songurldata, jsonobject);

            // Failures while reading auth_through are logged and do not stop the rest of the
            // parse.
            try {
                if (jsonobject.has("auth_through")) {

                    u.setAuthThrough(AuthThrough.fromJson(jsonobject.getJSONObject("auth_through").toString()));
                    AuthThrough authThrough = u.getAuthThrough();

                    if (jsonobject.has("tracker_through")) {
                        // musicpack_advance defaults to 0 when absent, and it is applied only when
                        // auth_through produced a non-null object.
                        int musicPack = jsonobject.getJSONObject("tracker_through").optInt("musicpack_advance", 0);
                        if (authThrough != null) {
                            authThrough.setMusicpackAdvance(musicPack);
                        }
                    }

                    SongPlayLimitUtils.applyUserAttr(jsonobject, authThrough);
                    songurldata.setAuthThrough(authThrough);
                }
            } catch (Exception e) {

                DebugLog.logThrowable(e);
            }

            // s3 holds the server's error text. It is reused as the fallback message and for
            // matching in the status 0 branch, and it stays null when error is absent or
            // unreadable.
            s3 = null;
            if (jsonobject.has("error")) {
                try {
                    s3 = jsonobject.getString("error");
                    songurldata.setFormat(s3);
                } catch (Exception e) {
                }
            }

            // The error_code value stays in i for the 39901 check after the dispatch. i becomes 0
            // when the key is missing or is not an integer, and in that case setStatus is not
            // called.
            if (jsonobject.has("error_code")) {
                try {
                    i = jsonobject.getInt("error_code");
                    try {
                        songurldata.setStatus(i);
                        if (jsonobject.has("buy_vip_code")){

                            // buy_vip_code is stored through setQuality, which the log below reads
                            // back.
                            int b = jsonobject.getInt("buy_vip_code");
                            songurldata.setQuality(b);
                        }

                        if (DebugLog.anyLogEnabled)
                            DebugLog.logErrorPair("UrlRequestor", (new StringBuilder()).append("authErrorCode: ").append(i).append(", getAuthErrorCode:").append(songurldata.getQuality()).toString());

                    } catch (Exception e) {

                        DebugLog.logThrowable(e);

                    }
                } catch (Exception e) {
                    i = 0;
                    DebugLog.logThrowable(e);


                }

        } else {
                i = 0;
            }
            // Exactly one outcome branch runs. The helper checks come first and win over status,
            // so a status 1 reply that checkFeeError flags gets code 20029 and no url parsing.
            // These branches fill in a default message only when none is present.
            if (SignatureParamsHelper.checkFeeError(jsonobject)) {
                if (TextUtils.isEmpty(s3))
                    songurldata.setFormat("token invalid");
                songurldata.setBitrate(20029);
            } else if (SongPlayLimitUtils.isPlayLimitedByJson(jsonobject)) {
                if (TextUtils.isEmpty(songurldata.getFormat()))
                    songurldata.setFormat("play limite count");
                songurldata.setBitrate(20030);
            } else if (SongPlayLimitUtils.handleUpgradeTips(jsonobject)) {

                if (TextUtils.isEmpty(songurldata.getFormat()))
                    songurldata.setFormat("play limite upgrade");
                songurldata.setBitrate(20031);
            } else if (l == 0) {
                // errmsg stands in for s3 only when error supplied no text.
                if (TextUtils.isEmpty(s3) && jsonobject.has(("errmsg")))
                    s3 = jsonobject.getString(("errmsg"));
                try {
                    // quality_degradable and errcode share one try. If quality_degradable is not
                    // an integer, errcode is never read and k stays 0.
                    if (jsonobject.has(("quality_degradable")))
                        u.setQualityDegradable(jsonobject.getInt(("quality_degradable")));
                    k = jsonobject.getInt(("errcode"));
                } catch (Exception e) {
                    DebugLog.logException("UrlRequestor", e);
                }
                if (TextUtils.isEmpty(songurldata.getFormat()))
                    songurldata.setFormat(s3);
                // The order is: degradable with close-degrade allowed gives 36, then the error
                // text (case-insensitive), then errcode, with 9 as the fallback. For example,
                // error "hash not found" without quality_degradable gives 5, and an unmatched
                // message with errcode 34 gives 34.
                if (u.isQualityDegradable() && PlayConfigUtil.instance.isCloseDegradeAllowed()) {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logErrorPair("UrlRequestor", "set HASH_NOT_FOUND_DEGRADE_PLAY");
                    songurldata.setBitrate(36);
                } else
                if ("File not found".equalsIgnoreCase(s3) || "Hash not found".equalsIgnoreCase(s3)) {
                    songurldata.setBitrate(5);
                } else
                if ("M4a not found".equalsIgnoreCase(s3)) {
                    songurldata.setBitrate(20);
                } else
                if ("Bad key".equalsIgnoreCase(s3)) {
                    songurldata.setBitrate(22);
                } else
                if (k == 20028) {
                    songurldata.setBitrate(20028);
                } else
                if (k == 34) {
                    songurldata.setBitrate(34);
                } else {
                    songurldata.setBitrate(9);
                }
            } else
            if (l == 2) {
                if (TextUtils.isEmpty(songurldata.getFormat()))
                    songurldata.setFormat("need charge");
                songurldata.setBitrate(11);
            } else
            if (l == 3) {
                if (TextUtils.isEmpty(songurldata.getFormat()))
                    songurldata.setFormat("forbidden");
                songurldata.setBitrate(12);
            } else
            if (l == 5) {
                if (TextUtils.isEmpty(songurldata.getFormat()))
                    songurldata.setFormat(s3);
                PlayErrorMapper.applyErrorCode(songurldata, s3);
            } else
            if (l == 1) {
                // A missing url key or an empty array records code 8, but the remaining fields
                // below are still read.
                if (jsonobject.has("url")) {
                    jsonarray = jsonobject.getJSONArray("url");
                    if (jsonarray.length() > 0) {
                        // Every backslash is stripped from each entry. For a three-entry array,
                        // the backup list is created with capacity two and receives entries 1 and
                        // 2.
                        u.setUrl(jsonarray.getString(0).replace("\\", ""));
                        // the first entry is the main url, the rest are backups
                        ArrayList<String> arraylist = new ArrayList<>(jsonarray.length() - 1);
                        for (int j1 = 1; j1 < jsonarray.length(); j1++)
                            arraylist.add(jsonarray.getString(j1).replace("\\", ""));

                        u.setBackupUrls(arraylist);
                    } else {
                        u.setUrl("");
                        u.setBackupUrls(new ArrayList<>());
                        songurldata.setFormat("empty url array");
                        songurldata.setBitrate(8);
                    }
                } else {
                    songurldata.setFormat("no url");
                    songurldata.setBitrate(8);
                }
                if (jsonobject.has(("pcdn_url")))
                    u.setPcdnUrl(jsonobject.getString(("pcdn_url")));
                if (jsonobject.has(("fileSize")))
                    u.setFileSize(Integer.parseInt(jsonobject.getString(("fileSize"))));
                if (jsonobject.has(("hash")))
                    u.setEncKey(jsonobject.getString(("hash")));
                if (jsonobject.has(("std_hash")))
                    u.setBackupSign(jsonobject.getString(("std_hash")));
                if (jsonobject.has(("std_hash_time")))
                    u.setStdHashTime(jsonobject.getInt(("std_hash_time")));
                if (jsonobject.has(("extName")))
                    u.setFileExt(jsonobject.getString(("extName")));
                if (jsonobject.has(("timeLength")))
                    u.setSongId(1000L * jsonobject.getLong("timeLength"));
                if (jsonobject.has("volume_gain"))
                    u.setVolumeGain(jsonobject.getString("volume_gain"));
                try {
                    // A trans_param without a qualitymap object throws and is only reported.
                    // Missing attr0 or attr1 default to 0 through optLong, and the two longs are
                    // combined by QualityEntityUtil.packIntPair.
                    if (jsonobject.has("trans_param")) {
                        JSONObject jsonobject1 = jsonobject.getJSONObject("trans_param");
                        JSONObject jsonobject2 = jsonobject1.getJSONObject("qualitymap");
                        long l1 = jsonobject2.optLong("attr0");
                        long l2 = jsonobject2.optLong("attr1");
                        u.setQualityMap(QualityEntityUtil.packIntPair(l1, l2));
                        if (DebugLog.anyLogEnabled)
                            DebugLog.logDebugPair("UrlRequestor", (new StringBuilder()).append("get qualityMap:").append(l1).toString());
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }

                if (jsonobject.has(("en_hash")))
                    u.setEnHash(jsonobject.getString(("en_hash")));
                if (jsonobject.has(("en_extname")))
                    u.setEnExtName(jsonobject.getString(("en_extname")));
                String s1;
                if (jsonobject.has(("en_ekey"))) {
                    s1 = EkeyDecryptor.decrypt(jsonobject.getString(("en_ekey")));
                    // A null or empty decrypt result leaves the ekey unset. The raw en_ekey is
                    // logged and reported through ERM with code 13, under the same id the outer
                    // catch uses with 14.
                    if (!TextUtils.isEmpty(s1)) {
                        u.setEkey(s1);
                    } else {
                        PlayerLogger.logPlayerEvent("UrlRequestor", (new StringBuilder()).append("ekey decrypt null: ").append(jsonobject.getString(("en_ekey"))).toString());
                        ERM.getInstance().report(11673765, 13, "ekey decrypt null");
                    }
                }
                // Both fields share one silent try, so a bad en_filesize also skips bitRate.
                try {
                    if (jsonobject.has(("en_filesize"))) {
                        long l3 = jsonobject.getLong(("en_filesize"));
                        u.setEnFileSize(l3);
                    }
                    if (jsonobject.has(("bitRate"))) {
                        int i1 = jsonobject.getInt(("bitRate"));
                        u.setBitRate(i1);
                    }

                } catch (Exception e) {}

            } else
            if (songurldata.getBitrate() <= 0) {
                     // Any other status value gets code 13, but only if no positive code was
                     // stored earlier.
                     songurldata.setBitrate(13);
           }
            // The url info is attached only when its isValid check passes; otherwise this call
            // attaches none.
            if (u.isValid())
                songurldata.setUrlInfo(u);
            // An error_code of 39901 overrides whatever code the dispatch chose, because it is
            // applied after it.
            if (i == 39901)
                songurldata.setBitrate(39901);
            // quality_demotion is read after the attach step and goes through setPath, and
            // is_quality_demotion goes through setEncrypted. Failures here are only reported.
            if (jsonobject.has(("quality_demotion")))
                try {
                    u.setPath(jsonobject.getString(("quality_demotion")));
                    if (jsonobject.has(("is_quality_demotion")))
                        u.setEncrypted(jsonobject.getInt(("is_quality_demotion")));
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }

    } catch (Exception e) {
        // Any failure not caught earlier, such as invalid JSON, a missing status or a bad
        // fileSize, lands here. It is reported with code 14 and its message and logged as a player
        // event, and songurldata keeps only what was set before the throw.
        DebugLog.reportException(e);
        ERM.getInstance().report(11673765, 14, e.getLocalizedMessage());
        PlayerLogger.logPlayerEvent("UrlRequestor", (new StringBuilder()).append("tracker e:").append(e.getLocalizedMessage()).toString());
    }

}

    @Override
    public ResponseType getResponseType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy0Arg(this, 503043750928427L);
            if (swordproxyresult.isSupported) {
                return (ResponseType)swordproxyresult.result;
            }
        }
        // JSON matches getResponseData, which parses mJsonString with JSONObject.
        return ResponseType.JSON;
    }

    @Override
    public boolean acceptsStatusCode(int i) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy1Arg(i, this, 503052340863021L);
            if (swordproxyresult.isSupported) {
                return ((Boolean)swordproxyresult.result).booleanValue();
            }
        }
        // Status codes are only logged, and every code is accepted.
        if (DebugLog.anyLogEnabled) {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("onResponseCode： ");
            stringbuilder.append(i);
            DebugLog.logDebugPair("jamesPxy", stringbuilder.toString());
        }
        return true;
    }

}
