/*
 * Builds the signed parameter table for a play report. Common parameters go in first, then the
 * report fields, the optional fields and the user identity, with sign() last so the signature
 * covers every entry. A supported SwordProxy hook call replaces the whole build.
 */
package net.dorrenex;

import android.text.TextUtils;

import app.user.CommonEnvManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Hashtable;

public class PlayReportParams {
    public static Hashtable<String, Object> buildPlayReportParams(boolean isStart, String behavior, String module, String ftpath, String albumID, long albumAudioID, String watchedToken, boolean isSpecialProgram) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxyALotArgs(new Object[]{Boolean.valueOf(isStart), behavior, module, ftpath, albumID, Long.valueOf(albumAudioID), watchedToken, Boolean.valueOf(isSpecialProgram)}, null, 501111015616553L);
            if (spr5.isSupported) {
                return (Hashtable) spr5.result;
            }
        }
        // Start reports use cmd 28 and other reports 27. pid is 437 for a special program and 2
        // otherwise.
        int cmd = isStart ? 28 : 27;
        RequestParamsBuilder paramsBuilder = RequestParamsBuilder.create().addCommonParams().addParam("cmd", String.valueOf(cmd)).addParam("hash", ftpath).addParam("pid", Integer.valueOf(isSpecialProgram ? 437 : 2)).addParam("behavior", behavior).addParam("module", module).addParam("album_audio_id", Long.valueOf(albumAudioID)).addParam("area_code", CommonEnvManager.getLanguageCode());
        // watched_token is sent only when the behavior is "play", matched case-insensitively, and
        // the token is non-empty. For example, behavior "PLAY" with token "t" adds it, while
        // "pause" never does.
        if (!TextUtils.isEmpty(watchedToken) && "play".equalsIgnoreCase(behavior)) {
            paramsBuilder.addParam("watched_token", watchedToken);
        }
        // album_id is omitted when null or empty rather than sent blank.
        if (!TextUtils.isEmpty(albumID)) {
            paramsBuilder.addParam("album_id", albumID);
        }
        paramsBuilder.addParam("userid", String.valueOf(CommonEnvManager.getUserId()));
        paramsBuilder.addParam("token", String.valueOf(CommonEnvManager.getUnicomAccountTokenOrName()));
        return paramsBuilder.sign().getParams();
    }
}
