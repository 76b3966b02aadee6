/*
 * Holds data-collection state shared across the app: the boot time kept in GlobalVariableAccess
 * slot 262, a lazily created singleton that forwards play start and stop to PlayHeatStateModel,
 * and an init task that runs on the sender's scheduler.
 */
package com.zaltatro.common.datacollect;

import androidx.annotation.IntRange;

import com.zaltatro.common.datacollect.cache.DataCollectCenter;
import com.zaltatro.common.utils.ErrorReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.user.GlobalVariableAccess;

public class DataCollectStateManager {
    private static volatile DataCollectStateManager instance;

    public static long getBootTime(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr = SwordProxy.proxy0Arg(null, 435440964681775L);
            if (spr.isSupported) {
                return ((Long) spr.result).longValue();
            }
        }
        // When no boot time is stored yet and this is the master process, the center's start time
        // is saved through saveBootTime; the value returned is still the one read at entry, so
        // that call returns 0.
        long bootTime = GlobalVariableAccess.getInstance().getLong(262, 0L);
        if (bootTime == 0 && AppState.isMasterProcess()){
            DataCollectCenter center = DataCollectCenter.getInstance();
            long startTime = center.getStartTime();
            saveBootTime(startTime);
        }
        return bootTime;
    }

    public static DataCollectStateManager getInstance(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr = SwordProxy.proxy0Arg(null, 435415194877993L);
            if (spr.isSupported) {
                return (DataCollectStateManager) spr.result;
            }
        }
        if (instance == null){
            instance = new DataCollectStateManager();
        }
        return instance;
    }

    /**
     * Records in ErrorReporter whether this is the master process, then queues a heartbeat through
     * DataCollectSender.postTask, so it runs on the sender's scheduler rather than on the thread
     * running this task.
     */
    public static class DataCollectInitTask implements Runnable{
        @Override
        public void run() {
            ErrorReporter.setMasterProcess(AppState.isMasterProcess());
            DataCollectSender.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    DataCollector.getSupportCollector().addHeartBeat();
                }
            });
        }
    }

    public static void saveBootTime(@IntRange(from = 0L) long bootTime){
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(Long.valueOf(bootTime), null, 435436669714478L).isSupported) {
                return;
            }
        }
        GlobalVariableAccess.getInstance().setLong(262, bootTime);
        PlayHeatStateModel.getInstance().discardSpansBefore(bootTime);
        StateCollectModel.getInstance().sendStateSnapshot();
    }

    public void startCollect(){
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 435423784812587L).isSupported) {
                return;
            }
        }
        PlayHeatStateModel.getInstance().onPlayStart();
    }

    public void stopCollect(){
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 435428079779884L).isSupported) {
                return;
            }
        }
        PlayHeatStateModel.getInstance().onPlayStop();
    }
}
