/*
 * Keeps popup records from the last 24 hours in a lazily created singleton, backed by
 * PopupRecordStorage's default file. The constructor hands the first load to TaskExecutor. That
 * task drops records outside the window, appends the rest to the shared synchronized list,
 * rewrites the file if anything was dropped, and only then sets ready. addRecord always appends in
 * memory but saves an age-filtered snapshot only once ready is true. getValidRecords returns an
 * age-filtered copy.
 */
package popup2;

import com.zaltatro.android.midend.storage.IStringJsonConverter;
import com.zaltatro.common.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 最近1天内已经展示过的弹窗记录
 *
 */
public class DailyPopupManager {
    private static volatile DailyPopupManager instance;
    /**
     * One day is 86,400,000 ms, and a record stays while the absolute gap between now and its
     * timestamp is within this. A record 25 hours old (90,000,000 ms) is dropped, and so is one
     * stamped more than a day in the future.
     */
    private final long windowMillis = TimeUnit.DAYS.toMillis(1);
    private volatile List<IStringJsonConverter<PopupRecord>> records = Collections.synchronizedList(new ArrayList<>());
    private PopupRecordStorage storage = new PopupRecordStorage();

    /**
     * Set by the loader task after the disk records are merged. Until then addRecord keeps records
     * only in memory, so no save can replace the file before it has been read.
     */
    private volatile boolean ready = false;

    private DailyPopupManager() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 从磁盘读取弹窗记录
                List<IStringJsonConverter<PopupRecord>> list = storage.readRecords();
                List<IStringJsonConverter<PopupRecord>> needRemoveList = new ArrayList<>();
                final long now = System.currentTimeMillis();
                for (IStringJsonConverter<PopupRecord> item : list) {
                    // 距离当前时间太长了，需要丢弃
                    if (Math.abs(now - ((PopupRecord) item).getTimestampMs()) > windowMillis) {
                        needRemoveList.add(item);
                    }
                }
                // 删除数据
                list.removeAll(needRemoveList);

                // Entries already added through addRecord before the load finishes stay ahead of
                // the disk records in the list.
                records.addAll(list);

                // 存在废数据，有需要删除的，则重新存储列表
                if (needRemoveList.size() > 0) {
                    // The copy is taken on this thread, so the queued write saves a fixed list
                    // even if records changes meanwhile.
                    final List<IStringJsonConverter<PopupRecord>> snapshot = new ArrayList<>(records);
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

    public static DailyPopupManager getInstance() {
        // Double-checked locking: because instance is volatile, a thread that sees it non-null
        // also sees a fully built object. The first call starts the background load.
        if (instance == null) {
            synchronized (DailyPopupManager.class) {
                if (instance == null) {
                    instance = new DailyPopupManager();
                }
            }
        }
        return instance;
    }

    public List<IStringJsonConverter<PopupRecord>> getValidRecords() {
        // Copying gives the caller an independent ArrayList. Only the copy is filtered; the shared
        // list is not pruned.
        List<IStringJsonConverter<PopupRecord>> validRecordList = new ArrayList<>(this.records);
        List<IStringJsonConverter<PopupRecord>> needRemoveList = new ArrayList<>();
        final long now = System.currentTimeMillis();
        for (IStringJsonConverter<PopupRecord> item : validRecordList) {
            // 过滤记录，防止多传进来废数据
            if (Math.abs(now - ((PopupRecord) item).getTimestampMs()) > windowMillis) {
                needRemoveList.add(item);
            }
        }
        validRecordList.removeAll(needRemoveList);
        return validRecordList;
    }

    public void addRecord(PopupRecord r) {
        // Unlike the 30-day managers, there is no popup-id check here, so every record passed in
        // is kept.
        this.records.add(r);
        if (!this.ready) {
            return;
        }

        // 过滤废数据
        final List<IStringJsonConverter<PopupRecord>> snapshot = new ArrayList<>(this.records);
        List<IStringJsonConverter<PopupRecord>> needRemoveList = new ArrayList<>();
        final long now = System.currentTimeMillis();
        for (IStringJsonConverter<PopupRecord> item : snapshot) {
            if (Math.abs(now - ((PopupRecord) item).getTimestampMs()) > windowMillis) {
                needRemoveList.add(item);
            }
        }
        snapshot.removeAll(needRemoveList);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                storage.storeRecords(snapshot);
            }
        });
    }
}
