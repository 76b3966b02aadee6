/*
 * Snapshots a trace task's record line and sync flag at construction so the line can be sent
 * later; only the line has a getter.
 */
package velnotec;

import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;

/**
 * 用于保存要发送的统计数据的实体类
 *
 */
class TraceRecord {

    private boolean isSyncTrace = false;    // 是否是同步发送
    private String recordLine = null;       // Trace的内容

    public TraceRecord(BaseTraceTask newTrace) {
        recordLine = newTrace.recordLine();
        isSyncTrace = newTrace.isSync();
    }

    public String getRecordLine() {
        return recordLine;
    }
}
