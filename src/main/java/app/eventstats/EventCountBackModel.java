/*
 * Keeps six running counts of event handling in memory, stores them as one JSON snapshot in
 * SettingPrefs and reports the stored snapshot as six trace events. A single lazily created
 * instance loads the stored snapshot when built. The success and fail adders write a new snapshot
 * at once, while the other four adders only change memory, so their counts reach storage with the
 * next success or fail call. Every instance method first defers to the SwordProxy check and then
 * does nothing, or returns null or 0, while the static enabled flag is false.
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

public class EventCountBackModel {

    long fromDbCount = 0;
    long preparedSendCount = 0;
    long nonRepeatSendCount = 0;
    long repeatSendCount = 0;
    long sendSuccessCount = 0;
    long sendFailCount = 0;
    /**
     * Created by the first getInstance call and not cleared anywhere in this class.
     */
    static EventCountBackModel instance;
    /**
     * Gate for every instance method; while it is false the constructor gets null from
     * loadBackData, so all counts start at zero.
     */
    static boolean enabled = false;
    /**
     * Hash of the snapshot last sent by reportBackData, compared on the next call to skip a repeat
     * report.
     */
    long lastReportedHash = 0;
    long lastPendingHash = 0;

    EventCountBackModel() {
        // Starts from the stored snapshot, or from zeros when loading gives null: disabled,
        // nothing stored, or data that fails to parse.
        EventCountBackData countData = loadBackData();
        if (countData == null) {
            DebugLog.logDebugPair("siganid", "从缓存拿到数据为空：");
            countData = new EventCountBackData();
        }
        this.fromDbCount = countData.fromDbCount;
        this.preparedSendCount = countData.preparedSendCount;
        this.nonRepeatSendCount = countData.nonRepeatSendCount;
        this.repeatSendCount = countData.repeatSendCount;
        this.sendSuccessCount = countData.sendSuccessCount;
        this.sendFailCount = countData.sendFailCount;
    }


    /**
     * When SwordSwitches.switches5 is set and SwordProxy marks the call as supported, the proxy's
     * result is returned instead of running the body; every method below opens with the same
     * check.
     */
    public static EventCountBackModel getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy0Arg(null, 429213262009901L);
            if (proxyResult0.isSupported) {
                return (EventCountBackModel) proxyResult0.result;
            }
        }
        if (instance == null) {
            instance = new EventCountBackModel();
        }
        return instance;
    }


    /**
     * Copies the six current counts into a new EventCountBackData and stores it as JSON, replacing
     * the earlier snapshot.
     */
    void saveCurrentData() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429239031814187L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        EventCountBackData countData = new EventCountBackData(fromDbCount, preparedSendCount, nonRepeatSendCount, repeatSendCount, sendSuccessCount, sendFailCount);
        writeBackData(countData);
    }

    /**
     * num is added as given, so a negative value lowers the count; nothing is saved here, and the
     * new total reaches storage only with a later saving call.
     */
    public void addNonRepeatSendCount(int num) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(num, this, 429251916716078L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        this.nonRepeatSendCount += num;
    }

    public void addPreparedSendCount(int num) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(num, this, 429247621748781L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        this.preparedSendCount += num;
    }

    public void addFromDbCount(int num) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(num, this, 429243326781484L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        this.fromDbCount += num;
    }

    /**
     * Adds to the fail count and saves all six counts at once, which also stores pending changes
     * from the four adders that do not save.
     */
    public void addSendFailCount(int num) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(num, this, 429264801618473L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        this.sendFailCount += num;
        saveCurrentData();
        DebugLog.logDebugPair("CheckDataCompleteBackModel", "addNumWhenGetFromDb:" + fromDbCount + " addNoRepleatDataNumWhenBeginSent: " + nonRepeatSendCount);
        DebugLog.logDebugPair("CheckDataCompleteBackModel", "eventSentFailTotleNum:" + sendFailCount + " eventSentSuccessTotleNum: " + sendSuccessCount);
    }


    /**
     * Same steps as addSendFailCount for the success count: add, save the full snapshot, then log
     * the totals.
     */
    public void addSendSuccessCount(int num) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(num, this, 429260506651176L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        this.sendSuccessCount += num;
        saveCurrentData();
        DebugLog.logDebugPair("CheckDataCompleteBackModel", "addNumWhenGetFromDb:" + fromDbCount + " addNoRepleatDataNumWhenBeginSent: " + nonRepeatSendCount);
        DebugLog.logDebugPair("CheckDataCompleteBackModel", "eventSentFailTotleNum:" + sendFailCount + " eventSentSuccessTotleNum: " + sendSuccessCount);
    }

    public void addRepeatSendCount(int num) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(num, this, 429256211683375L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        this.repeatSendCount += num;
    }

    /**
     * Reads the JSON under EventNumBackData; a parse exception goes to DebugLog.reportException
     * and, like a null parse result, ends in null.
     */
    EventCountBackData loadBackData() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy0Arg(this, 429234736846890L);
            if (proxyResult0.isSupported) {
                return (EventCountBackData) proxyResult0.result;
            }
        }

        if (!enabled)

            return null;
        String dataStr = SettingPrefs.getInstance().getString("EventNumBackData", "");
        try {
            EventCountBackData result = new Gson().fromJson(dataStr, EventCountBackData.class);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);

        }
        return null;
    }

    /**
     * Index stored under LastUpdateIndex by setLastUpdateIndex, separate from the counter
     * snapshot; 0 when disabled or nothing is stored.
     */
    public int getLastUpdateIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy0Arg(this, 429221851944495L);
            if (proxyResult0.isSupported) {
                return ((Integer) proxyResult0.result).intValue();
            }
        }

        if (!enabled)

            return 0;
        return SettingPrefs.getInstance().getInt("LastUpdateIndex", 0);
    }

    /**
     * Serializes with Gson and overwrites the EventNumBackData entry, the same key loadBackData
     * reads.
     */
    void writeBackData(EventCountBackData countData) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(countData, this, 429230441879593L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        String dataStr = new Gson().toJson(countData);
        SettingPrefs.getInstance().putString("EventNumBackData", dataStr);
    }

    /**
     * Writes the index under LastUpdateIndex, the key getLastUpdateIndex reads back.
     */
    public void setLastUpdateIndex(int num) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(num, this, 429226146912296L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        SettingPrefs.getInstance().putInt("LastUpdateIndex", num);
    }

    /**
     * Reports the stored snapshot, not the in-memory counts, so a count raised by
     * addFromDbCount(5) appears only after a later success or fail add has saved it.
     */
    public void reportBackData() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429217556977198L).isSupported) {
            return;
        }

        if (!enabled)

            return;
        EventCountBackData countData = loadBackData();
        // Skips all six events when the loaded object's hashCode matches the one recorded after
        // the previous report.
        if (lastReportedHash == countData.hashCode()) {
            return;
        }
        // Each counter goes out as its own EVENT_DATA_CHECK task, with its label in svar1 and the
        // count as text in spt.
        FunctionTraceTask fromDbTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.EVENT_DATA_CHECK);
        fromDbTask.setSvar1("从数据库获取");
        fromDbTask.setSpt(countData.getFromDbCount() + "");
        EasyTraceReporter.reportDefault(fromDbTask);

        FunctionTraceTask preparedSendTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.EVENT_DATA_CHECK);
        preparedSendTask.setSvar1("预备发送总数");
        preparedSendTask.setSpt(countData.getPreparedSendCount() + "");
        EasyTraceReporter.reportDefault(preparedSendTask);

        FunctionTraceTask sendFailTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.EVENT_DATA_CHECK);
        sendFailTask.setSvar1("发送失败总数");
        sendFailTask.setSpt(countData.getSendFailCount() + "");
        EasyTraceReporter.reportDefault(sendFailTask);

        FunctionTraceTask sendSuccessTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.EVENT_DATA_CHECK);
        sendSuccessTask.setSvar1("发送成功总数");
        sendSuccessTask.setSpt(countData.getSendSuccessCount() + "");
        EasyTraceReporter.reportDefault(sendSuccessTask);

        FunctionTraceTask repeatSendTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.EVENT_DATA_CHECK);
        repeatSendTask.setSvar1("重复发送总数");
        repeatSendTask.setSpt(countData.getRepeatSendCount() + "");
        EasyTraceReporter.reportDefault(repeatSendTask);

        FunctionTraceTask nonRepeatSendTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.EVENT_DATA_CHECK);
        nonRepeatSendTask.setSvar1("非重复发送总数");
        nonRepeatSendTask.setSpt(countData.getNonRepeatSendCount() + "");
        EasyTraceReporter.reportDefault(nonRepeatSendTask);

        // Recorded only after all six tasks are handed to EasyTraceReporter.
        lastReportedHash = countData.hashCode();
        DebugLog.logDebugPair("siganid", "CheckDataCompleteBackModel:发送成功");
    }


}
