/*
 * Ties the generic record list store to OperationRecord under a file name chosen by the caller,
 * and exposes loading and saving of the whole list for OperationRecordManager.
 */
package popup2;

import com.zaltatro.android.midend.storage.IStringJsonConverter;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;

import java.util.List;

/**
 * @Description: 操作记录实体持久化存储
 */
public class OperationRecordStorage extends RecordFileStorage<OperationRecord> {

    public OperationRecordStorage(String fileName) {
        super(fileName);
    }

    protected List<IStringJsonConverter<OperationRecord>> readRecords() {
        return this.load();
    }

    /**
     * Synchronized on this storage object, so saves queued from several executor tasks do not run
     * at the same time. An OutOfMemoryError is reported with the list size (0 for null) and then
     * rethrown, so the caller still fails.
     */
    synchronized protected boolean storeRecords(List<IStringJsonConverter<OperationRecord>> list) {
        try {
            boolean result = this.save(list);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("OperationRecordStorage", "storeListInFile:" + list);
            }
            return result;
        } catch (OutOfMemoryError error) {
            int s = (list == null) ? 0 : list.size();
            ERM.getInstance().report(11749771, "OperationRecordStorage存储发生OOM，存储广告个数：" + s);
            throw error;
        }
    }
}
