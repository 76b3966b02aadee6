/*
 * Holds the task system's task list answer in three nested levels: CouponTask carries the outcome
 * fields and one TaskData, TaskData carries the SimpleTask list and a per-day limit, and each
 * SimpleTask carries its Metrics list. Every level is a plain mutable holder: setters store what
 * they get and getters return the same references, with no checks and no copies. isSuc and isEmpty
 * are the only checks offered before walking data. A holder that was never filled keeps Java
 * defaults (0 for ints, null for objects), so it reads as a failed, empty list.
 */
package com.zaltatro.framework.tasksys.entity;

import org.json.JSONArray;

import java.util.List;

/**
 * The task list of the task system (coupon tasks): status 1 is success; data holds the tasks, each
 * with the metrics whose values complete it.
 */
public class CouponTask {
    /**
     * Only the value 1 counts as success in isSuc; the default 0 and any other code, such as 2 or
     * -1, read as failure.
     */
    private int status;
    /**
     * Not linked to status here: isSuc never looks at errorCode, so a non-zero errorCode together
     * with status 1 still counts as success.
     */
    private int errorCode;
    /**
     * Kept apart from the list: nothing in this class keeps totalCount equal to the list size, and
     * isEmpty ignores it, so totalCount 5 with a null list is still empty.
     */
    private int totalCount;
    /**
     * Can stay null when no task data was set; isEmpty handles that case, while getData simply
     * returns null.
     */
    private TaskData data;

    public boolean isSuc() {
        return status == 1;
    }

    /** True when there is no task in the list. */
    public boolean isEmpty() {
        // The checks short-circuit from left to right, so getList is only called on a non-null
        // data and isEmpty only on a non-null list. Trace: data null gives true; data with a null
        // list gives true; a list of 0 tasks gives true; a list of 2 tasks gives false. Status
        // plays no part, so a failed answer that still holds tasks is not empty.
        return data == null || data.getList() == null || data.getList().isEmpty();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public TaskData getData() {
        return data;
    }

    public void setData(TaskData data) {
        this.data = data;
    }

    public static class TaskData {
        /**
         * Can be null as well as empty; the outer isEmpty treats both the same way.
         */
        private List<SimpleTask> list;
        /**
         * Only stored and returned; nothing in this file checks it against the list or against a
         * task's completeLimit.
         */
        private int limitPerDay;

        public int getLimitPerDay() {
            return limitPerDay;
        }

        public void setLimitPerDay(int limitPerDay) {
            this.limitPerDay = limitPerDay;
        }

        public List<SimpleTask> getList() {
            return list;
        }

        public void setList(List<SimpleTask> list) {
            this.list = list;
        }
    }

    /** One task: what to do (action, metrics), its limits, its time window and its award. */
    public static class SimpleTask {
        private int taskId;
        private String taskType;
        private String taskAction;
        private String taskName;
        private int completeLimit;
        private int status;
        private String buttonName;
        private String taskIcon;
        private String jumpType;
        private String taskDesc;
        /**
         * The start and end of the task's window are kept as strings; nothing here parses or
         * compares them, so their format is whatever was set.
         */
        private String startTime;
        private String endTime;
        private int totalLimit;
        private int awardGoods;
        private int ticketType;
        private int ticketQuota;
        private int awardQuota;
        private int position;
        private int seriesType;
        /**
         * Can be null when no metrics were set; getMetrics returns this same list, so changes made
         * through it change this task.
         */
        private List<Metrics> metrics;

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getTaskAction() {
            return taskAction;
        }

        public void setTaskAction(String taskAction) {
            this.taskAction = taskAction;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public int getCompleteLimit() {
            return completeLimit;
        }

        public void setCompleteLimit(int completeLimit) {
            this.completeLimit = completeLimit;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getButtonName() {
            return buttonName;
        }

        public void setButtonName(String buttonName) {
            this.buttonName = buttonName;
        }

        public String getTaskIcon() {
            return taskIcon;
        }

        public void setTaskIcon(String taskIcon) {
            this.taskIcon = taskIcon;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public void setTaskDesc(String taskDesc) {
            this.taskDesc = taskDesc;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getTotalLimit() {
            return totalLimit;
        }

        public void setTotalLimit(int totalLimit) {
            this.totalLimit = totalLimit;
        }

        public int getAwardGoods() {
            return awardGoods;
        }

        public void setAwardGoods(int awardGoods) {
            this.awardGoods = awardGoods;
        }

        public int getTicketType() {
            return ticketType;
        }

        public void setTicketType(int ticketType) {
            this.ticketType = ticketType;
        }

        public int getTicketQuota() {
            return ticketQuota;
        }

        public void setTicketQuota(int ticketQuota) {
            this.ticketQuota = ticketQuota;
        }

        public int getAwardQuota() {
            return awardQuota;
        }

        public void setAwardQuota(int awardQuota) {
            this.awardQuota = awardQuota;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getSeriesType() {
            return seriesType;
        }

        public void setSeriesType(int seriesType) {
            this.seriesType = seriesType;
        }

        public List<Metrics> getMetrics() {
            return metrics;
        }

        public void setMetrics(List<Metrics> metrics) {
            this.metrics = metrics;
        }
    }

    /** One metric of a task: its action id (name), the value to reach, its type and match rules. */
    public static class Metrics {
        private String metricsName;
        private int metricsValue;
        private int metricsType;
        /**
         * Held as an org.json JSONArray; the getter returns this same array, so edits made through
         * it show up in this Metrics.
         */
        private JSONArray metricsJsonArray;
        /**
         * Typed as Object, so a reader has to check or cast its runtime type before using it.
         */
        private Object metricsExtend;

        public String getMetricsName() {
            return metricsName;
        }

        public void setMetricsName(String metricsName) {
            this.metricsName = metricsName;
        }

        public int getMetricsValue() {
            return metricsValue;
        }

        public void setMetricsValue(int metricsValue) {
            this.metricsValue = metricsValue;
        }

        public int getMetricsType() {
            return metricsType;
        }

        public void setMetricsType(int metricsType) {
            this.metricsType = metricsType;
        }

        public JSONArray getMetricsJsonArray() {
            return metricsJsonArray;
        }

        public void setMetricsJsonArray(JSONArray metricsJsonArray) {
            this.metricsJsonArray = metricsJsonArray;
        }

        public Object getMetricsExtend() {
            return metricsExtend;
        }

        public void setMetricsExtend(Object metricsExtend) {
            this.metricsExtend = metricsExtend;
        }
    }
}
