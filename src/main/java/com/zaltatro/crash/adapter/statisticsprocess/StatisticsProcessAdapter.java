package com.zaltatro.crash.adapter.statisticsprocess;

import android.content.Context;

import com.zaltatro.crash.CrashBean;

/**
 * Runs when a saved report is prepared for sending: fills in what can be gathered after the crash
 * (dumps, attachments, database state).
 */
public interface StatisticsProcessAdapter {
    void fillCrashBean(CrashBean crashBean, Context context);
}
