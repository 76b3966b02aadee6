/*
 * Finds the original hash and original mix id for voice-singer works, and reports plays of those
 * works. The base getters read the song's extra JSON. Each wrapper getter tries the wrapper's own
 * music first, then up to two database lookups while the value is still missing. reportAiKRecord
 * uses both wrapper getters to fill its trace event.
 */
package app.playback2;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.stats.EasyTraceReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音色歌手作品工具
 */
public class OriginMusicUtils {

    /**
     * 获取原MD5值
     * @param music 歌曲
     * @return orginhash
     */
    public static String getOriginalHash(KGMusic music) {
        // Stays empty when the song or its extra is null, or when the extra is not valid JSON.
        String originalHash = "";
        if (music != null && music.getExtra() != null) {
            try {
                JSONObject json = new JSONObject(music.getExtra());
                originalHash = json.optString("original_hash");
                // The "origin_hash" key is read only when "original_hash" is missing or empty.
                if (TextUtils.isEmpty(originalHash)) {
                    originalHash = json.optString("origin_hash");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return originalHash;
    }

    /**
     * 获取原MD5值
     * @param wrapper 音色歌手歌曲
     * @return orginhash
     */
    public static String getWrapperOriginalHash(KGTalleRel wrapper) {
        // The wrapper must be non-null, since it is dereferenced without a check.
        String orgHash = getOriginalHash(wrapper.getMusic());
        // Fallback lookup by extra id, only for works flagged as outside the music library.
        if (TextUtils.isEmpty(orgHash) && wrapper.isNotInMusicLib()) {
            orgHash = getOriginalHash(KugouSongsDao.findByExtraId(wrapper.getExtraId()));
        }

        // Second fallback by mix id and hash; it runs only if the value is still empty after the
        // first.
        if (TextUtils.isEmpty(orgHash) && wrapper.isAIKInLib()) {
            orgHash = getOriginalHash(KugouSongsDao.findByMixIdAndHash(wrapper.getMixId(), wrapper.getHashValue2()));
        }
        return orgHash;
    }

    /**
     * 获取orginId
     * @param music 歌曲
     * @return orginId
     */
    public static long getOriginalEvleLioId(KGMusic music) {
        long originalEvleLioId = 0L;
        if (music != null && music.getExtra() != null) {
            try {
                JSONObject json = new JSONObject(music.getExtra());
                // optLong yields 0 for a missing key, so 0 means not found and triggers the second
                // key.
                originalEvleLioId = json.optLong("original_mixsongid");
                if (originalEvleLioId == 0) {
                    originalEvleLioId = json.optLong("origin_mixsongid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return originalEvleLioId;
    }

    /**
     * 获取orginId
     * @param wrapper 音色歌手作品
     * @return orginId
     */
    public static long getWrapperOriginalEvleLioId(KGTalleRel wrapper) {
        long orginId =  getOriginalEvleLioId(wrapper.getMusic());
        // Uses <= 0 rather than == 0, so a negative id also triggers the fallbacks.
        if (orginId <= 0 && wrapper.isNotInMusicLib()) {
            orginId = getOriginalEvleLioId(KugouSongsDao.findByExtraId(wrapper.getExtraId()));
        }

        if (orginId <= 0 && wrapper.isAIKInLib()) {
            orginId = getOriginalEvleLioId(KugouSongsDao.findByMixIdAndHash(wrapper.getMixId(), wrapper.getHashValue2()));
        }
        return orginId;
    }

    /**
     * 上报音色作品打点
     */
    public static void reportAiKRecord(KGTalleRel wrapper, PlaybackRecord record) {
        // Only works for which isAIK is true are reported; a null wrapper sends nothing.
        if(wrapper != null && wrapper.isAIK()) {
            // Without a playback record, play time is sent as "0" and the wrapper's source is used
            // in place of the record's source.
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.AIK_WORK_PLAY)
                .setSvar1("音色制作人作品")
                .setSvar2(wrapper.getExtraId())
                .setAbsSvar3("" + wrapper.getMixId())
                .setSvar4(wrapper.getHashValueOrSq())
                .setAbsSvar5("" + getWrapperOriginalEvleLioId(wrapper))
                .setIvar1(getWrapperOriginalHash(wrapper))
                .setIvar2(record != null ? "" + record.getPlayTotalTime() : "0")
                .setFo(record != null ? record.getSource() : wrapper.getSource()));
        }
    }
}
