/*
 * Picks a tracker name string for a file and its holder, or returns null when none applies. After
 * the proxy hook, it rejects null inputs, files whose trans param has flag 128 according to
 * BelriVikUtils, and holders lacking both the listen and MV-play type bits. Among the rest, the
 * CDN type and class id choose the tracker.
 */
package com.zaltatro.common.filemanager;

import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import app.download6.FileHolderType;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TcpTicketTrackerResolver {

    /**
     * @param file
     * @param holder
     * @return tracker name
     */
    public static String resolveTrackerName(KGFile file, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(file, holder, null, 514738947049518L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (file == null || holder == null) {
            if (DebugLog.isDebug) {
                DebugLog.i("pre tcp ticket: null file/holder");
            }
            return null;
        }
        // The initiator is only logged, when DebugLog.isDebug is set, and has no effect on the
        // result.
        if (holder.getInitiator() != null) {
            if (!holder.getInitiator().isEmpty()) {
                if (DebugLog.isDebug) {
                    DebugLog.logInfo("pre tcp ticket initiator: " + holder.getInitiator());
                }
            }
        }
        if (BelriVikUtils.hasFlag128Param(file.getMusicTransParamEnenty())) {
            return null;
        }
        // This mask combines the two holder types. A status sharing any bit with it passes, so a
        // listen-only status is accepted.
        int flag = FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType() | FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getType();
        if ((holder.getStatus() & flag) == 0) {
            return null;
        }

        String trackerName;
        // This is checked before the class id, so CDN type 6 gives the follow-listen tracker for
        // any class.
        if (file.getCdnType() == 6) {
            trackerName = "tracker:follow_listen";
        } else {
            switch (file.getClassId()) {
                case 1:
                    // A negative quality type yields no tracker for songs or MVs.
                    trackerName = file.getQualityType() >= 0 ? "tracker:song" : null;
                    break;
                case 8:
                    trackerName = file.getQualityType() >= 0 ? "tracker:mv" : null;
                    break;
                case 20:
                    trackerName = "tracker:music_cloud";
                    break;
                default:
                    trackerName = null;
            }
        }
        return trackerName;
    }
}
