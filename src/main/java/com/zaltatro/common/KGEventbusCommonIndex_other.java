/*
 * Precomputed EventBus subscriber index that the bus reads through getSubscriberInfo. When the
 * class loads, its static block fills a map from each subscriber class to its handler methods.
 * Each handler is recorded as a method name with the event type it takes and, in most entries, a
 * ThreadMode. After that block the map is only read. Each entry must name a real method and
 * parameter type on its subscriber, or the bus cannot bind that handler for that class.
 */
package com.zaltatro.common;

import android.util.Log;

import app.event.ForegroundChangeEvent;

import avatarevent.AvatarDownloadEvent;
import avatarevent.AvatarSmallEvent;
import avatarevent.AvatarStateEvent;
import avatarevent.UpdateAlbumArtPathEvent;

import caltabex.CloudUploadStats;

import com.zaltatro.common.msgcenter.utils.MsgLoadParams;
import com.zaltatro.fanxing.livehall.bean.TingTabEvent;
import com.zaltatro.framework.avatar.FullAvatarDownloadSucceedEvent;
import com.zaltatro.framework.mymusic.MusicTaskResult;

import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.meta.SimpleSubscriberInfo;
import de.greenrobot.event.meta.SubscriberInfo;
import de.greenrobot.event.meta.SubscriberInfoIndex;
import de.greenrobot.event.meta.SubscriberMethodInfo;

import app.welmevel.EmptyHolder;

import holder.StateChangeEvent;
import app.data.model.StateHolder;

import java.util.HashMap;
import java.util.Map;

import reward.LevelEventStub;
import reward.TitleHolder;

import app.placeholder7.Placeholder;

import app.config7.PlayConfig2;
import app.config7.ToggleFlag;

import app.model7.TaskPayload;
import app.model7.PlayStatus;
import app.model7.PlayStatusRecord;

import app.range.RangedInt;

import app.userinfo.ThirdLoginEvent;

public class KGEventbusCommonIndex_other implements SubscriberInfoIndex {

    /**
     * Keyed by subscriber class, and HashMap.put overwrites, so a second putIndex for the same
     * class would replace the first entry rather than merge with it.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Only used for the timing log at the end of this block.
        long startTime = System.currentTimeMillis();
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each entry holds the subscriber class, a flag passed as true for every entry in this
        // file, and one SubscriberMethodInfo per handler.
        putIndex(new SimpleSubscriberInfo(com.zaltatro.common.dialog.control.DialogRegulator.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", TaskPayload.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(app.volume.OneKeyIncreaseDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", appstate.AppStateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.zaltatro.android.common.delegate.downfeesong.DownFeeSongFinishViewDelegate.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", download.prompt.DownFeeSongChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(app.fee.cache.FeeCacheExpirationManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.zaltatro.framework.valrenix.feeconfig.FeeConfigEvent.class, ThreadMode.MAIN),
        }));

        // Two handlers share the name onEventMainThread and differ only by event type, so the
        // class of a posted event decides which one runs.
        putIndex(new SimpleSubscriberInfo(com.zaltatro.common.player.queuelist.RecentQueueListManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", app.monitor3.DebugToolEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", app.viper.IntHolder.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.zaltatro.framework.unifydialog.OverlayFrameSyncHelper.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", ForegroundChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.zaltatro.android.caltabex.CaltaBexManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventBackgroundThread", CloudUploadStats.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(com.zaltatro.framework.service.netplay.PlayBufferCacheManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", app.realtime.ConfigUpdatedEvent.class, ThreadMode.BACKGROUND),
        }));

        // LandscapeMode is also listed under MainFragmentContainer below, so one post of that
        // event reaches every registered instance of both classes.
        putIndex(new SimpleSubscriberInfo(com.zaltatro.common.useraccount.keyboard.KeyboardUtil.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", app.playback3.LandscapeMode.class, ThreadMode.MAIN),
        }));

        // One subscriber class may listen for several unrelated event types, each needing its own
        // overload in that class.
        putIndex(new SimpleSubscriberInfo(app.subject.EventBusSubject.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", ThirdLoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", Placeholder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", StateHolder.class, ThreadMode.MAIN),
        }));

        // These five entries use the two-argument SubscriberMethodInfo and name no ThreadMode, so
        // they take the constructor's default delivery mode.
        putIndex(new SimpleSubscriberInfo(app.misc2.LyrAndAvatarOperation.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", AvatarDownloadEvent.class),
                new SubscriberMethodInfo("onEvent", AvatarStateEvent.class),
                new SubscriberMethodInfo("onEvent", FullAvatarDownloadSucceedEvent.class),
                new SubscriberMethodInfo("onEvent", AvatarSmallEvent.class),
                new SubscriberMethodInfo("onEvent", UpdateAlbumArtPathEvent.class),
        }));

        // BACKGROUND keeps these handlers off the main thread; EventBus runs such a handler on the
        // posting thread when that is already a background thread, and otherwise on its own
        // background thread.
        putIndex(new SimpleSubscriberInfo(com.zaltatro.common.msgcenter.utils.MsgUnreadUtil.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventBackgroundThread", unreadsync.UnreadSyncEvent.class, ThreadMode.BACKGROUND),
                new SubscriberMethodInfo("onEventBackgroundThread", unreadupdate.UnreadUpdateEvent.class, ThreadMode.BACKGROUND),
                new SubscriberMethodInfo("onEventBackgroundThread", MsgLoadParams.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(com.zaltatro.framework.service.netplay.bufferstrategy.HourCacheConfigHelper.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", app.realtime.ConfigUpdatedEvent.class, ThreadMode.BACKGROUND),
        }));

        // Fifteen main-thread handlers, all named onEventMainThread and told apart only by
        // parameter type, so each new event type here needs a matching overload in
        // MainFragmentContainer.
        putIndex(new SimpleSubscriberInfo(com.zaltatro.common.base.MainFragmentContainer.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", PlayConfig2.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", TingTabEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", LevelEventStub.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", TitleHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", container.ContainerEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", container.ContainerStateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", MusicTaskResult.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", StateChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", EmptyHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", PlayStatus.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", PlayStatusRecord.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", RangedInt.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", ToggleFlag.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", app.playback3.LandscapeMode.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", mainframe.MainFrameEvent.class, ThreadMode.MAIN),
        }));

        // Logs in milliseconds how long building the map took.
        Log.i("EventbusInit", "init index cost:" + String.valueOf(System.currentTimeMillis() - startTime));
    }

    /**
     * Takes the key from the info itself, so the class given to SimpleSubscriberInfo is the one
     * callers must later look up with.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Looks up the exact class key, so a subclass of a listed subscriber, or any class not listed,
     * gets null.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
