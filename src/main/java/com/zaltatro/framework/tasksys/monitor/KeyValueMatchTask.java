/*
 * Matches a list of KeyValue pairs against task metrics whose extension is a MatchRuleGroup of
 * group type 1. For each metric that passes, it stores one MonitorRecord. matchTasks copies the
 * task list from TaskSysManager under its lock and indexes the pairs by key into valueIndex on
 * first use. It then hands MonitorHelper.matchAnyMap a MatchInterface that reads from that index.
 * report writes every stored record to TaskMetricsDb with the id from
 * CommonEnvManager.getUserId(), so it depends on matchTasks having filled results first.
 */
package com.zaltatro.framework.tasksys.monitor;

import android.util.Pair;

import com.zaltatro.common.statistics.easytrace.KeyValue;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.tasksys.TaskSysManager;
import com.zaltatro.framework.tasksys.TaskSysMonitorBase;
import com.zaltatro.framework.tasksys.entity.CouponTask.Metrics;
import com.zaltatro.framework.tasksys.entity.CouponTask.SimpleTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.user.CommonEnvManager;
import taskrule.MatchRuleGroup;
import taskrule.MonitorRecord;
import taskdb.TaskMetricsDb;

/**
 * 简单KeyValue匹配任务
 */
public class KeyValueMatchTask extends TaskSysMonitorBase {

    /**
     * 匹配结果
     */
    List<MonitorRecord> results;

    /**
     * key value 索引
     */
    HashMap<String, KeyValue> valueIndex;

    /**
     * keyValues
     */
    List<KeyValue> keyValues;


    /**
     * The list is kept by reference and read only once, when valueIndex is built on the first
     * type-1 group, so later changes to it are not seen by this instance.
     */
    public KeyValueMatchTask(List<KeyValue> keyValues) {
        super();
        this.keyValues = keyValues;
    }

    /**
     * Call only after matchTasks has returned true, because results is created only inside
     * matchTasks; the task type stored in each record is not passed to recordMetrics.
     */
    @Override
    public void report() {
        // 执行到这里的都是匹配成功的任务
        Iterator resultIt = results.iterator();
        while (resultIt.hasNext()) {
            MonitorRecord result = (MonitorRecord) resultIt.next();
            TaskMetricsDb.recordMetrics(CommonEnvManager.getUserId(), result.getTaskId(),
                    result.getMetricsName(), result.getValue(),
                    result.getEndTime(), result.getSeriesType());
        }
    }

    @Override
    public boolean matchTasks() {


        // With no pairs nothing can match, so the task list is not even fetched.
        if (keyValues == null || keyValues.isEmpty()) {
            return false;
        }

        List<SimpleTask> tasks = null;
        // get all tasks
        synchronized (TaskSysManager.getInstance().lock) {
            // The shared list is copied while the manager's lock is held, so the matching loop
            // below runs on a private list without keeping the lock.
            List<SimpleTask> ts = TaskSysManager.getInstance().getAllTasks();
            if (ts == null) {
                return false;
            }
            tasks = new ArrayList<>();
            tasks.addAll(ts);
        }


        if (tasks.isEmpty()) {
            return false;
        }

        // 根据Task任务指标, 进行条件匹配
        Iterator taskIt = tasks.iterator();
        while (taskIt.hasNext()) {
            SimpleTask task = (SimpleTask) taskIt.next();

            // 获取该任务的指标
            List<Metrics> metricsList = task.getMetrics();
            if (metricsList == null) {
                continue;
            }

            Iterator metricsIt = metricsList.iterator();
            while (metricsIt.hasNext()) {
                Metrics metrics = (Metrics) metricsIt.next();
                // Metrics without an extension carry no rules and are skipped; extensions that are
                // not a MatchRuleGroup, or that have another group type, leave matchResult false
                // and produce no record.
                if (metrics == null || metrics.getMetricsExtend() == null) {
                    continue;
                }

                boolean matchResult = false;
                // This initial 1 is never recorded, because a recorded value always comes from the
                // matching rule map via pair.second.
                int matchValue = 1;
                // 根据metrics的类型获取需要组合的条件
                Object extend = metrics.getMetricsExtend();
                if (extend instanceof MatchRuleGroup) {
                    MatchRuleGroup ruleGroup = (MatchRuleGroup) extend;
                    // 如果条件是当前匹配项, 则通过keys索引出该条件下的值, 然后进行该指标的条件匹配
                    if (1 == ruleGroup.getGroupType()) {
                        // The key index is built once per instance, on the first type-1 group; if
                        // two pairs share a key the later one wins, e.g. (a,"1") then (a,"2")
                        // indexes a to "2".
                        if (this.valueIndex == null) {
                            this.valueIndex = new HashMap<String, KeyValue>();
                            Iterator<KeyValue> keyValueIt = this.keyValues.iterator();
                            while (keyValueIt.hasNext()) {
                                KeyValue keyValue = keyValueIt.next();
                                this.valueIndex.put(keyValue.getKey(), keyValue);
                            }
                        }

                        // matchAnyMap tries each rule map of the group in order and returns the
                        // first one whose rules all pass, together with its count.
                        Pair<Boolean, Integer> pair = MonitorHelper.matchAnyMap(ruleGroup, new MonitorHelper.MatchInterface() {
                            @Override
                            public boolean hasValues() {
                                return valueIndex != null && !valueIndex.isEmpty();
                            }

                            @Override
                            public String lookupValue(String key) {
                                // A key absent from the index yields null, which reaches the rule
                                // matcher as the target value.
                                KeyValue keyValue = valueIndex.get(key);
                                return keyValue == null ? null : keyValue.getValue();
                            }
                        });

                        matchResult = pair.first;
                        matchValue = pair.second;
                    }
                }

                // The list is created even when nothing matches, so the final check relies on
                // emptiness; records from earlier calls on this instance also remain in it.
                if (this.results == null) {
                    this.results = new ArrayList<MonitorRecord>();
                }

                if (matchResult) {
                    // 匹配条件满足，记录指标
                    if (DebugLog.anyLogEnabled){
                        DebugLog.logInfoWithStack("zzm-log", "匹配上value 是：" + matchValue);
                    }
                    // Each passing metric gets its own record, so a task with two matching metrics
                    // produces two records with the same task id.
                    MonitorRecord matchRecord = new MonitorRecord();
                    matchRecord.setTaskId(task.getTaskId());
                    matchRecord.setSeriesType(task.getSeriesType());
                    matchRecord.setEndTime(task.getEndTime());
                    matchRecord.setTaskType(task.getTaskType());
                    matchRecord.setMetricsName(metrics.getMetricsName());
                    matchRecord.setValue(matchValue);
                    results.add(matchRecord);
                }
            }

        }


        // 有匹配结果才返回 true
        return (this.results != null && !this.results.isEmpty());
    }


}
