/*
 * Fetches a standard-quality play URL for a KGSong. requestPlayUrl gets a parameter table from
 * buildPlayUrlParams, sends it as a SongUrlRequest2 through NetworkManager, and reads the reply
 * via SongUrlProtocol2 into SongUrlData and then a CommNetSongUrlInfo. The table carries a
 * per-hash key from putSignKey and, added last, a signature over every entry from signParams,
 * which uses SignKeyProvider's secret. Tracker ticket fields are included when the song carries
 * them. A song without a hash, or any Throwable raised while executing or reading the response,
 * yields null.
 */
package com.zaltatro.android.app.minorsmode;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.filemanager.protocol.SongUrlProtocol2;
import com.zaltatro.common.filemanager.protocol.SongUrlRequest2;
import com.zaltatro.common.filemanager.protocol.SongUrlData;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.StringUtil;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import java.util.Hashtable;

final class TeenPlayUrlRequester {

    static CommNetSongUrlInfo requestPlayUrl(KGSong song) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(song, null, 96606700828172L);
            if (result.isSupported) {
                return (CommNetSongUrlInfo) result.result;
            }
        }
        // A hash is required because both the hash parameter and the key derived from it depend on
        // it. A song that has only IDs gets null here.
        if (song == null || TextUtils.isEmpty(song.getHash())) {
            return null;
        }

        Hashtable<String, Object> params = buildPlayUrlParams(song);
        RequestBase requestBase = new SongUrlRequest2(true, false, false);
        requestBase.setParams(params);
        ResponsePackage responsePackage = new SongUrlProtocol2();
        SongUrlData responseData = new SongUrlData();
        try {
            NetworkManager.getInstance().execute(requestBase, responsePackage);
            responsePackage.getResponseData(responseData);
            CommNetSongUrlInfo info = responseData.getUrlInfo();
            // When the response carries no URL info, a new CommNetSongUrlInfo is filled from
            // fields of the raw SongUrlData, so the caller still gets a non-null object.
            if (info == null) {
                info = new CommNetSongUrlInfo();
                info.setPlayFlag(responseData.getBitrate());
                info.setHash(responseData.getFormat());
                info.setToken(responseData.getSourceId());
            }
            // A failed result is logged with its stack but still returned, so callers must check
            // the play flag and URL themselves.
            if (info.isPlayFlag() || TextUtils.isEmpty(info.getUrl())) {
                DebugLog.logInfoWithStack("MinorsMode", "teen play url failed: hash=" + song.getHash()
                        + ", error=" + info.getPlayFlag()
                        + ", msg=" + info.getHash2()
                        + ", resp=" + responseData.getSourceId());
            }
            return info;
        } catch (Throwable t) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("MinorsMode", "teen play url request error: " + t.getMessage());
            }
            return null;
        }
    }

    /**
     * Assumes a non-null song with a non-empty hash, as requestPlayUrl checks. Hashtable rejects
     * null values, which is why optional device strings pass through orDash.
     */
    private static Hashtable<String, Object> buildPlayUrlParams(KGSong song) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(song, null, 96610995795469L);
            if (result.isSupported) {
                return (Hashtable<String, Object>) result.result;
            }
        }
        String hash = song.getHash();
        Hashtable<String, Object> params = new Hashtable<>();
        // Entries go in before the signature so that signParams covers them. putSignKey runs early
        // so that the key is signed as well.
        params.put("cmd", 25);
        params.put("hash", hash);
        putSignKey(params, hash);
        params.put("pid", 2);
        params.put("userid", CommonEnvManager.getUserId());
        params.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        params.put("behavior", "play");
        params.put("appid", 3486);
        params.put("version", SystemUtils.getAppVersion(AppState.getContext()));
        // A non-positive album ID is sent as an empty string rather than 0.
        params.put("album_id", song.getAlbumId() > 0 ? String.valueOf(song.getAlbumId()) : "");
        params.put("area_code", CommonEnvManager.getLanguageCode());
        params.put("album_audio_id", song.getAlbumAudioId());
        params.put("dfid", orDash(CommonSettingPrefs.getInstance().getDfid()));
        params.put("ssa_flag", "is_fromtrack");
        params.put("quality", AudioQuality.getQualityCode(AudioQuality.QUALITY_STANDARD.getType()));
        params.put("mid", orDash(SystemUtils.getMid(AppState.getContext())));
        params.put("uuid", orDash(CommonSettingPrefs.getInstance().getUuid(44)));
        params.put("clientver", StringUtil.getVersionCode(AppState.getContext()));
        // Seconds since the epoch, by integer division: 12345 ms gives 12.
        params.put("clienttime", System.currentTimeMillis() / 1000);

        // Ticket, open time and the fixed page and module IDs are added only when the song's
        // ExtraInfo carries tracker info, as fillTrackerInfo sets it.
        if (song.getExtraInfo() != null && song.getExtraInfo().trackerInfo != null) {
            params.put("ticket", song.getExtraInfo().trackerInfo.getTicket());
            params.put("open_time", song.getExtraInfo().trackerInfo.getOpenTime());
            params.put("page_id", 528178838);
            params.put("app_module_id", "71");
        }

        // Must stay the last put. signParams joins the table as it is at this point, so anything
        // added afterwards would not be covered by the signature.
        params.put("signature", signParams(params));
        return params;
    }

    /**
     * When both tracker config values are present, sends pidversion and key = MD5(hash + config
     * secret). Otherwise, pidversion is omitted and key = MD5(hash + a fixed salt literal).
     */
    private static void putSignKey(Hashtable<String, Object> params, String hash) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(params, hash, null, 96615290762766L);
            if (result.isSupported) {
                return;
            }
        }
        String pidVersion = ConfigManager2.getInstance().getString(CommonConfigKeys.trackerPidVersion);
        String pidVersionSecret = ConfigManager2.getInstance().getString(CommonConfigKeys.trackerPidVersionSecret);
        if (!TextUtils.isEmpty(pidVersion) && !TextUtils.isEmpty(pidVersionSecret)) {
            params.put("pidversion", pidVersion);
            params.put("key", Md5Hasher.digest(hash + pidVersionSecret));
        } else {
            params.put("key", Md5Hasher.digest(hash + "YOUR_KEY_SALT"));
        }
    }

    /**
     * The secret from SignKeyProvider is placed before and after the joined parameters, and the
     * whole string is MD5-hashed. The secret is fetched twice, once for each side.
     */
    private static String signParams(Hashtable<String, Object> params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, null, 96619585730063L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Md5Hasher.digest(SignKeyProvider.getSecretKey() + ParamGenerator.joinParams(params)
                + SignKeyProvider.getSecretKey());
    }

    /**
     * Null or empty becomes a single dash, which also keeps null values out of the Hashtable.
     */
    private static String orDash(String value) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, null, 96623880697864L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return TextUtils.isEmpty(value) ? "-" : value;
    }
}
