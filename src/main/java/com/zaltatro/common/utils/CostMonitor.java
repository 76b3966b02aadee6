/*
 * Measures elapsed wall-clock time in debug builds only: every method returns at once unless
 * LogUtil.isDebug2() is true. start() sets both baselines, so it must run first; logSplitCost
 * reports the time since start or the last split and moves the split mark, while logTotalCost
 * reports the time since start and moves nothing.
 */
package com.zaltatro.common.utils;

import com.zaltatro.page.utils.LogUtil;

public class CostMonitor {

    private String tag;
    private String name;
    private long lastTime;
    private long startTime;

    public CostMonitor(String tag) {
        this.tag = tag;
    }

    public void logTotalCost(String splitName) {
        if (!LogUtil.isDebug2())
            return;
        LogUtil.info(tag, splitName + " total cost = " + (System.currentTimeMillis() - startTime));
    }

    public void logSplitCost(String splitName) {
        if (!LogUtil.isDebug2())
            return;
        long currentTimeMillis = System.currentTimeMillis();
        LogUtil.error(tag, splitName + " cost = " + (System.currentTimeMillis() - lastTime));
        lastTime = currentTimeMillis;
    }

    public void start() {
        if (!LogUtil.isDebug2())
            return;
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        LogUtil.info(tag, "start monitor " + name);
    }
}
