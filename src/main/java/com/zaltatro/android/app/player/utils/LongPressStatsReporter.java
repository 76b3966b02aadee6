/*
 * Sends a player long-press event to EasyTrace. It tags the event with the pressed element's type
 * and, when known, the playing item's mix id and the current queue. The work is handed to
 * TaskExecutor, so the caller does not wait for playback or queue lookups.
 */
package com.zaltatro.android.app.player.utils;

import android.text.TextUtils;

import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.common.player.queuelist.RecentQueueManager;
import com.zaltatro.common.player.queuelist.queueinfo.RecentQueueUtil;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.stats.EasyTraceReporter;

import java.util.ArrayList;

public class LongPressStatsReporter {

    private static ArrayList<Long> pendingMixIds = new ArrayList<>();

    /**
     * type goes through String.valueOf, so a null type is sent as the text "null" instead of
     * failing.
     */
    public static void reportLongPress(String type) {

        // When the SwordProxy switch exists and the proxy marks this call as supported, the proxy
        // handles it and nothing is reported here.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(type, null, 259321536189977L).isSupported) {
            return;
        }

        final String curType = String.valueOf(type);
        // The event is built inside the task, so playback state and queue info are read when the
        // task runs, not at the moment of the press.
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                FunctionTraceTask task = new WidgetTraceTask(Function2Part1.PLAYER_LONG_PRESS).setSvar1(curType).setSvar2("长按");
                KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper();
                // The mix id is attached only when a current item exists and its id is positive; 0
                // or negative ids are left out.
                if (currentWrapper != null && currentWrapper.getMixId() > 0) {
                    task.setScidAlbumid(String.valueOf(currentWrapper.getMixId()));
                }
                // Only the "专辑图" type adds queue details: the queue title ("播放队列" when the title
                // is empty) and the queue's songId.
                if ("专辑图".equals(curType)) {
                    QueueInfoEntity queueInfo = RecentQueueUtil.getCurQueueInfo();
                    if (queueInfo != null) {
                        String title = RecentQueueManager.getQueueTitle(queueInfo);
                        task.setAbsSvar3(TextUtils.isEmpty(title) ? "播放队列" : title);
                        task.setSvar4(String.valueOf(queueInfo.songId));

                    }
                }
                EasyTraceReporter.reportDefault(task);
            }

        });
    }
}
