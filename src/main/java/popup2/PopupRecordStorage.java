/*
 * Ties the record list store to PopupRecord, using ate_popup_record.dat by default or a file name
 * given by the caller, and offers read and save of the whole list for the popup record managers.
 */
package popup2;

import com.zaltatro.android.midend.storage.IStringJsonConverter;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;

import java.util.List;

/**
 * @Description: 弹窗记录实体持久化存储
 *
 */
public class PopupRecordStorage extends RecordFileStorage<PopupRecord> {

    public PopupRecordStorage(){ super("ate_popup_record.dat");}

    public PopupRecordStorage(String fileName) {
        super(fileName);
    }

    protected List<IStringJsonConverter<PopupRecord>> readRecords() {
        return this.load();
    }

    /**
     * Synchronized on this storage object so that queued saves run one at a time. An
     * OutOfMemoryError is reported with the list size (0 for null) and then rethrown to the
     * caller.
     */
    synchronized protected boolean storeRecords(List<IStringJsonConverter<PopupRecord>> list) {
        try {
            boolean result = this.save(list);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("PopupRecordStorage", "storeListInFile:" + list);
            }
            return result;
        } catch (OutOfMemoryError error) {
            int s = (list == null) ? 0 : list.size();
            ERM.getInstance().report(11749771, "PopupRecordStorage存储发生OOM，存储广告个数：" + s);
            throw error;
        }
    }
}
