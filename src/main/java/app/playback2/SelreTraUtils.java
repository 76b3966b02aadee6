/*
 * Saves radio channel play history when a song starts or a page exits. Both entry points read the
 * current channel and song from PlaybackServiceUtil; the wrapper is only null-checked and logged.
 * The database work runs on an RxJava io scheduler and ends with an add_to_history broadcast.
 */
package app.playback2;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouMediaSongUpdater;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import app.radio.db.RadioRecentPlayDao;
import app.broadcast.BroadcastUtils;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 电台播放记录工具
 */
public class SelreTraUtils {

    /**
     * 开始播放回调
     * @param wrapper 歌曲信息
     */
    public static void recordStartPlay(KGTalleRel wrapper) {
        if (wrapper == null) {
            return;
        }
        // On start, history is saved only in repeat-one mode. recordExit saves without this
        // condition.
        if(PlaybackServiceUtil.isRepeatOne()){
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QuaraNoSelreTraUtils", "onStartPlay:[" + wrapper.getSongDisplayName() + "]");
            }
            saveChannelHistory(PlaybackServiceUtil.getCurrentChannel(), PlaybackServiceUtil.getCurrentSong());
        }
    }

    /**
     * Returns at once on a null channel or song. Otherwise the song offset is updated, then the
     * recent-play row keyed by fm id and sort is updated if present or inserted if not.
     */
    private static void saveChannelHistory(final Channel channel, final KGSong song) {
        if(channel == null || song == null) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    KugouMediaSongUpdater.getInstance().updateSongOffset(channel.getFmId(), channel.getFmSort(), channel.getFmPicture(), song);
                    if (RadioRecentPlayDao.hasChannelSong(channel.getFmId(), channel.getFmSort())) {
                        RadioRecentPlayDao.updateChannelSong(channel.getFmId(), channel.getFmSort(), song);
                        KGSong result = RadioRecentPlayDao.queryChannelSong(channel.getFmId(), channel.getFmSort(), channel.getFmSubtitle());
                        if (result != null && DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("QuaraNoSelreTraUtils", "isRecentChannelExits:result-getDisplayName->" + result.getDisplayName());
                        }
                    } else {
                        long index = RadioRecentPlayDao.insertChannelSong(channel.getFmId(), channel.getFmSort(), song);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("QuaraNoSelreTraUtils", "isRecentChannelExits:result-insertKGSong->" + index);
                        }
                    }
                } catch (Exception ignore) {
                }
                subscriber.onNext(null);
                subscriber.onCompleted();
                // Sent after completion whether or not the database writes succeeded.
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.add_to_history"));
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 页面退出保存当前歌曲播放记录
     * @param wrapper 当前歌曲信息
     */
    public static void recordExit(KGTalleRel wrapper) {
        if (wrapper == null) {
            return;
        }
        if(DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("QuaraNoSelreTraUtils", "saveWhenExit:[" + wrapper.getSongDisplayName() + "]");
        }
        saveChannelHistory(PlaybackServiceUtil.getCurrentChannel(), PlaybackServiceUtil.getCurrentSong());
    }

}
