/*
 * Builds a play-record statistics task and a buffer-interruption task and prepares both at
 * construction. flushStatistics then dispatches them synchronously, in that order. Any throwable
 * from either dispatch goes to DebugLog.reportException, so it does not reach the caller, and a
 * failure in the first also skips the second.
 */
package velnotec;

import android.content.Context;

import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;

import statistics2.NetSongPauseBufferTask;
import statistics2.PlayRecordStatsTask;

/**
 * 退出时发送播放相关的统计
 */
public class ExitStatisticsTask {
    private PlayRecordStatsTask playRecordTask = null; // 播放记录
    private NetSongPauseBufferTask netsongPauseBufferTask = null;//缓冲打断上报

    public ExitStatisticsTask(Context context) {
        playRecordTask = new PlayRecordStatsTask(context, 3, true);
        // onPrepare runs here, once per task, so both are ready before flushStatistics dispatches
        // them.
        playRecordTask.onPrepare();
        netsongPauseBufferTask = new NetSongPauseBufferTask(context);
        netsongPauseBufferTask.onPrepare();
    }

    /**
     * 同步分发播放记录与缓冲打断的统计数据
     */
    public void flushStatistics() {
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("exit", "playRecordTask");
            }
            StatisticsDispatcher.dispatchSync(playRecordTask);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("exit", "netsongPauseBufferTask");
            }
            StatisticsDispatcher.dispatchSync(netsongPauseBufferTask);
        } catch (Throwable exception) {
            DebugLog.reportException(exception);
        }
    }
}
