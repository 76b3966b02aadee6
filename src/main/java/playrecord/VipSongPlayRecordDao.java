/*
 * Counts, per song and per day, the VIP songs played long enough, storing rows in the
 * vipSong_play_record table through the content resolver. recordSongPlay is the entry point: it
 * drops short plays, sorts the song into type 1, 3 or 4, and passes it to insertSongPlayRecord.
 * That method looks up today's row with getPlayRecord, then either inserts a new row with total 1
 * or increments the existing one. Dates are yyyy-MM-dd strings, so each calendar day starts a
 * fresh count. Each of the five static methods first checks a SwordProxy hook and returns early
 * when the hook reports support.
 */
package playrecord;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import ixvezo.Logger2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * VIP 歌曲播放记录
 */
public class VipSongPlayRecordDao {


    //debug模式下1秒，release模式30秒
    private static final long minIntervalMillis =  TimeUnit.SECONDS.toMillis(DebugLog.isDebug ? 1L : 30L);
    /**
     * Pixel limit for the measured track name, converted from 80dp once at class load.
     */
    private static final int maxWidth = SystemUtils.dipToPx(80.0F);
    /**
     * Text size in pixels used for measuring, converted from 11dp.
     */
    private static final int textSize = SystemUtils.dipToPx(11.0F);


    /**
     * Returns true only when the part of the name after the first separator, trimmed, measures
     * narrower than maxWidth at textSize. An empty name, a name with no dash, or a separator at
     * the very start gives false.
     */
    private static boolean checkWidth(String mName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mName, null, 276376851576348L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean ret = false;
        String trackName = null;
        if (!TextUtils.isEmpty(mName)) {
            int s = 0;
            // " - " is tried first and skipped as 3 characters; otherwise the first bare "-" is
            // skipped as 1. So "Artist - Song" gives "Song" and "A-B" gives "B".
            int e = mName.indexOf(" - ");
            if (e == -1) {
                s = 1;
                e = mName.indexOf("-");
            } else {
                s = 3;
            }

            // Requiring e > 0 also rejects a separator at position 0, which leaves trackName null.
            if (e > 0) {
                trackName = mName.substring(e + s).trim();

            }
        }
        if (!TextUtils.isEmpty(trackName)) {
            // Measured with a new TextPaint on which only the text size is set.
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(textSize);
            float w = textPaint.measureText(trackName);
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack("VipSongPlayRecordDao", "checkWidth trackName:" + trackName + ",width:" + w + ",max_width:" + maxWidth);
            }
            if (w < maxWidth) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Formats the current time in the default time zone as yyyy-MM-dd. The fixed locale keeps the
     * text the same whatever the device locale, so stored dates match as plain strings.
     */
    private static String getTodayDate() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 276359671707160L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String today = null;
        Calendar passedDate = Calendar.getInstance();
        passedDate.setTimeInMillis(System.currentTimeMillis());
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(passedDate.getTime());
        return today;
    }

    /**
     * 查询该歌曲当天的播放记录。
     *
     * @param mixId       歌曲的mixId
     * @param todayDate   今天的日期
     */
    private static PlayRecord getPlayRecord(@IntRange(from = Integer.MIN_VALUE) long mixId, String todayDate) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(mixId, todayDate, null, 276372556609051L);
            if (result.isSupported) {
                return (PlayRecord) result.result;
            }
        }

        PlayRecord playRecord = null;
        try {
            // Only types 1, 3 and 4 match, the values recordSongPlay writes. The date is quoted as
            // text and mixId is appended as a number, for example date='yyyy-MM-dd' and
            // mix_id=123.
            String selection = "(type=3 or type=1 or type=4) and date=" + "'" + todayDate + "'" + " and mix_id=" + mixId;
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(VipSongPlayRecordContract.CONTENT_URI_BY_CLASS, null, selection, null, null);
                // Only the first matching row is read; any further rows for the same song and day
                // are ignored.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    playRecord = new PlayRecord(
                            cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)),
                            cursor.getInt(cursor.getColumnIndexOrThrow("total")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("type"))
                    );
                }
            } finally {
                // Closing in finally releases the cursor even when a column lookup throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // Any failure is logged and yields null, which the caller treats like a missing row,
            // so it inserts a new one.
            Logger2.logForce("VipSongPlayRecordDao", "getPlayRecord date:" + todayDate + ",mixId:" + mixId + ",e:" + Log.getStackTraceString(e));
        }
        return playRecord;
    }

    /**
     * 插入该mixId当天的播放记录，已有记录时累加次数。
     *
     * @param insertType  类型
     */
    private synchronized static void insertSongPlayRecord(KGTalleRel talleRel, @IntRange(from = Integer.MIN_VALUE) int insertType) {
        // Synchronized on the class, so the lookup and the insert or update that follows run as
        // one step within this process. This keeps two concurrent plays of the same song from both
        // inserting a first row. When the hook reports support, nothing else runs.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(talleRel, insertType, null, 276385441510942L).isSupported) {
            return;
        }

        // Rows are keyed by mix_id and date, so a zero or negative id is skipped.
        if (talleRel.getMixId() <= 0) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack("VipSongPlayRecordDao", "insertSongPlayRecord mixid < 0 " + talleRel.getSongDisplayName());
            }
            return;
        }
        // The date is taken once and used for both the lookup and the write, so a call near
        // midnight stays on one date.
        String today = getTodayDate();
        try {
            PlayRecord playRecord = getPlayRecord(talleRel.getMixId(), today);
            ContentValues values = new ContentValues();
            // First play today: total starts at 1, and the album id, name and mixId are stored
            // with it.
            if (playRecord == null) {
                values.put("type", insertType);
                values.put("date", today);
                values.put("total", 1);
                values.put("album_id", talleRel.getFeeAlbumId());
                values.put("song_name", talleRel.getSongDisplayName());
                values.put("mix_id", talleRel.getMixId());
                AppState.getContext().getContentResolver().insert(VipSongPlayRecordContract.CONTENT_URI_BY_CLASS, values);
            } else {
                // The row keeps the latest type. For example, a row with total 2 and type 3 that
                // is played again as type 1 becomes total 3, type 1.
                if (playRecord.getType() != insertType) {
                    values.put("type", insertType);
                }
                values.put("total", playRecord.getCount() + 1);
                // Updating by the row's _id changes only the matched row.
                String selection = BaseColumns._ID + "=" + playRecord.getDataId();
                AppState.getContext().getContentResolver().update(VipSongPlayRecordContract.CONTENT_URI_BY_CLASS, values, selection, null);
            }
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack("VipSongPlayRecordDao", "insertSongPlayRecord name:" + talleRel.getSongDisplayName() + ",albumid:" + talleRel.getFeeAlbumId() + ",type:" + insertType + ",mixid:" + talleRel.getMixId() + ",date:" + today + ",playRecordPair:" + playRecord);
            }
        } catch (Exception ex) {
            // Failures are only logged, and this play is then not counted.
            Logger2.logForce("VipSongPlayRecordDao", "insertStartRecord date:" + today + ",e:" + Log.getStackTraceString(ex));
        }
    }

    /**
     * 播放时长达到阈值时，记录一次VIP歌曲播放
     */
    public static void recordSongPlay(KGTalleRel streamInfo, long timeDuration) {
        // Returns at once when the hook reports support.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(streamInfo, timeDuration, null, 276381146543645L).isSupported) {
            return;
        }

        // A null stream or a play shorter than minIntervalMillis records nothing. For example,
        // 20000 in a release build is below 30000 and is dropped.
        if (streamInfo == null || timeDuration < minIntervalMillis) return;

        // 类型：1 = 基本版且歌名宽度足够短，3 = 其他基本版，4 = 非基本版
        int insertType;
        // Basic status comes from the stream's trans param, and only basic songs get the width
        // check.
        boolean isBasicType = MusicPkgFeeUtilsV3.isFeeBasic(streamInfo.getMusicTransParam());
        if (isBasicType) {
            boolean isSimpleInfoType = checkWidth(streamInfo.getSongDisplayName());
            if (isSimpleInfoType) {
                insertType = 1;
            } else {
                insertType = 3;
            }
        } else {
            insertType = 4;
        }
        insertSongPlayRecord(streamInfo, insertType);
    }


    /**
     * Snapshot of the first matching row's _id, total and type, as read by getPlayRecord and used
     * by insertSongPlayRecord to decide between update and insert.
     */
    private static class PlayRecord {
        private final int dataId;
        private final int count;
        private final int type;

        public PlayRecord(@IntRange(from = Integer.MIN_VALUE) int dataId, @IntRange(from = Integer.MIN_VALUE) int count, @IntRange(from = Integer.MIN_VALUE) int type) {
            this.dataId = dataId;
            this.count = count;
            this.type = type;
        }

        public int getDataId() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 276484225760285L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return dataId;
        }

        public int getCount() {
            return count;
        }

        public int getType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 276488520727582L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return type;
        }

        @Override
        public String toString() {
            // Used in insertSongPlayRecord's debug log, and reads the fields directly rather than
            // through the hooked getters.
            return "PlayRecord{" +
                    "dataId=" + dataId +
                    ", count=" + count +
                    ", type=" + type +
                    '}';
        }
    }
}
