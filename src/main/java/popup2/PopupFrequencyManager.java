/*
 * Keeps the last 30 days of shown-popup records in a lazily created singleton, backed by
 * ate_popup_record_30days.dat. A background task loads the file, drops out-of-window records,
 * merges the rest into the shared synchronized list, rewrites the file if it dropped any, and then
 * sets ready. addRecord skips popups that the frequency configuration does not cover, appends the
 * others, and once ready saves an age-filtered snapshot. reportLastPopup reads the same list to
 * report the newest popup and its age.
 */
package popup2;

import com.zaltatro.android.midend.storage.IStringJsonConverter;
import com.zaltatro.common.dialog.control.DialogFrequencyUtil;
import com.zaltatro.common.utils.TaskExecutor;
import dialog.stats.ConfigWhitelist;
import app.stats.EasyTraceReporter;
import app.context2.AppState;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 最近30天内已经展示过的弹窗记录
 */
public class PopupFrequencyManager {
    private static volatile PopupFrequencyManager instance;

    /**
     * 30 days is 2,592,000,000 ms, and the age test uses the absolute gap, so timestamps far in
     * the future are also treated as stale.
     */
    private final long windowMillis = TimeUnit.DAYS.toMillis(30);
    private final Set<String> popupIds = ConfigWhitelist.getInstance().getIds();
    private volatile List<IStringJsonConverter<PopupRecord>> records = Collections.synchronizedList(new ArrayList<>());
    private PopupRecordStorage storage = new PopupRecordStorage("ate_popup_record_30days.dat");

    /**
     * Becomes true only after disk records are merged. Until then additions stay in memory so they
     * cannot overwrite the unread file.
     */
    private volatile boolean ready = false;

    private PopupFrequencyManager() {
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

                records.addAll(list);

                // 存在废数据，有需要删除的，则重新存储列表
                if (needRemoveList.size() > 0) {
                    // The snapshot is taken here, so the queued save writes a fixed list that
                    // includes anything added before this line.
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

    public static PopupFrequencyManager getInstance() {
        // Double-checked locking on a volatile field; the first call creates the instance and
        // starts the disk load.
        if (instance == null) {
            synchronized (PopupFrequencyManager.class) {
                if (instance == null) {
                    instance = new PopupFrequencyManager();
                }
            }
        }
        return instance;
    }

    public List<IStringJsonConverter<PopupRecord>> getValidRecords() {
        // The caller gets its own filtered ArrayList; the shared list is left unpruned.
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
        // 如果频率配置中心未配置此弹窗，则不保存
        if (DialogFrequencyUtil.isNotConfigured(r.getPopupId())) {
            return;
        }
        this.records.add(r);
        // Before the load finishes, the record is held only in memory and is written by a later
        // rewrite or by the next add once ready is set.
        if (!ready) {
            return;
        }

        // 过滤废数据
        final List<IStringJsonConverter<PopupRecord>> snapshot = new ArrayList<>(records);
        List<IStringJsonConverter<PopupRecord>> needRemoveList = new ArrayList<>();
        final long now = System.currentTimeMillis();
        for (IStringJsonConverter<PopupRecord> item : snapshot) {
            if (Math.abs(now - ((PopupRecord) item).getTimestampMs()) > windowMillis) {
                needRemoveList.add(item);
            }
        }
        snapshot.removeAll(needRemoveList);
        // storeRecords is synchronized, so saves queued by successive adds do not overlap.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                storage.storeRecords(snapshot);
            }
        });
    }


    /**
     * 上报上一次弹窗的id，以及距离当前的时间差（秒）
     */
    public void reportLastPopup(String moduleName) {
        // Starting from 0 means a record with a timestamp of 0 or less, such as one read without
        // timestampMs, is never chosen. Because the test is strictly greater, the earlier entry in
        // the list wins a tie.
        PopupRecord lastPopup = null;
        long lastTimestamp = 0L;
        //循环遍历整个弹窗历史记录
        for (IStringJsonConverter<PopupRecord> r : records) {
            PopupRecord record = (PopupRecord) r;
            if (record.getTimestampMs() > lastTimestamp) {
                lastTimestamp = record.getTimestampMs();
                lastPopup = record;
            }
        }
        //上报
        if (lastPopup != null) {
            // Whole seconds since that popup, truncated: a popup 90,500 ms ago gives "90", and a
            // future timestamp gives a negative value.
            String interval = String.valueOf((System.currentTimeMillis() - lastPopup.getTimestampMs()) / 1000);
            EasyTraceReporter.reportDefault(
                    new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.LAST_POPUP_INTERVAL)
                    .setSvar1(moduleName)
                    .setIvar2(interval)
                    .setIvar3(lastPopup.getPopupId())
            );
        }

    }
}
