/*
 * Reads, writes and expires AI voice-change clip rows through the content resolver at
 * ClipContract.CLIP_URI, keyed by mix id and quality. Rows hold the clip URL info as JSON and an
 * update time in epoch seconds. A configurable validity in minutes, default 5, decides expiry both
 * when reading and when deleting. Errors are logged and turned into null, -1 or 0 results rather
 * than thrown.
 */
package app.aivoice.clip;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.aichangvoice.ClipExtraInfo;
import com.zaltatro.android.app.player.aichangvoice.ClipUrlInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ClipInfoDao {


    /**
     * Turns the current cursor row into a clip with type 0. It returns null when the JSON is empty
     * or the row is older than the configured validity.
     */
    private static ClipExtraInfo readClipInfo(Cursor cursor) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cursor, null, 255035158764571L);
            if (proxyResult.isSupported) {
                return (ClipExtraInfo) proxyResult.result;
            }
        }
        // The validity is read in minutes and compared with seconds below.
        final long expireMins = ConfigManager2.getInstance().getLong(KGConfigKeysBase.GetAiChangeVoiceValid, 5);
        String clipInfoJsonStr = cursor.getString(cursor.getColumnIndexOrThrow("clip_info"));
        final long updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));

        if (TextUtils.isEmpty(clipInfoJsonStr)) {
            return null;
        }
        // For example, a 5-minute validity gives 300 seconds; a row updated 301 seconds ago is
        // expired, and one updated exactly 300 seconds ago is not.
        boolean isExpired = (System.currentTimeMillis() / 1000 - updateTime) > expireMins * 60;
        if (isExpired) {
            return null;
        }
        ClipExtraInfo clipInfo = new ClipExtraInfo();
        clipInfo.setClipType(0);
        // If the JSON does not parse, the clip is still returned but carries no URL info.
        ClipUrlInfo clipUrlInfo = ClipUrlInfo.fromJson(clipInfoJsonStr);
        if (clipUrlInfo != null) {
            clipInfo.setClipUrlInfo(clipUrlInfo);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("AIChangeVoiceClipDao", "getClipInfo_fromDB:" + clipInfo.toString());
        }
        return clipInfo;
    }


    /**
     * Serialises the clip URL info to JSON and stamps the row with the current time in seconds.
     */
    private static ContentValues buildClipValues(long mixId, long quality, ClipUrlInfo clipUrlInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(mixId, quality, clipUrlInfo, null, 255039453731868L);
            if (proxyResult.isSupported) {
                return (ContentValues) proxyResult.result;
            }
        }
        ContentValues values = new ContentValues();
        values.put("quality", quality);
        values.put("mix_id", mixId);
        values.put("clip_info", clipUrlInfo.toJsonString());
        values.put("update_time", System.currentTimeMillis() / 1000);
        return values;
    }

    /**
     * 删除过期数据
     */
    public static boolean deleteExpiredClips() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 255043748699165L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        StringBuilder whereClause = new StringBuilder();
        // The cutoff matches the read-side rule. For example, at 1,000,000 seconds with a validity
        // of 5, rows with update_time below 999,700 are deleted.
        long tmpSec = System.currentTimeMillis() / 1000 - ConfigManager2.getInstance().getLong(KGConfigKeysBase.GetAiChangeVoiceValid, 5) * 60;
        whereClause.append("update_time").append(" < ").append(tmpSec);
        int delCount = 0;
        try {
            delCount = AppState.getContext().getContentResolver().delete(ClipContract.CLIP_URI,
                    whereClause.toString(), null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("AIChangeVoiceClipDao", " 删除了 " + delCount + " 条数据");
        }
        // Returns false both when nothing was old enough and when the delete threw.
        return delCount > 0;
    }


    /**
     * Returns only the first matching row. The cursor is closed in every path, and any error,
     * including a missing column, yields null.
     */
    public static ClipExtraInfo queryClipInfo(long mixId, long quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(mixId, quality, null, 255026568829977L);
            if (proxyResult.isSupported) {
                return (ClipExtraInfo) proxyResult.result;
            }
        }

        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(ClipContract.CLIP_URI, null, "mix_id = ? AND quality = ?", new String[]{String.valueOf(mixId), String.valueOf(quality)}, null);
            if (cursor != null && cursor.moveToNext()) {
                return readClipInfo(cursor);
            }
        } catch (Exception e) {
            DebugLog.logException("AIChangeVoiceClipDao", e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return null;
    }

    /**
     * The quality comes from the current playback quality, not from any value stored on the song.
     */
    public static ClipExtraInfo getClipInfo(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, null, 255022273862680L);
            if (proxyResult.isSupported) {
                return (ClipExtraInfo) proxyResult.result;
            }
        }
        if (wrapper == null) {
            return null;
        }
        // A lookup under any other quality misses even when the mix id matches.
        final long quality = PlaybackServiceUtil.getPlaybackQuality();
        return queryClipInfo(wrapper.getMixId(), quality);
    }

    /**
     * 保存片段信息，已存在时更新，否则插入
     *
     * @param mixId   歌曲 id
     * @param quality 音乐品质
     * @return 插入时为新数据的 id；更新时为更新的条数；插入失败或无片段信息时为 -1
     */
    public static long saveClipInfo(long mixId, long quality, ClipExtraInfo clipExtraInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(mixId, quality, clipExtraInfo, null, 255030863797274L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        if (clipExtraInfo == null || clipExtraInfo.getClipUrlInfo() == null) {
            return -1;
        }
        //更新或者插入
        ClipExtraInfo clipInfo = queryClipInfo(mixId, quality);
        // The existence check goes through readClipInfo(). An expired or empty row therefore
        // counts as absent and leads to an insert rather than an update.
        if (clipInfo != null) {
            ContentValues values = buildClipValues(mixId, quality, clipExtraInfo.getClipUrlInfo());
            // The numbers are placed straight into the where clause, so no selection arguments are
            // passed.
            String selection = "mix_id = " + mixId + " AND quality = " + quality;
            int updateCount = 0;
            try {
                updateCount = AppState.getContext().getContentResolver().update(ClipContract.CLIP_URI, values, selection, null);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("AIChangeVoiceClipDao", "updateClipExtraInfo: mixid:" + mixId + "quality:" + quality + ",clipinfo:" + clipExtraInfo.toString());
                }
            } catch (Exception e) {
                DebugLog.logException("AIChangeVoiceClipDao", e);
            }
            // On an update failure this returns 0, not -1.
            return updateCount;
        } else {
            ContentValues values = buildClipValues(mixId, quality, clipExtraInfo.getClipUrlInfo());
            Uri uri = null;
            try {
                uri = AppState.getContext().getContentResolver().insert(ClipContract.CLIP_URI, values);
            } catch (Exception e) {
                DebugLog.logException("AIChangeVoiceClipDao", e);
            }
            if (uri != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("AIChangeVoiceClipDao", "insertClipExtraInfo: mixid:" + mixId + ",quality:" + quality + ",clipinfo:" + clipExtraInfo.toString());
                }
                // The new row id is parsed from the last segment of the inserted URI.
                return ContentUris.parseId(uri);
            } else {
                return -1;
            }
        }
    }
}
