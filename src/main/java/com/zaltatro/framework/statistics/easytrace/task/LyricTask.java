/*
 * Builds the key-value payload for a lyric trace event. The constructors turn the caller's song
 * identifiers, playback flag and lyric data into fields. Optional svar2 and svar3 are set through
 * chained setters. The assembleKeyValueList override then puts these fields into mKeyValueList,
 * together with values read at that moment from the playback service, the local song database and
 * a hit-layer cache. Creating a task with a non-empty lyric path also stores that path in the
 * "lyric" ACache.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.LocalSongsDao;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.lyric.LyricLanguage;
import app.account2.UserSession;

import java.util.List;

public class LyricTask extends BaseTraceTask {

    private EasyTraceEvent traceInfo;
    private String kidValue, scidAlbumIdValue, isc, fsValue, svar2Value, svar3Value, lyricPath;
    private boolean playing, showTranslation = true;
    /**
     * Zero means no hit layer was supplied, and assembly then falls back to the per-kid value in
     * the hitlayer cache.
     */
    private int hitLayer;
    private int languageState = -1;

    /**
     * Delegates to the private constructor, then records the hit layer, which assembly reports as
     * "pt".
     */
    public LyricTask(Context context, EasyTraceEvent traceInfo, String lyricPath, LyricData lyricData, String kid, String scidAlbumid, boolean isc, int fs, boolean playing, int hitLayerId) {
        this(context, traceInfo, lyricPath, lyricData, kid, scidAlbumid, isc, fs, playing);
        this.hitLayer = hitLayerId;
    }


    private LyricTask(Context context, EasyTraceEvent traceInfo, String lyricPath, LyricData lyricData, String kid, String scidAlbumid, boolean isc, int fs, boolean playing) {
        super(context);
        this.lyricPath = lyricPath;
        this.traceInfo = traceInfo;
        kidValue = kid;
        scidAlbumIdValue = scidAlbumid;
        // isc and fs are kept as strings ("1"/"0" and the decimal form of fs) and go into the
        // payload unchanged.
        this.isc = isc ? "1" : "0";
        fsValue = "" + fs;
        this.playing = playing;

        // languageState is 0 for null data or a null or empty list, 1 for one language, 2 for two
        // that include Translation, 3 for two without it and 4 for three or more. For example, a
        // two-entry list containing Translation gives 2.
        if (lyricData != null) {
            List<LyricLanguage> languageList = lyricData.getLanguageList();
            if (languageList != null && languageList.size() > 0) {
                if (languageList.size() == 1) {
                    languageState = 1;
                } else if (languageList.size() == 2) {
                    if (languageList.contains(LyricLanguage.Translation)) {
                        languageState = 2;
                    } else {
                        languageState = 3;
                    }
                } else {
                    languageState = 4;
                }
            } else {
                languageState = 0;//无歌词
            }
        } else {
            languageState = 0;//无歌词
        }

        // Only a non-empty path overwrites the cached current lyric path, so a null or empty one
        // leaves the earlier entry in place.
        if (!StringUtils2.isEmpty(lyricPath)) {
            ACache aCache = ACache.get(context, "lyric");
            aCache.put("current_lyric_path", lyricPath);
        }
    }


    /**
     * Returns this so the setters can be chained; a null or empty value is later left out of the
     * payload.
     */
    public LyricTask setSvar2(String value) {
        svar2Value = value;
        return this;
    }

    public LyricTask setSvar3(String value) {
        svar3Value = value;
        return this;
    }

    @Override
    protected void assembleKeyValueList() {
        mKeyValueList.putInt("a", traceInfo.getActionId());
        mKeyValueList.put("b", traceInfo.getName());
        mKeyValueList.put("sh", PlaybackServiceUtil.getCurrentPlayUrl());
        mKeyValueList.put("kid", kidValue);
        if (showTranslation) {
            mKeyValueList.put("isc", isc);
        }
        if (!TextUtils.isEmpty(scidAlbumIdValue)) {
            mKeyValueList.put("scid_albumid", scidAlbumIdValue);
        }
        mKeyValueList.put("fs", fsValue);
        // svar1 is 1 while playing and 2 otherwise.
        if (playing) {
            mKeyValueList.putInt("svar1", 1);
        } else {
            mKeyValueList.putInt("svar1", 2);
        }
        if (!TextUtils.isEmpty(svar2Value)) {
            mKeyValueList.put("svar2", svar2Value);
        }
        if (!TextUtils.isEmpty(svar3Value)) {
            mKeyValueList.put("svar3", svar3Value);
        }
        // A null path is sent as "-", and any other path is URL-encoded as UTF-8.
        mKeyValueList.put("svar4", lyricPath == null ? "-" : StringUtils2.urlEncode(lyricPath, "UTF-8"));//歌词路径

        // The cache is keyed by kid, and a missing or non-numeric entry keeps hitLayer at 0. A
        // parsed value is written back to the field, so later assemblies skip the lookup once it
        // is non-zero.
        if (hitLayer == 0) {
            hitLayer = StringUtils2.parseIntOrDefault(ACache.get(new PathFile(GlobalEnv.ROOT_DIR, "/hitlayer/")).getAsString(kidValue), hitLayer);
        }
        // Song name, duration, hit layer and language state are reported only when the current mix
        // id and play URL match a local song.
        KGMusic music = LocalSongsDao.findByMixIdAndHash(PlaybackServiceUtil.getCurrentMixId(), PlaybackServiceUtil.getCurrentPlayUrl());
        if (music != null) {
            mKeyValueList.put("sn", music.getDisplayName());
            mKeyValueList.putLong("st", music.getDuration());
            mKeyValueList.putInt("pt", hitLayer);
            mKeyValueList.putInt("vt", languageState);
        }

        // wm records whether the app was in the foreground or background when the payload was
        // assembled.
        String wm = UserSession.isAppForeground() ? "前台" : "后台";
        mKeyValueList.put("wm", wm);
    }
}
