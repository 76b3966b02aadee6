/*
 * Counts events produced and events inserted into the database, stores both as one JSON snapshot
 * in SettingPrefs after each change, and reports the stored snapshot as two trace events. A single
 * lazily created instance loads the snapshot in its constructor and falls back to zeros. A static
 * method reports a loading duration separately. Each method first defers to the SwordProxy check,
 * then does nothing or returns null while the static enabled flag is false.
 */
package app.eventstats;

import app.context2.AppState;
import app.stats.EasyTraceReporter;

import com.google.gson.Gson;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EventCountForceModel {

    long dataProducedCount = 0;

    long insertedDbCount = 0;
    /**
     * Hash of the snapshot last sent by reportForceData, used to skip a repeat report.
     */
    long lastReportedHash = 0;
    /**
     * Time in milliseconds of the latest addInsertedDbCount, set after its save.
     */
    long lastUpdateTime = 0;
    static boolean enabled = false;
    static EventCountForceModel instance;

    /**
     * Starts from the stored snapshot, or from zeros when loading gives null, which is the case
     * for any construction while enabled is false.
     */
    EventCountForceModel() {
        EventCountForceData countData = loadForceData();
        if (countData == null) {
            countData = new EventCountForceData();
        }
        this.dataProducedCount = countData.dataProducedCount;
        this.insertedDbCount = countData.insertedDbCount;
    }

    public static EventCountForceModel getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy0Arg(null, 429148837499438L);
            if (proxyResult0.isSupported) {
                return (EventCountForceModel) proxyResult0.result;
            }
        }
        if (instance == null) {
            instance = new EventCountForceModel();
        }
        return instance;
    }

    /**
     * Unlike the counters, sends the value through EasyTraceReporter.report with it in ivar1
     * rather than spt; it reads no instance state and needs no getInstance call.
     */
    public static void reportLoadingTime(long result) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(result, null, 429170312336427L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        FunctionTraceTask resultTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.EVENT_DATA_CHECK);
        resultTask.setSvar1("loading时长数");
        resultTask.setIvar1("" + result);
        EasyTraceReporter.report(resultTask);
    }


    /**
     * Synchronized on the instance, so one snapshot is built and written at a time; the increments
     * in the adders happen before this call, outside that lock.
     */
    synchronized void saveCurrentData() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429174607303724L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        EventCountForceData countData = new EventCountForceData(dataProducedCount, insertedDbCount);
        writeForceData(countData);
    }

    /**
     * Adds num as given, saves both counts, then stamps lastUpdateTime; a negative num lowers the
     * stored total.
     */
    public void addInsertedDbCount(int num) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(num, this, 429183197238318L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        insertedDbCount += num;
        saveCurrentData();
        lastUpdateTime = System.currentTimeMillis();
        DebugLog.logDebugPair("siganid", "添加成功addNumWhenAddDb:" + insertedDbCount + " addNumWhenEventCreate: " + dataProducedCount);
    }

    /**
     * Adds exactly one per call, unlike addInsertedDbCount, then saves both counts.
     */
    public void addDataProducedCount() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429178902271021L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        this.dataProducedCount++;
        saveCurrentData();
        DebugLog.logDebugPair("siganid", "addNumWhenEventCreate:" + dataProducedCount + " addNumWhenAddDb: " + insertedDbCount);
    }

    /**
     * Reads the EventNumForceData entry; a parse exception goes to DebugLog.reportException and,
     * like a null parse result, yields null.
     */
    EventCountForceData loadForceData() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy0Arg(this, 429161722401833L);
            if (proxyResult0.isSupported) {
                return (EventCountForceData) proxyResult0.result;
            }
        }

        if (!enabled)

            return null;
        String dataStr = SettingPrefs.getInstance().getString("EventNumForceData", "");
        try {
            EventCountForceData result = new Gson().fromJson(dataStr, EventCountForceData.class);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);

        }
        return null;
    }


    /**
     * Writes under the same key loadForceData reads, replacing the earlier snapshot.
     */
    void writeForceData(EventCountForceData countData) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(countData, this, 429157427434536L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        String dataStr = new Gson().toJson(countData);
        SettingPrefs.getInstance().putString("EventNumForceData", dataStr);
    }

    /**
     * Reports what storage holds; since both adders save at once, this matches the in-memory
     * counts as long as enabled stayed true.
     */
    public void reportForceData() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429153132466735L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        EventCountForceData countData = loadForceData();
        // Skips both events when the loaded object's hashCode equals the one kept from the last
        // report.
        if (lastReportedHash == countData.hashCode()) {
            return;
        }
        FunctionTraceTask eventsProducedTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.EVENT_DATA_CHECK);
        eventsProducedTask.setSvar1("数据产生总数");
        eventsProducedTask.setSpt(countData.getDataProducedCount() + "");
        EasyTraceReporter.reportDefault(eventsProducedTask);

        FunctionTraceTask entryDbCompletTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.EVENT_DATA_CHECK);
        entryDbCompletTask.setSvar1("插入数据库总数");
        entryDbCompletTask.setSpt(countData.getInsertedDbCount() + "");
        EasyTraceReporter.reportDefault(entryDbCompletTask);

        lastReportedHash = countData.hashCode();
        DebugLog.logDebugPair("siganid", "CheckDataCompleteForceModel发送成功");
    }

}
