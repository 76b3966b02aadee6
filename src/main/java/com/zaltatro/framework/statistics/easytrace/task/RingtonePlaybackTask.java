/*
 * Reports ringtone playback through a static map of PlaybackRecord objects keyed by ringtone id.
 * Playback code calls obtainRecord to create or refresh the record for a ringtone, then builds a
 * task with that id as recordKey. The constructor looks the record up at that moment.
 * assembleKeyValueList then copies the record's fields together with the user's login and
 * membership state. If no record exists for the key when the task is built, the task emits
 * nothing.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;

import androidx.annotation.IntRange;

import com.zaltatro.common.module.ringtone.model.SimpleRingtone;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;
import app.user.CommonEnvManager;

import java.util.HashMap;
import java.util.Map;

public class RingtonePlaybackTask extends FunctionTraceTask {

    /**
     * Shared by every instance and static call; entries are added by obtainRecord and not removed
     * in this class, so one record per ringtone id is reused across plays.
     */
    private static Map<String, PlaybackRecord> playbackRecords = new HashMap<>(0);

    public RingtonePlaybackTask(Context context, String recordKey) {
        super(context, EasyTraceKeys2.RINGTONE_PLAYBACK);
        // Looked up once here: a record created after construction is not seen by this task, while
        // later changes to an existing record are, because the same object is held.
        record = playbackRecords.get(recordKey);
        this.recordKey = recordKey;
    }

    protected final PlaybackRecord record;
    protected String recordKey;

    public static PlaybackRecord obtainRecord(SimpleRingtone ringtone, @IntRange(from = Long.MIN_VALUE) long duration, @IntRange(from = Long.MIN_VALUE) long transactionDuration,
                                              @IntRange(from = Long.MIN_VALUE) long position, @IntRange(from = Integer.MIN_VALUE) int errorCode,
                                              String ivarKey, @IntRange(from = Integer.MIN_VALUE) long pauseTotalTime,
                                              @IntRange(from = Integer.MIN_VALUE) long resumeTotalTime,
                                              @IntRange(from = Integer.MIN_VALUE) long lastResumeTime,
                                              @IntRange(from = Integer.MIN_VALUE) long pauseSeek) {
        if (ringtone == null) {
            return null;
        }

        // Reuses the record for this ringtone id, so repeated plays update one object instead of
        // adding new ones.
        PlaybackRecord record = playbackRecords.get(ringtone.getId());
        if (record == null) {
            record = new PlaybackRecord();
            playbackRecords.put(ringtone.getId(), record);
        }
        // Each call overwrites the previous play's values. The load time and type that
        // assembleKeyValueList reads are not set here.
        record.setId(ringtone.getId());
        record.setMixId(ringtone.getMixId());
        record.setName(ringtone.getName());
        record.setPosition(position);
        record.setErrorCode(errorCode);
        record.setResumeTotalTime(resumeTotalTime);
        record.setDuration(duration);
        record.setTransactionDuration(transactionDuration);
        record.setKey(ivarKey);
        record.setPauseTotalTime(pauseTotalTime);
        record.setLastResumeTime(lastResumeTime);
        record.setPauseSeek(pauseSeek);
        record.setSource(getPlaySourceName(ringtone.getPlaySourceType()));


        return record;
    }

    public static String getPlaySourceName(@IntRange(from = Integer.MIN_VALUE) int sourceType) {
        String tag = null;
        // Maps a source type to a label, e.g. 5 gives "排行榜"; any unlisted value such as 0, 6 or 7
        // falls through to "其他".
        if (sourceType == 8) {
            tag = "首页顶部铃声";
        } else if (sourceType == 1) {
            tag = "设置预览页";
        } else if (sourceType == 2) {
            tag = "侧边栏铃声彩铃";
        } else if (sourceType == 3) {
            tag = "搜索铃声tab";
        } else if (sourceType == 4) {
            tag = "视频铃声设置预览页";
        } else if (sourceType == 5) {
            tag = "排行榜";
        } else {
            tag = "其他";
        }

        return tag;
    }


    public String getUserStatus() {

        String status;
        // Yields one of three labels: not logged in, logged-in member, or logged-in non-member;
        // membership is checked only after login.
        if (!CommonEnvManager.isLoggedIn()) {
            status = "未登录";
        } else {
            if (CommonEnvManager.isVipUserValid()) {
                status = "会员";
            } else {
                status = "非会员";
            }
        }

        return status;
    }

    @Override
    protected void assembleKeyValueList() {
        // Without a record even the base fields are skipped, so the event carries no data.
        if (record != null) {
            super.assembleKeyValueList();
            mKeyValueList.putLong("scid_albumid", record.getMixId());
            mKeyValueList.putLong("spt", record.getLoadTime());
            mKeyValueList.putString("ivar1", getUserStatus());
            mKeyValueList.putString("ivar2", record.getType());
            mKeyValueList.putString("ivar3", record.getKey());
            mKeyValueList.putString("fo", record.getSource());
            mKeyValueList.putString("sn", record.getName());
            mKeyValueList.putLong("st", record.getDuration());
        }
    }
}
