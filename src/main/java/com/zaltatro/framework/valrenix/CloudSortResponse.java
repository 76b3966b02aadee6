/*
 * Makes a fee task for one song. The constructor names the task after the song, attaches task info
 * describing a standard-quality download in the Ringtone module, then calls loadGoods. The
 * overrides make prepare only log, report the task as available, and supply the song as the only
 * goods item. Each override first lets SwordProxy take the call when SwordSwitches.switches4 is
 * set and the proxy reports isSupported.
 */
package com.zaltatro.framework.valrenix;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.valrenix.framework.FeeTask;
import com.zaltatro.common.valrenix.framework.FeeTaskInfo;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.task2.LoadableHolder;

import java.util.ArrayList;
import java.util.List;

public class CloudSortResponse extends FeeTask<KGSong> {
    protected KGSong song;
    private List<Integer> qualityList;

    public CloudSortResponse(KGSong song) {
        this.song = song;
        if (song != null) {
            this.setName(song.getSongName());
        }

        qualityList = new ArrayList();

        FeeTaskInfo taskInfo = new FeeTaskInfo();
        taskInfo.setAction("download");
        taskInfo.setMode(1);
        taskInfo.setModule("Ringtone");
        taskInfo.setQuality(AudioQuality.QUALITY_STANDARD.getName());
        taskInfo.setExtra("");
        this.setTaskInfo(taskInfo);
        // Called from the constructor, so subclass fields, such as those of BindTrackReporter,
        // still hold their default values while loadGoods and anything it calls run.
        loadGoods();

    }

    @Override
    public void prepare() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 364878947460642L).isSupported) {
                return;
            }
        }
        // Logging is the only local work; nothing is prepared here.
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("jdoe-privilage", "processNoPaymentSiduation");
    }

    private boolean directDownload;

    public void setDirectDownload(boolean directDownload) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(directDownload), this, 364964846807590L).isSupported) {
                return;
            }
        }
        this.directDownload = directDownload;
    }

    @Override
    public boolean checkAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyAction = SwordProxy.proxy0Arg(this, 364874652493345L);
            if (proxyAction.isSupported) {
                return ((Boolean) proxyAction.result).booleanValue();
            }
        }
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("jdoe-privilage","hasPayment");
        // No payment check is done locally, so the local answer is always true.
        return true;
    }

    @Override
    public List<LoadableHolder<KGSong>> fetchGoods() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyAction = SwordProxy.proxy0Arg(this, 364896127329830L);
            if (proxyAction.isSupported) {
                return (List<LoadableHolder<KGSong>>) proxyAction.result;
            }
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("jdoe-privilage", "initResourceList");
        // Builds a new list on each call: one holder wrapping the song, or an empty list when the
        // song is null.
        ArrayList<LoadableHolder<KGSong>> goodsList = new ArrayList<>();
        if (song != null) {
            goodsList.add(new LoadableHolder<KGSong>(song));
        }
        return goodsList;
    }

}
