/*
 * Keeps the last 30 days of popup action records in a lazily created singleton, backed by
 * ate_operation_record_30days.dat. A background task reads the file, drops out-of-window records,
 * merges the rest into the shared synchronized list, rewrites the file if it dropped any, and then
 * sets ready. addRecord ignores popups that the frequency configuration does not cover, appends
 * the others, and once ready saves an age-filtered snapshot. getValidRecords returns a filtered
 * copy.
 */
package popup2;

import com.zaltatro.android.midend.storage.IStringJsonConverter;
import com.zaltatro.common.dialog.control.DialogFrequencyUtil;
import com.zaltatro.common.utils.TaskExecutor;
import dialog.stats.ConfigWhitelist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 弹窗操作记录管理器
 */
public class OperationRecordManager {
    private static volatile OperationRecordManager instance;

    /**
     * 30 days is 2,592,000,000 ms. Because of Math.abs, a record 31 days old and a record stamped
     * 31 days ahead are both dropped.
     */
    private final long windowMillis = TimeUnit.DAYS.toMillis(30);
    private final Set<String> popupIds = ConfigWhitelist.getInstance().getIds();
    private volatile List<IStringJsonConverter<OperationRecord>> records = Collections.synchronizedList(new ArrayList<>());
    private OperationRecordStorage storage = new OperationRecordStorage("ate_operation_record_30days.dat");

    /**
     * Stays false until the loader has merged the disk records, which keeps addRecord from saving
     * over a file that has not been read yet.
     */
    private volatile boolean ready = false;

    private OperationRecordManager() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 从磁盘读取弹窗操作记录
                List<IStringJsonConverter<OperationRecord>> list = storage.readRecords();
                List<IStringJsonConverter<OperationRecord>> needRemoveList = new ArrayList<>();
                final long now = System.currentTimeMillis();
                for (IStringJsonConverter<OperationRecord> item : list) {
                    // 距离当前时间太长了，需要丢弃
                    if (Math.abs(now - ((OperationRecord) item).getTimestampMs()) > windowMillis) {
                        needRemoveList.add(item);
                    }
                }
                // 删除数据
                list.removeAll(needRemoveList);

                records.addAll(list);

                // 存在废数据，有需要删除的，则重新存储列表
                if (needRemoveList.size() > 0) {
                    // The snapshot includes any records added before this line, so the rewrite
                    // also saves those.
                    final List<IStringJsonConverter<OperationRecord>> snapshot = new ArrayList<>(records);
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            storage.storeRecords(snapshot);
                        }
                    });
                }
                ready = true;
            }
        });
    }

    public static OperationRecordManager getInstance() {
        // Double-checked locking on a volatile field; the first call creates the instance and
        // starts the load.
        if (instance == null) {
            synchronized (OperationRecordManager.class) {
                if (instance == null) {
                    instance = new OperationRecordManager();
                }
            }
        }
        return instance;
    }

    public List<IStringJsonConverter<OperationRecord>> getValidRecords() {
        // Returns a new list; the shared list itself keeps any stale entries.
        List<IStringJsonConverter<OperationRecord>> validRecordList = new ArrayList<>(this.records);
        List<IStringJsonConverter<OperationRecord>> needRemoveList = new ArrayList<>();
        final long now = System.currentTimeMillis();
        for (IStringJsonConverter<OperationRecord> item : validRecordList) {
            // 过滤记录，防止多传进来废数据
            if (Math.abs(now - ((OperationRecord) item).getTimestampMs()) > windowMillis) {
                needRemoveList.add(item);
            }
        }
        validRecordList.removeAll(needRemoveList);
        return validRecordList;
    }

    public void addRecord(OperationRecord r) {
        // 如果频率配置中心未配置此弹窗，则不保存
        if (DialogFrequencyUtil.isNotConfigured(r.getPopupId())) {
            return;
        }
        this.records.add(r);
        // Before the load finishes, the record lives only in memory. It reaches disk with the
        // loader's rewrite if that rewrite happens after this add, or else with the next addRecord
        // once ready is set.
        if (!this.ready) {
            return;
        }

        // 过滤废数据
        final List<IStringJsonConverter<OperationRecord>> snapshot = new ArrayList<>(this.records);
        List<IStringJsonConverter<OperationRecord>> needRemoveList = new ArrayList<>();
        final long now = System.currentTimeMillis();
        for (IStringJsonConverter<OperationRecord> item : snapshot) {
            if (Math.abs(now - ((OperationRecord) item).getTimestampMs()) > windowMillis) {
                needRemoveList.add(item);
            }
        }
        snapshot.removeAll(needRemoveList);
        // Each add queues a full rewrite of the file. storeRecords is synchronized, so overlapping
        // saves on the executor run one at a time.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                storage.storeRecords(snapshot);
            }
        });
    }
}
