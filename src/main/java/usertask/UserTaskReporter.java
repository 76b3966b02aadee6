/*
 * Turns user actions into user-task reports. Task triggers and collected songs are posted to the
 * default EventBus as UserTaskReportEvent. Listened songs are matched to a task type and sent as a
 * broadcast with the song id and play time rounded up to seconds. reportListenSong picks at most
 * one task type, testing the extra id, then link source and source string, then song source,
 * before delegating to broadcastSongTask.
 */
package usertask;

import android.content.Intent;

import androidx.annotation.IntRange;

import app.artist.CollectionUtils;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.music.entity.MusicExtendEntity;
import app.usertask.UserTaskReportEvent;

import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserTaskReporter {

    public static void reportTaskTrigger(String str) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("mlin_user_task", SystemUtils.getChannelId2(AppState.getContext()) +
                    " 任务触发 name: , task: " + str);
        }
        // Empty or null task names are logged but not posted.
        if (!StringUtils2.isEmpty(str)) {
            EventBus.getDefault().post(new UserTaskReportEvent(str));
        }
    }

    /**
     * 上报收藏歌曲
     */
    public static void reportCollectSongs(List<MusicExtendEntity> songList) {
        // A null or empty list posts nothing.
        if (CollectionUtils.isNotEmpty(songList)) {
            // A set, so songs sharing a mix id are reported only once.
            Set<Long> mixIdList = new HashSet<>();
            for (MusicExtendEntity songExtInfo : songList) {
                mixIdList.add(songExtInfo.evleLioId);
            }
            EventBus.getDefault().post(new UserTaskReportEvent("c-collect_song").setMixIdList(mixIdList));
        }
    }

    /**
     * 收听歌曲
     */
    public static void reportListenSong(PlaybackRecord playbackRecord, KGTalleRel song) {
        if (playbackRecord == null || song == null) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("mlin_user_task", "reportListenSong song.getSongSource() : " + song.getSongSource() + ", musicLinkSource:" + song.getLinkSource()
                    + ", getSource:" + song.getSource());
        }

        // An extra id takes precedence over every other check, and the extra id is sent instead of
        // the mix id.
        if (song.hasAikExtraId()) {
            broadcastSongTask("t-listen_aik",
                    song.getExtraId(),
                    playbackRecord.getPlayTotalTime());
        } else if (song.getLinkSource() == 1030 && song.getSource() != null) {
            // The modules are tested in order with contains, so a source holding "song_module_10"
            // also matches "song_module_1" here.
            if (song.getSource().contains("song_module_1")) {
                broadcastSongTask("t-listen_your_recommend",
                        song.getMixId(),
                        playbackRecord.getPlayTotalTime());
            } else if (song.getSource().contains("song_module_2")) {
                broadcastSongTask("t-listen_classics_song",
                        song.getMixId(),
                        playbackRecord.getPlayTotalTime());
            } else if (song.getSource().contains("song_module_3")) {
                broadcastSongTask("t-listen_hot_recommend",
                        song.getMixId(),
                        playbackRecord.getPlayTotalTime());
            } else if (song.getSource().contains("song_module_4")) {
                broadcastSongTask("t-listen_special_recommend",
                        song.getMixId(),
                        playbackRecord.getPlayTotalTime());
            } else if (song.getSource().contains("song_module_5")) {
                broadcastSongTask("t-listen_popular_try",
                        song.getMixId(),
                        playbackRecord.getPlayTotalTime());
            } else if (song.getSource().contains("song_module_6")) {
                broadcastSongTask("t-listen_vip_recommend",
                        song.getMixId(),
                        playbackRecord.getPlayTotalTime());
            }
        } else if (song.getLinkSource() == 1014) {
            broadcastSongTask("t-listen_day_recommend",
                    song.getMixId(),
                    playbackRecord.getPlayTotalTime());
        } else if (song.getSongSource() == 18) {
            broadcastSongTask("t-listen_guess_like",
                    song.getMixId(),
                    playbackRecord.getPlayTotalTime());
        } else if (LBookUtils.isNovelTypeCode(song.getSongSource())) {
            broadcastSongTask("t-listen_book",
                    song.getMixId(),
                    playbackRecord.getPlayTotalTime());
        }
    }

    /**
     * 广播歌曲相关的任务事件
     * 耗时毫秒单位，发送广播时，转换成秒级
     */
    public static void broadcastSongTask(String taskType, Object songId, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long duration) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("mlin_user_task", "song任务触发 name: , type: " + taskType +
                    ", id:" + songId + ", duration:" + duration);
        }
        // Rounds milliseconds up to whole seconds: 1500 gives 2, 2000 gives 2, 999 gives 1 and 0
        // gives 0. Java division truncates toward zero, so -1500 gives 0.
        long latency = 0;
        long mod = duration % 1000;
        if (mod != 0) {
            latency = duration / 1000 + 1;
        } else {
            latency = duration / 1000;
        }
        Intent intent = new KGIntent("action_listen_song_new_user_task");
        intent.putExtra("key_type", taskType);
        // The id is sent as its String.valueOf text, so a null songId becomes "null".
        intent.putExtra("key_id", String.valueOf(songId));
        // The duration extra is sent as a long.
        intent.putExtra("key_duration", latency);
        BroadcastUtils.sendBroadcast(intent);
    }
}
