/*
 * Builds mix-layer analytics events, fills them with current values from the output track and the
 * mix state, and reports them on a background task. sendMixLayerBi is the entry point: it checks
 * two MixLayerStateManager flags, fills a FunctionTraceTask, pushes it onto a shared stack, and
 * calls realSendBi, which empties the stack on TaskExecutor. sendTrackBufferWarringBI rate-limits
 * buffer warnings for each band using the static timestamps.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.utils;

import app.stats.EasyTraceReporter;

import com.zaltatro.common.player.kugouplayer.mixlayer.CallTrackManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;
import com.zaltatro.common.player.kugouplayer.mixlayer.state.MixLayerStateManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Stack;

public class MixLayerBiSender {
    /**
     * Shared by callers and by the tasks that empty it; every push and pop holds lock. Because it
     * is a stack, events that wait together are reported newest first.
     */
    static Stack<FunctionTraceTask> sBiStack = new Stack<>();
    static final Object lock = new Object();

    /**
     * Last send time for each warning band, in epoch milliseconds; at 0 the gap is always larger
     * than interValue, so the first warning in a band always goes out.
     */
    static long lastTackBufferWarringTime_08 = 0;
    static long lastTackBufferWarringTime_05 = 0;
    static long lastTackBufferWarringTime_03 = 0;
    /**
     * Minimum gap, in milliseconds, between two warnings of the same band.
     */
    static long interValue = 3*1000;

    public static void sendMixLayerBi(String event,String kid) {
        if(SwordSwitches.switches5 != null&&SwordProxy.proxy2Arg(event,kid,null,446839808055341L).isSupported)return;
        // Delegates to the full form with empty sty, st and fs.
        sendMixLayerBi(event,kid,"","","");
    }

    public static void sendMixLayerBi(String event,String kid,String sty,String st,String fs) {
        if(SwordSwitches.switches5 != null&&SwordProxy.proxy5Arg(event,kid,sty,st,fs,null,446848397989935L).isSupported)return;
        try {
            String sh = MixLayerStateManager.getInstance().isEntranceRealTimeClose("sendBi:"+event)?"1":"0";
            String fo = MixLayerStateManager.getInstance().isConfigOpen()?"1":"0";
            // The event is built only when both checks return true; if either is false the event
            // is dropped without a report. Both flag values are also stored on the event.
            if("0".equals(sh) || "0".equals(fo)){
                return;
            }


            final FunctionTraceTask functionTraceTask = new FunctionTraceTask(EasyTraceCodes.MIX_LAYER_BI);
            functionTraceTask.setIvar1(event)
                    .setKid(kid)
                    .setSty(sty)
                    .setSt(st)
                    .setFs(fs);
            // The creation time is stamped here, so it records when the event happened, not when
            // the background task reports it.
            functionTraceTask.setContentExp("" + System.currentTimeMillis());

            putTargetTrackInfo(functionTraceTask);

            putMixStateInfo(functionTraceTask);

            functionTraceTask.setSh(sh);
            functionTraceTask.setFo(fo);

            // Pushed under lock because a task started by realSendBi may be popping at the same
            // moment.
            synchronized (lock){
                sBiStack.push(functionTraceTask);
            }

            realSendBi();
        }catch (Exception e){
            if(DebugLog.getReportLogEnabled()){
                throw e;
            }
            KGUncaughtHandler.sendCrashToBugTree(e);
        }



    }

    /**
     * Stores the state name in ivar11, the queue size in ivar12 and seekMs in spt. For the main
     * track it stores sample rate and format in svar1 and svar2, tracker info in svar3 and mix id
     * in kw. For the standby track it uses svar4, svar5, svar6 and pt. A missing track or song
     * leaves its fields unset.
     */
    public static void putMixStateInfo(FunctionTraceTask functionTraceTask) {
        if(SwordSwitches.switches5 != null&&SwordProxy.proxy1Arg(functionTraceTask,null,446861282892330L).isSupported)return;
        String currentStateStr = MixLayerStateManager.getInstance().stateName(MixLayerStateManager.getInstance().getCurrentState());
        int queueSize = MixLayerStateManager.getInstance().getQueueSize();
        MixAudioTrack mainTrack = MixLayerStateManager.getInstance().getMainTrack();
        MixAudioTrack standbyTrack = MixLayerStateManager.getInstance().getStandbyTrack();
        functionTraceTask.setIvar11(currentStateStr).setIvar12(queueSize+"");
        functionTraceTask.setSpt(""+ MixLayerStateManager.getInstance().seekMs);

        if(mainTrack!=null){
            functionTraceTask.setSvar1(""+mainTrack.getTrackInfo().sampleRateInHz)
                    .setSvar2(""+mainTrack.getTrackInfo().audioFormat
                    );
            if(mainTrack.getTrackSong()!=null){
                functionTraceTask
                        .setAbsSvar3(""+mainTrack.getTrackSong().getTrackerInfo());
                functionTraceTask
                        .setKw(""+mainTrack.getTrackSong().getMixId());
            }

        }
        if(standbyTrack!=null){
            functionTraceTask
                    .setSvar4(standbyTrack.getTrackInfo().sampleRateInHz+"")
                    .setAbsSvar5(standbyTrack.getTrackInfo().audioFormat+"");
            if(standbyTrack.getTrackSong()!=null){
                functionTraceTask
                        .setAbsSvar6(""+standbyTrack.getTrackSong().getTrackerInfo());
                functionTraceTask
                        .setPt(""+standbyTrack.getTrackSong().getMixId())
                ;
            }
        }
    }

    /**
     * Stores the output track format in ivar2 to ivar5, and CallTrackManager's buffer time, total
     * written size, head position, underrun count and warning count in ivar6 to ivar10. With no
     * target track info, none of these fields are set.
     */
    public static void putTargetTrackInfo(FunctionTraceTask functionTraceTask) {
        if(SwordSwitches.switches5 != null&&SwordProxy.proxy1Arg(functionTraceTask,null,446856987925033L).isSupported)return;
        MixAudioTrack.TrackInfo trackInfo = CallTrackManager.getInstance().targetTrackInfo;
        if(trackInfo==null)return;
        long bufferAreaTime = CallTrackManager.getInstance().getBufferAreaTime();
        long nTotalWriteSize = CallTrackManager.getInstance().getTotalWriteSize();
        int playbackHead = CallTrackManager.getInstance().getPlaybackHeadPosition();
        int nTotalUnderRunCount = CallTrackManager.getInstance().totalUnderRunCount;
        int warringCount = CallTrackManager.getInstance().warringCount;

        functionTraceTask.setIvar2(""+trackInfo.sampleRateInHz)
                .setIvar3(""+trackInfo.channelConfig)
                .setIvar4(""+trackInfo.audioFormat)
                .setIvar5(""+trackInfo.bufferSizeInBytes)
                .setIvar6(""+bufferAreaTime)
                .setIvar7(""+nTotalWriteSize)
                .setIvar8(""+playbackHead)
                .setIvar9(""+nTotalUnderRunCount)
                .setIvar10(""+warringCount)
        ;
    }

    /**
     * Each call queues its own task, so several may run at once. The check outside the lock only
     * ends the loop; the check repeated inside it stops two tasks from both popping the last
     * element. reportDefault runs while lock is held, so a push waits until the current report
     * finishes.
     */
    public static void realSendBi(){
        if(SwordSwitches.switches5 != null&&SwordProxy.proxy0Arg(null,446852692957736L).isSupported)return;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (!sBiStack.isEmpty()){
                    synchronized (lock){
                        if(!sBiStack.isEmpty()){
                            final FunctionTraceTask functionTraceTask = sBiStack.pop();
                            EasyTraceReporter.reportDefault(functionTraceTask);
                        }
                    }
                }
            }
        });
    }


    /**
     * Chooses only the lowest band that matches: below 0.3, below 0.5, or below 0.8; a value of
     * 0.8 or more sends nothing. Example: 0.4 sends TrackBufferWarring_05 with kid "0.4", unless
     * that band already fired within the last 3000 ms.
     */
    public static void sendTrackBufferWarringBI(float availableThreshold) {
        if(SwordSwitches.switches5 != null&&SwordProxy.proxy1Arg(availableThreshold,null,446844103022638L).isSupported)return;
        if(availableThreshold<0.3f){
            if(System.currentTimeMillis()-lastTackBufferWarringTime_03>interValue) {
                sendMixLayerBi("TrackBufferWarring_03", "" + availableThreshold);
                lastTackBufferWarringTime_03 = System.currentTimeMillis();
            }
        }else if(availableThreshold<0.5F){
            if(System.currentTimeMillis()-lastTackBufferWarringTime_05>interValue) {
                sendMixLayerBi("TrackBufferWarring_05", "" + availableThreshold);
                lastTackBufferWarringTime_05 = System.currentTimeMillis();
            }
        }else if(availableThreshold<0.8f){
            if(System.currentTimeMillis()-lastTackBufferWarringTime_08>interValue) {
                sendMixLayerBi("TrackBufferWarring_08", "" + availableThreshold);
                lastTackBufferWarringTime_08 = System.currentTimeMillis();
            }
        }
    }

}
