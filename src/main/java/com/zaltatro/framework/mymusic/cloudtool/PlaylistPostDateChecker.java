/*
 * Tracks, per signed-in user, the playlist update date the server reports and whether it is newer
 * than the stored one, and broadcasts that state as a sticky PlaylistFlags event on EventBus.
 * fetchPostPlaylistDate checks expert status and an in-flight flag, then decides on an IO thread
 * whether to call GetPostPlaylistDateProtocol. The main-thread subscriber saves the date and the
 * new-tag flag in CloudLostPrefs and clears the in-flight flag. Both preference keys end in the
 * current user id, so each account keeps its own date and tag.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.framework.database.utils.DataLogUtil;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import com.zaltatro.framework.mymusic.PlaylistFlags;
import com.zaltatro.framework.mymusic.playlist.protocol.GetPostPlaylistDateProtocol;
import com.zaltatro.framework.mymusic.playlist.protocol.GetPostPlaylistDateProtocol.PlaylistPostDateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import app.user.CommonEnvManager;

/**
 * 获取歌单达人标签日期检测器
 */

public class PlaylistPostDateChecker {

    /**
     * Set to true on the IO thread just before a request and reset on the main thread for either
     * outcome; volatile, so both threads see the latest value.
     */
    private static volatile boolean isRequesting = false;

    static void setRequesting(boolean z) {
        isRequesting = z;
    }

    /**
     * These package-private aliases let the anonymous callbacks below reach the private helpers.
     */
    static boolean isCacheStale() {
        return isOverOneWeek();
    }

    static boolean hasNewTag() {
        return updateNewTagState();
    }

    static boolean isNewerThanLast(long j) {
        return isNewerThanStored(j);
    }

    /**
     * Compares the current time in seconds with the stored date; a difference above 604800 seconds
     * (7 days) counts as stale. With nothing stored, the default of 0 makes any current time
     * stale, so the first check always allows a request.
     */
    private static boolean isOverOneWeek() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg_sword = SwordProxy.proxy0Arg(null, 315954974262819L);
            if (proxyOneArg_sword.isSupported)
                return ((Boolean) proxyOneArg_sword.result).booleanValue();
        }
        // 当前时间（秒）与记录的时间相差是否超过7天
        return new Date().getTime() / 1000L -
                CloudLostPrefs.getInstance().getLong("key_can_show_post_playlist_data_" + CommonEnvManager.getUserId(),
                        0L) > 604800L;
    }

    public static void fetchPostPlaylistDate(boolean isIgnoreCache) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult = SwordProxy.proxy1Arg(isIgnoreCache, null, 315950679295522L);
            if (SwordResult.isSupported)
                return;
        }
        // Logs expert status and the in-flight flag, along with the current stack, before any
        // decision.
        DataLogUtil.logData("不是歌单达人 " + !MyFavUtils.isPlaylistExpert() + "， 是否正在请求接口：" + isRequesting + "\n" + DebugLog.currentStackTrace());
        // Only playlist experts fetch, and a request already in flight suppresses another.
        if (!MyFavUtils.isPlaylistExpert())
            return;
        if (isRequesting)
            return;
        Observable.just(null).subscribeOn(Schedulers.io()).map(new Func1<Object, PlaylistPostDateEntity>() {

            public PlaylistPostDateEntity call(Object paramObject) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult SwordResult = SwordProxy.proxy1Arg(paramObject, this, 317269234274853L);
                    if (SwordResult.isSupported)
                        return (PlaylistPostDateEntity) SwordResult.result;
                }
                DataLogUtil.logData("没有new标签： " + !PlaylistPostDateChecker.hasNewTag() + "， 忽略缓存：" + isIgnoreCache +
                        "， 超过7天了吗？：" + PlaylistPostDateChecker.isCacheStale());
                // A request goes out only when no new tag is stored and either isIgnoreCache is
                // set or the stored date is over seven days old. hasNewTag runs both here and in
                // the log line above, and each run may post a sticky PlaylistFlags event.
                if ((!PlaylistPostDateChecker.hasNewTag()) && (isIgnoreCache || PlaylistPostDateChecker.isCacheStale())) {
                    PlaylistPostDateChecker.setRequesting(true);
                    return new GetPostPlaylistDateProtocol().fetchPlaylistPostData();
                }
                // null reaches the subscriber, which then only clears the in-flight flag.
                return null;
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PlaylistPostDateEntity>() {

            public void call(PlaylistPostDateEntity paramPlaylistPostDateEntity) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult SwordResult =
                            SwordProxy.proxy1Arg(paramPlaylistPostDateEntity, this, 315400923473442L);
                    if (SwordResult.isSupported)
                        return;
                }
                if (paramPlaylistPostDateEntity != null && paramPlaylistPostDateEntity.getStatus() == 1) {
                    // This comparison must come before the new date is stored below, because it
                    // reads the previous value; with 100 stored and 150 from the server it gives
                    // true, and then 150 is saved.
                    boolean bool =
                            PlaylistPostDateChecker.isNewerThanLast(paramPlaylistPostDateEntity.getData().getUpdateDate());
                    DataLogUtil.logData(
                            "protocol： " + (paramPlaylistPostDateEntity.getData().getUpdateDate() > 0L) + "  " +
                                    bool);
                    // A sticky post, so later subscribers also receive it. The first flag says
                    // whether any date exists (above 0), and the second whether it is newer.
                    EventBus.getDefault().postSticky(new PlaylistFlags(
                            paramPlaylistPostDateEntity.getData().getUpdateDate() > 0L, bool));
                    // The date is written asynchronously and the new-tag flag with putBoolean,
                    // both under keys suffixed with the current user id.
                    CloudLostPrefs.getInstance().putLongAsync("key_can_show_post_playlist_data_" + CommonEnvManager.getUserId(),
                            paramPlaylistPostDateEntity.getData().getUpdateDate());
                    CloudLostPrefs
                            .getInstance()
                            .putBoolean(
                                    "key_can_show_post_playlist_data_new_tag_" + CommonEnvManager.getUserId(),
                                    bool);
                }
                // Cleared for every delivered result, including null or a status other than 1.
                PlaylistPostDateChecker.setRequesting(false);
            }

        }, new Action1<Throwable>() {

            // A failure only prints the stack trace and clears the flag, so a later call can
            // request again.
            public void call(Throwable paramThrowable) {
                paramThrowable.printStackTrace();
                PlaylistPostDateChecker.setRequesting(false);
            }

        });
    }

    /**
     * Reads the stored new-tag flag and re-posts the matching sticky event: (true, true) when the
     * flag is set, (true, false) when only a positive date is stored, and nothing when neither
     * holds. Returns the flag.
     */
    private static boolean updateNewTagState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg_sword = SwordProxy.proxy0Arg(null, 315959269230116L);
            if (proxyOneArg_sword.isSupported)
                return ((Boolean) proxyOneArg_sword.result).booleanValue();
        }
        boolean hasNew =
                CloudLostPrefs.getInstance().getBoolean("key_can_show_post_playlist_data_new_tag_" + CommonEnvManager.getUserId(),
                        false);
        if (hasNew) {
            DataLogUtil.logData("hasNew1： true true");
            EventBus.getDefault().postSticky(new PlaylistFlags(true, true));
        } else if (CloudLostPrefs.getInstance().getLong("key_can_show_post_playlist_data_" + CommonEnvManager.getUserId(),
                0L) > 0L) {
            DataLogUtil.logData("hasNew2： true false");
            EventBus.getDefault().postSticky(new PlaylistFlags(true, false));
        }
        return hasNew;
    }

    /**
     * Strictly greater, so an equal timestamp is not newer, while any positive value beats the
     * default of 0 when nothing is stored.
     */
    private static boolean isNewerThanStored(long timestamp) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg_sword = SwordProxy.proxy1Arg(timestamp, null, 315963564197413L);
            if (proxyOneArg_sword.isSupported)
                return ((Boolean) proxyOneArg_sword.result).booleanValue();
        }
        return timestamp > CloudLostPrefs.getInstance().getLong("key_can_show_post_playlist_data_" + CommonEnvManager.getUserId(),
                0L);
    }

}
