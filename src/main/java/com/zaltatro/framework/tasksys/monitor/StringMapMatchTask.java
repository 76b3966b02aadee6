/*
 * Matches a map of string values against task metrics whose extension is a MatchRuleGroup of group
 * type 4, passing the strings to the rules unchanged. matchTasks copies the task list under the
 * TaskSysManager lock and evaluates each qualifying metric through MonitorHelper.matchAnyMap. It
 * collects one MonitorRecord for every metric that passes. report writes those records to
 * TaskMetricsDb with the id from CommonEnvManager.getUserId(), and it needs matchTasks to have
 * created results first.
 */
package com.zaltatro.framework.tasksys.monitor;

import android.util.Pair;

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
 * key value 匹配任务
 */
public class StringMapMatchTask extends TaskSysMonitorBase {

    /**
     * 匹配结果
     */
    List<MonitorRecord> results;

    /**
     * 值对象
     */
    HashMap<String, String> stringValues;

    /**
     * The map is kept by reference and read only during matchTasks, so entries present at that
     * moment are the ones used.
     */
    public StringMapMatchTask(HashMap<String, String> stringValues) {
        super();
        this.stringValues = stringValues;

    }

    /**
     * Call only after matchTasks has returned true, because results is created there; the task
     * type stored in each record is not written.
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

        // Only a null map stops early; an empty map proceeds, but hasValues then fails every
        // group, so the method returns false.
        if (this.stringValues == null) {
            return false;
        }

        List<SimpleTask> tasks = null;
        // get all tasks
        synchronized (TaskSysManager.getInstance().lock) {
            // The lock is held only while copying, and the loop runs on the private copy; an empty
            // copy skips the loop and the method returns false.
            List<SimpleTask> ts = TaskSysManager.getInstance().getAllTasks();
            if (ts == null) {
                return false;
            }
            tasks = new ArrayList<>();
            tasks.addAll(ts);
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
                // Metrics with no extension, a non-MatchRuleGroup extension, or another group type
                // never produce a record.
                if (metrics == null || metrics.getMetricsExtend() == null) {
                    continue;
                }

                boolean matchResult = false;
                int matchValue = 1;
                // 根据metrics的类型获取需要组合的条件
                Object extend = metrics.getMetricsExtend();
                if (extend instanceof MatchRuleGroup) {
                    MatchRuleGroup ruleGroup = (MatchRuleGroup) extend;
                    // 如果条件是当前匹配项, 则通过keys索引出该条件下的值, 然后进行该指标的条件匹配
                    if (4 == ruleGroup.getGroupType()) {
                        // This is reached only for group type 4; other types leave matchResult
                        // false.
                        Pair<Boolean, Integer> pair = MonitorHelper.matchAnyMap(ruleGroup, new MonitorHelper.MatchInterface() {
                            @Override
                            public boolean hasValues() {
                                return stringValues != null && !stringValues.isEmpty();
                            }

                            @Override
                            public String lookupValue(String key) {
                                // A missing key yields null, and that null is handed unchanged to
                                // the rule matcher or, for an accumulate rule, makes the count
                                // fall back to 1.
                                return stringValues.get(key);
                            }
                        });

                        matchResult = pair.first;
                        matchValue = pair.second;
                    }
                }

                // The list is created even when nothing matches, and records from earlier calls on
                // this instance stay in it, so the final check counts them too.
                if (this.results == null) {
                    this.results = new ArrayList<MonitorRecord>();
                }

                if (matchResult) {
                    // 匹配条件满足，记录指标
                    MonitorRecord matchRecord = new MonitorRecord();
                    // One record is made per passing metric; its value is the count from the first
                    // rule map that passed.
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
