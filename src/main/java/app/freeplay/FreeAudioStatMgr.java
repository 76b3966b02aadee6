/*
 * Records which audio items are played during a free listening period won through a reward ad, and
 * reports them in one trace event when the period ends. onReceivedWatchReward stores the reward's
 * tag, album id and ad id. listenFreeOnce appends the current mix id while FreePlayCountManager
 * reports a positive count, and it sends the end event on the last play. resetFreePlayCount sends
 * it when a positive count is cut to zero. One lazily created instance holds the list, tag and
 * media reference for all these calls, and each method first gives the call to the Sword proxy.
 */
package app.freeplay;

import app.stats.EasyTraceReporter;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.adplay.AdPlayLogger;
import app.artist.CollectionUtils;
import app.context2.AppState;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;

public class FreeAudioStatMgr {

    private FreeAudioStatMgr() {

    }

    private static volatile FreeAudioStatMgr instance;

    /**
     * Creates the single instance on first use. A supported Sword proxy result is returned in its
     * place, and then no instance is created.
     */
    public static synchronized FreeAudioStatMgr getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 390202075015202L);
            if (result.isSupported) {
                return (FreeAudioStatMgr) result.result;
            }
        }
        if (instance == null) {
            synchronized (FreeAudioStatMgr.class) {
                if (instance == null) {
                    instance = new FreeAudioStatMgr();
                }
            }
        }
        return instance;
    }

    private final String TAG = "FreeAudioStatMgr";

    /**
     * 领取免费畅听时长时的回调tag，格式为 mixId,时间戳。
     */
    private String receivedTag;

    /**
     * Fee album id of the media playing when the reward was received. It is sent as ivar2 of the
     * end event and stays null until a reward is recorded.
     */
    private String mediaId;

    /**
     * Ad id of the latest reward. It is empty until onReceivedWatchReward runs.
     */
    private String rewardAdId = "";

    /**
     * Weak so the tracker does not keep the track object alive. listenFreeOnce replaces it and
     * clearCurrentMedia empties it.
     */
    private WeakReference<KGTalleRel> currentMediaRef;

    /**
     * 清除记录的媒体数据
     */
    public void clearCurrentMedia() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 390240729721379L).isSupported) {
            return;
        }
        // The reference is null until the first recorded listen. Clearing empties the referent but
        // keeps the wrapper, so getCurrentMedia2 then returns null.
        if (currentMediaRef != null) {
            currentMediaRef.clear();
        }
    }


    public String getReceivedTag() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 390223549851687L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return receivedTag;
    }

    public KGTalleRel getCurrentMedia2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 390219254884390L);
            if (result.isSupported) {
                return (KGTalleRel) result.result;
            }
        }
        // Returns null before any listen is recorded, and after the referent has been cleared or
        // collected.
        return currentMediaRef != null ? currentMediaRef.get() : null;
    }

    public String getRewardAdId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 390227844819488L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return rewardAdId;
    }

    /**
     * Copy-on-write, so the copy in joinListenedIds sees a consistent snapshot while listens are
     * appended. Duplicates are kept, so a mix heard twice is reported twice.
     */
    private List<Long> listenedMixIds = new CopyOnWriteArrayList<>();

    private void clearListenedMixIds() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 390236434754082L).isSupported) {
            return;
        }
        listenedMixIds.clear();
    }

    /**
     * 统计本次畅听期间听了哪些音频
     */
    public void listenFreeOnce() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 390232139786785L).isSupported) {
            return;
        }
        // Listens outside a free period, with a count of zero or below, are not recorded and leave
        // the media reference as it was.
        if (FreePlayCountManager.getInstance().getFreePlayCount() <= 0) {
            if (DebugLog.isDebugEnabled) {
                AdPlayLogger.logInfo(TAG, "listenFreeOnce：getFreePlayCount <= 0");
            }
            return;
        }

        KGTalleRel currentMedia = KGPlayerManager.getInstance().getCurrentMedia();
        if (currentMedia != null) {
            // The id is added before the end check so that the final listen of the period is
            // included in the report.
            listenedMixIds.add(currentMedia.getMixId());
            // A count of exactly 1 marks the final listen, and the count is not lowered here. For
            // example, over counts 3, 2 and 1, the third call reports all three mix ids and then
            // empties the list.
            if (FreePlayCountManager.getInstance().getFreePlayCount() == 1) {
                sendRewardEndStat();
                clearListenedMixIds();
            }

            if (DebugLog.isDebugEnabled) {
                AdPlayLogger.logInfo(TAG, "listenFreeOnce：{FreePlayCount=" + FreePlayCountManager.getInstance().getFreePlayCount() + " ,mediaName=" + currentMedia.getSongDisplayName() + "}");
            }
        }
        // This runs even when nothing is playing, in which case the stored reference points to
        // null.
        currentMediaRef = new WeakReference<>(currentMedia);
    }

    private String joinListenedIds() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 390249319655973L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Joins a snapshot with commas and no leading separator. For example, ids 11, 22, 33 give
        // "11,22,33", and an empty list gives an empty string.
        List<Long> list = new ArrayList<>(listenedMixIds);
        String result = "";
        if (CollectionUtils.isNotEmpty(list)) {
            for (Long id : list) {
                result = TextUtils.isEmpty(result) ? result + id : result + "," + id;
            }
        }
        return result;
    }

    /**
     * 发送畅听统计
     */
    private void sendRewardEndStat() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 390245024688676L).isSupported) {
            return;
        }
        // The event carries the joined mix ids, the album id and the tag from the last reward; the
        // last two are null if no reward has been recorded.
        FunctionTraceTask stat = new FunctionTraceTask(AppState.getContext(), Function2Part1.freeAudioRewardEnd);
        stat.setIvar1(joinListenedIds());
        stat.setIvar2(mediaId);
        stat.setIvar3(receivedTag);


        EasyTraceReporter.reportDefault(stat);

        if (DebugLog.isDebugEnabled) {
            AdPlayLogger.logInfo(TAG, "sendRewardEndStat：{receivedTag=" + receivedTag + " ,mediaName=" + PlaybackServiceUtil.getCurrentTrackName() + "}");
        }
    }

    /**
     * 领取免费畅听时长
     */
    public void onReceivedWatchReward(String adid, int count, long timestamp) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(adid, count, timestamp, this, 390206369982499L).isSupported) {
            return;
        }
        KGTalleRel currentMedia = KGPlayerManager.getInstance().getCurrentMedia();
        // The tag is mixId,timestamp, and a timestamp of zero or less falls back to the current
        // clock. For example, mix 42 with timestamp 0 gives "42,<current ms>". A current media
        // item must exist, because its ids are read directly.
        receivedTag = currentMedia.getMixId() + "," + (timestamp > 0 ? timestamp : System.currentTimeMillis());
        mediaId = currentMedia.getFeeAlbumId();
        rewardAdId = adid;

        if (DebugLog.isDebugEnabled) {
            AdPlayLogger.logInfo(TAG, "receivedWatchReward：{adid=" + adid + " ,count=" + count + " ,timestamp=" + timestamp + "}");
        }
    }

    public void onNewMedia(KGTalleRel media) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(media, this, 390214959917093L).isSupported) {
            return;
        }
        // Only the remembered reference is cleared; the new item is not recorded here.
        clearCurrentMedia();
    }

    public void resetFreePlayCount(int count) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(count, this, 390210664949796L).isSupported) {
            return;
        }
        // The end event is sent only when a period that still has plays is cut to zero. For
        // example, count 0 with 2 plays left reports, but count 0 with 0 left does not. In every
        // case the list is emptied.
        if (FreePlayCountManager.getInstance().getFreePlayCount() > 0 && count == 0) {
            sendRewardEndStat();
        }
        clearListenedMixIds();
        if (DebugLog.isDebugEnabled) {
            AdPlayLogger.logInfo(TAG, "resetFreePlayCount：" + count + ", " + FreePlayCountManager.getInstance().getFreePlayCount());
        }
    }
}
